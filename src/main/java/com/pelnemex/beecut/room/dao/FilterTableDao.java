/*
 * Declares the Room contract for FilterTable rows, which describe an effect by its enum value,
 * name, save path, download link and times. Room generates the subclass that carries out these
 * operations.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.pelnemex.beecut.room.bean.FilterTable;

import java.util.List;

/**
 * Unlike FilterProjectDao, this contract has no update method, so changes go through save. Its
 * REPLACE strategy removes any row with the same key before inserting. Both single-row lookups
 * return null when nothing matches.
 */
@Dao
public abstract class FilterTableDao {

    /**
     * 保存数据
     *
     * @param filterTable 要保存的数据
     * @return 返回保存的数据在数据库的行数 id
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract public long save(FilterTable filterTable);

    /**
     * 保存数据，全部
     *
     * @param filterTable 要保存的数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract public void saveAll(List<FilterTable> filterTable);

    /**
     * 删除数据
     *
     * @param filterTable 要删除的数据
     */
    @Delete
    abstract public void remove(FilterTable filterTable);


    /**
     * 获取过滤器表
     */
    @Query("SELECT * FROM FilterTable ORDER BY effect_enum ASC")
    abstract public List<FilterTable> getFilterTable();

    /**
     * id获取过滤器
     */
    @Query("SELECT * FROM FilterTable WHERE id = :id")
    abstract public FilterTable getFilterTableById(long id);

    /**
     * 类型获取过滤器
     */
    @Query("SELECT * FROM FilterTable WHERE effect_enum = :effectEnum")
    abstract public FilterTable getFilterTableByType(int effectEnum);
}
