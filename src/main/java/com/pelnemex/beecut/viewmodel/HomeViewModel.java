/*
 * Supplies the home screen's project list. loadData reads every saved project row from the Room
 * database and converts each row into a display item with formatted times. It then posts a fresh
 * HomeModel whose empty flag tells the screen whether any projects exist.
 */
package com.pelnemex.beecut.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pelnemex.beecut.model.HomeModel;
import com.pelnemex.beecut.model.ProjectItem;
import com.pelnemex.beecut.room.bean.ProjectTable;
import com.pelnemex.beecut.room.database.ApowerEditDataBase;
import com.pelnemex.common.date.DateShowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * viewModel(首页)
 */
public class HomeViewModel extends ViewModel {
    private static final String TAG = "HomeViewModel";

    private MutableLiveData<HomeModel> mHomeModel;

    /**
     * Seeds an initial HomeModel so observers and getValue have a value before loadData runs.
     */
    public HomeViewModel() {
        this.mHomeModel = new MutableLiveData<>();
        mHomeModel.setValue(new HomeModel());
    }

    /**
     * Null tables give an empty list. Each row keeps its id, thumbnail path and aspect ratio type,
     * while its times become display strings.
     */
    private List<ProjectItem> tablesToItems(List<ProjectTable> tables) {
        List<ProjectItem> items = new ArrayList<>();
        if(tables==null)
            return items;

        for (ProjectTable table : tables) {
            long id = table.getId();
            String thumPath = table.getThumPath();
            long createTime = table.getCreateTime();
            long lastTime = table.getLastTime();
            long duration = table.getDuration();

            ProjectItem item = new ProjectItem();
            item.setId(id);
            item.setThumPath(thumPath);

            item.setCreateTime(DateShowUtil.formatMillisecond(createTime));
            item.setLastTime(DateShowUtil.formatMillisecond(lastTime));
            // The stored duration is divided by 1000 with integer division before formatDuring, so
            // 65400 becomes 65.
            item.setDuration(DateShowUtil.formatDuring(duration / 1000));

            item.setAspectRatioType(table.getAspectRatioType());

            items.add(item);
        }
        return items;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public MutableLiveData<HomeModel> getHomeModel() {
        return mHomeModel;
    }

    /**
     * Queries on the calling thread and publishes with postValue, so it can run off the main
     * thread. It returns the converted list directly, and observers get only the empty flag.
     */
    public List<ProjectItem> loadData(){
        List<ProjectTable> tables = ApowerEditDataBase.getInstance().getProjectDao().
                getProjectTable();

        List<ProjectItem> list = tablesToItems(tables);
        HomeModel model=new HomeModel();
        model.setEmpty(list.size()==0);
        mHomeModel.postValue(model);
        return list;
    }

}
