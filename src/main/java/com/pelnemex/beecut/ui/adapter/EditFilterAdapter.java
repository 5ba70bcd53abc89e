/*
 * Shows filter choices as EditApplyItem rows, reusing the item_edit_apply layout and binding. Each
 * row is a quarter of the display width, and taps report their position to a RecyclerViewListener.
 * The list is fixed at construction, and no method replaces it.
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

public class EditFilterAdapter extends RecyclerView.Adapter<EditFilterAdapter.EditApplyItemHolder> {

    /**
     * Rows across the display: a 720-pixel display gives 720 / 4 = 180-pixel rows.
     */
    private static final int COUNT = 4;
    private Context mContext;
    private List<EditApplyItem> mList;
    private RecyclerViewListener mRecyclerViewListener;

    public EditFilterAdapter(Context context, List<EditApplyItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // The constructor's list must be non-null, as its size is read here.
        return mList.size();
    }

    @Override
    public void onBindViewHolder(EditApplyItemHolder holder, final int position) {
        EditApplyItem item = mList.get(position);
        holder.mBinding.setModel(item);
        holder.mBinding.executePendingBindings();
        // The listener is not null-checked, so setOnItemClickListener has to be called before any
        // tap. The reported position is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerViewListener.onItemClick(position);
            }
        });
    }

    @Override
    public EditApplyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemEditApplyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_edit_apply, parent, false);
        EditApplyItemHolder holder = new EditApplyItemHolder(binding);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Width is fixed when the holder is created, so recycled rows keep the size computed at
        // that moment.
        params.width = DisplayUtil.getDisplayWidth(mContext) / COUNT;
        holder.itemView.setLayoutParams(params);
        return holder;
    }

    public void setOnItemClickListener(RecyclerViewListener listener) {
        mRecyclerViewListener = listener;
    }

    class EditApplyItemHolder extends RecyclerView.ViewHolder {

        private ItemEditApplyBinding mBinding;

        public EditApplyItemHolder(ItemEditApplyBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }

}
