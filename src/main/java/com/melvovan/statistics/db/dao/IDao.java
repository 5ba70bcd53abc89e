package com.melvovan.statistics.db.dao;

import android.database.SQLException;

import java.util.List;

/**
 * Common table operations keyed on a model type E; counts returned are row ids or affected rows.
 */
public interface IDao<E> {

    /**
     * Description Insert data into Database
     *
     * @param model
     * @throws SQLException
     */
    public int insert(E model) throws SQLException;

    /**
     * Description: delete data from database
     *
     * @param model
     * @return
     */
    public int delete(E model);

    /**
     * Description update Data to database
     *
     * @param model
     * @return
     */
    public int update(E model);

    /**
     * Description: delete all Message from tables
     */
    public void deleteAll();

    /**
     * Queries database
     * Description <b>Note: </b> this method should not be used to query resource-intensive data,
     * such as <b>images</b>,<b>audios</b> and <b>videos</b>.
     *
     * @param sql   SQL Statement could not be <b>empty</b> or <b>null</b>
     * @param where Where Parameters
     */
    public List<E> queryBySql(String sql, String[] where);

    /**
     * Description Queries database
     *
     * @param where
     * @param whereValue
     * @return
     */
    public List<E> queryByWhere(String where, String[] whereValue);

    /**
     * Description: query all data from database
     *
     * @param orderBy
     * @return
     */
    List<E> queryAll(String orderBy);
}
