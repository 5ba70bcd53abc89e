/*
 * Stand-in for the data-binding runtime (com.android.databinding:library, not served by the
 * registry; only its baseLibrary is): just the members this app's binding classes call, written
 * from those callers.
 */
package android.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // Span-only changes are skipped, unlike the library.
        if (text != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
