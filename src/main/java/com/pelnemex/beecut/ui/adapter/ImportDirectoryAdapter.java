/*
 * Binds each ImportDirectoryItem to an item_import_directory layout, handing that layout both the
 * item and the VideoImportActivity presenter so the layout's own binding expressions handle
 * interaction. Each bind also rewrites the item's id to its current row index. The list is held by
 * reference, so changes made by the caller appear after the adapter is notified.
 */
package com.pelnemex.beecut.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.ItemImportDirectoryBinding;
import com.pelnemex.beecut.model.ImportDirectoryItem;
import com.pelnemex.beecut.ui.activity.VideoImportActivity;
import com.pelnemex.beecut.ui.callback.RecyclerViewListener;

import java.util.List;

public class ImportDirectoryAdapter extends RecyclerView.Adapter<ImportDirectoryAdapter.ImportDirectoryItemHolder> {
    private List<ImportDirectoryItem> mList;
    private Context mContext;
    private RecyclerViewListener mRecyclerViewListener;
    /**
     * One presenter instance is shared by every row; it is supplied once, at construction.
     */
    private VideoImportActivity.Presenter mPresenter;

    public ImportDirectoryAdapter(Context context, List<ImportDirectoryItem> list, VideoImportActivity.Presenter presenter){
        mContext = context;
        mList = list;
        mPresenter = presenter;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ImportDirectoryItemHolder holder, int position) {
        ImportDirectoryItem item = mList.get(position);
        // The id is overwritten on every bind, so it holds the row index as of the last bind; the
        // third directory gets id 2. Code that reads the id depends on the row having been bound
        // first.
        item.setId(position);
        holder.mBinding.setModel(item);
        // No click listener is attached in this method; row interaction goes through the presenter
        // that the layout's bindings call.
        holder.mBinding.setPresenter(mPresenter);
        // Flushes the model and presenter at once so a recycled row does not briefly show the
        // previous directory.
        holder.mBinding.executePendingBindings();
    }

    @Override
    public ImportDirectoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImportDirectoryItemHolder holder = new ImportDirectoryItemHolder(DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.item_import_directory, parent, false));
        return holder;
    }

    public void setOnItemClickListener(RecyclerViewListener listener) {
        mRecyclerViewListener = listener;
    }

    class ImportDirectoryItemHolder extends RecyclerView.ViewHolder {

        private ItemImportDirectoryBinding mBinding;

        public ImportDirectoryItemHolder(ItemImportDirectoryBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
