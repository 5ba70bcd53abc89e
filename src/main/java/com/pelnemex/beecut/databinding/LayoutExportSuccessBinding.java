/*
 * Binds the export-success screen to a presenter and an export model. One shared click listener
 * goes to the thumbnail, edit, share and home views, and the model's success thumbnail path is
 * loaded into the thumbnail image. Each setter stores its value, ORs a dirty bit (0x1 presenter,
 * 0x2 model) and requests a rebind; invalidateAll from the constructor sets 0x4 so the first pass
 * applies both parts. executeBindings takes and clears the bits under the lock and computes its
 * values first, then sets the listeners and finally the image.
 */
package com.pelnemex.beecut.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.ui.activity.VideoExportActivity;

public class LayoutExportSuccessBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Four views are looked up by id only and get slots 5 to 8, after the bound slots 0 to 4.
        // These indexes must match the casts in the constructor.
        sViewsWithIds.put(R.id.iv_export_success_logo, 5);
        sViewsWithIds.put(R.id.tv_export_success, 6);
        sViewsWithIds.put(R.id.tv_export_success_tip, 7);
        sViewsWithIds.put(R.id.ll_edit, 8);
    }
    /**
     * The start value -1 sets every bit, but the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private VideoExportActivity.Presenter mPresenter;
    @Nullable
    private com.pelnemex.beecut.model.ExportModel mModel;
    /**
     * Created on first use and shared by all four clickable views.
     */
    private OnClickListenerImpl presenterClickListener;
    @NonNull
    public final android.widget.ImageView ivExportSuccessLogo;
    @NonNull
    public final android.widget.ImageView ivExportThum;
    @NonNull
    public final android.widget.ImageView ivToEdit;
    @NonNull
    public final android.widget.ImageView ivToShare;
    @NonNull
    public final android.widget.LinearLayout llEdit;
    @NonNull
    private final android.widget.RelativeLayout rootView;
    @NonNull
    public final android.widget.TextView tvExportSuccess;
    @NonNull
    public final android.widget.TextView tvExportSuccessTip;
    @NonNull
    public final android.widget.TextView tvToHome;

    public LayoutExportSuccessBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 9-slot array: bound slots are 0 root, 1 home text, 2 thumbnail, 3 edit and 4
        // share, and slots 5 to 8 come from the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivExportSuccessLogo = (android.widget.ImageView) bindings[5];
        this.ivExportThum = (android.widget.ImageView) bindings[2];
        // Each bound view has its tag cleared once it is mapped; the id-only views are not
        // changed.
        this.ivExportThum.setTag(null);
        this.ivToEdit = (android.widget.ImageView) bindings[3];
        this.ivToEdit.setTag(null);
        this.ivToShare = (android.widget.ImageView) bindings[4];
        this.ivToShare.setTag(null);
        this.llEdit = (android.widget.LinearLayout) bindings[8];
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.tvExportSuccess = (android.widget.TextView) bindings[6];
        this.tvExportSuccessTip = (android.widget.TextView) bindings[7];
        this.tvToHome = (android.widget.TextView) bindings[1];
        this.tvToHome.setTag(null);
        setRootTag(root);
        // Queues the first pass with 0x4, so listeners and the image are applied even if no setter
        // is called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The assignment replaces pending bits; 0x4 alone satisfies both the 0x5 and the
                // 0x6 masks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 2 sets the presenter and id 1 the model, and other ids return false untouched. The wrong
     * type for a known id throws ClassCastException.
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
            // OR keeps bits set by earlier setters, so one pass can cover both changes.
            mDirtyFlags |= 0x1L;
        }
        // Property id 2 matches the presenter id in setVariable.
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
        // Zero observed fields were registered, so field changes never dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter during the pass lands in the
            // fresh word and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoExportActivity.Presenter presenter = mPresenter;
        // Stays null when the model is null and is still passed to loadImagePath below.
        java.lang.String modelSuccessThumPath = null;
        com.pelnemex.beecut.model.ExportModel model = mModel;
        OnClickListenerImpl presenterOnClickListener = null;

        // Mask 0x5 selects a presenter change or the first pass. A null presenter leaves the
        // listener null, so all four views lose their click handlers.
        if ((dirtyFlags & 0x5L) != 0) {
            if (presenter != null) {
                presenterOnClickListener = getPresenterClickListener(presenter);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // The path is read only when a model exists. On a first pass before setModel, null
                // goes to the image loader.
                if (model != null) {
                    // read model.getSuccessThumPath()
                    modelSuccessThumPath = model.getSuccessThumPath();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The thumbnail is clickable too and shares the listener with the buttons.
            this.ivExportThum.setOnClickListener(presenterOnClickListener);
            this.ivToEdit.setOnClickListener(presenterOnClickListener);
            this.ivToShare.setOnClickListener(presenterOnClickListener);
            this.tvToHome.setOnClickListener(presenterOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The image loads through the app's own DataBindingUtil helper, not the platform class
            // of the same name used by inflate.
            com.pelnemex.beecut.util.DataBindingUtil.loadImagePath(this.ivExportThum, modelSuccessThumPath);
        }
    }

    @NonNull
    public static LayoutExportSuccessBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportSuccessBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The platform DataBindingUtil inflates the layout and builds this binding. With
        // attachToRoot false, the root only supplies layout params.
        return android.databinding.DataBindingUtil.<LayoutExportSuccessBinding>inflate(inflater, com.pelnemex.beecut.R.layout.layout_export_success, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutExportSuccessBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportSuccessBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root tag.
        return bind(inflater.inflate(com.pelnemex.beecut.R.layout.layout_export_success, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutExportSuccessBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportSuccessBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag identifies the layout the view came from; a view from any other layout throws
        // with its actual tag in the message.
        if (!"layout/layout_export_success_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutExportSuccessBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): model
        flag 2 (0x4L): all (initial binding)
    flag mapping end*/
    private OnClickListenerImpl getPresenterClickListener(VideoExportActivity.Presenter value) {
        // Only one listener exists per binding; setValue swaps its presenter in place.
        if (presenterClickListener == null) {
                presenterClickListener = new OnClickListenerImpl();
        }
        return presenterClickListener.setValue(value);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private VideoExportActivity.Presenter value;
        public OnClickListenerImpl setValue(VideoExportActivity.Presenter value) {
            this.value = value;
            // Null for a null presenter lets the views end up with no listener rather than one
            // with an empty target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked view unchanged to the presenter stored last.
            this.value.onClick(arg0); 
        }
    }
}
