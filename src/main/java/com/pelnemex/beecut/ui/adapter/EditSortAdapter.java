/*
 * Shows EditSortItem rows through the item_edit_sort binding at the layout's own size. Any long
 * press on a row is reported, without its position, to an OnLongClickListener.
 */
package com.pelnemex.beecut.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.ItemEditSortBinding;
import com.pelnemex.beecut.model.EditSortItem;

import java.util.List;

public class EditSortAdapter extends RecyclerView.Adapter<EditSortAdapter.EditSortItemHolder> {

	private Context mContext;
	private List<EditSortItem> mList;
	private OnLongClickListener mOnLongClickListener;

	public EditSortAdapter(Context context, List<EditSortItem> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getItemCount() {
		// mList must be non-null; no method replaces it after construction.
		return mList.size();
	}

	@Override
	public void onBindViewHolder(EditSortItemHolder holder, int position) {
		EditSortItem item = mList.get(position);
		holder.mBinding.setModel(item);
		holder.mBinding.executePendingBindings();

		// Returning false reports the long click as not consumed by this listener.
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// With no listener set, a long press does nothing here.
				if (mOnLongClickListener != null) {
					mOnLongClickListener.onLongClick();
				}
				return false;
			}
		});

	}

	@Override
	public EditSortItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemEditSortBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_edit_sort, parent, false);
		return new EditSortItemHolder(binding);
	}

	public void setOnLongClickListener(OnLongClickListener listener) {
		mOnLongClickListener = listener;
	}

	class EditSortItemHolder extends RecyclerView.ViewHolder {

		private ItemEditSortBinding mBinding;

		public EditSortItemHolder(ItemEditSortBinding binding) {
			super(binding.getRoot());
			this.mBinding = binding;
		}
	}

	/**
	 * Callback with no arguments: the receiver learns that some row was long-pressed, but not
	 * which one.
	 */
	public interface OnLongClickListener {
		void onLongClick();
	}

}
