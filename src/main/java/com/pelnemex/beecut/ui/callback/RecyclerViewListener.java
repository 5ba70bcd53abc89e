/*
 * Callback contract separating clicks on list items, by position, from clicks on the header.
 */
package com.pelnemex.beecut.ui.callback;

/**
 * recyclerView 点击事件监听
 */
public interface RecyclerViewListener {
    void onItemClick(int position);

    void onHeaderClick();
}
