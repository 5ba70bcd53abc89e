/*
 * Binds each picture MaterialInfoModel to an item_import_picture layout and decorates it with two
 * kinds of selection state. mCurItem, set through setCurItem, gives the one matching item a
 * highlighted thumbnail background. mSelectedList, shared with the caller, turns each picked
 * item's select marker into a 1-based ordinal badge showing its place in the pick order. Neither
 * kind of state redraws rows by itself, so the caller must notify the adapter after calling
 * setCurItem or changing the shared list.
 */
package com.pelnemex.beecut.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.ItemImportPictureBinding;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.ui.activity.VideoImportActivity;
import com.pelnemex.beecut.ui.callback.RecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

public class ImportPictureAdapter extends RecyclerView.Adapter<ImportPictureAdapter.ImportPictureItemHolder> {
    private final String TAG = "ImportPictureAdapter";
    /**
     * Shared with the caller and only read here; an item's index in it decides its badge number,
     * and a null list means no row shows a badge.
     */
    private ArrayList<MaterialInfoModel> mSelectedList;
    private List<MaterialInfoModel> mList;
    private Context mContext;
    private RecyclerViewListener mRecyclerViewListener;
    private VideoImportActivity.Presenter mPresenter;
    /**
     * The single highlighted item; null highlights nothing.
     */
    private MaterialInfoModel mCurItem;

    public ImportPictureAdapter(Context context, List<MaterialInfoModel> list, VideoImportActivity.Presenter presenter, ArrayList<MaterialInfoModel> selectedList){
        mContext = context;
        mList = list;
        mPresenter = presenter;
        this.mSelectedList = selectedList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ImportPictureItemHolder holder, int position) {
        long n = System.currentTimeMillis();
        MaterialInfoModel item = mList.get(position);
        holder.mBinding.setModel(item);
        holder.mBinding.setPresenter(mPresenter);
        holder.mBinding.executePendingBindings();

        // Matching uses equals, so MaterialInfoModel's own equality decides which row is
        // highlighted.
        boolean isSelected = mCurItem != null && mCurItem.equals(item);
        holder.mBinding.rivPictureThum.setBackgroundResource(isSelected ? R.drawable.shape_fg_thum : R.drawable.selector_fg_thum_none);

        //选中之后显示序号
        int ordinal =mSelectedList != null? mSelectedList.indexOf(item) + 1 : 0;
        // ordinal is indexOf plus one, so an item not in the list gives -1 + 1 = 0 and keeps the
        // select marker, while the item at index 2 hides the marker and shows badge 3.
        holder.mBinding.ivSelect.setVisibility(ordinal > 0? View.GONE : View.VISIBLE);
        holder.mBinding.ivOrdinal.setVisibility(ordinal > 0? View.VISIBLE : View.GONE);
        // The text is rewritten on every bind, even when the badge is hidden, so a recycled row
        // cannot carry an earlier number.
        holder.mBinding.ivOrdinal.setText(ordinal +"");
        // Logs the bind time in milliseconds, measured from the timestamp taken on entry.
        Log.d(TAG,"onBindViewHolder cast time:" + (System.currentTimeMillis() - n));
    }

    @Override
    public ImportPictureItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImportPictureItemHolder holder = new ImportPictureItemHolder(DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.item_import_picture, parent, false));
        return holder;
    }

    public void setCurItem(MaterialInfoModel item) {
        mCurItem = item;
    }

    public void setOnItemClickListener(RecyclerViewListener listener) {
        mRecyclerViewListener = listener;
    }

    class ImportPictureItemHolder extends RecyclerView.ViewHolder {
        private ItemImportPictureBinding mBinding;

        public ImportPictureItemHolder(ItemImportPictureBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
