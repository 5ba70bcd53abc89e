/*
 * Binds a filter panel to an EditModel and a VideoEditActivity.Presenter through the Android data
 * binding library; the panel embeds a layout_edit_apply sub-layout. Each setter records a bit in
 * mDirtyFlags and requests a rebind. executeBindings then shows the root only when the model's
 * editModel is 1, passes both variables down to the embedded LayoutEditApplyBinding and sets the
 * root's click listener. Invalidation, pending-binding checks and the lifecycle owner are all
 * forwarded to the embedded binding, whose own bindings run at the end of each executeBindings
 * here.
 */
package com.pelnemex.beecut.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelnemex.beecut.R;

public class LayoutEditFilterBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slot 0, the root, holds a single include: the layout_edit_apply layout, placed in slot 1 of
    // the bindings array. The id-mapped ebb_filter takes slot 2, for three slots in all.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0,
          new String[] {"layout_edit_apply"},
          new int[] {1},
          new int[] {R.layout.layout_edit_apply});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.ebb_filter, 2);
  }
  // views
  @NonNull
  public final com.pelnemex.beecut.ui.widget.EditBottomBar ebbFilter;
  @Nullable
  public final com.pelnemex.beecut.databinding.LayoutEditApplyBinding layoutEditApply;
  @NonNull
  private final android.widget.LinearLayout llRoot;
  // variables
  @Nullable
  private com.pelnemex.beecut.model.EditModel mModel;
  @Nullable
  private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter mPresenter;
  // listeners
  private OnClickListenerImpl presenterClickListener;

  // runtime
  private long mDirtyFlags = -1;

  public LayoutEditFilterBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 1 tells the base class there is one observed local field, the embedded binding, which
    // onFieldChange receives as id 0.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.ebbFilter = (com.pelnemex.beecut.ui.widget.EditBottomBar) bindings[2];
    this.layoutEditApply = (com.pelnemex.beecut.databinding.LayoutEditApplyBinding) bindings[1];
    // Registers the embedded binding as local field 0, so its changes reach onFieldChange.
    setContainedBinding(this.layoutEditApply);
    this.llRoot = (android.widget.LinearLayout) bindings[0];
    this.llRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    // Also invalidates the embedded binding, since its views are refreshed through
    // executeBindingsOn rather than by the flags held here.
    layoutEditApply.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the embedded binding also counts, even when this binding's own flags are all
    // clear.
    if (layoutEditApply.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      setModel((com.pelnemex.beecut.model.EditModel) variable);
    }
    else if (2 == variableId) {
      setPresenter((com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner to the embedded binding, so both bindings use it.
    layoutEditApply.setLifecycleOwner(lifecycleOwner);
  }

  public void setModel(@Nullable com.pelnemex.beecut.model.EditModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Nullable
  public com.pelnemex.beecut.model.EditModel getModel() {
    return mModel;
  }
  public void setPresenter(@Nullable com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter Presenter) {
    this.mPresenter = Presenter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Nullable
  public com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter getPresenter() {
    return mPresenter;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutEditApply((com.pelnemex.beecut.databinding.LayoutEditApplyBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLayoutEditApply(com.pelnemex.beecut.databinding.LayoutEditApplyBinding LayoutEditApply, int fieldId) {
    // field id 0 stands for "all properties changed"
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int modelEditModel = 0;
    boolean modelEditModelI1 = false;
    com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter presenter = mPresenter;
    com.pelnemex.beecut.model.EditModel model = mModel;
    int llRootAndroidVisibilityGone = 0;
    OnClickListenerImpl presenterClickListener = null;

    // 0xa means the presenter changed or everything was invalidated; the 0xc mask below means the
    // model changed or everything was invalidated.
    if ((dirtyFlags & 0xaL) != 0) {



                if (presenter != null) {
                    // read presenter::onClick
                    presenterClickListener = (((this.presenterClickListener == null) ? (this.presenterClickListener = new OnClickListenerImpl()) : this.presenterClickListener).setValue(presenter));
                }
    }
    if ((dirtyFlags & 0xcL) != 0) {



                if (model != null) {
                    // read model.editModel
                    modelEditModel = model.getEditModel();
                }


                // read model.editModel == 1
                modelEditModelI1 = (modelEditModel) == (1);
            if((dirtyFlags & 0xcL) != 0) {
                if(modelEditModelI1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // 0 and 8 are View.VISIBLE and View.GONE. An editModel of 1 shows the root; any
                // other value hides it, including the 0 read when the model is null.
                if(modelEditModelI1) {
                    llRootAndroidVisibilityGone = 0;
                }
                else {
                    llRootAndroidVisibilityGone = 8;
                }
    }
        if ((dirtyFlags & 0xcL) != 0) {

                // The model is passed down unchanged, null included, so the embedded apply row
                // works from the same model.
                this.layoutEditApply.setModel(model);
                this.llRoot.setVisibility(llRootAndroidVisibilityGone);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                // A null presenter is passed down as is and leaves the root with a null click
                // listener.
                this.layoutEditApply.setPresenter(presenter);
                this.llRoot.setOnClickListener(presenterClickListener);
        }
        // Runs on every pass, outside both flag checks, so the embedded binding's views are
        // brought up to date after its variables were set above.
        executeBindingsOn(layoutEditApply);
  }

    @NonNull
    public static LayoutEditFilterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditFilterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LayoutEditFilterBinding>inflate(inflater, com.pelnemex.beecut.R.layout.layout_edit_filter, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutEditFilterBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditFilterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.pelnemex.beecut.R.layout.layout_edit_filter, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutEditFilterBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditFilterBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this exact string by throwing a RuntimeException.
        if (!"layout/layout_edit_filter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutEditFilterBinding(bindingComponent, view);
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value;
        public OnClickListenerImpl setValue(com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value) {
            this.value = value;
            // A null presenter yields no listener at all, so llRoot receives null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
}
