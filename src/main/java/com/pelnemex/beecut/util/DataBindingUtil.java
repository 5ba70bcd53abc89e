/*
 * Binding adapters that let layout expressions set text, images, colours and backgrounds from
 * typed values. Text adapters format progress percentages and durations. Image adapters load paths
 * or edit items through Glide with centre crop and an error drawable, or set resource IDs
 * directly.
 */
package com.pelnemex.beecut.util;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.EditMaterialItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class DataBindingUtil {
    private static final String TAG = DataBindingUtil.class.getSimpleName();

    @BindingAdapter({"android:text"})
    public static void setTextForProgress(TextView textView, float progress) {
        // Example: 42.35f becomes "42.4%" with one decimal, using the default locale.
        textView.setText(String.format("%.1f%%", progress));
    }

    @BindingAdapter({"android:text"})
    public static void setTextForDuration(TextView textView, long duration) {
        // Non-positive durations leave the current text untouched.
        if (duration <= 0) {
            return;
        }
        textView.setText(Util.formatSeconds(duration / 1000));
    }

    @BindingAdapter({"android:src"})
    public static void loadImagePath(ImageView imageView, EditMaterialItem editMaterialItem) {
        Log.d(TAG, "loadImagePath: path=" + (editMaterialItem == null ? null : editMaterialItem.getThumPath()));
        RequestOptions options = new RequestOptions()
                .error(R.drawable.file_error)
                .centerCrop();
        if (editMaterialItem == null) {
            imageView.setImageResource(R.drawable.file_error);
            return;
        } else {
            Glide.with(imageView.getContext())
                    .load(editMaterialItem.getThumPath())
                    .apply(options)
                    .into(imageView);
        }


    }

    @BindingAdapter({"android:src"})
    public static void loadImagePath(ImageView imageView, String path) {
        Log.d(TAG, "loadImagePath: path=" + path);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.file_error)
                .centerCrop();

        // The MIME type is looked up from the path's extension. The null check covers unknown
        // extensions, and videos load the same way as images.
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = mime.getMimeTypeFromExtension(ext);
        if ((type != null? type.contains("video"):false)) {
            // 视频没有单独处理，和图片一样加载
        }
        Glide.with(imageView.getContext())
                .load(path)
                .apply(options)
                .into(imageView);

    }

    @BindingAdapter("android:src")
    public static void loadImageRec(ImageView img, int res) {
        img.setImageResource(res);
    }


    @BindingAdapter({"android:textColor"})
    public static void setTextColor(TextView textView, int res) {
        // res is used as a colour value, not as a colour resource ID.
        textView.setTextColor(res);
    }


    //设置图片背景
    @BindingAdapter("android:background")
    public static void setImageBackgound(ImageView view, int resource) {
        Drawable drawable = view.getContext().getDrawable(resource);
        view.setBackground(drawable);
    }
}
