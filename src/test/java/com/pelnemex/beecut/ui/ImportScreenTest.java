/*
 * Tests the media import screen under Robolectric, built through MobileAdsActivity, whose views
 * the tests look up. Before each test the fake media store is installed, Camera is emptied and
 * gets two videos and a picture, and a new Trip folder gets two pictures. The remembered folder
 * choice is cleared, so the screen opens on Camera. Tests cover the folder list and the remembered
 * choice, video and picture pages, selection numbering, preview sizing by rotation, the ratio
 * dialog and editor launch, and the view model's folder sorting and naming.
 */
package com.pelnemex.beecut.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.beecut.FakeMedia;
import com.pelnemex.beecut.R;
import com.pelnemex.beecut.TestSupport;
import com.pelnemex.beecut.mgr.SettingManager;
import com.pelnemex.beecut.model.ImportDirectoryItem;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.ui.activity.VideoEditActivity;
import com.pelnemex.beecut.util.StorageUtil;
import com.pelnemex.beecut.viewmodel.ImportViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.ralvalix.googleads.MobileAdsActivity;

@RunWith(RobolectricTestRunner.class)
public class ImportScreenTest {
    /**
     * The camera folder, emptied and refilled before each test.
     */
    private File camera;
    /**
     * A folder with a new name on every run, holding only pictures.
     */
    private File trip;

    @Before
    public void media() throws Exception {
        FakeMedia.install();
        // Clears the remembered folder, so each launch starts on Camera unless a test picks
        // another.
        SettingManager.getInstance().setSelectDir(null);
        camera = new File(StorageUtil.CAMERA_DIR);
        trip = new File(StorageUtil.CURRENT_SDCARD, "Trip" + System.nanoTime());
        // Files left by earlier tests would change the counts checked below.
        for (File f : camera.listFiles()) {
            f.delete();
        }
        // a.mp4 is 4000 long and 640 x 360. b.mp4 is 3000 long and turned by 90, which the preview
        // test relies on.
        FakeMedia.video(camera, "a.mp4", 4000, 640, 360, 0);
        FakeMedia.video(camera, "b.mp4", 3000, 640, 360, 90);
        FakeMedia.picture(camera, "c.png", Color.RED);
        FakeMedia.picture(trip, "d.png", Color.BLUE);
        FakeMedia.picture(trip, "e.png", Color.GREEN);
    }

    static Activity launch() throws Exception {
        Activity activity = Robolectric.buildActivity(MobileAdsActivity.class).setup().get();
        TestSupport.settle();
        TestSupport.layout(activity);
        return activity;
    }

    static RecyclerView list(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // instantiateItem returns the page's view, here the RecyclerView listing that page's
        // media.
        return (RecyclerView) pager.getAdapter().instantiateItem(pager, page);
    }

    /**
     * Lays out first so the holder exists, then settles and lays out again so the selection
     * numbers and the preview reflect the tap.
     */
    static void tapThumb(Activity activity, int page, int position, int id) throws Exception {
        RecyclerView rv = list(activity, page);
        TestSupport.layout(activity);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        TestSupport.settle();
        TestSupport.layout(activity);
    }

    static String title(Activity activity) {
        View header = activity.findViewById(R.id.tv_title);
        // The title is a ViewGroup whose first child holds the folder name.
        return ((TextView) ((android.view.ViewGroup) header).getChildAt(0)).getText().toString();
    }

    @Test
    public void listsFoldersChoosesCameraAndRemembersAnotherChoice() throws Exception {
        Activity activity = launch();
        RecyclerView dirs = activity.findViewById(R.id.rv_directory);
        // Two folders hold media: Camera and the Trip folder.
        assertEquals(2, dirs.getAdapter().getItemCount());
        assertEquals("Camera", title(activity));

        // Tapping the title opens the folder list.
        activity.findViewById(R.id.tv_title).performClick();
        TestSupport.settle();
        TestSupport.layout(activity);
        assertEquals(View.VISIBLE, dirs.getVisibility());
        // sorted by name: "Camera" before "Trip…"
        dirs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.riv_directory_thum).performClick();
        TestSupport.settle();
        assertEquals(View.GONE, dirs.getVisibility());
        // Picking Trip hides the list, sets the title to the folder's name and stores its path as
        // the chosen folder.
        assertEquals(trip.getName(), title(activity));
        assertEquals(trip.getPath(), SettingManager.getInstance().getSelectDir());

        // A new launch reads the stored path back.
        Activity again = launch();
        assertEquals(trip.getName(), title(again));
    }

    @Test
    public void pagesShowOnlyTheKindsPresentAndTabsSwitchThem() throws Exception {
        Activity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Camera holds both kinds, so there are two pages: two videos and one picture.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, list(activity, 0).getAdapter().getItemCount());
        assertEquals(1, list(activity, 1).getAdapter().getItemCount());
        TextView videoDuration = (TextView) ((android.view.ViewGroup) list(activity, 0)
                .findViewHolderForAdapterPosition(0).itemView).getChildAt(1);
        // newest first: b.mp4 (3 s), then a.mp4
        assertEquals("3.0s", videoDuration.getText().toString());

        // The picture tab moves the pager to page 1.
        activity.findViewById(R.id.ll_tab_picture).performClick();
        TestSupport.settle();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        TestSupport.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tab_video).getVisibility());

        // Trip holds only pictures, so one page remains and the video tab is hidden.
        SettingManager.getInstance().setSelectDir(trip.getPath());
        Activity pictures = launch();
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.GONE, pictures.findViewById(R.id.ll_tab_video).getVisibility());
    }

    @Test
    public void selectingNumbersTheItemsAndDeselectingRenumbers() throws Exception {
        Activity activity = launch();
        // Selecting both videos numbers them 1 and 2 in tap order.
        tapThumb(activity, 0, 0, R.id.riv_video_thum);
        tapThumb(activity, 0, 1, R.id.riv_video_thum);
        RecyclerView videos = list(activity, 0);
        TextView first = videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_ordinal);
        TextView second = videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_ordinal);
        assertEquals("1", first.getText().toString());
        assertEquals("2", second.getText().toString());

        // the first is selected but not current: a tap only moves the preview to it
        tapThumb(activity, 0, 0, R.id.riv_video_thum);
        assertEquals(View.VISIBLE, first.getVisibility());
        // tapping the current one again deselects it and the other becomes number 1
        tapThumb(activity, 0, 0, R.id.riv_video_thum);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals("1", second.getText().toString());
    }

    @Test
    public void previewPlaysAVideoSizedToItsRatioAndShowsAPicture() throws Exception {
        Activity activity = launch();
        SurfaceView surface = activity.findViewById(R.id.sv_video);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric creates no surface, so each callback gets surfaceCreated by hand to give the
        // player a surface.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // Position 1 is a.mp4, which has no rotation.
        tapThumb(activity, 0, 1, R.id.riv_video_thum);
        View play = activity.findViewById(R.id.iv_video_play);
        assertTrue(play.isEnabled());
        // The width follows the video's ratio at the surface's height: height * 640 / 360.
        assertEquals((int) (surface.getHeight() * 640f / 360f), surface.getLayoutParams().width);

        // Play toggles its selected state on each tap.
        play.performClick();
        assertTrue(play.isSelected());
        play.performClick();
        assertFalse(play.isSelected());

        // b.mp4 is turned by 90 degrees: its ratio is inverted
        tapThumb(activity, 0, 0, R.id.riv_video_thum);
        // For b.mp4 the width is height * 360 / 640.
        assertEquals((int) (surface.getHeight() * 360f / 640f), surface.getLayoutParams().width);

        activity.findViewById(R.id.ll_tab_picture).performClick();
        tapThumb(activity, 1, 0, R.id.riv_picture_thum);
        // A picture disables play and shows the picture preview instead.
        assertFalse(play.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_pic_preview).getVisibility());
        TestSupport.screenshot(activity, "import-selection");
    }

    @Test
    public void nextAsksTheRatioThenOpensTheEditorOnceAndCloses() throws Exception {
        Activity activity = launch();
        // b.mp4 at position 0 is picked first, so it comes first in the editor's list.
        tapThumb(activity, 0, 0, R.id.riv_video_thum);
        tapThumb(activity, 0, 1, R.id.riv_video_thum);
        activity.findViewById(R.id.tv_next).performClick();
        Dialog ratio = ShadowDialog.getLatestDialog();
        // The 1:1 choice arrives as aspect ratio 2.
        ratio.findViewById(R.id.rl_one_one).performClick();
        ratio.findViewById(R.id.tv_confirm).performClick();
        activity.findViewById(R.id.tv_next).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), intent.getComponent().getClassName());
        // Despite the confirm and the second tap of Next, only one activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ArrayList<MaterialInfoModel> chosen = intent.getParcelableArrayListExtra("file_list_key");
        assertEquals(2, chosen.size());
        assertTrue(chosen.get(0).getPath().endsWith("b.mp4"));
        assertEquals(2, intent.getIntExtra("aspect_ratio_key", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelCloses() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyStoreGivesAnEmptyListWithoutCrash() throws Exception {
        // Installing again leaves the fake store empty, as the zero counts show, and the screen
        // copes with it.
        FakeMedia.install();
        Activity activity = launch();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_directory)).getAdapter().getItemCount());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void directoriesSortByNameAndRootAndCameraGetTheirNames() throws Exception {
        // A picture at the storage root and one in a folder named "aaa" make four folders in all.
        FakeMedia.picture(new File(StorageUtil.CURRENT_SDCARD), "root.png", Color.GRAY);
        FakeMedia.picture(new File(StorageUtil.CURRENT_SDCARD, "aaa"), "x.png", Color.GRAY);
        // Called on a new view model directly, with no activity.
        List<ImportDirectoryItem> dirs = new ImportViewModel().loadDirectoryList();
        List<String> names = new ArrayList<>();
        for (ImportDirectoryItem item : dirs) {
            names.add(item.getName());
        }
        assertEquals(4, names.size());
        // Sorted by name, "aaa" comes first and Camera second.
        assertEquals("aaa", names.get(0));
        assertEquals("Camera", names.get(1));
        assertTrue(names.contains("Storage root"));
        ImportDirectoryItem cameraItem = dirs.get(1);
        // Camera holds two videos and one picture: 3 items, with both kinds present.
        assertEquals(3, cameraItem.getNumber());
        assertTrue(cameraItem.isVideoExist() && cameraItem.isPictureExist());
    }
}
