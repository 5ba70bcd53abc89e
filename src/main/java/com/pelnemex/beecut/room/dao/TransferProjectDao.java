/*
 * Declares the Room access methods for TransferProject rows, and Room builds the SQL behind each
 * annotation. Inserts replace a conflicting row, delete and update match on the primary key, and
 * the queries read all rows or filter by id, project_id or resource_id. No query sorts, so callers
 * get rows in whatever order SQLite returns them.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.pelnemex.beecut.room.bean.TransferProject;

import java.util.List;

@Dao
public abstract class TransferProjectDao {

    /**
     * Returns the row id of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long save(TransferProject transferProject);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveAll(List<TransferProject> transferProjects);

    @Delete
    public abstract void remove(TransferProject transferProject);

    /**
     * Returns how many rows matched the entity's primary key and were changed, so 0 means no row
     * had that id.
     */
    @Update
    public abstract int update(TransferProject entity);

    @Delete
    public abstract void removeAll(List<TransferProject> transferProjects);

    @Query("SELECT * FROM TransferProject")
    public abstract List<TransferProject> getTransferProject();

    @Query("SELECT * FROM TransferProject WHERE id = :id")
    public abstract TransferProject getTransferProjectById(long id);

    /**
     * Returns every transfer row tied to one project, as a list that is empty when there are none.
     */
    @Query("SELECT * FROM TransferProject WHERE project_id = :projectId")
    public abstract List<TransferProject> getTransferProjectsByProjectId(long projectId);

    /**
     * Returns every transfer row tied to one resource, as a list that is empty when there are
     * none.
     */
    @Query("SELECT * FROM TransferProject WHERE resource_id = :resId")
    public abstract List<TransferProject> getTransfersByResId(long resId);

}
