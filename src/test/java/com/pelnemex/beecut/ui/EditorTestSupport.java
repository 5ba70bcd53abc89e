/*
 * Opens VideoEditActivity the way the app does: a launcher activity calls the editor's start
 * method, and the intent that start records is replayed to build the editor. It also registers the
 * media the editor reads, namely generated video files with matching extractor tracks and
 * decoders, plus pictures. Once the editor is open, the helpers drive it through its views (the
 * option bar, the material strip and dialog buttons) and pump the main looper after each tap so
 * posted work runs. They read its private fields by reflection. The preview surface is created in
 * a separate call, because a running decoder keeps the looper from going idle.
 */
package com.pelnemex.beecut.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelnemex.beecut.FakeMedia;
import com.pelnemex.beecut.FakeSurface;
import com.pelnemex.beecut.TestSupport;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.ui.activity.VideoEditActivity;
import com.pelnemex.beecut.util.StorageUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import cn.ralvalix.googleads.MobileAdsActivity;

/** Opens the editor as the app does and gives it the surface and the media the device would. */
final class EditorTestSupport {
    private EditorTestSupport() {
    }

    /** A video the host's extractor, decoder, player and retriever know. */
    static File video(File dir, String name, long durationMs, int width, int height) throws Exception {
        // FakeMedia writes the file; the extractor track and the decoder are registered for its
        // path separately.
        File file = FakeMedia.video(dir, name, durationMs, width, height, 0);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        // The duration is in µs, so 3000 ms gives 3000000.
        format.setLong(MediaFormat.KEY_DURATION, durationMs * 1000);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // The track data is four frames of YUV 4:2:0 semi-planar at 1.5 bytes per pixel: 64 × 48 ×
        // 3 / 2 = 4608 bytes per frame, 18432 in all.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[width * height * 3 / 2 * 4]);
        int frame = width * height * 3 / 2;
        // The decoder's buffers hold one frame each, and it copies input to output unchanged.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
        return file;
    }

    /** Two videos and two pictures, as the import screen hands them on. */
    static ArrayList<MaterialInfoModel> project() throws Exception {
        // A folder named with a fresh nanoTime, so each test has files of its own and deleting one
        // affects no other test.
        File dir = new File(StorageUtil.CURRENT_SDCARD, "Edit" + System.nanoTime());
        ArrayList<MaterialInfoModel> list = new ArrayList<>();
        // Arguments as used here: an id, 0 for a video or 1 for a picture, the path, the duration
        // in µs, and 0; v1 is 3 s, v2 is 2.5 s and each picture is 2 s.
        list.add(new MaterialInfoModel(1, 0, video(dir, "v1.mp4", 3000, 64, 48).getPath(), 3000000, 0));
        list.add(new MaterialInfoModel(2, 1, FakeMedia.picture(dir, "p1.png", Color.RED).getPath(), 2000000, 0));
        list.add(new MaterialInfoModel(3, 0, video(dir, "v2.mp4", 2500, 64, 48).getPath(), 2500000, 0));
        list.add(new MaterialInfoModel(4, 1, FakeMedia.picture(dir, "p2.png", Color.BLUE).getPath(), 2000000, 0));
        return list;
    }

    /** The editor opened from another screen with the materials, its interstitial closed. */
    static ActivityController<VideoEditActivity> open(ArrayList<MaterialInfoModel> materials, long projectId, int ratio) throws Exception {
        FakeMedia.install();
        // A launcher activity serves as the screen the editor is started from.
        Activity from = Robolectric.buildActivity(MobileAdsActivity.class).setup().get();
        VideoEditActivity.startVideoEditActivity(from, materials, projectId, ratio);
        // Under Robolectric the start is only recorded, so the intent is taken back and the editor
        // is built from it with setup, which runs create through resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<VideoEditActivity> controller = Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
        // 300 ms gives the interstitial time to appear before closeAd looks for it; the 500 ms
        // after lets the editor settle, and the layout creates the list rows the tap helpers need.
        TestSupport.pump(300);
        closeAd();
        TestSupport.pump(500);
        TestSupport.layout(controller.get());
        return controller;
    }

    /** Closes the interstitial; the editor shows none when it has a missing file to report. */
    static void closeAd() throws Exception {
        // If there is no dialog, or none with a Close button, nothing is clicked, so calling this
        // when no ad is showing does nothing.
        Dialog ad = ShadowDialog.getLatestDialog();
        Button close = ad == null ? null : findButton(ad.getWindow().getDecorView(), "Close");
        if (close != null) {
            close.performClick();
        }
    }

    /** Fires the preview surface's creation, as the device does once the window is shown. */
    static FakeSurface surface(VideoEditActivity editor) throws Exception {
        // A 320 × 180 surface; calling surfaceCreated directly does the window's callback, and 1.5
        // s of pumping gives the decoder time to post frames.
        FakeSurface surface = new FakeSurface(320, 180);
        editor.surfaceCreated(surface);
        TestSupport.pump(1500);
        return surface;
    }

    /**
     * Searches depth first, in child order, for the first Button whose text equals the given text,
     * and returns null when none matches.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes the next start the activity recorded and checks its target class; the test fails if
     * nothing was started.
     */
    static void assertStarted(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** A private field of the activity or a widget: the drag and slider gestures the user makes end in these listeners. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException; the unchecked cast fails only where the caller
        // assigns the result to the wrong type.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    static ArrayList<MaterialInfoModel> materials(VideoEditActivity editor) throws Exception {
        // Read anew on each call, so it gives the list the editor holds at that moment.
        return field(editor, "mDataList");
    }

    /** Taps the option with the given EditModel code in the option bar. */
    static void option(VideoEditActivity editor, int code) throws Exception {
        // The option bar is laid out first so its row holders exist; the adapter position is taken
        // to match the index in mListOption, and an unknown code fails the test.
        android.support.v7.widget.RecyclerView options = editor.findViewById(com.pelnemex.beecut.R.id.rv_options);
        TestSupport.layout(editor);
        java.util.List<com.pelnemex.beecut.model.EditOptionItem> items = field(editor, "mListOption");
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getOptionModel() == code) {
                options.findViewHolderForAdapterPosition(i).itemView.performClick();
                TestSupport.pump(300);
                return;
            }
        }
        throw new AssertionError("no option " + code);
    }

    /** Taps a material in the strip (or its delete icon). */
    static void material(VideoEditActivity editor, int position, boolean delete) throws Exception {
        android.support.v7.widget.RecyclerView strip = editor.findViewById(com.pelnemex.beecut.R.id.rv_materials);
        TestSupport.layout(editor);
        // The row holder exists only after the layout above; with delete set, the tap goes to the
        // row's delete icon instead of the row.
        View row = strip.findViewHolderForAdapterPosition(position).itemView;
        (delete ? row.findViewById(com.pelnemex.beecut.R.id.iv_delete) : row).performClick();
        TestSupport.pump(300);
    }

    static int editModel(VideoEditActivity editor) throws Exception {
        com.pelnemex.beecut.viewmodel.EditViewModel vm = field(editor, "mViewModel");
        // Reads the current value of the view model's edit-model LiveData; 0 is the value the
        // tests see with no option open.
        return vm.getEditModel().getValue().getEditModel();
    }
}
