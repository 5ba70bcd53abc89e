/*
 * Drives the video editor screen through what a user does, under Robolectric. Each test opens the
 * editor through EditorTestSupport with two videos and two pictures, taps options, materials and
 * panel buttons, and then pumps the main looper so that posted work and the decoder threads can
 * move on. It then checks the activity's private state (the material list and the edit mode),
 * which it reads by reflection, along with the intents the editor started and the dialogs it
 * showed. Material durations are in microseconds, so the 3 s first video is 3000000. A tap is
 * followed by a pump before any check, because the editor applies changes through posted work and
 * an earlier read would see the old values.
 */
package com.pelnemex.beecut.ui;

import static com.pelnemex.beecut.ui.EditorTestSupport.editModel;
import static com.pelnemex.beecut.ui.EditorTestSupport.field;
import static com.pelnemex.beecut.ui.EditorTestSupport.material;
import static com.pelnemex.beecut.ui.EditorTestSupport.materials;
import static com.pelnemex.beecut.ui.EditorTestSupport.option;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnemex.beecut.FakeSurface;
import com.pelnemex.beecut.R;
import com.pelnemex.beecut.TestSupport;
import com.pelnemex.beecut.mgr.ProjectManager;
import com.pelnemex.beecut.model.EditMaterialItem;
import com.pelnemex.beecut.model.EffectInfoModel;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.room.bean.TransferTable;
import com.pelnemex.beecut.room.database.ApowerEditDataBase;
import com.pelnemex.beecut.ui.activity.VideoEditActivity;
import com.pelnemex.beecut.ui.activity.VideoExportActivity;
import com.pelnemex.beecut.ui.activity.VideoImportActivity;
import com.pelnemex.beecut.ui.widget.ClipSeekBar;
import com.pelnemex.beecut.ui.widget.EditBottomBar;
import com.pelnemex.beecut.ui.widget.PartitionSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import wx.WXOpenglAPI;

@RunWith(RobolectricTestRunner.class)
public class EditorScreenTest {

    /**
     * Opens the standard four-material project and creates its preview surface, so the player is
     * running before the test starts tapping.
     */
    static VideoEditActivity opened() throws Exception {
        VideoEditActivity editor = EditorTestSupport.open(EditorTestSupport.project(), 0, 0).get();
        EditorTestSupport.surface(editor);
        return editor;
    }

    /**
     * Taps the panel's confirm button, then pumps 600 ms so the applied change reaches the
     * material list and the preview before the test reads them.
     */
    static void confirm(EditBottomBar bar) throws Exception {
        bar.findViewById(R.id.tv_confirm).performClick();
        TestSupport.pump(600);
    }

    static void cancel(EditBottomBar bar) throws Exception {
        bar.findViewById(R.id.tv_cancel).performClick();
        TestSupport.pump(300);
    }

    @Test
    public void opensWithMaterialsOptionsDurationAndPreviewFrame() throws Exception {
        VideoEditActivity editor = EditorTestSupport.open(EditorTestSupport.project(), 0, 0).get();
        RecyclerView materials = editor.findViewById(R.id.rv_materials);
        // The four materials from project(), and six entries in the option bar.
        assertEquals(4, materials.getAdapter().getItemCount());
        RecyclerView options = editor.findViewById(R.id.rv_options);
        assertEquals(6, options.getAdapter().getItemCount());
        // The surface is created only after the counts are checked; frames can be posted only once
        // it exists.
        FakeSurface surface = EditorTestSupport.surface(editor);
        TestSupport.screenshot(editor, "editor-open");
        // The end time is the four lengths added up, 3 + 2 + 2.5 + 2 = 9.5 s, shown in whole
        // seconds as 00:00:09.
        assertEquals("00:00:09", ((TextView) editor.findViewById(R.id.tv_time_end)).getText().toString());
        assertTrue(surface.framesPosted > 0);
    }

    @Test
    public void playPausesAndTheBarFollowsAndThePreviewLeavesAnOption() throws Exception {
        VideoEditActivity editor = opened();
        View play = editor.findViewById(R.id.iv_play);
        // Play marks the button selected; 2.5 s of pumping, with real time passing for the decoder
        // threads, moves the seek bar past zero.
        play.performClick();
        assertTrue(play.isSelected());
        TestSupport.pump(2500);
        SeekBar bar = editor.findViewById(R.id.sb_player);
        assertTrue(bar.getProgress() > 0);
        play.performClick();
        assertFalse(play.isSelected());

        // Opening the filter option (code 1) sets edit mode 1; a tap on the preview's surface view
        // sets it back to 0.
        option(editor, 1);
        assertEquals(1, editModel(editor));
        editor.findViewById(R.id.sv_player).performClick();
        TestSupport.pump(200);
        assertEquals(0, editModel(editor));
    }

    @Test
    public void selectingAMaterialMarksItAndSeeksToItsStart() throws Exception {
        VideoEditActivity editor = opened();
        material(editor, 2, false);
        // Selection is read from the activity's private material-strip items, not from the views.
        List<EditMaterialItem> items = field(editor, "mListMaterial");
        assertTrue(items.get(2).isSelected());
        assertFalse(items.get(0).isSelected());
        // v1 (3 s) and p1 (2 s) come before it
        assertEquals("00:00:05", ((TextView) editor.findViewById(R.id.tv_time_start)).getText().toString());
    }

    @Test
    public void aVideoAfterAPictureStartsItsSoundAgainEvenFromTheSameFile() throws Exception {
        java.util.ArrayList<MaterialInfoModel> list = EditorTestSupport.project();
        String first = list.get(0).getPath();
        // Replaces v2 with a 3 s video taken from v1's own file, so the strip runs video, picture,
        // video, with both videos on one path.
        list.set(2, new MaterialInfoModel(5, 0, first, 3000000, 0));
        // Gives that shared file an audio track, so only the two videos have sound.
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(first),
                android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[4096]);
        java.util.concurrent.atomic.AtomicInteger soundStarts = new java.util.concurrent.atomic.AtomicInteger();
        // Registers an AAC decoder with 64 << 10 = 65536-byte buffers that copies its input to its
        // output and counts each configure call as one start of the sound.
        org.robolectric.shadows.ShadowMediaCodec.addDecoder("audio/mp4a-latm", new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(
                64 << 10, 64 << 10, new org.robolectric.shadows.ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) {
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(android.media.MediaFormat format, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
                        soundStarts.incrementAndGet();
                    }
                }));
        VideoEditActivity editor = EditorTestSupport.open(list, 0, 0).get();
        EditorTestSupport.surface(editor);
        // Opening plays from the first video, which configures the sound once.
        assertEquals(1, soundStarts.get());
        material(editor, 1, false);
        TestSupport.pump(500);
        material(editor, 2, false);
        TestSupport.pump(500);
        // Selecting the picture and then the second video must configure the sound again, even
        // though the video comes from the same file as the first.
        assertEquals(2, soundStarts.get());
    }

    @Test
    public void orderPanelKeepsADraggedOrderOrRestoresItOnCancel() throws Exception {
        VideoEditActivity editor = opened();
        String first = materials(editor).get(0).getPath();
        // Code 4 opens the order panel, which has its own list, rv_materials_order.
        option(editor, 4);
        assertEquals(4, editModel(editor));
        TestSupport.screenshot(editor, "editor-sort");
        RecyclerView sort = editor.findViewById(R.id.rv_materials_order);
        TestSupport.layout(editor);
        // The drag helper's callback is read by reflection; calling its onMove directly does what
        // dragging the first row onto the second ends in.
        ItemTouchHelper helper = field(editor, "mSortTouchHelper");
        ItemTouchHelper.Callback callback = field(helper, "mCallback");
        callback.onMove(sort, sort.findViewHolderForAdapterPosition(0), sort.findViewHolderForAdapterPosition(1));
        // Cancel must undo the swap, so the first material is back in front.
        editor.findViewById(R.id.iv_order_cancel).performClick();
        TestSupport.pump(300);
        assertEquals(first, materials(editor).get(0).getPath());

        option(editor, 4);
        TestSupport.layout(editor);
        // The same callback is used again; the window is laid out anew first so the sort list's
        // row holders exist.
        callback.onMove(sort, sort.findViewHolderForAdapterPosition(0), sort.findViewHolderForAdapterPosition(1));
        editor.findViewById(R.id.tv_order_sure).performClick();
        TestSupport.pump(300);
        // Sure keeps the swap, so the old first material is now second, and edit mode is back to
        // 0.
        assertEquals(first, materials(editor).get(1).getPath());
        assertEquals(0, editModel(editor));
    }

    @Test
    public void turningTheDeviceWithAnOptionOpenOpensTheEditorAgain() throws Exception {
        // no preview surface: recreate runs the main looper until it is idle, which a live decoder never is
        ActivityController<VideoEditActivity> controller = EditorTestSupport.open(EditorTestSupport.project(), 0, 0);
        option(controller.get(), 4);
        // After recreate the controller holds a new activity instance; closeAd clicks the new
        // interstitial only if one is showing.
        controller.recreate();
        TestSupport.pump(300);
        EditorTestSupport.closeAd();
        TestSupport.pump(500);
        TestSupport.layout(controller.get());
        // The recreated editor must still list all four materials.
        assertEquals(4, ((RecyclerView) controller.get().findViewById(R.id.rv_materials)).getAdapter().getItemCount());
    }

    @Test
    public void trimSplitRotateAndPictureDuration() throws Exception {
        VideoEditActivity editor = opened();
        // trim the first video: its start moves to 1 s
        option(editor, 5);
        ClipSeekBar clip = editor.findViewById(R.id.csb_cut);
        ClipSeekBar.OnClipSeekbarChangeListener clipListener = field(clip, "mListener");
        // Moving the left handle to 1000 ms gives a start of 1000000 µs and a duration of 3000000
        // − 1000000 = 2000000.
        clipListener.onClipSeekBarLeftChange(1000);
        TestSupport.pump(300);
        confirm(editor.findViewById(R.id.ebb_cut));
        MaterialInfoModel trimmed = materials(editor).get(0);
        assertEquals(1000000, trimmed.getVideoStartTime());
        assertEquals(2000000, trimmed.getDuration());

        // split it at 1 s into two materials
        option(editor, 6);
        PartitionSeekBar split = editor.findViewById(R.id.psb_partition);
        PartitionSeekBar.OnPartitionSeekBarChangeListener splitListener = field(split, "mListener");
        // Splitting the trimmed 2 s clip at 1000 ms leaves the first part 1000000 µs long; the
        // second part starts in the file at 1000000 + 1000000 = 2000000, and the list grows from 4
        // to 5.
        splitListener.onPartitionSeekBarChange(1000);
        TestSupport.pump(300);
        confirm(editor.findViewById(R.id.ebb_split));
        TestSupport.pump(500);
        assertEquals(5, materials(editor).size());
        assertEquals(1000000, materials(editor).get(0).getDuration());
        assertEquals(2000000, materials(editor).get(1).getVideoStartTime());

        // Rotate (code 2) acts on the selected material, which is still the first piece, and sets
        // its rotate to 1.
        option(editor, 2);
        assertEquals(1, materials(editor).get(0).getRotate());

        // the first picture: 3.0 s for it alone
        material(editor, 2, false);
        option(editor, 7);
        ((SeekBar) editor.findViewById(R.id.sb_pic_duration)).setProgress(28);
        confirm(editor.findViewById(R.id.ebb_duration));
        // The check allows 1 µs of difference; the other picture, now at index 4, keeps its 2 s,
        // which shows the duration was not applied to all.
        assertEquals(3000000, materials(editor).get(2).getDuration(), 1);
        assertEquals(2000000, materials(editor).get(4).getDuration());
    }

    /**
     * Counts one material's effects of a given type; a null effect list counts as zero.
     */
    static int effects(MaterialInfoModel model, int type) {
        int n = 0;
        if (model.getEffectModels() != null) {
            for (EffectInfoModel effect : model.getEffectModels()) {
                n += effect.getEffectType() == type ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Asserts there is exactly one effect of the type and returns it; the final null is never
     * reached, because the assert throws first.
     */
    static EffectInfoModel effect(MaterialInfoModel model, int type) {
        assertEquals(1, effects(model, type));
        for (EffectInfoModel effect : model.getEffectModels()) {
            if (effect.getEffectType() == type) {
                return effect;
            }
        }
        return null;
    }

    @Test
    public void filterAndTransitionAreKeptOnTheMaterials() throws Exception {
        VideoEditActivity editor = opened();
        // Effect types are compared as ordinals of the native effect enum.
        int filter = WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_FILTER.ordinal();
        int transition = WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal();
        // Transition rows are read from the database off the main thread; their enums are the set
        // a random transition must come from.
        List<TransferTable> rows = TestSupport.background(() -> ApowerEditDataBase.getInstance().getTransferTableDao().getTransferTable());
        Set<Integer> transitionEnums = new HashSet<>();
        rows.forEach(row -> transitionEnums.add(row.getEffectEnum()));

        // a fresh editor's transition panel lists the transition rows, each with its thumbnail
        option(editor, 3);
        RecyclerView transitions = editor.findViewById(R.id.layout_edit_transition).findViewById(R.id.rv_effect_thum);
        TestSupport.layout(editor);
        // 58 rows in the panel, one per database row, the same count StartApp waits for.
        assertEquals(58, transitions.getAdapter().getItemCount());
        for (int position = 0; position < 2; position++) {
            // A cell's first child is its thumbnail and its second is its name; the drawables are
            // compared by constant state, since each getDrawable call builds a new Drawable that
            // shares it.
            ViewGroup cell = (ViewGroup) transitions.findViewHolderForAdapterPosition(position).itemView;
            assertEquals(rows.get(position).getEffectName(), ((TextView) cell.getChildAt(1)).getText().toString());
            assertSame(editor.getDrawable(rows.get(position).getTransferResId()).getConstantState(),
                    ((ImageView) cell.getChildAt(0)).getDrawable().getConstantState());
        }
        assertEquals("Angular", rows.get(1).getEffectName());
        // Picking the fourth transition and confirming puts it on the first material only; the
        // second gets none.
        transitions.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestSupport.pump(300);
        confirm(editor.findViewById(R.id.ebb_transfer));
        assertEquals(rows.get(3).getEffectEnum(), effect(materials(editor).get(0), transition).getEffectEnum());
        assertEquals(0, effects(materials(editor).get(1), transition));

        option(editor, 1);
        RecyclerView thumbs = editor.findViewById(R.id.layout_edit_filter).findViewById(R.id.rv_effect_thum);
        TestSupport.layout(editor);
        // The filter panel has 24 thumbnails.
        assertEquals(24, thumbs.getAdapter().getItemCount());
        thumbs.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestSupport.pump(500);
        TestSupport.screenshot(editor, "editor-filter");
        // the preview gives the filter its time and the clip's length both in seconds
        Object player = field(field(editor, "mPlayer"), "mHelper");
        com.pelnemex.beecut.model.DecodeModel previewed = ((List<com.pelnemex.beecut.model.DecodeModel>) field(player, "mDataList")).get(0);
        for (int i = 0; i < previewed.getEffectCount(); i++) {
            // Only filter entries are checked: their duration must be 3, the first video's length
            // in seconds rather than µs.
            if (previewed.getEntries()[i].effect_type == filter) {
                assertEquals(3f, previewed.getEntries()[i].duration, 0);
            }
        }
        confirm(editor.findViewById(R.id.ebb_filter));
        // Without apply-all, the filter goes on the first material only.
        assertEquals(1, effects(materials(editor).get(0), filter));
        assertEquals(0, effects(materials(editor).get(1), filter));

        option(editor, 1);
        // Tapping apply-all before picking makes the next filter go onto all four materials.
        editor.findViewById(R.id.layout_edit_filter).findViewById(R.id.tv_apply_all).performClick();
        TestSupport.layout(editor);
        thumbs.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSupport.pump(300);
        confirm(editor.findViewById(R.id.ebb_filter));
        for (MaterialInfoModel m : materials(editor)) {
            assertEquals(1, effects(m, filter));
        }

        option(editor, 3);
        TestSupport.layout(editor);
        assertEquals(58, transitions.getAdapter().getItemCount());
        // Random apply-all is turned on before the pick, so each material's enum is checked
        // against the set of database enums rather than the tapped row.
        editor.findViewById(R.id.layout_edit_transition).findViewById(R.id.tv_apply_all_random).performClick();
        TestSupport.layout(editor);
        transitions.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.pump(300);
        confirm(editor.findViewById(R.id.ebb_transfer));
        // every material but the last leads into the next one
        for (int i = 0; i < 3; i++) {
            assertTrue(transitionEnums.contains(effect(materials(editor).get(i), transition).getEffectEnum()));
        }
        assertEquals(0, effects(materials(editor).get(3), transition));
    }

    @Test
    public void deletingAMaterialAndTheLastOneOffersToAddOrLeave() throws Exception {
        VideoEditActivity editor = opened();
        // Deletes the front material four times, confirming each dialog, which leaves 3, 2, 1 and
        // then 0.
        for (int left = 3; left >= 0; left--) {
            material(editor, 0, true);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            TestSupport.pump(500);
            assertEquals(left, materials(editor).size());
        }
        // With no material left the editor shows the empty notice, and confirming it starts the
        // import screen.
        Dialog empty = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.edit_martial_empty), ((TextView) empty.findViewById(R.id.tv_content)).getText().toString());
        empty.findViewById(R.id.tv_confirm).performClick();
        EditorTestSupport.assertStarted(editor, VideoImportActivity.class);
    }

    @Test
    public void addingMaterialsComesBackWithTheOldOnesFirst() throws Exception {
        ActivityController<VideoEditActivity> controller = EditorTestSupport.open(EditorTestSupport.project(), 0, 0);
        VideoEditActivity editor = controller.get();
        // Add passes the current four materials to the import screen under key_add_more_data.
        editor.findViewById(R.id.iv_add_material).performClick();
        Intent toImport = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoImportActivity.class.getName(), toImport.getComponent().getClassName());
        ArrayList<MaterialInfoModel> old = toImport.getParcelableArrayListExtra("key_add_more_data");
        assertEquals(4, old.size());

        ArrayList<MaterialInfoModel> more = new ArrayList<>(old);
        // Builds the import screen's reply: the old list plus a fifth material, a picture (type 1)
        // on p1's path, delivered through newIntent under file_list_key.
        more.add(new MaterialInfoModel(9, 1, old.get(1).getPath(), 2000000, 0));
        Intent back = new Intent(editor, VideoEditActivity.class);
        back.putParcelableArrayListExtra("file_list_key", more);
        controller.newIntent(back);
        TestSupport.pump(800);
        // The old materials stay first, and both the list and the strip grow to 5.
        assertEquals(5, materials(editor).size());
        assertEquals(old.get(0).getPath(), materials(editor).get(0).getPath());
        assertEquals(5, ((RecyclerView) editor.findViewById(R.id.rv_materials)).getAdapter().getItemCount());
    }

    @Test
    public void saveStoresTheProjectSoItReopensUnchanged() throws Exception {
        VideoEditActivity editor = opened();
        // Rotates the first material, then saves, which finishes the editor.
        option(editor, 2);
        editor.findViewById(R.id.tv_save_project).performClick();
        TestSupport.pump(800);
        assertTrue(editor.isFinishing());
        // Reads the project id the activity holds after saving, then loads the stored list off the
        // main thread.
        long id = field(editor, "mProjectId");
        ArrayList<MaterialInfoModel> stored = TestSupport.background(() -> ProjectManager.getInstance().getMaterialListFromDB(id));
        assertEquals(4, stored.size());
        assertEquals(1, stored.get(0).getRotate());
        // Index 2 is v2, stored with its 2.5 s unchanged.
        assertEquals(2500000, stored.get(2).getDuration());
    }

    @Test
    public void exportShowsTheRewardAndOptionsAndOpensTheExportScreen() throws Exception {
        VideoEditActivity editor = opened();
        editor.findViewById(R.id.tv_export).performClick();
        TestSupport.pump(300);
        // Export first shows a reward dialog, found by its Close button, sets edit mode 8 and
        // hides the slow-export choice.
        assertNotNull(EditorTestSupport.findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close"));
        assertEquals(8, editModel(editor));
        assertEquals(View.GONE, editor.findViewById(R.id.tv_export_slow).getVisibility());
        editor.findViewById(R.id.tv_export_normal).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoExportActivity.class.getName(), intent.getComponent().getClassName());
        // Normal export passes a width of 1280 and a height of 720 to the export screen.
        assertEquals(1280, intent.getIntExtra("video_width_key", 0));
        assertEquals(720, intent.getIntExtra("video_height_key", 0));
    }

    @Test
    public void aDeletedFileIsDroppedWithItsDialogAndAnEmptyListCloses() throws Exception {
        ArrayList<MaterialInfoModel> list = EditorTestSupport.project();
        // Deleting p1's file before opening makes the editor report the missing file and drop it,
        // which leaves 3 materials.
        new File(list.get(1).getPath()).delete();
        VideoEditActivity editor = EditorTestSupport.open(list, 0, 0).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.edit_martial_error), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(3, materials(editor).size());
        // confirming the notice opens the editor on the materials left
        dialog.findViewById(R.id.tv_confirm).performClick();
        TestSupport.pump(500);
        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.rv_materials)).getAdapter().getItemCount());

        // An empty list makes the editor finish at once.
        VideoEditActivity empty = EditorTestSupport.open(new ArrayList<>(), 0, 0).get();
        assertTrue(empty.isFinishing());
    }
}
