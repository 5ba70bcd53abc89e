/*
 * Lists saved ProjectItems behind one extra leading row that has no list entry behind it. The row
 * count is the list size plus one, getItemViewType chooses the header layout for position 0 and
 * the data-bound project layout for every other position, and onBindViewHolder shifts the position
 * down by one to reach the list. Taps go to an optional RecyclerViewListener: the leading row
 * calls onHeaderClick, and project rows call onItemClick. Project layouts also receive the
 * HomeActivity presenter for handlers declared in their XML.
 */
package com.pelnemex.beecut.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.ItemProjectBinding;
import com.pelnemex.beecut.model.ProjectItem;
import com.pelnemex.beecut.ui.activity.HomeActivity;
import com.pelnemex.beecut.ui.callback.RecyclerViewListener;

import java.util.List;

//这里使用了两个ViewHolder，TYPE_HEADER作为列表第一项，用来产生一个新的项目
//TYPE_BODY作为剩下的项目列表
public class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_BODY = 2;
    Context mContext;
    List<ProjectItem> mList;
    HomeActivity.Presenter mPresenter;
    private RecyclerViewListener mRecyclerViewListener;

    public ProjectAdapter(Context context, List<ProjectItem> list, HomeActivity.Presenter presenter){
        mContext = context;
        mList = list;
        mPresenter = presenter;
    }

    @Override
    public int getItemCount() {
        // The header always takes one row, so an empty list still shows one row and three projects
        // give four.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return TYPE_HEADER;
        return TYPE_BODY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the position, and the instanceof checks make sure a
        // holder of the other kind is never cast.
        int type = getItemViewType(position);
        if(type == TYPE_HEADER) {
            if(holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check lets the adapter run before setRecyclerViewListener is
                        // called; taps are then ignored.
                        if (mRecyclerViewListener != null)
                            mRecyclerViewListener.onHeaderClick();
                    }
                });
            }
        }
        else if(type == TYPE_BODY) {
            if(holder instanceof ProjectViewHolder) {
                ProjectViewHolder projectHolder = (ProjectViewHolder) holder;
                //这里要注意,这里的position = 0 是header,所以减1
                ProjectItem item = mList.get(position-1);
                projectHolder.getBinding().setModel(item);
                projectHolder.getBinding().setPresenter(mPresenter);
                projectHolder.getBinding().executePendingBindings();
                projectHolder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRecyclerViewListener != null)
                            mRecyclerViewListener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only position 0 returns TYPE_HEADER, so exactly one header holder is needed at a time.
        if(viewType == TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_project_header,parent,false));
        }
        // Project rows inflate from the parent's context, while the header uses the context given
        // to the constructor.
        ItemProjectBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.item_project,parent,false);
        ProjectViewHolder holder = new ProjectViewHolder(binding);
        holder.setBinding(binding);
        return holder;
    }

    public void setRecyclerViewListener(RecyclerViewListener listener) {
        mRecyclerViewListener = listener;
    }

    /**
     * Holds a project row's generated binding; getBinding gives onBindViewHolder access to set the
     * model and presenter.
     */
    class ProjectViewHolder extends RecyclerView.ViewHolder {

        private ItemProjectBinding mBinding;

        public ProjectViewHolder(ItemProjectBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public ItemProjectBinding getBinding() {
            return mBinding;
        }

        public void setBinding(ItemProjectBinding binding) {
            mBinding = binding;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {


        private ImageView ivAddProject;

        public HeaderViewHolder(View view) {
            super(view);
            // The add-project image is looked up here, but the header's click listener is attached
            // to the whole row in onBindViewHolder.
            ivAddProject = (ImageView)view.findViewById(R.id.iv_add_project);
        }
    }
}
