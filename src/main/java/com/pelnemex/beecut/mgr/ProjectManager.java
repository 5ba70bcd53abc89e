/*
 * Stores and loads video-editing projects in the database reached through ApowerEditDataBase: a
 * project row, one resource row per media item, and filter and transition rows tied to both a
 * project and a resource. Saving turns a list of MaterialInfoModel into those rows. Loading
 * rebuilds that list from one project's resource rows. Deletion removes the child rows before the
 * project row. Saves made through one instance are serialized by a shared lock.
 */
package com.pelnemex.beecut.mgr;

import com.pelnemex.beecut.model.EffectInfoModel;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.room.bean.FilterProject;
import com.pelnemex.beecut.room.bean.FilterTable;
import com.pelnemex.beecut.room.bean.ProjectTable;
import com.pelnemex.beecut.room.bean.ResourceProject;
import com.pelnemex.beecut.room.bean.TransferProject;
import com.pelnemex.beecut.room.bean.TransferTable;
import com.pelnemex.beecut.room.database.ApowerEditDataBase;

import java.util.ArrayList;
import java.util.List;

import wx.WXOpenglAPI.WXGL_EFFECT_TYPE;

public class ProjectManager {
    private final String TAG = "ProjectManager";

    public ProjectManager() {

    }

    /**
     * Maps an effect type ordinal and an effect id to the row id of the matching FilterTable or
     * TransferTable entry. It returns -1 when the type is neither filter nor transition, or when
     * the lookup finds no row. For example, a filter type whose lookup returns null fails the
     * transition test too and reaches -1.
     */
    private long getEffectId(int effectType, int effectID) {
        if (effectType == WXGL_EFFECT_TYPE.WXGL_EFFECT_FILTER.ordinal()) {
            FilterTable filterTable = ApowerEditDataBase.getInstance().getFilterTableDao().getFilterTableByType(effectID);
            if (filterTable != null) return filterTable.getId();
        }
        if (effectType == WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
            TransferTable transferTable = ApowerEditDataBase.getInstance().getTransferTableDao().getTransferTableByType(effectID);
            if (transferTable != null) return transferTable.getId();
        }
        return -1;
    }

    /**
     * INSTANCE is built when getInstance first touches this holder, and JVM class initialization
     * runs that creation once even with concurrent callers.
     */
    private static class Instance {
        public static final ProjectManager INSTANCE = new ProjectManager();
    }

    public static ProjectManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Does nothing when no project has this id. Otherwise it gathers the resource, transition and
     * filter rows by project id and removes them before the project row, so none of those rows is
     * left naming a removed project.
     */
    public void deleteProjectTableById(long projectId) {
        ProjectTable projectTable = ApowerEditDataBase.getInstance().getProjectDao().getProjectTableById(projectId);
        if (projectTable == null) return;
        List<ResourceProject> resourceProjects = ApowerEditDataBase.getInstance().getResourceProjectDao().getResourceProjectsByProjectId(projectId);

        List<TransferProject> transferProjects = ApowerEditDataBase.getInstance().getTransferProjectDao().getTransferProjectsByProjectId(projectId);
        List<FilterProject> filterProjects = ApowerEditDataBase.getInstance().getFilterProjectDao().getFilterProjectsByProjectId(projectId);
        ApowerEditDataBase.getInstance().getFilterProjectDao().removeAll(filterProjects);
        ApowerEditDataBase.getInstance().getTransferProjectDao().removeAll(transferProjects);
        ApowerEditDataBase.getInstance().getResourceProjectDao().removeAll(resourceProjects);

        ApowerEditDataBase.getInstance().getProjectDao().remove(projectTable);
    }

    /**
     * Loads the items of whichever project id the resource DAO reports as the last one.
     */
    public ArrayList<MaterialInfoModel> getLastMaterialListFromDB() {
        long lastProjectID = ApowerEditDataBase.getInstance().getResourceProjectDao().getLastProjectId();

        return getMaterialListFromDB(lastProjectID);
    }

    /**
     * Builds one MaterialInfoModel per resource row of the project, in the order the DAO returns
     * them; an id with no resources yields an empty list.
     */
    public ArrayList<MaterialInfoModel> getMaterialListFromDB(long projectID) {
        ArrayList<MaterialInfoModel> mediaStoreList = new ArrayList<>();

        List<ResourceProject> resourceProjects = ApowerEditDataBase.getInstance().getResourceProjectDao().getResourceProjectsByProjectId(projectID);

        for (ResourceProject resourceProject : resourceProjects) {
            MaterialInfoModel mediaStore = new MaterialInfoModel();

            long resourceId = resourceProject.getId();
            // Effects are looked up by resource id rather than project id, so each item gets only
            // its own filters, followed by its own transitions.
            List<FilterProject> filterProjects = ApowerEditDataBase.getInstance().getFilterProjectDao().getFiltersByResId(resourceId);
            mediaStore.addEffectProject(filterProjects);

            List<TransferProject> transferProjects = ApowerEditDataBase.getInstance().getTransferProjectDao().getTransfersByResId(resourceId);

            mediaStore.setId(resourceProject.getId());
            mediaStore.addEffectProject(transferProjects);
            mediaStore.setPath(resourceProject.getPath());
            mediaStore.setFileType(resourceProject.getFileType());
            mediaStore.setVideoStartTime(resourceProject.getVideoStartTime());
            mediaStore.setDuration(resourceProject.getDuration());
            mediaStore.setRotate(resourceProject.getRotate());

            mediaStoreList.add(mediaStore);
        }

        return mediaStoreList;
    }

    /**
     * Guards saveMaterialListToDB so that two saves through the same instance cannot interleave
     * their deletes and inserts.
     */
    Object saveLock = new Object();

    /**
     * Writes the list as the full content of a project and returns the id to use afterwards. That
     * id can differ from the argument, because the project row may be created or saved again. A
     * null or empty list changes nothing and returns the given id.
     */
    public long saveMaterialListToDB(long projectID, int aspectRatioType, ArrayList<MaterialInfoModel> mediaStoreList) {
        synchronized (saveLock) {
            if (mediaStoreList == null || mediaStoreList.size() == 0) {
                return projectID;
            }
            long totalDuration = 0;
            ProjectTable projectTable = ApowerEditDataBase.getInstance().getProjectDao().getProjectTableById(projectID);
            // With no project under this id, a new row is saved with both constructor times set to
            // now, and the id the DAO returns replaces projectID.
            if (projectTable == null) {
                //create a project
                projectTable = new ProjectTable(System.currentTimeMillis(), System.currentTimeMillis());
                projectID = ApowerEditDataBase.getInstance().getProjectDao().save(projectTable);
                projectTable.setId(projectID);
            }

            List<ResourceProject> resourceProjects = ApowerEditDataBase.getInstance().getResourceProjectDao().getResourceProjectsByProjectId(projectID);

            // A project that already has resources is replaced rather than merged.
            // deleteProjectTableById drops its filter, transition, resource and project rows, then
            // the same ProjectTable object is saved again and takes the id that save returns.
            if (resourceProjects != null && resourceProjects.size() > 0) {
                deleteProjectTableById(projectID);
                ApowerEditDataBase.getInstance().getResourceProjectDao().removeAll(resourceProjects);
                projectID = ApowerEditDataBase.getInstance().getProjectDao().save(projectTable);
                projectTable.setId(projectID);
            }

            // index is both the position stored in each resource row and the test for the first
            // item, whose path becomes the project thumbnail.
            int index = 0;
            for (MaterialInfoModel mediaStore : mediaStoreList) {
                if (index == 0)
                    projectTable.setThumPath(mediaStore.getPath());
                ResourceProject resourceProject = new ResourceProject(index, mediaStore.getPath(), mediaStore.getFileType(), mediaStore.getDuration(), mediaStore.getVideoStartTime(), projectID);
                resourceProject.setRotate(mediaStore.getRotate());
                long resId = ApowerEditDataBase.getInstance().getResourceProjectDao().save(resourceProject);

                if (mediaStore.getEffectModels() != null && mediaStore.getEffectModels().size() > 0) {
                    List<EffectInfoModel> effectProjects = mediaStore.getEffectModels();
                    for (EffectInfoModel effectProjectModel : effectProjects) {
                        // The effect type is an ordinal of WXGL_EFFECT_TYPE, so a value outside
                        // its range throws ArrayIndexOutOfBoundsException. Types other than filter
                        // and transition match no case and are skipped.
                        WXGL_EFFECT_TYPE type = WXGL_EFFECT_TYPE.values()[effectProjectModel.getEffectType()];
                        switch (type) {
                            case WXGL_EFFECT_FILTER: {
                                // When the effect id matches an existing filter row, that row is
                                // updated and moved to this project and the new resource row;
                                // otherwise a new row is inserted.
                                FilterProject filterProject = ApowerEditDataBase.getInstance().getFilterProjectDao().getFilterProjectById(effectProjectModel.getId());
                                if (filterProject == null) {
                                    FilterProject temp = new FilterProject();
                                    temp.setProjectId(projectID);
                                    // A new filter row gets the effect id only when it is not -1,
                                    // while the update branch copies the model's effect id as it
                                    // is.
                                    if (effectProjectModel.getEffectID() != -1) {
                                        temp.setEffectId(effectProjectModel.getEffectID());
                                    }
                                    temp.setResourceId(resId);

                                    long id = ApowerEditDataBase.getInstance().getFilterProjectDao().save(temp);
                                    temp.setId(id);
                                } else {
                                    filterProject.setProjectId(projectID);
                                    filterProject.setEffectId(effectProjectModel.getEffectID());
                                    filterProject.setResourceId(resId);
                                    ApowerEditDataBase.getInstance().getFilterProjectDao().update(filterProject);

                                }
                            }
                            break;
                            case WXGL_EFFECT_TRANSITION: {
                                // Transitions follow the same insert-or-update rule as filters,
                                // except that a new transition row always takes the model's effect
                                // id.
                                TransferProject transferProject = ApowerEditDataBase.getInstance().getTransferProjectDao().getTransferProjectById(effectProjectModel.getId());

                                if (transferProject == null) {
                                    TransferProject temp = new TransferProject();
                                    temp.setEffectId(effectProjectModel.getEffectID());
                                    temp.setProjectId(projectID);
                                    temp.setResourceId(resId);

                                    long id = ApowerEditDataBase.getInstance().getTransferProjectDao().save(temp);
                                    temp.setId(id);
                                } else {
                                    transferProject.setEffectId(effectProjectModel.getEffectID());
                                    transferProject.setProjectId(projectID);
                                    transferProject.setResourceId(resId);
                                    ApowerEditDataBase.getInstance().getTransferProjectDao().update(transferProject);

                                }
                            }
                            break;
                        }
                    }

                }

                // Item durations add up to the project total; items of 2000, 3000 and 5000 give
                // 10000.
                totalDuration += mediaStore.getDuration();
                index++;
            }
            // Aspect ratio, total duration and last-edit time are written in a single update after
            // every item is stored.
            projectTable.setAspectRatioType(aspectRatioType);
            projectTable.setDuration(totalDuration);
            projectTable.setLastTime(System.currentTimeMillis());
            ApowerEditDataBase.getInstance().getProjectDao().update(projectTable);
        }
        return projectID;
    }

    public void saveMaterialListToDB(ArrayList<MaterialInfoModel> resourceProjects) {
        // Saves under project id 0 with aspect ratio type 0, so a new project is created unless a
        // row with id 0 exists; the returned id is discarded.
        saveMaterialListToDB(0, 0, resourceProjects);

    }

}
