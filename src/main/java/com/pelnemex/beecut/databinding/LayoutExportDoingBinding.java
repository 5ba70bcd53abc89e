/*
 * Binds layout_export_doing to a VideoExportActivity.Presenter and an ExportModel. The presenter's
 * onClick becomes tvCancel's click listener, and the model's progress is written into tvProgress
 * through the project's own util.DataBindingUtil.setTextForProgress. Setters mark bit 0x1
 * (presenter) or 0x2 (model) and request a rebind, and invalidateAll sets 0x4, which both update
 * masks include. executeBindings clears the flags under the lock and refreshes only the parts
 * whose inputs changed. ivExporting is only looked up by id and is not bound to any variable.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.beecut.R;

public class LayoutExportDoingBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // ivExporting takes slot 3, after the root and the two tagged TextViews in slots 0 to 2.
        sViewsWithIds.put(R.id.iv_exporting, 3);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivExporting;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvProgress;
    // variables
    @Nullable
    private com.pelnemex.beecut.ui.activity.VideoExportActivity.Presenter mPresenter;
    @Nullable
    private com.pelnemex.beecut.model.ExportModel mModel;
    // listeners
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    private long mDirtyFlags = -1L;
    public LayoutExportDoingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so nothing inside ExportModel is watched. tvProgress changes only
        // after setModel or invalidateAll marks the binding dirty.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivExporting = (android.widget.ImageView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCancel = (android.widget.TextView) bindings[1];
        this.tvCancel.setTag(null);
        this.tvProgress = (android.widget.TextView) bindings[2];
        this.tvProgress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both 0x5 and 0x6, so the next pass sets the listener and the
                // progress text.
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
        // Ids other than 2 (presenter) and 1 (model) return false with no state change.
        boolean variableSet = true;
        // 2: presenter, 1: model
        if (2 == variableId) {
            setPresenter((com.pelnemex.beecut.ui.activity.VideoExportActivity.Presenter) variable);
        }
        else if (1 == variableId) {
            setModel((com.pelnemex.beecut.model.ExportModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, so the next pass rewires only tvCancel's listener.
     */
    public void setPresenter(@Nullable com.pelnemex.beecut.ui.activity.VideoExportActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public com.pelnemex.beecut.ui.activity.VideoExportActivity.Presenter getPresenter() {
        return mPresenter;
    }
    /**
     * Sets bit 0x2. A model whose progress changes later must be set again, or the binding
     * invalidated, before tvProgress updates.
     */
    public void setModel(@Nullable com.pelnemex.beecut.model.ExportModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.pelnemex.beecut.model.ExportModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset share one lock, so a setter racing with this pass leaves its bit
        // for the following one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays 0 when the model is null, so tvProgress then shows whatever setTextForProgress
        // renders for 0.
        float modelProgress = 0;
        com.pelnemex.beecut.ui.activity.VideoExportActivity.Presenter presenter = mPresenter;
        com.pelnemex.beecut.model.ExportModel model = mModel;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;

        // 0x5 is the presenter bit plus the full-refresh bit. With a null presenter, tvCancel's
        // listener is set to null.
        if ((dirtyFlags & 0x5L) != 0) {



                // The single OnClickListenerImpl is created on first use and reused. setValue
                // points it at the current presenter.
                if (presenter != null) {
                    // read presenter::onClick
                    presenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterOnClickAndroidViewViewOnClickListener).setValue(presenter));
                }
        }
        // 0x6 is the model bit plus the full-refresh bit.
        if ((dirtyFlags & 0x6L) != 0) {



                if (model != null) {
                    // read model.progress
                    modelProgress = model.getProgress();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            this.tvCancel.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // This is com.pelnemex.beecut.util.DataBindingUtil, not the android.databinding class
            // imported above. How the float becomes text is decided there.
            com.pelnemex.beecut.util.DataBindingUtil.setTextForProgress(this.tvProgress, modelProgress);
        }
    }

    @NonNull
    public static LayoutExportDoingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportDoingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates R.layout.layout_export_doing through the library, attaching to root only when
        // attachToRoot is true.
        return (LayoutExportDoingBinding) DataBindingUtil.inflate(inflater, R.layout.layout_export_doing, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutExportDoingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportDoingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_export_doing, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutExportDoingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportDoingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws RuntimeException for a view whose tag is not this layout's, including a root
        // already bound and so untagged.
        if (!"layout/layout_export_doing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutExportDoingBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pelnemex.beecut.ui.activity.VideoExportActivity.Presenter value;
        public OnClickListenerImpl setValue(com.pelnemex.beecut.ui.activity.VideoExportActivity.Presenter value) {
            this.value = value;
            // A null presenter yields a null listener instead of one that would fail on click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Safe from null here only because executeBindings never passes a null presenter to
            // setValue.
            this.value.onClick(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
