/*
 * Declares the TransferTable queries and writes as Room-annotated abstract methods: a full listing
 * sorted by effect_enum, single-row lookups by id or by effect_enum, a delete, an update, and
 * inserts that replace a row on key conflict.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.pelnemex.beecut.room.bean.TransferTable;

import java.util.List;

@Dao
public abstract class TransferTableDao {
    @Query("SELECT * FROM TransferTable ORDER BY effect_enum ASC")
    public abstract List<TransferTable> getTransferTable();

    @Query("SELECT * FROM TransferTable WHERE id = :id")
    public abstract TransferTable getTransferTableById(long id);

    @Query("SELECT * FROM TransferTable WHERE effect_enum = :effectEnum")
    public abstract TransferTable getTransferTableByType(int effectEnum);

    @Delete
    public abstract void remove(TransferTable transferTable);

    /**
     * Returns the row id of the stored row; on a key clash, REPLACE overwrites the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long save(TransferTable transferTable);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveAll(List<TransferTable> transferTables);

    @Update
    public abstract int update(TransferTable transferTable);
}
