/*
 * Stand-in for the data-binding runtime (com.android.databinding:library, not served by the
 * registry; only its baseLibrary is): just the members this app's binding classes call, written
 * from those callers.
 */
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
