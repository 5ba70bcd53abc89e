/*
 * Shows EditApplyItem rows through the item_edit_apply data binding, each row sized to a quarter
 * of the display width, and reports row taps by position to a RecyclerViewListener. setList swaps
 * the whole list and redraws every row.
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

public class EditApplyAdapter extends RecyclerView.Adapter<EditApplyAdapter.EditApplyItemHolder> {

	private Context mContext;
	private List<EditApplyItem> mList;
	/**
	 * Items per display width: on a 1080-pixel display each row is 1080 / 4 = 270 pixels wide.
	 */
	private static final int COUNT = 4;
	private RecyclerViewListener mRecyclerViewListener;

	public EditApplyAdapter(Context context, List<EditApplyItem> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(EditApplyItemHolder holder, final int position) {
		EditApplyItem item = mList.get(position);
		holder.mBinding.setModel(item);
		holder.mBinding.executePendingBindings();

		// The position captured at bind time is reported. The listener is called without a null
		// check, so setOnItemClickListener must run before the first tap.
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
		// Inflating with the parent and attachToRoot false gives the root layout params from the
		// parent; only their width is changed here.
		ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
		params.width = DisplayUtil.getDisplayWidth(mContext) / COUNT;
		holder.itemView.setLayoutParams(params);
		return holder;
	}

	public void setList(List<EditApplyItem> list) {
		// The list must not be null, since getItemCount reads its size.
		mList = list;
		notifyDataSetChanged();
	}

	class EditApplyItemHolder extends RecyclerView.ViewHolder {

		private ItemEditApplyBinding mBinding;

		public EditApplyItemHolder(ItemEditApplyBinding binding) {
			super(binding.getRoot());
			this.mBinding = binding;
		}
	}

	public void setOnItemClickListener(RecyclerViewListener listener) {
		mRecyclerViewListener = listener;
	}
}
