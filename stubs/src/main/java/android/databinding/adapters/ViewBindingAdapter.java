/*
 * Stand-in for the data-binding runtime (com.android.databinding:library, not served by the
 * registry; only its baseLibrary is): just the members this app's binding classes call, written
 * from those callers.
 */
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
