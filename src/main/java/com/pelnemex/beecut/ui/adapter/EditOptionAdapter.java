/*
 * Shows edit options as an icon and a name per row from item_edit_options, without data binding,
 * so that six rows fill the display width. Taps report the tapped view and position to an
 * EditAdapterListener. setList replaces the list and redraws every row.
 */
package com.pelnemex.beecut.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.EditOptionItem;
import com.pelnemex.beecut.ui.callback.EditAdapterListener;
import com.pelnemex.beecut.util.DisplayUtil;

import java.util.List;

public class EditOptionAdapter extends RecyclerView.Adapter<EditOptionAdapter.EditOptionItemHolder> {

	private Context mContext;
	private List<EditOptionItem> mList;
	/**
	 * Rows per display width: a 1080-pixel display gives 1080 / 6 = 180-pixel rows.
	 */
	private static final int COUNT = 6;
	private EditAdapterListener mRecyclerViewListener;

	public EditOptionAdapter(Context context, List<EditOptionItem> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(EditOptionItemHolder holder, final int position) {
		EditOptionItem item = mList.get(position);
		// Icon and name are set by hand on each bind, since this row has no binding.
		holder.mIcon.setImageDrawable(item.getIcon());
		holder.mName.setText(item.getName());

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before setOnItemClickListener is called are ignored.
				if (mRecyclerViewListener == null) {
					return;
				}
				mRecyclerViewListener.onItemClick(v, position);
			}
		});
	}

	@Override
	public EditOptionItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_edit_options, parent, false);
		EditOptionItemHolder holder = new EditOptionItemHolder(view);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Layout params exist because inflate was given the parent. Only the width is changed; the
		// height stays as the layout declares.
		params.width = DisplayUtil.getDisplayWidth(mContext) / COUNT;
		view.setLayoutParams(params);
		return holder;
	}

	public void setList(List<EditOptionItem> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(EditAdapterListener listener) {
		mRecyclerViewListener = listener;
	}

	class EditOptionItemHolder extends RecyclerView.ViewHolder {
		private ImageView mIcon;
		private TextView mName;

		/**
		 * Looks up the icon and name views once, so each bind reuses them instead of searching the
		 * row again.
		 */
		public EditOptionItemHolder(View view) {
			super(view);
			mIcon = (ImageView) view.findViewById(R.id.iv_icon);
			mName = (TextView) view.findViewById(R.id.tv_name);
		}
	}

}
