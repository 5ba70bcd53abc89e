/*
 * Connects the home screen layout to a HomeModel and a HomeActivity.Presenter. setModel and
 * setPresenter, or setVariable with ids 1 and 2, store the value, set a dirty bit and request a
 * rebind. executeBindings later takes and clears the bits under the lock and redoes only the
 * affected work. The presenter becomes the click listener of the add icon, and the model's isEmpty
 * chooses whether the add icon and title or the project list is shown. Dirty bit 1 is the
 * presenter, 2 the model and 4 a full rebind set by invalidateAll.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.HomeModel;
import com.pelnemex.beecut.ui.activity.HomeActivity;

public class ActivityHomeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivAddProject;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleView;
    public final RecyclerView rvProject;
    private HomeModel mModel;
    private HomeActivity.Presenter mPresenter;
    private ActivityHomeBinding.OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;
    /**
     * Starts at -1, every bit set, but the constructor's invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1L;

    public ActivityHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 is the number of tagged views: index 0 is the root, 1 the add icon, 2 the title and 3
        // the list. Each view's tag is cleared once it is taken.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivAddProject = (ImageView) bindings[1];
        this.ivAddProject.setTag((Object) null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag((Object) null);
        this.rvProject = (RecyclerView) bindings[3];
        this.rvProject.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root tag other than "layout/activity_home_0", null included, throws instead of
        // binding.
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityHomeBinding(bindingComponent, view);
        }
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_home, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityHomeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_home, root, attachToRoot, bindingComponent);
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Bits are read and cleared under the lock, so a setter running during this pass marks a
        // fresh rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        int androidxDatabindingViewDataBindingSafeUnboxModelIsEmptyViewGONEViewVISIBLE = 0;
        HomeActivity.Presenter presenter = this.mPresenter;
        HomeModel model = this.mModel;
        ActivityHomeBinding.OnClickListenerImpl presenterOnClickAndroidViewViewOnClickListener = null;
        // Mask 5 covers the presenter bit 1 and the full-rebind bit 4. One listener object is made
        // once and reused, pointed at the current presenter; a null presenter leaves the local
        // listener null.
        if ((dirtyFlags & 5L) != 0L && presenter != null) {
            if (this.mPresenterOnClickAndroidViewViewOnClickListener == null) {
                presenterOnClickAndroidViewViewOnClickListener = new ActivityHomeBinding.OnClickListenerImpl();
                this.mPresenterOnClickAndroidViewViewOnClickListener = presenterOnClickAndroidViewViewOnClickListener;
            } else {
                presenterOnClickAndroidViewViewOnClickListener = this.mPresenterOnClickAndroidViewViewOnClickListener;
            }

            presenterOnClickAndroidViewViewOnClickListener = presenterOnClickAndroidViewViewOnClickListener.setValue(presenter);
        } else {
            presenterOnClickAndroidViewViewOnClickListener = null;
        }

        boolean modelIsEmpty = false;
        int androidxDatabindingViewDataBindingSafeUnboxModelIsEmptyViewVISIBLEViewGONE = 0;
        // Mask 6 covers the model bit 2 and bit 4, and a null model counts as not empty. 8 is
        // View.GONE and 0 is View.VISIBLE. An empty model shows the add icon and title and hides
        // the list; a non-empty one does the reverse.
        if ((dirtyFlags & 6L) != 0L) {
            if (model != null) {
                modelIsEmpty = model.isEmpty();
            }

            if ((dirtyFlags & 6L) != 0L) {
                if (modelIsEmpty) {
                    dirtyFlags |= 16L | 64L;
                } else {
                    dirtyFlags |= 8L | 32L;
                }
            }

            androidxDatabindingViewDataBindingSafeUnboxModelIsEmptyViewGONEViewVISIBLE = modelIsEmpty ? 8 : 0;
            androidxDatabindingViewDataBindingSafeUnboxModelIsEmptyViewVISIBLEViewGONE = modelIsEmpty ? 0 : 8;
        }

        // The listener is set even when null, which removes any earlier click handler.
        if ((dirtyFlags & 5L) != 0L) {
            this.ivAddProject.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }

        if ((dirtyFlags & 6L) != 0L) {
            this.ivAddProject.setVisibility(androidxDatabindingViewDataBindingSafeUnboxModelIsEmptyViewVISIBLEViewGONE);
            this.titleView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxModelIsEmptyViewVISIBLEViewGONE);
            this.rvProject.setVisibility(androidxDatabindingViewDataBindingSafeUnboxModelIsEmptyViewGONEViewVISIBLE);
        }

    }

    @Nullable
    public HomeModel getModel() {
        return this.mModel;
    }

    @Nullable
    public HomeActivity.Presenter getPresenter() {
        return this.mPresenter;
    }

    /**
     * True while any dirty bit is still set, that is, until executeBindings has run.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Sets exactly 4 rather than adding to the bits. Because 4 falls in both masks 5 and 6, the
     * next pass redoes the listener and all three visibilities.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    /**
     * Returns false for every change, so changes inside the HomeModel do not rebind on their own;
     * setModel must be called again.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setModel(@Nullable HomeModel Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        // 1 is BR.model; setPresenter notifies with 2, BR.presenter.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setPresenter(@Nullable HomeActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Accepts BR.presenter (2) and BR.model (1). Any other id changes nothing and returns false,
     * and a value of the wrong type throws on the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            this.setPresenter((HomeActivity.Presenter) variable);
        } else if (1 == variableId) {
            this.setModel((HomeModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private HomeActivity.Presenter value;

        /**
         * Returns null for a null presenter, which is how executeBindings ends up clearing the
         * click listener.
         */
        public ActivityHomeBinding.OnClickListenerImpl setValue(HomeActivity.Presenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        /**
         * Forwards the clicked view to the presenter.
         */
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
