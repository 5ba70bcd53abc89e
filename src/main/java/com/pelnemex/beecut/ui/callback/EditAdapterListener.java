/*
 * Callback contract for adapter item clicks, passing the clicked view and its position.
 */
package com.pelnemex.beecut.ui.callback;

import android.view.View;

public interface EditAdapterListener {
    void onItemClick(View view, int position);
}
