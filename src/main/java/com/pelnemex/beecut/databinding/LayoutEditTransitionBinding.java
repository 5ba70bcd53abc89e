/*
 * Binds layout_edit_transition to a VideoEditActivity.Presenter and an EditModel. The root
 * LinearLayout contains an included layout_edit_apply binding and an EditBottomBar found by id.
 * The presenter and model are kept here and, during executeBindings, forwarded to the included
 * LayoutEditApplyBinding, which is then executed in the same pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner all pass through to that child so the two stay in step.
 * In mDirtyFlags, 0x2 marks the presenter, 0x4 the model, 0x8 a full refresh and 0x1 a change
 * reported by the child.
 */
package com.pelnemex.beecut.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.beecut.R;

public class LayoutEditTransitionBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are three slots. Slot 0, the root, includes layout_edit_apply, whose binding is
        // placed in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"layout_edit_apply"},
            new int[] {1},
            new int[] {R.layout.layout_edit_apply});
        sViewsWithIds = new android.util.SparseIntArray();
        // ebbTransfer is found by id and gets the remaining slot 2. It is not bound to any
        // variable.
        sViewsWithIds.put(R.id.ebb_transfer, 2);
    }
    // views
    @NonNull
    public final com.pelnemex.beecut.ui.widget.EditBottomBar ebbTransfer;
    @Nullable
    public final LayoutEditApplyBinding layoutEditApply;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter mPresenter;
    @Nullable
    private com.pelnemex.beecut.model.EditModel mModel;
    // listeners
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    private long mDirtyFlags = -1L;
    public LayoutEditTransitionBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed local field. The included binding uses it as local field id
        // 0, which onFieldChange dispatches on.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ebbTransfer = (com.pelnemex.beecut.ui.widget.EditBottomBar) bindings[2];
        this.layoutEditApply = (LayoutEditApplyBinding) bindings[1];
        // Registering the child routes its change notifications back through onFieldChange with
        // local id 0.
        setContainedBinding(this.layoutEditApply);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 matches both masks 0xa and 0xc. The child is invalidated as well, so a full
                // refresh reaches both bindings.
                mDirtyFlags = 0x8L;
        }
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
        // Work pending in the child counts as pending here, since this binding's executeBindings
        // runs it.
        if (layoutEditApply.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 2 or 1 returns false and changes nothing. A mistyped value fails at
        // the cast.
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
     * Sets bit 0x2. The same presenter is also handed to layoutEditApply on the next pass.
     */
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
    /**
     * Sets bit 0x4. The model reaches layoutEditApply only during executeBindings, not in this
     * call.
     */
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

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding observes with the same lifecycle.
        layoutEditApply.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutEditApply((LayoutEditApplyBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 (all properties) sets bit 0x1 and returns true, which asks for a rebind. 0x1 is
     * in neither mask 0xa nor 0xc, so such a pass only re-runs executeBindingsOn for the child.
     * Any other field id is ignored.
     */
    private boolean onChangeLayoutEditApply(LayoutEditApplyBinding LayoutEditApply, int fieldId) {
        switch (fieldId) {
            // 0: all properties
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means bits set by a concurrent setter
        // survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelEditModel = 0;
        com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter presenter = mPresenter;
        com.pelnemex.beecut.model.EditModel model = mModel;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;
        boolean modelEditModelEditTransfer = false;
        int mboundView0VisibilityAndroidViewViewVISIBLEAndroidViewViewGONE = 0;

        // 0xa is the presenter bit plus the full-refresh bit. A null presenter leaves the root's
        // listener null.
        if ((dirtyFlags & 0xaL) != 0) {



                if (presenter != null) {
                    // read presenter::onClick
                    presenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterOnClickAndroidViewViewOnClickListener).setValue(presenter));
                }
        }
        // 0xc is the model bit plus the full-refresh bit. Here the visible value is 3, not the 4
        // used by LayoutEditSortBinding: getEditModel() returning 3 shows the root, and 4, another
        // value or a null model (modelEditModel stays 0) hides it.
        if ((dirtyFlags & 0xcL) != 0) {



                if (model != null) {
                    // read model.editModel
                    modelEditModel = model.getEditModel();
                }


                // read model.editModel == 3
                modelEditModelEditTransfer = (modelEditModel) == (3);
            if((dirtyFlags & 0xcL) != 0) {
                if(modelEditModelEditTransfer) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read model.editModel == 3 ? View.VISIBLE : View.GONE
                mboundView0VisibilityAndroidViewViewVISIBLEAndroidViewViewGONE = ((modelEditModelEditTransfer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // The child receives the same model, possibly null, that drives the root visibility.
            this.layoutEditApply.setModel(model);
            this.mboundView0.setVisibility(mboundView0VisibilityAndroidViewViewVISIBLEAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The child gets the presenter even when it is null, while the root's listener is then
            // null.
            this.layoutEditApply.setPresenter(presenter);
            this.mboundView0.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
        // The child runs last, after its variables were set above, so it renders with this pass's
        // presenter and model.
        executeBindingsOn(layoutEditApply);
    }

    @NonNull
    public static LayoutEditTransitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditTransitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutEditTransitionBinding) DataBindingUtil.inflate(inflater, R.layout.layout_edit_transition, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutEditTransitionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditTransitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_edit_transition, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutEditTransitionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditTransitionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not inflated from layout_edit_transition, including roots whose tag was
        // already cleared by an earlier bind.
        if (!"layout/layout_edit_transition_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutEditTransitionBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value;
        public OnClickListenerImpl setValue(com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value) {
            this.value = value;
            // Returns null for a null presenter so no listener wraps a null target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // value is non-null whenever this runs, because executeBindings calls setValue only
            // with a non-null presenter.
            this.value.onClick(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): layoutEditApply
        flag 1 (0x2L): presenter
        flag 2 (0x4L): model
        flag 3 (0x8L): null
        flag 4 (0x10L): model.editModel == 3 ? View.VISIBLE : View.GONE (false)
        flag 5 (0x20L): model.editModel == 3 ? View.VISIBLE : View.GONE (true)
    flag mapping end*/
}
