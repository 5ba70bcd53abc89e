/*
 * Declares the Room contract for ProjectTable rows, and Room generates the implementation that
 * carries out these inserts, deletes, updates and reads.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.pelnemex.beecut.room.bean.ProjectTable;

import java.util.List;

/**
 * save and saveAll replace a row whose key clashes. update and updateAll name no conflict
 * strategy, so they take Room's default of ABORT, and a clash fails the call instead of replacing
 * a row.
 */
@Dao
public abstract class ProjectTableDao {

    /**
     * 保存数据
     *
     * @param projectTable 要保存的数据
     * @return 返回保存的数据在数据库的行数 id
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract public long save(ProjectTable projectTable);

    /**
     * 保存数据，全部
     *
     * @param projectTable 要保存的数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract public void saveAll(List<ProjectTable> projectTable);

    /**
     * 删除数据
     *
     * @param projectTable 要删除的数据
     */
    @Delete
    abstract public void remove(ProjectTable projectTable);

    /**
     * 更新数据
     *
     * @param projectTable 要更新的数据
     */
    @Update
    abstract public void update(ProjectTable projectTable);


    /**
     * 更新数据，全部
     *
     * @param projectTable 要更新的数据
     */
    @Update
    abstract public void updateAll(List<ProjectTable> projectTable);


    /**
     * Returns projects newest first by last_time. An empty table gives an empty list.
     */
    @Query("SELECT * FROM ProjectTable ORDER BY last_time DESC")
    abstract public List<ProjectTable> getProjectTable();

    /**
     * Returns the single project with this primary key, or null when none has it.
     */
    @Query("SELECT * FROM ProjectTable WHERE id = :id")
    abstract public ProjectTable getProjectTableById(long id);

}
