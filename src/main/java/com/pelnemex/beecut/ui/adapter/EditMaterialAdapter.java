/*
 * Shows the edited materials as EditMaterialItem rows through the item_edit_materials binding,
 * sized so three and a half rows fit across the display. A tap on the row and a tap on its delete
 * icon go to the same EditAdapterListener call with the tapped view and the position, so the
 * listener tells them apart by the view. setList replaces the list and redraws all rows.
 */
package com.pelnemex.beecut.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.ItemEditMaterialsBinding;
import com.pelnemex.beecut.model.EditMaterialItem;
import com.pelnemex.beecut.ui.callback.EditAdapterListener;
import com.pelnemex.beecut.util.DisplayUtil;

import java.util.List;

public class EditMaterialAdapter extends RecyclerView.Adapter<EditMaterialAdapter.EditMaterialItemHolder> {

	private Context mContext;
	private List<EditMaterialItem> mList;
	/**
	 * Rows visible per display width; the fraction leaves the next row half shown.
	 */
	private static final float COUNT = 3.5f;
	private static final int PADDING_LEFT = 15;
	private EditAdapterListener mRecyclerViewListener;
	boolean showOrder;

	public EditMaterialAdapter(Context context, List<EditMaterialItem> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(EditMaterialItemHolder holder, final int position) {
		EditMaterialItem item = mList.get(position);
		holder.mBinding.setModel(item);
		holder.mBinding.executePendingBindings();

		// Taps that arrive before a listener is set are ignored.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRecyclerViewListener == null) {
					return;
				}
				mRecyclerViewListener.onItemClick(v, position);
			}
		});

		// Passes the delete icon itself as the view, so its id distinguishes a delete from a row
		// tap.
		holder.mBinding.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRecyclerViewListener != null) {
					mRecyclerViewListener.onItemClick(v, position);
				}
			}
		});

	}

	@Override
	public EditMaterialItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemEditMaterialsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_edit_materials, parent, false);
		EditMaterialItemHolder holder = new EditMaterialItemHolder(binding);
		ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
		// For example, a 1080-pixel display gives (1080 - 15) / 3.5 = 304.28, which is truncated
		// to 304 pixels.
		params.width = (int) ((DisplayUtil.getDisplayWidth(mContext) - PADDING_LEFT) * 1.0f / COUNT);
		holder.itemView.setLayoutParams(params);
		return holder;
	}

	public void setList(List<EditMaterialItem> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(EditAdapterListener listener) {
		mRecyclerViewListener = listener;
	}

	class EditMaterialItemHolder extends RecyclerView.ViewHolder {

		private ItemEditMaterialsBinding mBinding;

		public EditMaterialItemHolder(ItemEditMaterialsBinding binding) {
			super(binding.getRoot());
			this.mBinding = binding;
		}
	}

	public void setShowOrder(boolean showOrder) {
		if (showOrder == this.showOrder) {
			return;
		}
		this.showOrder = showOrder;
	}

}
