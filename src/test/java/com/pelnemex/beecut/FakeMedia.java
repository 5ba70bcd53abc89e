package com.pelnemex.beecut;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for tests: a provider for the "media" authority that lists the files
 * a test adds (videos and pictures, filtered by the collection asked for, gif pictures left out
 * when asked, newest first when asked), and the host's media player and retriever told about the
 * videos.
 */
public class FakeMedia extends ContentProvider {
    /**
     * Each row follows COLUMNS: path, duration, mime, date_modified, bucket. query reads mime at
     * index 2 and date at index 3 by position, so reordering COLUMNS means changing those indexes.
     * The list is static and is shared by every provider instance.
     */
    private static final List<Object[]> ROWS = new ArrayList<>();
    /** date_modified of the next file: each file added is newer than the one before. */
    private static long sDate = 1000;
    private static final String[] COLUMNS = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};

    /**
     * Clears rows left by earlier tests, since ROWS outlives each test. sDate is not reset, so
     * dates keep rising across tests.
     */
    public static void install() {
        ROWS.clear();
        Robolectric.setupContentProvider(FakeMedia.class, "media");
    }

    /** A video file of the given length (ms) and frame size, known to the host's player and retriever. */
    public static File video(File dir, String name, long durationMs, int width, int height, int rotation) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The player and retriever shadows answer from what is registered for this path below,
            // not from these bytes.
            out.write(new byte[1024]);
        }
        String path = file.getPath();
        // The player takes the length as an int, so durationMs must stay under Integer.MAX_VALUE.
        // The retriever gets the full long as text.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        DataSource ds = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + rotation);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff2e7d32);
        // One frame the size of the video, registered at time 1.
        ShadowMediaMetadataRetriever.addFrame(ds, 1, frame);
        // sDate++ dates each file one later than the last: the first gets 1000, the next 1001. A
        // DESC sort therefore lists the last-added first.
        ROWS.add(new Object[]{path, durationMs, "video/mp4", sDate++, dir.getName()});
        return file;
    }

    /** A real picture file, listed in the store. */
    public static File picture(File dir, String name, int color) throws Exception {
        File file = TestSupport.picture(dir, name, 64, 48, color);
        // Pictures are always image/png here, so the gif exclusion in query never drops one.
        ROWS.add(new Object[]{file.getPath(), 0L, "image/png", sDate++, dir.getName()});
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the exact video URI selects videos. Any other URI gets every non-video row.
        boolean videos = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // Sorts a copy, so ROWS keeps insertion order for later queries.
        List<Object[]> rows = new ArrayList<>(ROWS);
        // Only a date_modified DESC order is honoured. Any other sortOrder leaves insertion order.
        if (sortOrder != null && sortOrder.contains(MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            rows.sort((a, b) -> Long.compare((Long) b[3], (Long) a[3]));
        }
        for (Object[] row : rows) {
            String mime = (String) row[2];
            if (videos != mime.startsWith("video/")) {
                continue;
            }
            // Matched by text: a gif row is dropped only when the selection carries this clause.
            // selectionArgs are never read.
            if (selection != null && selection.contains("NOT LIKE 'image/gif'") && mime.equals("image/gif")) {
                continue;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
