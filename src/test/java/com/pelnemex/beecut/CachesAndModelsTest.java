/*
 * Runs under Robolectric, with the cache folder pointed at the application's cache directory
 * before each test. The tests expect the video-frame cache to lose its frames on deleteCacheDir
 * yet accept new ones, a block cache to hand a block back only once, materials that equal by value
 * to collapse in a HashSet, and an odd-width BMP to pad its rows.
 */
package com.pelnemex.beecut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.pelnemex.beecut.mgr.CacheVideoFrameManager;
import com.pelnemex.beecut.model.CacheVideoFrameModel;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.util.ImageUtils;
import com.pelnemex.beecut.util.StorageUtil;
import com.pelnemex.common.bitmap.BitmapUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;

/** The editor's frame and data caches, its material models, and the BMP writer. */
@RunWith(RobolectricTestRunner.class)
public class CachesAndModelsTest {

    @Before
    public void fresh() {
        // a new process: its cache folder is this run's
        StorageUtil.CACHE_DIR = RuntimeEnvironment.getApplication().getCacheDir().getPath();
    }

    @Test
    public void leavingTheEditorEmptiesTheFrameCacheAndItsFolderTakesFramesAgain() throws Exception {
        CacheVideoFrameManager cache = CacheVideoFrameManager.getInstance();
        cache.save2Local(new CacheVideoFrameModel(new byte[]{1, 2, 3}, 1, 1, 0), "frame-1");
        assertNotNull(cache.getData("frame-1"));
        // After deleting, the folder is expected to be a directory again, so the next save has
        // somewhere to go.
        cache.deleteCacheDir();
        File dir = new File(StorageUtil.CACHE_DIR);
        assertTrue(dir.isDirectory());
        assertNull(cache.getData("frame-1"));
        cache.save2Local(new CacheVideoFrameModel(new byte[]{4, 5}, 1, 1, 0), "frame-2");
        assertArrayEquals(new byte[]{4, 5}, cache.getData("frame-2").getI420Data());
    }

    @Test
    public void aCachedBlockIsTakenOnce() throws Exception {
        ImageUtils cache = new ImageUtils();
        cache.putData("block", new byte[]{7, 8, 9});
        // The block's file is named by the MD5 of its key; the loop waits up to 100 times 20 ms,
        // about two seconds, for the file to reach 3 bytes before reading.
        File file = new File(StorageUtil.CACHE_DIR, com.pelnemex.common.safe.MD5.getMD5("block"));
        for (int i = 0; i < 100 && file.length() < 3; i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(new byte[]{7, 8, 9}, cache.getData("block", 3));
        // A second read of the same key gives null, so reading takes the block out.
        assertNull(cache.getData("block", 3));
    }

    @Test
    public void equalMaterialsAreOneInAHashSet() {
        HashSet<MaterialInfoModel> set = new HashSet<>();
        // The two adds differ only in the fourth argument, and the contains check also differs in
        // the second, yet all count as one, so equals and hashCode must ignore both fields.
        set.add(new MaterialInfoModel(1, 0, "/sdcard/DCIM/a.mp4", 3000000, 0));
        set.add(new MaterialInfoModel(1, 0, "/sdcard/DCIM/a.mp4", 2000000, 0));
        assertEquals(1, set.size());
        assertTrue(set.contains(new MaterialInfoModel(1, 1, "/sdcard/DCIM/a.mp4", 1000000, 0)));
    }

    @Test
    public void aBmpOfAnOddWidthKeepsItsRows() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // One blue pixel at the end of the bottom row, the rest red, so a misplaced pad byte would
        // shift colours between rows.
        bitmap.setPixel(2, 1, Color.BLUE);
        File file = new File(StorageUtil.CACHE_DIR, "odd.bmp");
        BitmapUtil.saveBitmapToBMP(bitmap, file.getPath());
        // two rows of 3 pixels, each padded from 9 to 12 bytes
        assertEquals(54 + 2 * 12, file.length());
        Bitmap read = BitmapFactory.decodeFile(file.getPath());
        // Blue at the row's end and red at its start show that the padding moved no pixel into the
        // wrong place.
        assertEquals(Color.BLUE, read.getPixel(2, 1));
        assertEquals(Color.RED, read.getPixel(0, 1));
    }
}
