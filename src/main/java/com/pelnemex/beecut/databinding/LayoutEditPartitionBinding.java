/*
 * Binds a panel to a VideoEditActivity.Presenter and an EditModel through the Android data binding
 * library; the panel holds a play icon, a PartitionSeekBar and an EditBottomBar. Each setter flags
 * its change in mDirtyFlags and requests a rebind. When the presenter changes, executeBindings
 * attaches one shared click listener to the root and the play icon; when the model changes, it
 * shows the root only if editModel is 6. The seek bar and bottom bar are only exposed as fields
 * and receive no bound values. The static inflate and bind methods build an instance around the
 * layout's root view.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelnemex.beecut.R;

public class LayoutEditPartitionBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Views found by id land in slots 2 and 3; slot 0 is the root and slot 1 the tagged play icon.
    sViewsWithIds.put(R.id.psb_partition, 2);
    sViewsWithIds.put(R.id.ebb_split, 3);
  }
  // views
  @NonNull
  public final com.pelnemex.beecut.ui.widget.EditBottomBar ebbSplit;
  @NonNull
  public final android.widget.ImageView ivParttionPlay;
  @NonNull
  private final android.widget.RelativeLayout rlRoot;
  @NonNull
  public final com.pelnemex.beecut.ui.widget.PartitionSeekBar psbPartition;
  // variables
  @Nullable
  private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter mPresenter;
  @Nullable
  private com.pelnemex.beecut.model.EditModel mModel;
  // listeners
  private OnClickListenerImpl presenterClickListener;

  // runtime
  private long mDirtyFlags = -1;

  public LayoutEditPartitionBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.ebbSplit = (com.pelnemex.beecut.ui.widget.EditBottomBar) bindings[3];
    this.ivParttionPlay = (android.widget.ImageView) bindings[1];
    this.ivParttionPlay.setTag(null);
    this.rlRoot = (android.widget.RelativeLayout) bindings[0];
    this.rlRoot.setTag(null);
    this.psbPartition = (com.pelnemex.beecut.ui.widget.PartitionSeekBar) bindings[2];
    setRootTag(root);
    // Sets bit 0x4, so the first rebind applies both the listener and the visibility.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 2 is the presenter and id 1 the model; any other id returns false.
    if (2 == variableId) {
      setPresenter((com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter) variable);
    }
    else if (1 == variableId) {
      setModel((com.pelnemex.beecut.model.EditModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPresenter(@Nullable com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter Presenter) {
    this.mPresenter = Presenter;
    // Set under the same lock that executeBindings uses to take and clear the flags.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Nullable
  public com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter getPresenter() {
    return mPresenter;
  }
  public void setModel(@Nullable com.pelnemex.beecut.model.EditModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Nullable
  public com.pelnemex.beecut.model.EditModel getModel() {
    return mModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Reading and clearing happen together, so a setter that races with this rebind triggers a
        // fresh rebind instead of being dropped.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int modelEditModel = 0;
    boolean modelEditModelI6 = false;
    com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter presenter = mPresenter;
    com.pelnemex.beecut.model.EditModel model = mModel;
    int rlRootAndroidVisibilityGone = 0;
    OnClickListenerImpl presenterClickListener = null;

    // Runs when the presenter changes or everything is invalidated (0x5). A null presenter leaves
    // the listener null, which removes click handling from the play icon and the root.
    if ((dirtyFlags & 0x5L) != 0) {



                if (presenter != null) {
                    // read presenter::onClick
                    presenterClickListener = (((this.presenterClickListener == null) ? (this.presenterClickListener = new OnClickListenerImpl()) : this.presenterClickListener).setValue(presenter));
                }
    }
    if ((dirtyFlags & 0x6L) != 0) {



                // Without a model, editModel stays 0, which is not 6, so the root is hidden.
                if (model != null) {
                    // read model.editModel
                    modelEditModel = model.getEditModel();
                }


                // read model.editModel == 6
                modelEditModelI6 = (modelEditModel) == (6);
            if((dirtyFlags & 0x6L) != 0) {
                if(modelEditModelI6) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // 0 is View.VISIBLE and 8 is View.GONE. An editModel of 6 shows the root; other
                // values, such as 5 or 7, hide it.
                if(modelEditModelI6) {
                    rlRootAndroidVisibilityGone = 0;
                }
                else {
                    rlRootAndroidVisibilityGone = 8;
                }
    }
    if ((dirtyFlags & 0x5L) != 0) {

        this.ivParttionPlay.setOnClickListener(presenterClickListener);
        this.rlRoot.setOnClickListener(presenterClickListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        this.rlRoot.setVisibility(rlRootAndroidVisibilityGone);
    }
  }

    @NonNull
    public static LayoutEditPartitionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditPartitionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LayoutEditPartitionBinding>inflate(inflater, com.pelnemex.beecut.R.layout.layout_edit_partition, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutEditPartitionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditPartitionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates the result in bind.
        return bind(inflater.inflate(com.pelnemex.beecut.R.layout.layout_edit_partition, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutEditPartitionBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditPartitionBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this exact tag; otherwise a RuntimeException is thrown before any
        // view cast.
        if (!"layout/layout_edit_partition_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutEditPartitionBinding(bindingComponent, view);
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value;
        public OnClickListenerImpl setValue(com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value) {
            this.value = value;
            // Returning null for a null presenter means views get no listener rather than one with
            // nothing behind it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is forwarded, because one presenter receives clicks from both the
            // play icon and the root.
            this.value.onClick(arg0); 
        }
    }
}
