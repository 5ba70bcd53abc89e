/*
 * Binds the export-options panel to the edit screen's presenter and edit model. It wires one click
 * listener to the fast, normal and slow export entries and shows the panel only when the model's
 * edit mode is 8. Each setter stores its value, ORs a dirty bit (0x1 presenter, 0x2 model) and
 * requests a rebind, and the constructor's invalidateAll sets 0x4 so the first pass applies both
 * parts. executeBindings copies and clears the bits under the lock, then updates only the views
 * whose inputs changed.
 */
package com.pelnemex.beecut.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelnemex.beecut.ui.activity.VideoEditActivity;

public class LayoutExportOptionsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The start value -1 sets every bit, but invalidateAll in the constructor replaces it with 0x4
     * before any pass.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private VideoEditActivity.Presenter mPresenter;
    @Nullable
    private com.pelnemex.beecut.model.EditModel mModel;
    private OnClickListenerImpl presenterClickListener;
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView tvExportFast;
    @NonNull
    public final android.widget.TextView tvExportNormal;
    @NonNull
    public final android.widget.TextView tvExportSlow;

    public LayoutExportOptionsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 4-slot array from layout tags: 0 is the root, then 1 fast, 2 normal and 3 slow.
        // The casts below depend on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.tvExportFast = (android.widget.TextView) bindings[1];
        this.tvExportFast.setTag(null);
        this.tvExportNormal = (android.widget.TextView) bindings[2];
        this.tvExportNormal.setTag(null);
        this.tvExportSlow = (android.widget.TextView) bindings[3];
        this.tvExportSlow.setTag(null);
        setRootTag(root);
        // Queues the first pass with 0x4, so visibility and listeners are applied once even
        // without any setter.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The assignment drops pending bits; 0x4 alone passes both the 0x5 and the 0x6
                // masks.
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
     * Id 2 takes a VideoEditActivity.Presenter and id 1 an EditModel. Other ids return false with
     * no change. The wrong type for a known id throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        if (2 == variableId) {
            setPresenter((VideoEditActivity.Presenter) variable);
            variableSet= true;
        } else if (1 == variableId) {
            setModel((com.pelnemex.beecut.model.EditModel) variable);
            variableSet= true;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable VideoEditActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // OR keeps other pending bits, so a pass after both setters handles presenter and
            // model together.
            mDirtyFlags |= 0x1L;
        }
        // Notifies with id 2, the presenter id used in setVariable.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setModel(@Nullable com.pelnemex.beecut.model.EditModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies with id 1, the model id used in setVariable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public VideoEditActivity.Presenter getPresenter() {
        return mPresenter;
    }
    @Nullable
    public com.pelnemex.beecut.model.EditModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (the super call passes 0), so only the setters and invalidateAll
        // make this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a setter that runs mid-pass set a fresh bit and
            // schedule another pass.
            mDirtyFlags = 0;
        }
        VideoEditActivity.Presenter presenter = mPresenter;
        com.pelnemex.beecut.model.EditModel model = mModel;
        OnClickListenerImpl presenterOnClickListener = null;
        // Holds 0 until it is assigned, and it is only read under the same 0x6 mask that assigns
        // it.
        int modelEditModelInt8ViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x5L) != 0) {
            if (presenter != null) {
                presenterOnClickListener = getPresenterClickListener(presenter);
            }
        }
        // Mask 0x6 selects a model change or the first pass. A null model reads as mode 0, so the
        // test is false and the panel is hidden. For example, mode 8 gives visibility 0, while
        // mode 3 or no model gives 8.
        if ((dirtyFlags & 0x6L) != 0) {

                // read model.getEditModel() == 8
                boolean modelEditModelInt8 = ((model != null) ? model.getEditModel() : 0) == 8;
            // Sets bit 0x10 when the mode is 8 and bit 0x8 otherwise. These bits go into the local
            // copy only; mDirtyFlags is not touched.
            if((dirtyFlags & 0x6L) != 0) {
                if(modelEditModelInt8) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read model.getEditModel() == 8 ? View.VISIBLE : View.GONE
                modelEditModelInt8ViewVISIBLEViewGONE = ((modelEditModelInt8) ? (0x0) : (0x8));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The root itself is shown or hidden, taking all three entries with it. The values 0
            // and 8 are View.VISIBLE and View.GONE.
            this.rootView.setVisibility(modelEditModelInt8ViewVISIBLEViewGONE);
        }
        // With a null presenter the listener stays null here, which removes click handling from
        // all three entries.
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvExportFast.setOnClickListener(presenterOnClickListener);
            this.tvExportNormal.setOnClickListener(presenterOnClickListener);
            this.tvExportSlow.setOnClickListener(presenterOnClickListener);
        }
    }

    @NonNull
    public static LayoutExportOptionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportOptionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The platform DataBindingUtil inflates and binds in one step. When attachToRoot is false,
        // the root is used only for layout params.
        return android.databinding.DataBindingUtil.<LayoutExportOptionsBinding>inflate(inflater, com.pelnemex.beecut.R.layout.layout_export_options, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutExportOptionsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportOptionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes the view to bind for its tag check.
        return bind(inflater.inflate(com.pelnemex.beecut.R.layout.layout_export_options, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutExportOptionsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExportOptionsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag names the layout the view was inflated from. A view from another layout throws,
        // and the message quotes its tag.
        if (!"layout/layout_export_options_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutExportOptionsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): model
        flag 2 (0x4L): all (initial binding)
        flag 3 (0x8L): model.getEditModel() == 8 is false
        flag 4 (0x10L): model.getEditModel() == 8 is true
    flag mapping end*/
    private OnClickListenerImpl getPresenterClickListener(VideoEditActivity.Presenter value) {
        // Made once per binding; later calls only change which presenter it forwards to.
        if (presenterClickListener == null) {
                presenterClickListener = new OnClickListenerImpl();
        }
        return presenterClickListener.setValue(value);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private VideoEditActivity.Presenter value;
        public OnClickListenerImpl setValue(VideoEditActivity.Presenter value) {
            this.value = value;
            // Returns null for a null presenter, so setOnClickListener clears the handler instead
            // of installing one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view as-is to the last presenter set.
            this.value.onClick(arg0); 
        }
    }
}
