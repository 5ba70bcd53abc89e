/*
 * Binds the export-failure layout to a presenter and an export model. The constructor looks up the
 * views once, and each setter records a dirty bit and asks for a rebind; executeBindings then
 * applies only the parts whose bits are set. A presenter change (bit 0x1) reattaches one shared
 * click listener to the edit, retry and cancel views, and a model change (bit 0x2) rebuilds the
 * progress text from the model's fail code. Bit 0x4 marks the first full pass, and the dirty word
 * is only read or written under the object lock.
 */
package com.pelnemex.beecut.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.ui.activity.VideoExportActivity;

public class LayoutExportFailBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These three views are only looked up by id, never bound. Their slots 5, 6 and 7 follow
        // the bound slots 0 to 4 and must match the indexes the constructor casts.
        sViewsWithIds.put(R.id.iv_export_fail, 5);
        sViewsWithIds.put(R.id.tv_fail_tip, 6);
        sViewsWithIds.put(R.id.ll_edit, 7);
    }
    /**
     * The start value -1 sets every bit, but the constructor's invalidateAll replaces it with 0x4
     * before any pass runs.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private VideoExportActivity.Presenter mPresenter;
    @Nullable
    private com.pelnemex.beecut.model.ExportModel mModel;
    /**
     * Created on first use and then reused, so the three click targets share one instance.
     */
    private OnClickListenerImpl presenterClickListener;
    @NonNull
    public final android.widget.ImageView ivExportFail;
    @NonNull
    public final android.widget.ImageView ivToEdit;
    @NonNull
    public final android.widget.ImageView ivToRetry;
    @NonNull
    public final android.widget.LinearLayout llEdit;
    @NonNull
    private final android.widget.RelativeLayout rootView;
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvFailTip;
    @NonNull
    public final android.widget.TextView tvProgress;

    public LayoutExportFailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills an 8-slot array: bound views go to slots 0 to 4 (root, cancel, progress, edit,
        // retry) and the id-only views from sViewsWithIds go to slots 5 to 7. The casts below
        // depend on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivExportFail = (android.widget.ImageView) bindings[5];
        this.ivToEdit = (android.widget.ImageView) bindings[3];
        // Each bound view's tag is cleared once it has been mapped; views looked up only by id are
        // left as they are.
        this.ivToEdit.setTag(null);
        this.ivToRetry = (android.widget.ImageView) bindings[4];
        this.ivToRetry.setTag(null);
        this.llEdit = (android.widget.LinearLayout) bindings[7];
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.tvCancel = (android.widget.TextView) bindings[1];
        this.tvCancel.setTag(null);
        this.tvFailTip = (android.widget.TextView) bindings[6];
        this.tvProgress = (android.widget.TextView) bindings[2];
        this.tvProgress.setTag(null);
        setRootTag(root);
        // Queues the first pass with bit 0x4, so listeners and progress text are applied even if
        // neither setter is ever called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, so any pending bits are replaced. 0x4 alone already
                // passes both the 0x5 and the 0x6 checks in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first pass clears the word, and becomes true
            // again after any setter.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 2 goes to the presenter and id 1 to the model. Any other id changes nothing and returns
     * false. A value of the wrong type for a known id throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        if (2 == variableId) {
            setPresenter((VideoExportActivity.Presenter) variable);
            variableSet= true;
        } else if (1 == variableId) {
            setModel((com.pelnemex.beecut.model.ExportModel) variable);
            variableSet= true;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable VideoExportActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // OR keeps bits from earlier setters, so one pass can apply both presenter and model
            // changes.
            mDirtyFlags |= 0x1L;
        }
        // Property id 2 is the same id setVariable maps to the presenter.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setModel(@Nullable com.pelnemex.beecut.model.ExportModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 1 matches the model id in setVariable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public VideoExportActivity.Presenter getPresenter() {
        return mPresenter;
    }
    @Nullable
    public com.pelnemex.beecut.model.ExportModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers zero observed fields, so only the setters and invalidateAll
        // mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The word is copied and cleared under the lock, so a setter that runs during the pass
            // sets a bit in the fresh word and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoExportActivity.Presenter presenter = mPresenter;
        com.pelnemex.beecut.model.ExportModel model = mModel;
        java.lang.String tvProgressAndroidStringExportExportFailModelFailCode = null;
        OnClickListenerImpl presenterOnClickListener = null;
        // Mask 0x5 selects a presenter change or the first pass. With a null presenter the
        // listener stays null, and the three views below lose their click handlers.
        if ((dirtyFlags & 0x5L) != 0 && presenter != null) {
            presenterOnClickListener = getPresenterClickListener(presenter);
        }
        // Mask 0x6 selects a model change or the first pass. With a null model, for example on a
        // first pass before setModel, the string is formatted with a null fail code.
        if ((dirtyFlags & 0x6L) != 0) {
            // read tvProgress.getResources().getString(R.string.export_export_fail, model.getFailCode())
            tvProgressAndroidStringExportExportFailModelFailCode = tvProgress.getResources().getString(R.string.export_export_fail, ((model != null) ? model.getFailCode() : null));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // One listener instance serves all three views and passes the clicked View on to the
            // presenter.
            this.ivToEdit.setOnClickListener(presenterOnClickListener);
            this.ivToRetry.setOnClickListener(presenterOnClickListener);
            this.tvCancel.setOnClickListener(presenterOnClickListener);
        }
        // This uses the same mask as the computation above, so the text is only set when it has
        // just been built.
        if ((dirtyFlags & 0x6L) != 0) {
            // read tvProgress.getResources().getString(R.string.export_export_fail, model.getFailCode())
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvProgress, tvProgressAndroidStringExportExportFailModelFailCode);
        }
    }

    @NonNull
    public static LayoutExportFailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportFailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding for it. With attachToRoot
        // false, the root only supplies layout params.
        return android.databinding.DataBindingUtil.<LayoutExportFailBinding>inflate(inflater, com.pelnemex.beecut.R.layout.layout_export_fail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutExportFailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportFailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params are applied, then checks the root
        // tag in bind.
        return bind(inflater.inflate(com.pelnemex.beecut.R.layout.layout_export_fail, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutExportFailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportFailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag names the layout the view came from. Any other view fails at once, and the
        // message includes the tag it actually had.
        if (!"layout/layout_export_fail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutExportFailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): model
        flag 2 (0x4L): all (initial binding)
    flag mapping end*/
    private OnClickListenerImpl getPresenterClickListener(VideoExportActivity.Presenter value) {
        // Only one listener exists per binding; later presenters only replace its target.
        if (presenterClickListener == null) {
                presenterClickListener = new OnClickListenerImpl();
        }
        return presenterClickListener.setValue(value);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private VideoExportActivity.Presenter value;
        public OnClickListenerImpl setValue(VideoExportActivity.Presenter value) {
            this.value = value;
            // Returning null for a null presenter gives the views no listener at all instead of
            // one with an empty target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view unchanged to the presenter stored last.
            this.value.onClick(arg0); 
        }
    }
}
