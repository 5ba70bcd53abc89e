/*
 * Connects the test screen's three buttons to one TestActivity.Presenter, which receives every
 * click. setPresenter, or setVariable with id 2, stores the presenter, sets dirty bit 1 and
 * requests a rebind. executeBindings later takes and clears the dirty bits under the lock. When
 * bit 1 or the full-rebind bit 2 is set, it installs a single shared OnClickListenerImpl on all
 * three buttons. The presenter is the only variable this binding has.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.ui.activity.TestActivity;

public class ActivityTestBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnFuncOne;
    public final Button btnFuncThree;
    public final Button btnFuncTwo;
    @NonNull
    private final RelativeLayout rootLayout;
    private TestActivity.Presenter mPresenter;
    private ActivityTestBinding.OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;
    /**
     * Starts at -1 but the constructor's invalidateAll sets it to 2; bit 1 marks a new presenter
     * and bit 2 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ActivityTestBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the root, and 1, 2 and 3 are the buttons One, Two and Three; the assignment
        // order below differs from the index order.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnFuncOne = (Button) bindings[1];
        this.btnFuncOne.setTag((Object) null);
        this.btnFuncThree = (Button) bindings[3];
        this.btnFuncThree.setTag((Object) null);
        this.btnFuncTwo = (Button) bindings[2];
        this.btnFuncTwo.setTag((Object) null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static ActivityTestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTestBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root tag other than "layout/activity_test_0", null included, throws.
        if (!"layout/activity_test_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityTestBinding(bindingComponent, view);
        }
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_test, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityTestBinding) DataBindingUtil.inflate(inflater, R.layout.activity_test, root, attachToRoot, bindingComponent);
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Bits are read and cleared under the lock, so a setPresenter during the pass marks a
        // fresh rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ActivityTestBinding.OnClickListenerImpl presenterOnClickAndroidViewViewOnClickListener = null;
        TestActivity.Presenter presenter = this.mPresenter;
        // Mask 3 covers bits 1 and 2. The listener object is made once and reused; with a null
        // presenter the local stays null.
        if ((dirtyFlags & 3L) != 0L && presenter != null) {
            if (this.mPresenterOnClickAndroidViewViewOnClickListener == null) {
                presenterOnClickAndroidViewViewOnClickListener = new ActivityTestBinding.OnClickListenerImpl();
                this.mPresenterOnClickAndroidViewViewOnClickListener = presenterOnClickAndroidViewViewOnClickListener;
            } else {
                presenterOnClickAndroidViewViewOnClickListener = this.mPresenterOnClickAndroidViewViewOnClickListener;
            }

            presenterOnClickAndroidViewViewOnClickListener = presenterOnClickAndroidViewViewOnClickListener.setValue(presenter);
        }

        // All three buttons share one listener, so the presenter tells them apart only by the view
        // passed to onClick; a null listener clears all three handlers.
        if ((dirtyFlags & 3L) != 0L) {
            this.btnFuncOne.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.btnFuncThree.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.btnFuncTwo.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }

    }

    @Nullable
    public TestActivity.Presenter getPresenter() {
        return this.mPresenter;
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Sets exactly 2, replacing other bits; mask 3 includes 2, so the next pass reinstalls the
     * listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    /**
     * Returns false for every change, so this never triggers a rebind by itself.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setPresenter(@Nullable TestActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // 2 is BR.presenter.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Only BR.presenter (2) is accepted; other ids return false without change, and a value of the
     * wrong type throws on the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        if (2 == variableId) {
            this.setPresenter((TestActivity.Presenter) variable);
            variableSet = true;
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
        private TestActivity.Presenter value;

        /**
         * Returns null when the presenter is null, so executeBindings installs no listener.
         */
        public ActivityTestBinding.OnClickListenerImpl setValue(TestActivity.Presenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        /**
         * Passes the clicked button on to the presenter.
         */
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
