/*
 * Binds each EditApplyItem in the list to an item_edit_apply data-binding layout, sizes every cell
 * to a fixed share of the display width, and reports taps to a RecyclerViewListener by adapter
 * position. The list is kept by reference rather than copied, so the caller's later edits show
 * only after the adapter is notified.
 */
package com.pelnemex.beecut.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.ItemEditApplyBinding;
import com.pelnemex.beecut.model.EditApplyItem;
import com.pelnemex.beecut.ui.callback.RecyclerViewListener;
import com.pelnemex.beecut.util.DisplayUtil;

import java.util.List;

public class EditTransitionAdapter extends RecyclerView.Adapter<EditTransitionAdapter.EditApplyItemHolder> {
    /**
     * Cells across one screen width: onCreateViewHolder divides the display width by this, so a
     * 1080-pixel-wide display gives 270-pixel cells.
     */
    private static final int COUNT = 4;
    private List<EditApplyItem> mList;
    private Context mContext;
    private RecyclerViewListener mRecyclerViewListener;
    public EditTransitionAdapter(Context context, List<EditApplyItem> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final EditApplyItemHolder holder, final int position) {
        EditApplyItem item = mList.get(position);
        // executePendingBindings applies the model at once rather than on the next frame, so a
        // recycled cell never shows the previous item's data.
        holder.mBinding.setModel(item);
        holder.mBinding.executePendingBindings();
        // The position is captured at bind time, and the listener field is read without a null
        // check, so setOnItemClickListener has to be called before the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerViewListener.onItemClick(position);
            }
        });
    }

    @Override
    public EditApplyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EditApplyItemHolder holder = new EditApplyItemHolder(DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.item_edit_apply, parent, false));

        // Inflating with the parent and attachToRoot false gives the root real layout params, so
        // only the width changes here and the XML height is kept.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = DisplayUtil.getDisplayWidth(mContext) / COUNT;
        holder.itemView.setLayoutParams(layoutParams);

        return holder;
    }

    public void setOnItemClickListener(RecyclerViewListener listener) {
        mRecyclerViewListener = listener;
    }

    class EditApplyItemHolder extends RecyclerView.ViewHolder {

        private ItemEditApplyBinding mBinding;

        public EditApplyItemHolder(ItemEditApplyBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
