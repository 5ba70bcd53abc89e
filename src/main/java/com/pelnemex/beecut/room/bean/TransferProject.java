/*
 * Links one transition row to one resource in one project through the project_id, effect_id and
 * resource_id columns inherited from BaseEffectProject. It declares foreign keys to ProjectTable,
 * TransferTable and ResourceProject and an index on each key column.
 */
package com.pelnemex.beecut.room.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;

import com.pelnemex.beecut.room.database.ApowerEditDataBase;

@Entity(indices = {
        @Index(value = {"id"}, unique = true),
        @Index(value = {"project_id"}),
        @Index(value = {"effect_id"}),
        @Index(value = {"resource_id"})
}, foreignKeys = {
        @ForeignKey(entity = ProjectTable.class,
                parentColumns = "id",
                childColumns = "project_id"
        ),
        @ForeignKey(entity = TransferTable.class,
                parentColumns = "id",
                childColumns = "effect_id"
        ),
        @ForeignKey(entity = ResourceProject.class,
                parentColumns = "id",
                childColumns = "resource_id"
        )
})
public class TransferProject extends BaseEffectProject<TransferTable> {

    // Room builds rows with this constructor; the no-argument one below is marked @Ignore.
    public TransferProject(long resourceId, long projectId, long effectId) {
        super(resourceId, projectId, effectId);
    }
    @Ignore
    public TransferProject() {
        super();
    }

    // Looks up the TransferTable row for the stored effect id with a synchronous query through the
    // database singleton on each call.
    @Override
    public TransferTable getEffectEntry() {
        return ApowerEditDataBase.getInstance().getTransferTableDao().getTransferTableById(getEffectId());
    }

}
