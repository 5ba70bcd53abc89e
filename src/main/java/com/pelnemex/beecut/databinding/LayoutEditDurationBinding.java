/*
 * Binds a duration-editing panel to a VideoEditActivity.Presenter and an EditModel through the
 * Android data binding library. Each setter stores its variable, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits and pushes only the
 * affected values into the views. The presenter supplies the click listener for the root, the
 * apply-all icon and its label, while the model controls the root's visibility, the apply-all icon
 * image and the duration text. The static inflate and bind methods build an instance around the
 * layout's root view.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelnemex.beecut.R;

public class LayoutEditDurationBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of views found by id to their slots in the bindings array built in the
   * constructor; slots 0 to 3 are filled from tagged views instead.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ll_adjust_duration, 4);
    sViewsWithIds.put(R.id.sb_pic_duration, 5);
    sViewsWithIds.put(R.id.ebb_duration, 6);
  }
  // views
  @NonNull
  public final com.pelnemex.beecut.ui.widget.EditBottomBar ebbDuration;
  @NonNull
  public final android.widget.ImageView ivApplyAll;
  @NonNull
  public final android.widget.LinearLayout llAdjustDuration;
  @NonNull
  private final android.widget.RelativeLayout rlRoot;
  @NonNull
  private final android.widget.TextView tvDuration;
  @NonNull
  public final android.widget.SeekBar sbPicDuration;
  @NonNull
  public final android.widget.TextView tvApplyAll;
  // variables
  @Nullable
  private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter mPresenter;
  @Nullable
  private com.pelnemex.beecut.model.EditModel mModel;
  // listeners
  private OnClickListenerImpl presenterClickListener;

  // runtime
  private long mDirtyFlags = -1;

  public LayoutEditDurationBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Seven slots: 0 is the root, 1 to 3 are tagged views, and 4 to 6 are the views listed in
    // sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.ebbDuration = (com.pelnemex.beecut.ui.widget.EditBottomBar) bindings[6];
    this.ivApplyAll = (android.widget.ImageView) bindings[1];
    // Tagged views have their tag cleared once they are found; views located by id keep theirs.
    this.ivApplyAll.setTag(null);
    this.llAdjustDuration = (android.widget.LinearLayout) bindings[4];
    this.rlRoot = (android.widget.RelativeLayout) bindings[0];
    this.rlRoot.setTag(null);
    this.tvDuration = (android.widget.TextView) bindings[3];
    this.tvDuration.setTag(null);
    this.sbPicDuration = (android.widget.SeekBar) bindings[5];
    this.tvApplyAll = (android.widget.TextView) bindings[2];
    this.tvApplyAll.setTag(null);
    setRootTag(root);
    // Marks everything dirty, so the first executeBindings fills every view even if no variable is
    // ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is an assignment rather than an OR. The 0x4 bit alone triggers both the presenter
        // branch and the model branch, because executeBindings tests the masks 0x5 and 0x6.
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
    // Variable id 2 is the presenter and id 1 the model. Any other id returns false, so the caller
    // knows this layout has no such variable.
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
    // The flag is set under the same lock that executeBindings uses to read and clear mDirtyFlags,
    // so a change made during a rebind is kept for the next one.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding that the presenter property changed before the views are
    // refreshed.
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
        // Copies and clears the flags in one locked step; a flag set after this point leads to
        // another rebind rather than being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int visiblity = 0;
    java.lang.String modelNowSeek = null;
    android.graphics.drawable.Drawable ivApplyAllAndroidIdBtnRadioSelectedIvApplyAllAndroidIdBtnRadioUnselect = null;
    int modelApplyModel = 0;
    int modelEditModel = 0;
    boolean modelApplyModelI1 = false;
    boolean modelEditModelI7 = false;
    com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter presenter = mPresenter;
    com.pelnemex.beecut.model.EditModel model = mModel;
    OnClickListenerImpl presenterClickListener = null;

    // 0x5 means the presenter changed or everything was invalidated. With a null presenter the
    // local listener stays null, so all three click targets end up with no listener.
    if ((dirtyFlags & 0x5L) != 0) {



                if (presenter != null) {
                    // read presenter::onClick
                    presenterClickListener = (((this.presenterClickListener == null) ? (this.presenterClickListener = new OnClickListenerImpl()) : this.presenterClickListener).setValue(presenter));
                }
    }
    if ((dirtyFlags & 0x6L) != 0) {



                // A null model leaves applyModel and editModel at 0 and nowSeek at null. The icon
                // then shows btn_radio_unselect, the root is GONE and the duration text is
                // cleared.
                if (model != null) {
                    // read model.applyModel
                    modelApplyModel = model.getApplyModel();
                    // read model.nowSeek
                    modelNowSeek = model.getNowSeek();
                    // read model.editModel
                    modelEditModel = model.getEditModel();
                }


                // read model.applyModel == -1
                modelApplyModelI1 = (modelApplyModel) == (-1);
                // read model.editModel == 7
                modelEditModelI7 = (modelEditModel) == (7);
            if((dirtyFlags & 0x6L) != 0) {
                if(modelApplyModelI1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(modelEditModelI7) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
    }

    // Example: applyModel -1 with editModel 7 gives btn_radio_selected and a VISIBLE root, while
    // applyModel 0 with editModel 3 gives btn_radio_unselect and a GONE root.
    if ((dirtyFlags & 0x6L) != 0) {



                // read model.applyModel == -1 ? @drawable/btn_radio_selected : @drawable/btn_radio_unselect
                ivApplyAllAndroidIdBtnRadioSelectedIvApplyAllAndroidIdBtnRadioUnselect = modelApplyModelI1 ? getDrawableFromResource(ivApplyAll, R.drawable.btn_radio_selected) : getDrawableFromResource(ivApplyAll, R.drawable.btn_radio_unselect);
                // read model.editModel == 7 ? View.VISIBLE : View.GONE
                visiblity = modelEditModelI7 ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    if ((dirtyFlags & 0x5L) != 0) {

        this.ivApplyAll.setOnClickListener(presenterClickListener);
        this.rlRoot.setOnClickListener(presenterClickListener);
        this.tvApplyAll.setOnClickListener(presenterClickListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivApplyAll, ivApplyAllAndroidIdBtnRadioSelectedIvApplyAllAndroidIdBtnRadioUnselect);
        this.rlRoot.setVisibility(visiblity);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, modelNowSeek);
    }
  }

    @NonNull
    public static LayoutEditDurationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditDurationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LayoutEditDurationBinding>inflate(inflater, com.pelnemex.beecut.R.layout.layout_edit_duration, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutEditDurationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditDurationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates the root's tag in bind.
        return bind(inflater.inflate(com.pelnemex.beecut.R.layout.layout_edit_duration, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutEditDurationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditDurationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this exact tag. A view from any other layout raises a
        // RuntimeException before any view cast is attempted.
        if (!"layout/layout_edit_duration_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutEditDurationBinding(bindingComponent, view);
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value;
        public OnClickListenerImpl setValue(com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value) {
            this.value = value;
            // Returns null for a null presenter, so the caller installs no listener rather than
            // one with nothing behind it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through, because one presenter receives clicks from the
            // root, the icon and the label.
            this.value.onClick(arg0); 
        }
    }
}
