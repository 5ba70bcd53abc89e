/*
 * Binds the layout_edit_sort view tree to a VideoEditActivity.Presenter and an EditModel. The
 * presenter drives the click listeners on ivOrderCancel, the root LinearLayout and tvOrderSure,
 * and the model decides whether the root is shown. Each setter stores its value, ORs one bit into
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose inputs are marked. Instances come from the static inflate
 * and bind helpers, which reject a root view whose tag does not name this layout.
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

public class LayoutEditSortBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only rvMaterialsOrder is found by id. It takes slot 3 of the bindings array, after the
        // three tagged views in slots 0 to 2.
        sViewsWithIds.put(R.id.rv_materials_order, 3);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivOrderCancel;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvMaterialsOrder;
    @NonNull
    public final android.widget.TextView tvOrderSure;
    // variables
    @Nullable
    private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter mPresenter;
    @Nullable
    private com.pelnemex.beecut.model.EditModel mModel;
    // listeners
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    /**
     * The initial -1 is overwritten by invalidateAll in the constructor with 0x4. Both update
     * masks in executeBindings (0x5 and 0x6) include that bit, so the first pass writes every
     * bound view.
     */
    private long mDirtyFlags = -1L;
    public LayoutEditSortBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks root and fills a 4-slot array: tagged views go at their binding index,
        // and id-only views go at the slot given in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivOrderCancel = (android.widget.ImageView) bindings[1];
        this.ivOrderCancel.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvMaterialsOrder = (android.support.v7.widget.RecyclerView) bindings[3];
        this.tvOrderSure = (android.widget.TextView) bindings[2];
        this.tvOrderSure.setTag(null);
        // invalidateAll comes last, after every view field is assigned, because the rebind it
        // schedules reads those fields.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x4 alone matches both masks 0x5 and 0x6, so the
                // next pass refreshes listeners and visibility together.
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
        // Maps a generic variable id to its typed setter and returns false for any other id,
        // leaving state unchanged. A value of the wrong type fails with ClassCastException at the
        // cast.
        boolean variableSet = true;
        // 2: presenter, 1: model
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

    /**
     * Null is accepted. The views change only when executeBindings runs, not inside this call.
     * This call sets bit 0x1, notifies property 2 and schedules the rebind.
     */
    public void setPresenter(@Nullable com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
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
    /**
     * Sets bit 0x2 and notifies property 1. As with the presenter, the root visibility is applied
     * later in executeBindings.
     */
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
        // No observable fields are registered (the super call passes 0), so changes inside
        // EditModel are not watched. Visibility updates only after setModel or invalidateAll.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared in one lock. A setter that runs after this point
        // sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelEditModel = 0;
        boolean modelEditModelEditTransfer = false;
        int mboundView0VisibilityAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        // Variables are read into locals once, so the whole pass works with one presenter and one
        // model.
        com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter presenter = mPresenter;
        com.pelnemex.beecut.model.EditModel model = mModel;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;

        // 0x5 is the presenter bit plus the full-invalidate bit. With a null presenter the local
        // listener stays null, and the three views lose their click listeners below.
        if ((dirtyFlags & 0x5L) != 0) {



                // One OnClickListenerImpl is created lazily and reused across passes. setValue
                // repoints it at the current presenter and returns it.
                if (presenter != null) {
                    // read presenter::onClick
                    presenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterOnClickAndroidViewViewOnClickListener).setValue(presenter));
                }
        }
        // 0x6 is the model bit plus the full-invalidate bit. For example, getEditModel() returning
        // 4 gives VISIBLE, while 3, any other value, or a null model (which leaves modelEditModel
        // at 0) gives GONE.
        if ((dirtyFlags & 0x6L) != 0) {



                if (model != null) {
                    // read model.editModel
                    modelEditModel = model.getEditModel();
                }


                // read model.editModel == 4
                modelEditModelEditTransfer = (modelEditModel) == (4);
            if((dirtyFlags & 0x6L) != 0) {
                if(modelEditModelEditTransfer) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read model.editModel == 4 ? View.VISIBLE : View.GONE
                mboundView0VisibilityAndroidViewViewVISIBLEAndroidViewViewGONE = ((modelEditModelEditTransfer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // One listener serves all three views, so presenter.onClick tells them apart only by
            // the view argument.
            this.ivOrderCancel.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.mboundView0.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.tvOrderSure.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setVisibility(mboundView0VisibilityAndroidViewViewVISIBLEAndroidViewViewGONE);
        }
    }

    @NonNull
    public static LayoutEditSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Builds the binding for R.layout.layout_edit_sort through the library inflater, attaching
        // to root only when attachToRoot is true.
        return (LayoutEditSortBinding) DataBindingUtil.inflate(inflater, R.layout.layout_edit_sort, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutEditSortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through the tag-checked bind.
        return bind(inflater.inflate(R.layout.layout_edit_sort, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutEditSortBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditSortBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one already bound (whose tag was cleared), fails here
        // with RuntimeException before any field is mapped.
        if (!"layout/layout_edit_sort_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutEditSortBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value;
        public OnClickListenerImpl setValue(com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value) {
            this.value = value;
            // Returns null for a null presenter, so the caller ends up with a null listener rather
            // than one that would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // value is never null here, because executeBindings only hands this object out after
            // setValue with a non-null presenter.
            this.value.onClick(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): model
        flag 2 (0x4L): null
        flag 3 (0x8L): model.editModel == 4 ? View.VISIBLE : View.GONE (false)
        flag 4 (0x10L): model.editModel == 4 ? View.VISIBLE : View.GONE (true)
    flag mapping end*/
}
