/*
 * Static helpers that decode, scale, crop, rotate, convert and save Android bitmaps. Sources
 * include files, byte arrays, streams, network URLs, video and audio files, media-store albums,
 * views, drawables, and installed or archived app packages. Several decoding paths share a
 * two-pass scheme: createOptions plus a bounds-only decode fills in the image size, computeOptions
 * turns that size into an inSampleSize, and a second decode with the same options object produces
 * a reduced bitmap. Many of those paths then pass the result through the four-argument
 * createSmallBitmap, which center-crops and scales to an exact size, and they recycle the
 * intermediate only when a different object came back. Other helpers convert between bitmaps,
 * bytes, Base64 text with optional data-URI prefixes, streams, drawables, PNG files and
 * uncompressed 24-bit BMP files.
 */
package com.pelnemex.common.bitmap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.pelnemex.common.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

@SuppressWarnings("Duplicates")
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";
    /**
     * Generic prefix: removePngBase64Head strips any text that starts with it, up to the first
     * comma, when none of the exact prefixes below matched.
     */
    private static final String imageBase64Head = "data:image/";
    /**
     * The only prefix that addPngBase64Head adds back.
     */
    private static final String pngBase64Head = "data:image/png;base64,";
    private static final String jpegBase64Head = "data:image/jpeg;base64,";
    private static final String jpgBase64Head = "data:image/jpg;base64,";

    /**
     * Options for the first, bounds-only pass. inJustDecodeBounds makes the decode fill outWidth
     * and outHeight without allocating pixels, and inScaled false keeps density scaling out of the
     * measured size. The same object must then go through computeOptions before the real decode,
     * because that is where inJustDecodeBounds is cleared.
     */
    private static BitmapFactory.Options createOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inDither = false;
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * Turns the measured size into a sample size for the second pass. Each axis ratio is truncated
     * to int, the smaller one is kept so neither side drops below its target, and 1 is added.
     * Example: a 4000x3000 image for a 1000x1000 target gives ratios 4 and 3, so inSampleSize
     * becomes 4. An image exactly the target size gives ratio 1 and sample 2, and a smaller image
     * gives 0 and sample 1.
     */
    private static void computeOptions(BitmapFactory.Options options, int canvasW, int canvasH) {
        options.inDither = false;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;

        int height = options.outHeight;
        int width = options.outWidth;
        if (width > 0 && height > 0 && canvasW > 0 && canvasH > 0) {
            int widthRatio = (int) (width * 1.0f / canvasW);
            int heightRatio = (int) (height * 1.0f / canvasH);
            //取宽高比例中较小的值，再加1作为采样率
            int minRatio = (widthRatio > heightRatio) ? heightRatio : widthRatio;
            options.inSampleSize = minRatio + 1;
        } else {
            // Non-positive bounds, as left by a bounds decode that could not read the image, or a
            // non-positive target fall back to full resolution.
            options.inSampleSize = 1;
        }
    }

    /**
     * 图片文件
     *
     * @param is is
     * @param w  w
     * @param h  h
     * @return BitmapFactory.Options
     */
    public static BitmapFactory.Options computeSampleSize(InputStream is, int w, int h) {
        // The bounds pass reads from the stream, so the same stream cannot serve the real decode;
        // getBitmapFromNet opens a second one for that reason.
        BitmapFactory.Options options = createOptions();
        BitmapFactory.decodeStream(is, null, options);
        computeOptions(options, w, h);

        return options;
    }

    public static BitmapFactory.Options computeSampleSize(String fileName, int w, int h) {
        BitmapFactory.Options options = createOptions();
        BitmapFactory.decodeFile(fileName, options);
        computeOptions(options, w, h);

        return options;
    }

    public static BitmapFactory.Options computeSampleSize(byte[] data, int w, int h) {
        BitmapFactory.Options options = createOptions();
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        computeOptions(options, w, h);

        return options;
    }

    /**
     * 裁减图片
     *
     * @param bmp           缩放前的bitmap对象
     * @param destWidth     缩放后的宽
     * @param destHeight    缩放后的高
     * @param matrix        旋转角度
     * @param isclearBitmap 是否清空原来的图片（如果为true，会recycle原图）
     * @return Bitmap
     */
    public static Bitmap createSmallBitmap(Bitmap bmp, int destWidth, int destHeight, Matrix matrix, boolean isclearBitmap) {
        // The four-argument version returns bmp itself when a target side is below 1, so the
        // identity check keeps the returned bitmap from being recycled.
        Bitmap pBitmap = createSmallBitmap(bmp, destWidth, destHeight, matrix);
        if (isclearBitmap && bmp != pBitmap) {
            bmp.recycle();
        }
        return pBitmap;
    }

    /**
     * 按目标宽高居中裁剪并缩放图片
     *
     * @param bmp        原始图
     * @param destWidth  目标显示宽度
     * @param destHeight 目标显示高度
     * @return 根据目标宽高截取的固定图片
     */
    public static Bitmap createSmallBitmap(Bitmap bmp, int destWidth, int destHeight, Matrix matrix) {
        if (null == bmp) {
            return null;
        }
        // A target side below 1 means no resizing: the source object itself is returned, which is
        // why callers compare the result with their input before recycling it.
        if (destWidth < 1 || destHeight < 1) {
            return bmp;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();//这是为了防止长图变形 ,长图取其中部分
        Bitmap dBitmap = null;
        try {
            // The destination is always exactly destWidth x destHeight in ARGB_8888; running out
            // of memory here yields null instead of an error.
            dBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(dBitmap);
        Paint paint = new Paint();
        //缩放目标
        Rect dstRect = new Rect(0, 0, destWidth, destHeight);
        //裁剪部分
        Rect srcRect;
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // The matrix transforms the whole canvas, so the crop is drawn rotated or scaled inside
        // the fixed-size destination; the crop rectangle itself does not account for it.
        if (null != matrix) {
            canvas.setMatrix(matrix);
        }
        // Compares how many source pixels each target pixel covers on each axis. The axis with the
        // smaller ratio is kept whole and the other is cropped symmetrically, which preserves the
        // aspect ratio.
        if (width * 1f / destWidth < height * 1f / destHeight) {
            //以宽为基准，所以裁剪高度，
            //目标高 除 目标宽 的倍数 乘以原图的宽 ＝ 原图要裁剪的高。
            //注意这里要除于2，然后长图取居中部分
            int key = (int) (destHeight * width * 1f / destWidth);
            srcRect = new Rect(0, (height - key) / 2, width, (height + key) / 2);
        } else {
            //原理同上
            int key = (int) (destWidth * height * 1f / destHeight);
            srcRect = new Rect((width - key) / 2, 0, (width + key) / 2, height);
        }

        // drawBitmap scales srcRect onto dstRect with the paint's filtering and dithering; the
        // source bitmap is left untouched and is not recycled here.
        canvas.drawBitmap(bmp, srcRect, dstRect, paint);
        return dBitmap;
    }

    public static Bitmap createSmallBitmap(String fileName, int destWidth, int destHeight) {
        // Delegates with EXIF rotation turned on.
        return createSmallBitmap(fileName, destWidth, destHeight, true);
    }

    /**
     * 设置高效的压缩比例，并且设置一个旋转的角度值
     *
     * @param fileName   路径
     * @param destWidth  目标宽
     * @param destHeight 目标高
     * @param use        是否旋转图片
     * @return Bitmap
     */
    public static Bitmap createSmallBitmap(String fileName, int destWidth, int destHeight,
                                           boolean use) {
        Bitmap bitmap = null;
        try {
            // The first pass measures the file, and the options come back ready for a sampled
            // decode.
            BitmapFactory.Options options = computeSampleSize(fileName, destWidth, destHeight);
            Bitmap pBitmap;
            try {
                pBitmap = BitmapFactory.decodeFile(fileName, options);
            } catch (Exception | Error e) {
                // Any throwable from the first decode, including OutOfMemoryError, triggers
                // exactly one retry. A failure on the retry leaves this block; the outer handler
                // catches only Exception subclasses, so an Error from the retry propagates to the
                // caller.
                int ratio = options.inSampleSize;
                //解码失败时增大采样率重试一次
                options.inSampleSize = ratio + 1;
                pBitmap = BitmapFactory.decodeFile(fileName, options);
            }
            if (null == pBitmap) {
                return null;
            }
            if (use) {//根据参数判断是否需要旋转角度参数
                int angle = readPictureDegree(fileName);//获取旋转角度
                Matrix matrix = new Matrix();
                // The rotation pivots on the center of the target size, not of the decoded image,
                // because createSmallBitmap applies it to the destination canvas.
                matrix.setRotate(angle, (destWidth / 2), (destHeight / 2));
                bitmap = createSmallBitmap(pBitmap, destWidth, destHeight, matrix);
            } else {
                bitmap = createSmallBitmap(pBitmap, destWidth, destHeight, null);
            }
            // Frees the intermediate decode unless createSmallBitmap returned that same object
            // unchanged.
            if (pBitmap != bitmap && !pBitmap.isRecycled()) {
                pBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 从视频文本中获取缩略图
     * MICRO_KIND = 3 Target size is about 96 x 96
     * MINI_KIND = 1 Target size is about 512x384
     *
     * @param videoPath 视频文本
     * @param width     width
     * @param height    height
     * @param bMicro    bMicro
     * @return Bitmap
     */
    public static Bitmap getVideoThumbByPath(String videoPath, int width, int height, boolean bMicro) {
        Bitmap newBitmap = null;
        Bitmap bitmap = getVideoThumbByPath(videoPath, bMicro);
        // The platform thumbnail is cropped to width x height and is then recycled if a new bitmap
        // was made; a null platform thumbnail gives null.
        if (bitmap != null) {
            newBitmap = createSmallBitmap(bitmap, width, height, null);
            if (newBitmap != bitmap) {
                bitmap.recycle();
            }
        }

        return newBitmap;
    }

    /**
     * 获取视频的一帧作为缩略图
     *
     * @param filePath 文件路径
     * @return 缩略图
     */
    public static Bitmap createVideoThumbnail(String filePath, int destWidth, int destHeight) {
        Bitmap pBitmap = null;
        Bitmap bitmap = null;
        // An empty or null path returns null before any retriever is created.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            // Network URLs use the header-map overload of setDataSource, here with no headers;
            // plain paths use the single-argument form.
            if (android.webkit.URLUtil.isNetworkUrl(filePath)) {
                media.setDataSource(filePath, new HashMap<>());
            } else {
                media.setDataSource(filePath);
            }
            // With no arguments, getFrameAtTime lets the retriever pick the frame; a null frame
            // leaves the result null.
            pBitmap = media.getFrameAtTime();
            if (null != pBitmap) {
                bitmap = createSmallBitmap(pBitmap, destWidth, destHeight, null);
                if (bitmap != pBitmap) {
                    pBitmap.recycle();
                }
            }
        } catch (Exception ignored) {
        } finally {
            try {
                // release runs on every path, so the retriever is freed even after a failed
                // setDataSource. Exceptions raised before this point are swallowed and null is
                // returned.
                media.release();
            } catch (RuntimeException | java.io.IOException ry) {
                ry.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 获取音频文件内嵌的专辑封面
     *
     * @param filePath   文件路径
     * @param destWidth  目标宽，不大于0时按160处理
     * @param destHeight 目标高，不大于0时按160处理
     * @return 封面缩略图
     */
    public static synchronized Bitmap createAlbumThumbnail(String filePath, int destWidth, int destHeight) {
        // Because the method is synchronized, concurrent callers extract covers one at a time on
        // the class monitor.
        Bitmap bitmap = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            if (URLUtil.isNetworkUrl(filePath)) {
                media.setDataSource(filePath, new HashMap<>());
            } else {
                media.setDataSource(filePath);
            }
            byte[] data = media.getEmbeddedPicture();
            //低于Android 5.0时不解码超过1M的封面
            if (null != data && (data.length <= 1024 * 1024 || Build.VERSION.SDK_INT >= 21)) {
                int length = data.length;
                if (destWidth <= 0 || destHeight <= 0) {
                    destWidth = 160;
                    destHeight = 160;
                }
                // The bounds pass and the real decode both read the same byte array, so nothing
                // has to be reopened.
                Bitmap pBitmap = BitmapFactory.decodeByteArray(data, 0, length,
                        computeSampleSize(data, destWidth, destHeight));
                if (null != pBitmap) {
                    if (length > 1024 * 1024) {
                        //超过1M的封面按兆数缩小目标尺寸
                        double ratio = Math.ceil(length / (1024.0 * 1024));
                        if (ratio > 0.0) {
                            // Example: a 2.5 MiB cover gives ratio ceil(2.5) = 3, so a decoded
                            // 1200x900 bitmap is cropped to 400x300 and the requested size is
                            // ignored.
                            destWidth = (int) (pBitmap.getWidth() / ratio);
                            destHeight = (int) (pBitmap.getHeight() / ratio);
                        }
                    }
                    bitmap = createSmallBitmap(pBitmap, destWidth, destHeight, null);
                    if (bitmap != pBitmap) {
                        pBitmap.recycle();
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            try {
                media.release();
            } catch (RuntimeException | java.io.IOException ry) {
                ry.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 把View转换成bitmap
     *
     * @param view view
     * @return Bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        // Clearing focus and the pressed state keeps those highlights out of the captured image.
        view.clearFocus();
        view.setPressed(false);
        // The view's caching flag and cache background colour are saved so they can be restored
        // after the capture.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        // A cache built over a non-zero background is discarded so the rebuild uses the
        // transparent background just set.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // The cache bitmap belongs to the view and is freed by the destroyDrawingCache call that
        // follows, so an independent copy is made first.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * 从视频文件中获取缩略图
     *
     * @param videoPath 视频文件路径
     * @param bMicro    bMicro
     * @return video Thumb
     */
    public static Bitmap getVideoThumbByPath(String videoPath, boolean bMicro) {
        // MICRO_KIND asks for the small square thumbnail and MINI_KIND for the larger one; the
        // result is null when no frame can be extracted.
        return ThumbnailUtils.createVideoThumbnail(videoPath, bMicro ?
                MediaStore.Video.Thumbnails.MICRO_KIND : MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * bitmap to bytes
     *
     * @param bm bm
     * @return byte[]
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect on the bytes produced.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * bitmap to base64 string.
     *
     * @param bitmap bitmap
     * @return java.lang.String
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if(bitmap==null){
            return null;
        }
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            // Compression and encoding share one handler: any exception there makes the method
            // return null.
            result = bytesToBase64(bitmapBytes);
        } catch (Exception e) {
            result = null;
        }finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Base64字符串转Bitmap
     *
     * @param base64 Base64
     * @return Bitmap
     * @throws IllegalArgumentException if the src string is not base64-encoded
     */
    public static Bitmap base64ToBitmap(String base64) throws IllegalArgumentException {
        // Malformed Base64 throws IllegalArgumentException to the caller. A data-URI prefix is not
        // stripped here (removePngBase64Head does that), and bytes that are not a decodable image
        // give null.
        byte[] bytes = base64ToByte(base64);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 把bitmap转换成Drawable
     *
     * @param bm bm
     * @return Drawable
     */
    public static Drawable bitmap2Drawable(Bitmap bm) {
        return bm == null ? null : new BitmapDrawable(bm);
    }

    /**
     * bytes to bitmap
     *
     * @param b b
     * @return Bitmap
     */
    public static Bitmap bytes2Bitmap(byte[] b) {
        // An empty array returns null without decoding; a null array throws NullPointerException
        // when its length is read.
        return (b.length != 0) ? BitmapFactory.decodeByteArray(b, 0, b.length) : null;
    }

    /**
     * 压缩图片，减少OOM问题
     * bytes to bitmap
     *
     * @param data data
     * @return Bitmap
     */
    public static Bitmap bytes2Bitmap(byte[] data, int w, int h) {
        if (data.length != 0) {
            // Sampled decode, then an exact center-crop to w x h; an empty array returns null.
            BitmapFactory.Options options = BitmapUtil.computeSampleSize(data, w, h);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            return bitmap == null ? null : createSmallBitmap(bitmap, w, h, null);
        }

        return null;
    }

    public static byte[] base64ToByte(String base64) throws IllegalArgumentException {
        // Invalid Base64 input throws IllegalArgumentException, which base64ToBitmap passes on.
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * bytes to base64.
     *
     * @param input input
     * @return String
     */
    public static String bytesToBase64(byte[] input) {
        // The DEFAULT flag wraps long output into lines separated by newline characters.
        return Base64.encodeToString(input, Base64.DEFAULT);
    }

    /**
     * drawable to bitmap.
     *
     * @param drawable drawable
     * @return android.graphics.Bitmap
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // The bitmap matches the drawable's intrinsic size, and setBounds makes the drawable paint
        // over exactly that area.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // Opaque drawables get the 2-byte-per-pixel RGB_565 format because no alpha is needed;
        // every other opacity keeps ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 :  Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * 回收
     */
    public static void recycle(Bitmap bmp) {
        // Null and already recycled bitmaps are ignored, so calling this twice on the same bitmap
        // does nothing the second time.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Bitmap to InputStream
     *
     * @param bm      bm
     * @param quality quality
     * @param format  format
     * @return InputStream
     */
    public static InputStream bitmap2InputStream(Bitmap bm, int quality, Bitmap.CompressFormat format) {
        // A null format falls back to PNG, and the whole compressed image is held in memory behind
        // the returned stream.
        Bitmap.CompressFormat f = format == null ? Bitmap.CompressFormat.PNG : format; //PNG, JPEG, WEBP
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(f, quality, baos);

        return new ByteArrayInputStream(baos.toByteArray());
    }

    public static void saveBitmap(Bitmap bmp, String path) {
        // Full quality; the output format is always PNG.
        saveBitmap(bmp, path, 100);
    }

    /**
     * bitmap转换文件
     *
     * @param bmp    bmp
     * @param path   输出路径
     * @param degree 压缩率高清数值设置   最低0 越高越清晰
     */
    public static void saveBitmap(Bitmap bmp, String path, int degree) {
        FileOutputStream fos = null;
        try {
            // A recycled bitmap cannot be compressed, so the method returns before the file is
            // created.
            if (bmp.isRecycled()) {
                return;
            }
            fos = new FileOutputStream(path);
            // degree is passed straight to compress as the quality value, which must lie between 0
            // and 100.
            bmp.compress(Bitmap.CompressFormat.PNG, degree, fos);
            fos.flush();
        } catch (Exception e) {
            Logger.e(e, "saveBitmap ex");
        } finally {
            if (fos != null) {
                try {
                    // The stream is closed even when compress or flush fails. Failures are only
                    // logged, so the caller gets no signal of success.
                    fos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取应用图标
     *
     * @param context context
     * @param file    安装包
     * @param width   width
     * @param height  height
     * @return Bitmap
     */
    public static Bitmap getAppIcon(final Context context, String file, int width, int height) {
        Bitmap bitmap = null;

        Drawable icon = null;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager
                .getPackageArchiveInfo(file, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (appInfo != null) {
                try {
                    // Pointing both source paths at the archive lets the package manager read the
                    // icon resources from that uninstalled file.
                    appInfo.sourceDir = file;
                    appInfo.publicSourceDir = file;
                    icon = packageManager.getApplicationIcon(appInfo);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    icon = null;
                }
            }
        }

        // A null icon, from an unreadable archive or a memory failure, makes iconToBitmap return
        // null.
        bitmap = iconToBitmap(icon, width, height);

        return bitmap;
    }

    /**
     * 获取已经安装的应用程序的图标(根据包名)
     *
     * @param context context
     * @param app_pkg 包名
     */
    public static Bitmap getInstallAppIcon(final Context context, String app_pkg, int width, int height) {
        Bitmap bitmap = null;

        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            // Unknown package names and memory failures both yield a null icon and therefore a
            // null bitmap.
            PackageInfo pi = pm.getPackageInfo(app_pkg, 0);
            icon = pi.applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            icon = null;
        }

        bitmap = iconToBitmap(icon, width, height);

        return bitmap;
    }

    private static Bitmap iconToBitmap(Drawable icon, int width, int height) {
        if (null == icon) {
            return null;
        }
        Bitmap bitmap = null;
        Bitmap pBitmap = null;
        try {
            pBitmap = drawable2Bitmap(icon);
            // With non-positive target sizes, the drawable is returned rendered at its intrinsic
            // size. Otherwise it is center-cropped to the target and the intermediate is recycled.
            if (width < 1 || height < 1) {
                bitmap = pBitmap;
            } else {
                if (null != pBitmap) {
                    bitmap = createSmallBitmap(pBitmap, width, height, null);
                    if (bitmap != pBitmap) {
                        pBitmap.recycle();
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 用于返回一个固定的缩放后的bitmap，根据输入的url来创建bitmap
     */
    @SuppressWarnings("resource")
    public static Bitmap getBitmapFromNet(String iconUrl, int destWidth, int destHeight) {
        Bitmap mBitmap = null;
        InputStream is = null;
        try {
            is = getInputStream(iconUrl);
            if (null == is) {
                return null;
            }
            // The bounds pass consumes the first stream, so it is closed and a second request is
            // made for the pixel decode. The sample size fits only if both requests return the
            // same image.
            BitmapFactory.Options options = BitmapUtil.computeSampleSize(is, destWidth, destHeight);
            is.close();
            is = getInputStream(iconUrl);
            if (null == is) {
                return null;
            }
            // The Rect receives any padding the decoder reports; it is not read afterwards.
            Bitmap pBitmap = BitmapFactory.decodeStream(is, new Rect(), options);
            if (null == pBitmap) {
                return null;
            }
            mBitmap = createSmallBitmap(pBitmap, destWidth, destHeight, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mBitmap;
    }

    public static InputStream getInputStream(String iconUrl) {
        try {
            // Only status 200 yields a stream; any other status or any thrown exception gives
            // null.
            HttpURLConnection conn = (HttpURLConnection) new URL(iconUrl).openConnection();
            //服务器响应码,返回200表示成功
            if (conn.getResponseCode() == 200) {
                return conn.getInputStream();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap getThumbnail(String path, int destWidth, int destHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // A missing file returns null before any decode.
        if (!new File(path).exists()) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = computeSampleSize(path, destWidth, destHeight);
            Bitmap bm = BitmapFactory.decodeFile(path, options);
            if (bm != null) {
                int degrees = readPictureDegree(path);

                Log.d(TAG, "getThumbnail degrees:" + degrees);
                Matrix matrix = new Matrix();
                int picw = bm.getWidth();
                int pich = bm.getHeight();
                // The EXIF angle is applied around the decoded image's own center. With filtering
                // on, createBitmap produces a rotated copy whose width and height swap at 90 or
                // 270 degrees; at 0 degrees it can hand back bm itself.
                matrix.setRotate(degrees, picw / 2, pich / 2);

                Bitmap bitmap1 = Bitmap.createBitmap(bm, 0, 0, picw, pich, matrix, true);
                if (bitmap1 != null) {
                    bitmap = bitmap1;
                } else {
                    bitmap = bm;
                }
            } else {
                bitmap = null;
            }
        } catch (OutOfMemoryError e) {
            // Memory failures and any other exception give null instead of propagating.
            e.printStackTrace();
            bitmap = null;
        } catch (Exception ex) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 获取图片文件的信息，是否旋转了90度，如果是则反转
     *
     * @param filePath 需要读取图片文件的路径
     * @return 图片文件旋转的角度
     */
    public static int readPictureDegree(String filePath) {
        // Maps the EXIF orientation tag to 90, 180 or 270. Mirrored and unknown orientations,
        // files without the tag and read failures all give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // 读取失败时按0度处理
        }
        return degree;
    }

    public static Bitmap getThumbnail(String path, long levWidth) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File fileImg = new File(path);
        if (!fileImg.exists()) {
            return null;
        }
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            long imageWidth =  fileImg.length();
            // The sample size is the file's length in bytes divided by levWidth, rounded to
            // nearest. Example: a 1,000,000-byte file with levWidth 300,000 gives quotient 3 and
            // remainder 100,000, below half (150,000), so the size is 3; a remainder of 150,000 or
            // more rounds up to 4. A levWidth of 0 throws ArithmeticException, caught below, which
            // returns null.
            long sampleWidth = imageWidth / levWidth + ((imageWidth % levWidth >= (levWidth / 2)) ? 1 : 0);
            options.inSampleSize = (int) sampleWidth;
            // Files shorter than half of levWidth round to 0, which is raised here to 1 (full
            // resolution).
            options.inSampleSize = Math.max(options.inSampleSize, 1);
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // There is no bounds pass here: the file is decoded once with that sample size and
            // then rotated as in the other getThumbnail.
            Bitmap bm = BitmapFactory.decodeFile(path, options);
            if (bm != null) {
                int degrees = readPictureDegree(path);
                Matrix matrix = new Matrix();
                int w = bm.getWidth();
                int h = bm.getHeight();
                matrix.setRotate(degrees, w / 2, h / 2);

                Bitmap bitmap1 = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
                if (bitmap1 != null) {
                    bitmap = bitmap1;
                } else {
                    bitmap = bm;
                }
            } else {
                bitmap = null;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 是否bitmap的回收状态
     *
     * @param bitmap bitmap
     * @return boolean
     */
    public static boolean isRecycle(Bitmap bitmap) {
        // Null counts as recycled, so callers can treat both cases as unusable.
        return bitmap == null || bitmap.isRecycled();
    }

    /************************* 专辑音乐封面 ************************************************/

    /**
     * 获取专辑封面
     *
     * @param context 上下文
     * @param album_id 专辑id
     * @return albumart
     */
    private static String getAlbumArt(Context context, long album_id)
    {
        // Builds the album row URI from the id and reads the single ALBUM_ART column, which holds
        // a path to the art file or null.
        Uri uriAlbumArt = Uri.parse("content://media/external/audio/albums/" + album_id);
        String albumArt;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uriAlbumArt, new String[]{MediaStore.Audio.Albums.ALBUM_ART}, null, null, null);
            // Only the first row is read. The cursor is closed and set to null before returning,
            // so the finally block does not close it again.
            if (cursor != null && cursor.moveToFirst()) {
                albumArt = cursor.getString(0);
                cursor.close();
                cursor = null;
                return albumArt;
            }
        } catch (Exception e) {
            Logger.e(e, "getAlbumArt ex");
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 获取专辑封面
     *
     * @param context 上下文
     * @param album_id 专辑id
     * @return Bitmap
     */
    public static Bitmap getAlbumArtPoster(Context context, long album_id)
    {
        Bitmap bm;
        // A stored art path is decoded directly. When that path is empty or undecodable,
        // getArtwork tries the albumart content URI instead.
        String uriString = getAlbumArt(context, album_id);
        if (!TextUtils.isEmpty(uriString)) {
            bm = BitmapFactory.decodeFile(uriString);
            if (bm != null) {
                return bm;
            }
        }
        bm = getArtwork(context, album_id);
        return bm;
    }

    public static Bitmap getAlbumArtPoster(Context context, long album_id, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = getAlbumArtPoster(context, album_id);
            // Non-positive sizes return the full-size art without cropping.
            if (width < 1 || height < 1) {
                return bitmap;
            }
            if (null != bitmap) {
                // The cropped copy replaces the original, which is recycled unless it was returned
                // unchanged.
                Bitmap newBitmap = createSmallBitmap(bitmap, width, height, null);
                if (newBitmap != bitmap) {
                    bitmap.recycle();
                }
                bitmap = newBitmap;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public static Bitmap getAlbumArtPoster(Context context, String filePath, int width, int height) {
        try {
            // Looks up the album id of the media row whose DATA column equals filePath.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Audio.Media.ALBUM_ID }, MediaStore.Audio.Media.DATA + "=?",
                    new String[] { filePath }, null);
            long id = 0;
            // A null cursor leaves id at 0 and still tries album 0, while an empty result returns
            // null.
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    id = cursor.getLong(0);
                    cursor.close();
                } else {
                    cursor.close();
                    return null;
                }
            }
            return getAlbumArtPoster(context, id, width, height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从歌曲文件中获取专辑封面
     *
     * @param context 上下文
     * @param album_id 专辑id
     * @return Bitmap
     */
    private static Bitmap getArtwork(Context context, long album_id)
    {
        Bitmap bm = null;
        InputStream is = null;
        // Opens the album's image through the albumart content URI. A URI that cannot be opened,
        // or data that does not decode, is logged at debug level and gives null.
        Uri uri = Uri.parse("content://media/external/audio/albumart/" + album_id);
        try {
            is = context.getContentResolver().openInputStream(uri);
            // Null options decode the stream at full size with no sampling.
            bm = BitmapFactory.decodeStream(is, null, null);
        } catch(Exception e){
            Logger.d(TAG, "getArtwork bitmap fail:" + e.getLocalizedMessage());
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bm;
    }

    public static String removePngBase64Head(String base64) {
        // Null or empty input gives null; text without a recognised prefix is returned unchanged.
        if (TextUtils.isEmpty(base64)) {
            return null;
        }

        // The three exact prefixes are checked first. Any other "data:image/" prefix is cut after
        // its first comma, so "data:image/gif;base64,AAAA" becomes "AAAA".
        int index;
        if (base64.startsWith(pngBase64Head)) {
            // Since startsWith already matched, indexOf returns 0 and index is just the prefix
            // length.
            index = base64.indexOf(pngBase64Head) + pngBase64Head.length();
        } else if (base64.startsWith(jpegBase64Head)) {
            index = base64.indexOf(jpegBase64Head) + jpegBase64Head.length();
        } else if (base64.startsWith(jpgBase64Head)) {
            index = base64.indexOf(jpgBase64Head) + jpgBase64Head.length();
        } else if (base64.startsWith(imageBase64Head) && base64.contains(",")) {
            index = base64.indexOf(",") + 1;
        } else {
            return base64;
        }

        return base64.substring(index);
    }

    public static String addPngBase64Head(String base64) {
        // Always adds the PNG prefix, whatever the image type of the data; a null argument yields
        // the prefix followed by the text "null".
        return pngBase64Head + base64;
    }

    /****************************************begin BMP编码***************************************************/

    /**
     * 保存bitmap资源至bmp格式
     *
     * @param bitmap
     * @param file
     */
    public static void saveBitmapToBMP(Bitmap bitmap, String file) {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Pixels are read as packed ARGB ints, one per pixel, row by row from the top; w * h must
        // fit in an int.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] bitmapData = addBMP_RGB_888(pixels, w, h);// 位图资源的字节流
        byte[] header = addBMPImageHeader(bitmapData.length);// 14字节位图文件头信息
        byte[] infos = addBMPImageInfosHeader(w, h);// 40字节位图信息
        // Layout: the 14-byte file header at offset 0, the 40-byte info header at 14, and the
        // pixel rows from 54, which matches the data offset written into the file header.
        byte[] buffer = new byte[54 + bitmapData.length];// 写入文件的字节流
        System.arraycopy(header, 0, buffer, 0, header.length);//填充文件头信息
        System.arraycopy(infos, 0, buffer, 14, infos.length);//填充位图信息
        System.arraycopy(bitmapData, 0, buffer, 54, bitmapData.length);//填充像素信息
        // try-with-resources closes the stream; write failures are printed and not reported to the
        // caller.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
    //位图文件头信息数据分配
    private static byte[] addBMPImageHeader(int size) {
        // Bytes 0-1 hold the "BM" signature and bytes 2-5 the size argument in little-endian
        // order. Bytes 6-9 are the reserved fields, and bytes 10-13 hold the pixel data offset
        // 0x36 (54), the combined length of both headers.
        byte[] buffer = new byte[14];
        buffer[0] = 0x42;
        buffer[1] = 0x4D;
        // Little-endian split: a size of 0x00012345 is stored as the bytes 45 23 01 00.
        buffer[2] = (byte) (size >> 0);
        buffer[3] = (byte) (size >> 8);
        buffer[4] = (byte) (size >> 16);
        buffer[5] = (byte) (size >> 24);
        buffer[6] = 0;
        buffer[7] = 0;
        buffer[8] = 0;
        buffer[9] = 0;
        buffer[10] = 0x36;
        buffer[11] = 0;
        buffer[12] = 0;
        buffer[13] = 0;
        return buffer;
    }
    //位图信息头(BITMAPINFOHEADER)
    private static byte[] addBMPImageInfosHeader(int w, int h) {
        byte[] buffer = new byte[40];
        // Bytes 0-3 hold the header length 40 (0x28), 4-7 the width and 8-11 the height, both
        // little-endian; a positive height tells readers that rows are stored bottom-up.
        buffer[0] = 0x28;
        buffer[1] = 0;
        buffer[2] = 0;
        buffer[3] = 0;
        buffer[4] = (byte) (w >> 0);
        buffer[5] = (byte) (w >> 8);
        buffer[6] = (byte) (w >> 16);
        buffer[7] = (byte) (w >> 24);
        buffer[8] = (byte) (h >> 0);
        buffer[9] = (byte) (h >> 8);
        buffer[10] = (byte) (h >> 16);
        buffer[11] = (byte) (h >> 24);
        // One colour plane and 24 bits per pixel follow, then zero compression and a zero
        // image-size field, which uncompressed data allows.
        buffer[12] = 1;
        buffer[13] = 0;
        buffer[14] = 24;
        buffer[15] = 0;
        buffer[16] = 0;
        buffer[17] = 0;
        buffer[18] = 0;
        buffer[19] = 0;
        buffer[20] = 0;
        buffer[21] = 0;
        buffer[22] = 0;
        buffer[23] = 0;
        // Bytes 24-31 fill the horizontal and vertical resolution fields; bytes 32-39 leave both
        // palette counts at 0, since 24-bit data uses no palette.
        buffer[24] = (byte) 0xE0;
        buffer[25] = 1;
        buffer[26] = 0;
        buffer[27] = 0;
        buffer[28] = 2;
        buffer[29] = 3;
        buffer[30] = 0;
        buffer[31] = 0;
        buffer[32] = 0;
        buffer[33] = 0;
        buffer[34] = 0;
        buffer[35] = 0;
        buffer[36] = 0;
        buffer[37] = 0;
        buffer[38] = 0;
        buffer[39] = 0;
        return buffer;
    }
    //位图RGB像素数据分配空间（按24位色）
    private static byte[] addBMP_RGB_888(int[] b, int w, int h) {
        int len = b.length;
        System.out.println(b.length);
        int bLen = 3;// 3个8位存放像素值，BMP文件存放像素时按BGR的顺序
        int off = 0;// 写入偏移
        // each row is padded with zeros to a multiple of 4 bytes, as BMP requires
        int rowLen = (w * bLen + 3) / 4 * 4;
        // Example: w = 5 gives 15 data bytes per row, rounded up to a rowLen of 16 with one zero
        // padding byte, so the buffer holds 16 * h bytes.
        byte[] buffer = new byte[rowLen * h];// 存放位图

        // 从位图最后一行开始逐行填充至第一行(bmp按此顺序填充)，相应填入B,G,R值
        for (int i = len - 1; i >= 0; i = (i - w)) {
            int end = i, start = i - w + 1;
            for (int j = start; j <= end; j++) {
                // Shifting and narrowing to byte keeps the low 8 bits: blue, then green, then red;
                // the alpha byte is dropped.
                buffer[off + 0] = (byte) (b[j] >> 0);//B
                buffer[off + 1] = (byte) (b[j] >> 8);//G
                buffer[off + 2] = (byte) (b[j] >> 16);//R
                off += bLen;
            }
            // Skips the padding bytes, which the new array already holds as zeros, so row k always
            // starts at k * rowLen.
            off += rowLen - w * bLen;
        }
        return buffer;
    }
    /****************************************end BMP编码*****************************************************/
}
