/*
 * Links one filter row to one resource inside one project through the project_id, effect_id and
 * resource_id columns inherited from BaseEffectProject. It declares foreign keys to ProjectTable,
 * FilterTable and ResourceProject and an index on each key column. getEffectEntry turns the stored
 * effect id back into its FilterTable row.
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
        @ForeignKey(entity = FilterTable.class,
                parentColumns = "id",
                childColumns = "effect_id"
        ),
        @ForeignKey(entity = ResourceProject.class,
                parentColumns = "id",
                childColumns = "resource_id"
        )
})
public class FilterProject extends BaseEffectProject<FilterTable> {

    // Room builds rows with this constructor because the no-argument one is marked @Ignore.
    public FilterProject(long resourceId, long projectId, long effectId) {
        super(resourceId, projectId, effectId);
    }

    @Ignore
    public FilterProject() {
        super();
    }

    // Runs a synchronous query through the database singleton on every call and returns whatever
    // the DAO yields for that id.
    @Override
    public FilterTable getEffectEntry() {
       return ApowerEditDataBase.getInstance().getFilterTableDao().getFilterTableById(getEffectId());
    }
}
