/*
 * Declares the Room access methods for ResourceProject rows, and Room builds the SQL behind each
 * annotation. Inserts replace a conflicting row, deletes match on the primary key, and the queries
 * read all rows, one row by id, a project's rows in index order, or the largest id and project_id.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.pelnemex.beecut.room.bean.ResourceProject;

import java.util.List;

@Dao
public abstract class ResourceProjectDao {

    /**
     * Returns the row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long save(ResourceProject resourceProject);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveAll(List<ResourceProject> resourceProjects);

    @Delete
    public abstract void remove(ResourceProject resourceProject);

    @Delete
    public abstract void removeAll(List<ResourceProject> resourceProjects);

    @Query("SELECT * FROM ResourceProject")
    public abstract List<ResourceProject> getResourceProjects();

    @Query("SELECT * FROM ResourceProject WHERE id = :id")
    public abstract ResourceProject getResourceProjectById(int id);

    /**
     * Sorting on the backquoted index column returns a project's resources in their stored
     * sequence.
     */
    @Query("SELECT * FROM ResourceProject WHERE project_id = :projectId ORDER BY `index` ASC")
    public abstract List<ResourceProject> getResourceProjectsByProjectId(long projectId);

    /**
     * MAX over the table returns a single value, the highest id currently stored.
     */
    @Query("SELECT MAX(id) FROM ResourceProject")
    public abstract int getLastResourceId();

    /**
     * Reads the highest project_id referenced by any resource row.
     */
    @Query("SELECT MAX(project_id) FROM ResourceProject")
    public abstract int getLastProjectId();

}
