/*
 * Shows the saved projects in a RecyclerView and opens, creates or deletes them. Database reads
 * and deletes run on ThreadManager's long pool, and each result is posted through mHandler to the
 * main thread. Only that posted task changes mProjectList, and it notifies the adapter afterwards.
 * The list reloads on every onResume and after each delete. Taps arrive through the adapter's
 * RecyclerViewListener, where the header opens import and rows open the editor, and through the
 * Presenter given to both the binding and the adapter.
 */
package com.pelnemex.beecut.ui.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.melvovan.client.logic.ActionStatisticsLogic;
import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.ActivityHomeBinding;
import com.pelnemex.beecut.mgr.ProjectManager;
import com.pelnemex.beecut.mgr.UpdateManager;
import com.pelnemex.beecut.model.HomeModel;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.model.ProjectItem;
import com.pelnemex.beecut.ui.adapter.ProjectAdapter;
import com.pelnemex.beecut.ui.callback.RecyclerViewListener;
import com.pelnemex.beecut.viewmodel.HomeViewModel;
import com.pelnemex.common.Thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：保存的项目列表
 */
public class HomeActivity extends BaseActivity {
    private ActivityHomeBinding mBinding;
    private HomeViewModel mViewModel;
    private Presenter mPresenter;
    private ProjectAdapter mAdapter;
    private final List<ProjectItem> mProjectList = new ArrayList<>();
    /**
     * Tied to the main looper so that results computed on pool threads are applied on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void startHomeActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        mViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // The observer is tied to this activity's lifecycle, so each new HomeModel reaches the
        // binding only while the screen is active.
        mViewModel.getHomeModel().observe(this, new Observer<HomeModel>() {
            @Override
            public void onChanged(@Nullable HomeModel homeModel) {
                mBinding.setModel(homeModel);
            }
        });
        mPresenter = new Presenter();
        mBinding.setPresenter(mPresenter);

        // The adapter is given mProjectList, which stays empty until the first loadProjects
        // finishes.
        mAdapter = new ProjectAdapter(this, mProjectList, mPresenter);
        mAdapter.setRecyclerViewListener(new RecyclerViewListener() {
            // Rows sit one below their list index, so position 3 opens the project at index 2.
            @Override
            public void onItemClick(int position) {
                // position 0 is the header row
                openProject(mProjectList.get(position - 1));
            }

            @Override
            public void onHeaderClick() {
                VideoImportActivity.startVideoImportActivity(HomeActivity.this);
            }
        });
        mBinding.rvProject.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvProject.setAdapter(mAdapter);

        UpdateManager.autoCheckUpdate(this);
        ActionStatisticsLogic.startRunning(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes the list reflect database changes made while this screen
        // was paused.
        loadProjects();
    }

    @Override
    protected void onDestroy() {
        // Statistics stop before super.onDestroy, pairing with the startRunning call in onCreate.
        ActionStatisticsLogic.stopAndCache(getApplicationContext());
        super.onDestroy();
    }

    private void loadProjects() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // loadData runs on the pool thread. Clearing and refilling then happen in one
                // posted main-thread task, so the adapter is notified only once the list is
                // complete.
                final List<ProjectItem> list = mViewModel.loadData();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProjectList.clear();
                        mProjectList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void openProject(final ProjectItem item) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Materials are read off the main thread. The editor is then started on the main
                // thread with them and with the project's id and aspect ratio type.
                final ArrayList<MaterialInfoModel> materials = ProjectManager.getInstance().getMaterialListFromDB(item.getId());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoEditActivity.startVideoEditActivity(HomeActivity.this, materials, item.getId(), item.getAspectRatioType());
                    }
                });
            }
        });
    }

    public class Presenter {
        public void onClick(View view) {
            switch (view.getId()) {
                // Only the add-project button is handled; any other view id is ignored.
                case R.id.iv_add_project:
                    VideoImportActivity.startVideoImportActivity(HomeActivity.this);
                    break;
                default:
                    break;
            }
        }

        /**
         * Deletes the project with projectId on a pool thread, then calls loadProjects, which
         * queues its own pool task to reload and redraw the list. The view argument is not used.
         */
        public void onItemClick(View view, final long projectId) {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    ProjectManager.getInstance().deleteProjectTableById(projectId);
                    loadProjects();
                }
            });
        }
    }
}
