/*
 * Runs the export screen end to end under Robolectric. Each test builds a project (two pictures,
 * or pictures with videos), opens the editor, taps its export choices and starts the export screen
 * with the intent the editor produced. Fake codecs copy their input to their output, so the output
 * file's length divided by one 480 x 480 YUV420 frame counts the frames written. The tests poll
 * the view model's result, read by reflection, while pumping time. They then check the success,
 * share, open, home, fail, retry, cancel and refusal paths.
 */
package com.pelnemex.beecut.ui;

import static com.pelnemex.beecut.ui.EditorTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.beecut.FakeMedia;
import com.pelnemex.beecut.R;
import com.pelnemex.beecut.ShadowScanner;
import com.pelnemex.beecut.TestSupport;
import com.pelnemex.beecut.model.EffectInfoModel;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.ui.activity.HomeActivity;
import com.pelnemex.beecut.ui.activity.VideoEditActivity;
import com.pelnemex.beecut.ui.activity.VideoExportActivity;
import com.pelnemex.beecut.util.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import cn.ralvalix.googleads.MobileAdsActivity;
import wx.WXOpenglAPI;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScanner.class)
public class ExportScreenTest {
    /**
     * Side of the square output. A 1:1 project exported at 480 gives 480 x 480 frames, each 480 *
     * 480 * 3 / 2 = 345600 bytes in YUV420.
     */
    static final int SIZE = 480;
    /**
     * Ordinals of the effect type and shader enums, in the form EffectInfoModel takes and the
     * decoded entry's effect_type and shader_enum report.
     */
    static final int TRANSITION = WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal();
    static final int ANGULAR = WXOpenglAPI.WXGL_TRANSITION.WXGL_TRANSITION_ANGULAR.ordinal();

    @Before
    public void host() throws Exception {
        // SCANNED is static and keeps paths from earlier tests. Clearing it makes the later
        // contains(path) check prove that this test's export was scanned.
        ShadowScanner.SCANNED.clear();
        TestSupport.resetFileProvider();
    }

    /** The device's AVC encoder: frames pass through it as they are. */
    static void encoder() {
        // Registers codec info so that a codec list lookup finds a video/avc encoder at 480 x 480
        // with the semi-planar YUV420 color format.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("fake.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", SIZE, SIZE)).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build())
                .build());
        // 480 * 480 luma bytes plus half as many chroma bytes is 345600, used as both the input
        // and the output buffer size.
        int frame = SIZE * SIZE * 3 / 2;
        // The lambda copies input to output, so every encoded frame adds exactly one raw frame's
        // bytes to the file.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
        // 64 << 10 is 65536-byte buffers. The audio decoder and encoder also pass bytes through
        // unchanged.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(64 << 10, 64 << 10, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(64 << 10, 64 << 10, (in, out) -> out.put(in)));
    }

    /**
     * Two pictures in a new folder whose name carries System.nanoTime(), so repeated runs don't
     * share files. Each has duration 500000, which the test comments treat as half a second.
     */
    public static ArrayList<MaterialInfoModel> pictures() throws Exception {
        File dir = new File(StorageUtil.CURRENT_SDCARD, "Export" + System.nanoTime());
        ArrayList<MaterialInfoModel> list = new ArrayList<>();
        list.add(new MaterialInfoModel(1, 1, FakeMedia.picture(dir, "p1.png", Color.RED).getPath(), 500000, 0));
        list.add(new MaterialInfoModel(2, 1, FakeMedia.picture(dir, "p2.png", Color.BLUE).getPath(), 500000, 0));
        // the first picture leads into the next one with a transition
        list.get(0).setEffectModels(new ArrayList<>(java.util.Collections.singletonList(new EffectInfoModel(1, ANGULAR, TRANSITION))));
        return list;
    }

    static ArrayList<MaterialInfoModel> mixed() throws Exception {
        ArrayList<MaterialInfoModel> list = pictures();
        // The video goes into the pictures' folder.
        File dir = new File(list.get(0).getPath()).getParentFile();
        File video = EditorTestSupport.video(dir, "v.mp4", 1000, 64, 48);
        // Gives the video a 44100 Hz stereo AAC track of 4096 zero bytes through the extractor
        // shadow, so the project has sound to decode and encode.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[4096]);
        // Index 1 places the video between the two pictures, and the first picture keeps its
        // transition.
        list.add(1, new MaterialInfoModel(3, 0, video.getPath(), 1000000, 0));
        return list;
    }

    /** The export screen as the editor's resolution choice opens it (480 on 1:1 gives 480 x 480). */
    static ActivityController<VideoExportActivity> fromEditor(ArrayList<MaterialInfoModel> list) throws Exception {
        VideoEditActivity editor = EditorTestSupport.open(list, -1, 2).get();
        // Export and then fast export make the editor start the export screen. Its intent is taken
        // and checked for width 480 before the screen is built from it.
        editor.findViewById(R.id.tv_export).performClick();
        editor.findViewById(R.id.tv_export_fast).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(SIZE, intent.getIntExtra("video_width_key", 0));
        // setup() runs create, start and resume, so the export starts with the editor's own
        // extras.
        return Robolectric.buildActivity(VideoExportActivity.class, intent).setup();
    }

    /**
     * -1 while the live data holds no value yet, otherwise the model's result code. The tests
     * treat 1 as success and 2 as failure.
     */
    static int result(VideoExportActivity export) throws Exception {
        com.pelnemex.beecut.viewmodel.ExportViewModel vm = field(export, "mViewModel");
        return vm.getExportLiveData().getValue() == null ? -1 : vm.getExportLiveData().getValue().getResult();
    }

    static void awaitResult(VideoExportActivity export) throws Exception {
        // At most 60 rounds of 500 ms, that is 30 seconds of pumped time. The loop stops as soon
        // as the result is 1 or higher, success or failure.
        for (int i = 0; i < 60 && result(export) < 1; i++) {
            TestSupport.pump(500);
        }
    }

    /** Exports the project from the editor; returns the output file's size in frames. */
    static double exportsToAFile(ArrayList<MaterialInfoModel> list, String shot) throws Exception {
        // Must come before the screen is built, since the export starts during setup.
        encoder();
        VideoExportActivity export = fromEditor(list).get();
        // The exporting image is animated while the export runs.
        assertNotNull(export.findViewById(R.id.iv_exporting).getAnimation());
        com.pelnemex.beecut.viewmodel.ExportViewModel vm = field(export, "mViewModel");
        java.util.List<Float> progress = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every posted progress value is recorded,
        // including the ones between 0 and 100.
        vm.getExportLiveData().observeForever(m -> progress.add(m.getProgress()));
        awaitResult(export);
        assertEquals(1, result(export));
        // the first material's frames were made with its transition
        WXOpenglAPI.WXGLEffectEntry entry = export.mDecodeModelList.get(0).getEntries()[0];
        assertEquals(TRANSITION, entry.effect_type);
        assertEquals(ANGULAR, entry.shader_enum);
        // The saved path is read from the private field by reflection.
        String path = field(export, "mSavePath");
        File file = new File(path);
        assertEquals(new File(StorageUtil.RECEIVE_VIDEO_DIR), file.getParentFile());
        // The name must be eight digits, an underscore, six digits and ".mp4".
        assertTrue(file.getName().matches("\\d{8}_\\d{6}\\.mp4"));
        // the doing panel's percentage grew on the way
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0 && p < 100));
        assertTrue(ShadowScanner.SCANNED.contains(path));
        // The extra pump lets the success panel, the thumbnail's parent, become visible.
        TestSupport.pump(300);
        assertEquals(View.VISIBLE, ((View) export.findViewById(R.id.iv_export_thum).getParent()).getVisibility());
        TestSupport.screenshot(export, shot);
        // Bytes divided by 345600 gives frames. The two half-second pictures give 26.0 exactly,
        // and any audio bytes leave a fraction.
        return file.length() / (double) (SIZE * SIZE * 3 / 2);
    }

    @Test
    public void exportsAPictureProject() throws Exception {
        // each half-second picture gives its frames at 24 a second, ends included: 13 each
        assertEquals(26.0, exportsToAFile(pictures(), "export-success"), 0);
    }

    @Test
    public void exportsAMixedProject() throws Exception {
        // The list is p1, v.mp4 with sound, p2. Inserting at 1 below makes it p1, silent.mp4,
        // v.mp4, p2.
        ArrayList<MaterialInfoModel> list = mixed();
        // a video without sound comes before the one with sound
        File dir = new File(list.get(0).getPath()).getParentFile();
        list.add(1, new MaterialInfoModel(4, 0, EditorTestSupport.video(dir, "silent.mp4", 1000, 64, 48).getPath(), 1000000, 0));
        double frames = exportsToAFile(list, "export-success-mixed");
        // the two pictures' 26 frames, the one-second videos' frames, and the sound's bytes
        assertTrue(String.valueOf(frames), frames > 26 + 24 + 24);
        // A fractional count shows audio bytes that are not a whole multiple of the 345600-byte
        // frame.
        assertTrue(String.valueOf(frames), frames != Math.floor(frames));
    }

    @Test
    public void successOffersShareOpenHomeAndBack() throws Exception {
        // the device's primary storage is where the app saves (the FileProvider's external-path)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(StorageUtil.CURRENT_SDCARD));
        // The encoder is needed so this export succeeds before the success buttons are tapped.
        encoder();
        VideoExportActivity export = fromEditor(pictures()).get();
        awaitResult(export);
        TestSupport.pump(300);
        String path = field(export, "mSavePath");
        // Share starts a chooser that wraps an ACTION_SEND intent.
        export.findViewById(R.id.iv_to_share).performClick();
        Intent share = shadowOf(export).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Tapping the thumbnail opens the file as a content URI, which is why the storage
        // directory was set above.
        export.findViewById(R.id.iv_export_thum).performClick();
        Intent open = shadowOf(export).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        // Home starts HomeActivity and finishes the export screen, and the exported file stays on
        // disk.
        export.findViewById(R.id.tv_to_home).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(export).getNextStartedActivity().getComponent().getClassName());
        assertTrue(export.isFinishing());
        assertTrue(new File(path).exists());
    }

    @Test
    public void withoutAnEncoderTheFailPanelShowsTheCodeAndRetryExportsAgain() throws Exception {
        // No encoder is registered in this test, so the export ends with result 2.
        VideoExportActivity export = fromEditor(pictures()).get();
        // Up to 20 rounds of 300 ms while waiting for the failure.
        for (int i = 0; i < 20 && result(export) != 2; i++) {
            TestSupport.pump(300);
        }
        assertEquals(2, result(export));
        // The fail panel shows the export_export_fail string formatted with "4099".
        assertEquals(export.getString(R.string.export_export_fail, "4099"), failText(export));
        // Keeps the failed job's object, so that identity can show retry built a new one.
        Object failed = field(com.pelnemex.beecut.mgr.VideoDecodeManager.getInstance(), "muxerDataEncode");
        export.findViewById(R.id.iv_to_retry).performClick();
        TestSupport.pump(500);
        assertTrue(failed != field(com.pelnemex.beecut.mgr.VideoDecodeManager.getInstance(), "muxerDataEncode"));
        // the failed job was stopped before the new one started
        assertTrue(((java.util.concurrent.atomic.AtomicBoolean) field(failed, "bStoped")).get());
        // Retry still has no encoder, so it fails again with the same text.
        for (int i = 0; i < 20 && result(export) != 2; i++) {
            TestSupport.pump(300);
        }
        assertEquals(export.getString(R.string.export_export_fail, "4099"), failText(export));
    }

    /** The fail panel's text (the third of the doing, success and fail panels). */
    static String failText(Activity export) {
        // Relies on the panel order under the content root. The fail panel is child 2, so
        // reordering the panels in the layout breaks this lookup.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) export.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(2).findViewById(R.id.tv_progress)).getText().toString();
    }

    @Test
    public void cancelAndBackCloseTheScreenAndStopTheExport() throws Exception {
        encoder();
        // pictures long enough that the export cannot end before the cancel
        ArrayList<MaterialInfoModel> list = pictures();
        // Three million per picture instead of 500000 keeps the export running when cancel is
        // tapped.
        list.forEach(m -> m.setDuration(3000000));
        ActivityController<VideoExportActivity> controller = fromEditor(list);
        VideoExportActivity export = controller.get();
        // Cancel finishes the screen at once.
        export.findViewById(R.id.tv_cancel).performClick();
        assertTrue(export.isFinishing());
        // Driving the lifecycle through destroy is where the export gets stopped, and the
        // manager's job field is then null.
        controller.pause().stop().destroy();
        TestSupport.pump(1000);
        // Either no result or a failure is accepted, just not success.
        assertFalse(result(export) == 1);
        // the manager holds no job: the export was stopped
        org.junit.Assert.assertNull(field(com.pelnemex.beecut.mgr.VideoDecodeManager.getInstance(), "muxerDataEncode"));
    }

    @Test
    public void noMaterialsOrNoSizeClosesWithoutAFile() throws Exception {
        // Counts the files already present, so the check at the end proves no file was added.
        int before = new File(StorageUtil.RECEIVE_VIDEO_DIR).list().length;
        // Used only as the activity that starts the export screen, so the started intents can be
        // captured.
        Activity from = Robolectric.buildActivity(MobileAdsActivity.class).setup().get();
        // An empty material list: the screen finishes during setup.
        VideoExportActivity.startVideoExportActivity(from, new ArrayList<>(), SIZE, SIZE);
        assertTrue(Robolectric.buildActivity(VideoExportActivity.class, shadowOf(from).getNextStartedActivity()).setup().get().isFinishing());
        // A zero width and height also finish the screen during setup.
        VideoExportActivity.startVideoExportActivity(from, pictures(), 0, 0);
        assertTrue(Robolectric.buildActivity(VideoExportActivity.class, shadowOf(from).getNextStartedActivity()).setup().get().isFinishing());
        assertEquals(before, new File(StorageUtil.RECEIVE_VIDEO_DIR).list().length);
    }
}
