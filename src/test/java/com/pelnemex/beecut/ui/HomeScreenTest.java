/*
 * Tests the home screen's project list under Robolectric. The helpers save projects straight to
 * the Room database off the main thread, then build HomeActivity and settle and lay it out so that
 * row view holders exist. The list's row 0 is a header that opens the import screen, and saved
 * projects follow newest first, so the adapter count is the project count plus one. The database
 * outlives each test, so every test starts by deleting all projects. The last test checks the
 * update check and the usage timing that the screen records in preferences.
 */
package com.pelnemex.beecut.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.TestSupport;
import com.pelnemex.beecut.mgr.ProjectManager;
import com.pelnemex.beecut.mgr.UpdateManager;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.room.bean.ProjectTable;
import com.pelnemex.beecut.room.database.ApowerEditDataBase;
import com.pelnemex.beecut.ui.activity.HomeActivity;
import com.pelnemex.beecut.ui.activity.VideoEditActivity;
import com.pelnemex.beecut.ui.activity.VideoImportActivity;
import com.pelnemex.beecut.util.StorageUtil;
import com.pelnemex.common.storage.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void noProjects() throws Exception {
        deleteAllProjects();
    }

    /** The database outlives a test: projects other tests saved are removed first. */
    static void deleteAllProjects() throws Exception {
        // Room refuses queries on the main thread by default, so the loop runs through
        // TestSupport.background.
        TestSupport.background(() -> {
            for (ProjectTable table : ApowerEditDataBase.getInstance().getProjectDao().getProjectTable()) {
                ProjectManager.getInstance().deleteProjectTableById(table.getId());
            }
            return null;
        });
    }

    /**
     * Saves a project of the given number of 64 x 48 cyan pictures in the camera folder, each with
     * duration 2000000, and returns the new project's id. Pictures named p0, p1 and so on are
     * reused by later calls.
     */
    static long saveProject(int aspectRatio, int pictures) throws Exception {
        File dir = new File(StorageUtil.CAMERA_DIR);
        ArrayList<MaterialInfoModel> list = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            list.add(new MaterialInfoModel(0, 1, TestSupport.picture(dir, "p" + i + ".png", 64, 48, Color.CYAN).getPath(), 2000000, 0));
        }
        return TestSupport.background(() -> ProjectManager.getInstance().saveMaterialListToDB(0, aspectRatio, list));
    }

    static ActivityController<HomeActivity> home() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // settle lets the list load finish, and layout measures the RecyclerView so
        // findViewHolderForAdapterPosition returns holders.
        TestSupport.settle();
        TestSupport.layout(controller.get());
        return controller;
    }

    static RecyclerView rows(HomeActivity home) {
        return home.findViewById(R.id.rv_project);
    }

    @Test
    public void listsSavedProjectsAndReloadsWhenShownAgain() throws Exception {
        saveProject(0, 2);
        saveProject(1, 1);
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        assertEquals(View.VISIBLE, rows(home).getVisibility());
        // Two projects plus the header row give 3.
        assertEquals(3, rows(home).getAdapter().getItemCount());
        // newest first: the one-picture project, then the two-picture one
        View row = rows(home).findViewHolderForAdapterPosition(1).itemView;
        // One picture of 2000000 shows as 00:02.
        assertEquals("00:02", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        View older = rows(home).findViewHolderForAdapterPosition(2).itemView;
        // Two pictures show as 00:04.
        assertEquals("00:04", ((TextView) older.findViewById(R.id.tv_duration)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_last_time)).getText().length() > 0);
        TestSupport.screenshot(home, "home-list");

        // The screen is stopped, a third project is saved, then the screen is shown again. A count
        // of 4 (three projects plus the header) shows the list reloads on return.
        controller.pause().stop();
        saveProject(2, 1);
        controller.restart().start().resume();
        TestSupport.settle();
        assertEquals(4, rows(home).getAdapter().getItemCount());
    }

    @Test
    public void emptyStateShowsTheAddButtonAndHidesTheList() throws Exception {
        HomeActivity home = home().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_add_project).getVisibility());
        // With no projects, the add button shows and the list is hidden.
        assertEquals(View.GONE, rows(home).getVisibility());
    }

    @Test
    public void headerRowAndAddButtonOpenTheImportScreen() throws Exception {
        HomeActivity home = home().get();
        home.findViewById(R.id.iv_add_project).performClick();
        assertEquals(VideoImportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A second screen is built after saving, because the list is loaded when the screen is
        // created.
        saveProject(0, 1);
        HomeActivity withList = home().get();
        // Position 0 is the header row, and it opens the import screen just as the add button
        // does.
        rows(withList).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(VideoImportActivity.class.getName(), shadowOf(withList).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAProjectOpensTheEditorWithItsMaterials() throws Exception {
        long first = saveProject(3, 2);
        saveProject(0, 1);
        HomeActivity home = home().get();
        // rows after the header, in the DAO's order
        List<ProjectTable> tables = TestSupport.background(() -> ApowerEditDataBase.getInstance().getProjectDao().getProjectTable());
        // With two projects, the first saved one sits at row 1 if the DAO lists it first,
        // otherwise at row 2.
        int position = tables.get(0).getId() == first ? 1 : 2;
        rows(home).findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.settle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), intent.getComponent().getClassName());
        // The editor gets the project's two materials, its id and its aspect ratio 3.
        ArrayList<MaterialInfoModel> materials = intent.getParcelableArrayListExtra("file_list_key");
        assertEquals(2, materials.size());
        assertEquals(first, intent.getLongExtra("project_id_key", -1));
        assertEquals(3, intent.getIntExtra("aspect_ratio_key", -1));
    }

    @Test
    public void deleteIconRemovesTheProjectAndItsResources() throws Exception {
        long id = saveProject(0, 2);
        HomeActivity home = home().get();
        // Row 1 is the only project. Deleting it leaves just the header (count 1) and the
        // empty-state hidden list.
        rows(home).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete_project).performClick();
        TestSupport.settle();
        assertEquals(View.GONE, rows(home).getVisibility());
        assertEquals(1, rows(home).getAdapter().getItemCount());
        assertNull(TestSupport.background(() -> ApowerEditDataBase.getInstance().getProjectDao().getProjectTableById(id)));
        // The project's resource rows are gone as well as the project row.
        assertEquals(0, (int) TestSupport.background(() -> ApowerEditDataBase.getInstance().getResourceProjectDao().getResourceProjectsByProjectId(id).size()));
    }

    @Test
    public void startsTheUpdateCheckOnWifiAndTheUsageStatistics() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network makes the home screen run its update check, which
        // stores a last-check time above zero.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<HomeActivity> controller = home();
        assertTrue(PreferenceUtil.getInstance().getLong("base_info", UpdateManager.LAST_CHECK_TIME_KEY, 0) > 0);
        // The start time is cached when the screen starts. After a 30 ms sleep and destroy, the
        // cached run time is at least 30, so it is measured in milliseconds.
        long start = context.getSharedPreferences("ActionStatisticsLogic", Context.MODE_PRIVATE).getLong("StartTimeTempCache", 0);
        assertTrue(start > 0);
        Thread.sleep(30);
        controller.pause().stop().destroy();
        assertTrue(context.getSharedPreferences("ActionStatisticsLogic", Context.MODE_PRIVATE).getLong("RunTimeTempCache", 0) >= 30);
    }
}
