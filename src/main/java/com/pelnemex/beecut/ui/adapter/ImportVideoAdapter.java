/*
 * Binds each video MaterialInfoModel to an item_import_video layout and decorates it with
 * selection state. mCurItem, set through setCurItem, highlights the matching thumbnail and hides
 * that row's select marker. mSelectedList, shared with the caller, supplies a 1-based ordinal
 * badge for every picked video. Rows update only when the caller notifies the adapter after either
 * kind of state changes.
 */
package com.pelnemex.beecut.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.ItemImportVideoBinding;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.ui.activity.VideoImportActivity;
import com.pelnemex.beecut.ui.callback.RecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

public class ImportVideoAdapter extends RecyclerView.Adapter<ImportVideoAdapter.ImportVideoItemHolder> {
    private static final String TAG = "ImportVideoAdapter";
    private List<MaterialInfoModel> mList;
    private Context mContext;
    /**
     * Read-only here; a video's index in this shared list sets its badge number, and null means no
     * badges at all.
     */
    private ArrayList<MaterialInfoModel> mSelectedList;
    private RecyclerViewListener mRecyclerViewListener;
    private VideoImportActivity.Presenter mPresenter;
    private MaterialInfoModel mCurItem;

    public ImportVideoAdapter(Context context, List<MaterialInfoModel> list, VideoImportActivity.Presenter presenter, ArrayList<MaterialInfoModel> selectedList){
        mContext = context;
        mList = list;
        mPresenter = presenter;
        mSelectedList = selectedList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ImportVideoItemHolder holder, final int position) {
        MaterialInfoModel item = mList.get(position);
        holder.mBinding.setModel(item);
        holder.mBinding.setPresenter(mPresenter);
        holder.mBinding.executePendingBindings();
        // Matching uses equals; with a null mCurItem every row is unhighlighted and shows its
        // select marker.
        boolean isSelected = mCurItem != null && mCurItem.equals(item);
        holder.mBinding.rivVideoThum.setBackgroundResource(isSelected ? R.drawable.shape_fg_thum : R.drawable.selector_fg_thum_none);
        // Here the select marker follows the current item rather than the ordinal, so a picked
        // video that is not current shows both the marker and its badge.
        holder.mBinding.ivSelect.setVisibility(isSelected ? View.GONE : View.VISIBLE);

        //选中之后显示序号
        int ordinal = mSelectedList != null? mSelectedList.indexOf(item) + 1 : 0;
        // indexOf gives -1 for a video that is not picked, so ordinal is 0 and the badge is
        // hidden; the first picked video gets badge 1.
        holder.mBinding.ivOrdinal.setVisibility(ordinal > 0? View.VISIBLE : View.GONE);
        // Text is set whether or not the badge is visible, so a recycled row never keeps a stale
        // number.
        holder.mBinding.ivOrdinal.setText(ordinal +"");
    }

    @Override
    public ImportVideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImportVideoItemHolder holder = new ImportVideoItemHolder(DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.item_import_video, parent, false));
        return holder;
    }

    public void setCurItem(MaterialInfoModel item) {
        mCurItem = item;
    }

    public void setOnItemClickListener(RecyclerViewListener listener) {
        mRecyclerViewListener = listener;
    }

    class ImportVideoItemHolder extends RecyclerView.ViewHolder {

        private ItemImportVideoBinding mBinding;

        public ImportVideoItemHolder(ItemImportVideoBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
