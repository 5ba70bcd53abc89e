/*
 * Binds the export screen's root FrameLayout to an ExportModel and a
 * VideoExportActivity.Presenter, and shows one of three included layouts (doing, success, fail)
 * according to the model's result value. Setters store a variable, set its dirty bit under the
 * object lock and request a rebind. executeBindings then takes and clears those bits, computes the
 * visibilities, and passes the model and presenter to each included binding before running that
 * binding's own pending work. Bit 0x1 marks the presenter, 0x2 the model and 0x4 a full
 * invalidation.
 */
package com.pelnemex.beecut.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.beecut.model.ExportModel;
import com.pelnemex.beecut.ui.activity.VideoExportActivity;

public class ActivityVideoExportBinding extends ViewDataBinding {
  
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four binding slots: slot 0 is the root and slots 1 to 3 hold the included layouts, in
        // the order of the names and layout ids below; the three arrays must keep the same length
        // and order.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_export_doing", "layout_export_success", "layout_export_fail"},
            new int[] {1, 2, 3},
            new int[] {com.pelnemex.beecut.R.layout.layout_export_doing, com.pelnemex.beecut.R.layout.layout_export_success, com.pelnemex.beecut.R.layout.layout_export_fail});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final com.pelnemex.beecut.databinding.LayoutExportDoingBinding layoutDoing;
    @Nullable
    private final com.pelnemex.beecut.databinding.LayoutExportSuccessBinding layoutSuccess;
    @Nullable
    private final com.pelnemex.beecut.databinding.LayoutExportFailBinding layoutFail;
    @NonNull
    private final android.widget.FrameLayout flRoot;
    // variables
    @Nullable
    private VideoExportActivity.Presenter mPresenter;
    @Nullable
    private ExportModel mModel;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Passing 0 declares no observed local fields, so onFieldChange never has anything to handle.
     */
    public ActivityVideoExportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills the array by slot, and the casts below rely on the slot numbering set
        // in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layoutDoing = (com.pelnemex.beecut.databinding.LayoutExportDoingBinding) bindings[1];
        setContainedBinding(this.layoutDoing);
        this.flRoot = (android.widget.FrameLayout) bindings[0];
        // The root's layout tag has already been checked in bind; it is cleared here, and
        // setRootTag below attaches this binding to the root.
        this.flRoot.setTag(null);
        this.layoutSuccess = (com.pelnemex.beecut.databinding.LayoutExportSuccessBinding) bindings[2];
        setContainedBinding(this.layoutSuccess);
        this.layoutFail = (com.pelnemex.beecut.databinding.LayoutExportFailBinding) bindings[3];
        setContainedBinding(this.layoutFail);
        setRootTag(root);
        invalidateAll();
    }

    // 默认为dirty标示，让当前view的界面能初始化

    @Override /**设置默认值的标识**/
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        layoutDoing.invalidateAll();
        layoutSuccess.invalidateAll();
        layoutFail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutDoing.hasPendingBindings()) {
            return true;
        }
        if (layoutSuccess.hasPendingBindings()) {
            return true;
        }
        if (layoutFail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2: presenter
        if (2 == variableId) {
            setPresenter((VideoExportActivity.Presenter) variable);
        }
        // 1: model
        else if (1 == variableId) {
            setModel((ExportModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // 所属的生命周期

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutDoing.setLifecycleOwner(lifecycleOwner);
        layoutSuccess.setLifecycleOwner(lifecycleOwner);
        layoutFail.setLifecycleOwner(lifecycleOwner);
    }

    @Nullable
    public VideoExportActivity.Presenter getPresenter() {
        return mPresenter;
    }

    @Nullable
    public ExportModel getModel() {
        return mModel;
    }

    /**
     * The value is stored before bit 0x1 is set, so a rebind already sees it; null is accepted and
     * passed on to the included layouts. Property id 2 matches setVariable.
     */
    public void setPresenter(@Nullable VideoExportActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Bit 0x2 makes the next pass recompute all three visibilities from this model; property id 1
     * matches setVariable.
     */
    public void setModel(@Nullable ExportModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // 变量刷新-赋值

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the bits under the lock means a setter that runs during this
            // pass marks bits for the next pass, and those bits are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoExportActivity.Presenter presenter = mPresenter;
        ExportModel model = mModel;
        int modelResult = 0;
        boolean modelResultVALUE2Int0 = false;
        boolean modelResultVALUE0Int0 = false;
        boolean modelResultVALUE1Int0 = false;
        int modelResultVALUE2Int0Int0Int8 = 0;
        int modelResultVALUE0Int0Int0Int8 = 0;
        int modelResultVALUE1Int0Int0Int8 = 0;

        // Mask 0x6 is the model bit or the invalidateAll bit, so a change to the presenter alone
        // skips this block.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null model the result stays 0, so the in-progress layout is shown.
                if (model != null) {
                    // read model.result
                    modelResult = model.getResult();
                }


                // read model.result == 2
                modelResultVALUE2Int0 = (modelResult) == (2);
                // read model.result == 0
                modelResultVALUE0Int0 = (modelResult) == (0);
                // read model.result == 1
                modelResultVALUE1Int0 = (modelResult) == (1);
            if((dirtyFlags & 0x6L) != 0) {
                if(modelResultVALUE2Int0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(modelResultVALUE0Int0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(modelResultVALUE1Int0) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read model.result == 2 ? 0 : 8
                modelResultVALUE2Int0Int0Int8 = ((modelResultVALUE2Int0) ? (0) : (8));
                // read model.result == 0 ? 0 : 8
                modelResultVALUE0Int0Int0Int8 = ((modelResultVALUE0Int0) ? (0) : (8));
                // read model.result == 1 ? 0 : 8
                modelResultVALUE1Int0Int0Int8 = ((modelResultVALUE1Int0) ? (0) : (8));
        }

        // The values are View.VISIBLE (0) and View.GONE (8). For result 1, doing gets 8, success
        // gets 0 and fail gets 8, so only the success layout shows; a result outside 0 to 2 hides
        // all three. Every included layout gets the model, visible or not.
        if ((dirtyFlags & 0x6L) != 0) {
            // 根据model属性，给对应控件设置 对应可视值, 改变不同子item布局
            this.layoutDoing.getRoot().setVisibility(modelResultVALUE0Int0Int0Int8);
            this.layoutDoing.setModel(model);
            this.layoutSuccess.getRoot().setVisibility(modelResultVALUE1Int0Int0Int8);
            this.layoutSuccess.setModel(model);
            this.layoutFail.getRoot().setVisibility(modelResultVALUE2Int0Int0Int8);
            this.layoutFail.setModel(model);
        }
        // Mask 0x5 is the presenter bit or the invalidateAll bit, so a change to the model alone
        // does not resend the presenter.
        if ((dirtyFlags & 0x5L) != 0) {
            this.layoutDoing.setPresenter(presenter);
            this.layoutSuccess.setPresenter(presenter);
            this.layoutFail.setPresenter(presenter);
        }
        // The included bindings run last, after they have received this pass's model and
        // presenter.
        executeBindingsOn(layoutDoing);
        executeBindingsOn(layoutSuccess);
        executeBindingsOn(layoutFail);
    }

    // 初始化 和 静态方法
    @NonNull
    public static ActivityVideoExportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityVideoExportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.pelnemex.beecut.R.layout.activity_video_export, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityVideoExportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityVideoExportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityVideoExportBinding>inflate(inflater, com.pelnemex.beecut.R.layout.activity_video_export, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityVideoExportBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityVideoExportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's string is accepted; a null or different tag
        // throws RuntimeException.
        if (!"layout/activity_video_export_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoExportBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): model
        flag 2 (0x4L): null (invalidateAll)
    flag mapping end*/
}
