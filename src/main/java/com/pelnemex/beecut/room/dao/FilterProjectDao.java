/*
 * Declares the Room data-access contract for FilterProject rows, each of which links a project id,
 * an effect id and a resource id. Room generates the concrete subclass that runs these statements,
 * and callers work through this abstract type.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.pelnemex.beecut.room.bean.FilterProject;

import java.util.List;

/**
 * Abstract so that Room can subclass it. Both saves and the update use REPLACE, so a write that
 * clashes on a key removes the clashing row instead of failing.
 */
@Dao
public abstract class FilterProjectDao {


    /**
     * 保存数据
     *
     * @param filterProject 要保存的数据
     * @return 返回保存的数据在数据库的行数 id
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract public long save(FilterProject filterProject);

    /**
     * 保存数据，全部
     *
     * @param filterProject 要保存的数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract public void saveAll(List<FilterProject> filterProject);

    /**
     * 删除数据
     *
     * @param filterProject 要删除的数据
     */
    @Delete
    abstract public void remove(FilterProject filterProject);

    /**
     * 删除数据，全部
     *
     * @param filterProject 要删除的数据
     */
    @Delete
    abstract public void removeAll(List<FilterProject> filterProject);

    /**
     * 更新数据
     *
     * @param filterProject 要更新的数据
     * @return 受影响的行数
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract public int update(FilterProject filterProject);


    /**
     * Returns every row in no set order. An empty table gives an empty list, not null.
     */
    @Query("SELECT * FROM FilterProject")
    abstract public List<FilterProject> getFilterProjectTable();

    /**
     * Lists every filter link for one project. The result is an empty list when the project has
     * none.
     */
    @Query("SELECT * FROM FilterProject WHERE project_id = :projectId")
    abstract public List<FilterProject> getFilterProjectsByProjectId(long projectId);

    /**
     * Looks up one row by its primary key and returns null when no row has that id.
     */
    @Query("SELECT * FROM FilterProject WHERE id = :id")
    abstract public FilterProject getFilterProjectById(long id);

    /**
     * 根据资源 id 获取对应数据
     */
    @Query("SELECT * FROM FilterProject WHERE resource_id = :resId")
    abstract public List<FilterProject> getFiltersByResId(long resId);

}
