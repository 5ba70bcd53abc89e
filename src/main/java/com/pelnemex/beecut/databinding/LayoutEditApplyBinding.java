/*
 * Binds an EditModel and a VideoEditActivity.Presenter to the layout_edit_apply views: two
 * radio-style icon and text pairs, plus a RecyclerView that is only exposed as a field. The
 * model's apply mode decides which icon shows the selected drawable. The presenter handles clicks
 * on all four pair views through one reusable OnClickListenerImpl. The setters set bits in
 * mDirtyFlags and request a rebind. executeBindings copies and clears the bits, updates the
 * listeners when bit 1 or 4 is set and the drawables when bit 2 or 4 is set.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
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
import com.pelnemex.beecut.model.EditModel;
import com.pelnemex.beecut.ui.activity.VideoEditActivity;

public class LayoutEditApplyBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending-work bits: 1 means the presenter changed, 2 the model changed and 4 a full pass.
     */
    private long mDirtyFlags;
    /**
     * Made on the first pass that sees a non-null presenter and reused afterwards; setValue points
     * it at the current presenter, so no new listener is allocated.
     */
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;
    @Nullable
    private EditModel mModel;
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private VideoEditActivity.Presenter mPresenter;
    @NonNull
    public final ImageView ivApplyAll;
    @NonNull
    public final ImageView ivApplyAllRandom;
    @NonNull
    public final TextView tvApplyAll;
    @NonNull
    public final TextView tvApplyAllRandom;
    @NonNull
    public final RecyclerView rvEffectThum;

    /**
     * Passes View clicks on to presenter.onClick with the clicked view.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private VideoEditActivity.Presenter value;

        /**
         * Returns null for a null presenter, so the caller installs no listener; otherwise it
         * returns this, now forwarding to the given presenter.
         */
        public OnClickListenerImpl setValue(VideoEditActivity.Presenter value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            // executeBindings calls setValue only with a non-null presenter, so an installed
            // instance holds a presenter here.
            this.value.onClick(arg0);
        }
    }

    static {
        sIncludes = null;
        // The RecyclerView carries no binding expression, so it is found by its id and stored at
        // index 5.
        sViewsWithIds.put(R.id.rv_effect_thum, 5);
    }

    @Nullable
    public VideoEditActivity.Presenter getPresenter() {
        return this.mPresenter;
    }

    @Nullable
    public EditModel getModel() {
        return this.mModel;
    }

    public LayoutEditApplyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Six views are mapped. Indexes 0 to 4 come from binding tags: the root, the apply-all
        // icon, its text, the apply-all-random icon and its text. Index 5 is the RecyclerView from
        // the id map.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivApplyAll = (ImageView) bindings[1];
        this.ivApplyAll.setTag(null);
        this.ivApplyAllRandom = (ImageView) bindings[3];
        this.ivApplyAllRandom.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Found by id rather than by tag, so its tag is not cleared.
        this.rvEffectThum = (RecyclerView) bindings[5];
        this.tvApplyAll = (TextView) bindings[2];
        this.tvApplyAll.setTag(null);
        this.tvApplyAllRandom = (TextView) bindings[4];
        this.tvApplyAllRandom.setTag(null);
        // Stores this binding on the root view so the view can later be mapped back to it.
        setRootTag(root);
        // Schedules the first full bind; invalidateAll overwrites the -1 above with bit 4.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone starts both the listener update (mask 5) and the drawable update (mask
            // 6).
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Variable id 2 sets the presenter and 1 sets the model. Any other id returns false with no
     * change. A value of the wrong type throws a ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setPresenter((VideoEditActivity.Presenter) variable);
        } else if (1 == variableId) {
            setModel((EditModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable VideoEditActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Reports the change under id 2, the same id setVariable maps to the presenter.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setModel(@Nullable EditModel Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Reports the change under id 1, the same id setVariable maps to the model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked, so field changes never trigger a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        boolean flag = false;
        int flag2 = 0;
        int flag3 = 0;
        boolean flag_selectedAll = true;
        OnClickListenerImpl presenterOnClickAndroidViewViewOnClickListener;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The bits are copied and cleared under the lock, so a setter running at the same time
            // either lands before the copy or leaves a fresh bit for the next pass.
            this.mDirtyFlags = 0;
        }
        VideoEditActivity.Presenter presenter = this.mPresenter;
        EditModel model = this.mModel;
        OnClickListenerImpl presenterOnClickAndroidViewViewOnClickListener2 = null;
        int modelEditModelApplySelectedAllModel = 0;
        // Mask 5 covers a presenter change or a full pass. A null presenter leaves the listener
        // null, and the four views below then lose their click handling.
        if ((dirtyFlags & 5) != 0) {
            if (presenter != null) {
                if (this.mPresenterOnClickAndroidViewViewOnClickListener == null) {
                    presenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    this.mPresenterOnClickAndroidViewViewOnClickListener = presenterOnClickAndroidViewViewOnClickListener;
                } else {
                    presenterOnClickAndroidViewViewOnClickListener = this.mPresenterOnClickAndroidViewViewOnClickListener;
                }
                presenterOnClickAndroidViewViewOnClickListener2 = presenterOnClickAndroidViewViewOnClickListener.setValue(presenter);
            }
        }
        Drawable ivApplyAllAndroidDrawableBtnRadioSelectedIvApplyAllAndroidDrawableBtnRadioUnselected = null;
        Drawable ivApplyAllRandomAndroidDrawableBtnRadioSelectedIvApplyAllRandomAndroidDrawableBtnRadioUnselected = null;
        // Mask 6 covers a model change or a full pass. A null model reads as apply mode 0.
        if ((dirtyFlags & 6) != 0) {
            if (model != null) {
                modelEditModelApplySelectedAllModel = model.getApplyModel();
            }
            // Worked cases: mode -2 selects only the random icon, mode -1 selects only the
            // apply-all icon, and any other value, including 0 from a null model, leaves both
            // unselected. The two tests are separate and need different values, so at most one
            // icon is selected.
            if (modelEditModelApplySelectedAllModel == -2) {
                flag = true;
            }
            if (modelEditModelApplySelectedAllModel != -1) {
                flag_selectedAll = false;
            }
            if ((dirtyFlags & 6) != 0) {
                if (flag) {
                    flag2 = 64;
                } else {
                    flag2 = 32;
                }
                dirtyFlags |= flag2;
            }
            if ((dirtyFlags & 6) != 0) {
                if (flag_selectedAll) {
                    flag3 = 16;
                } else {
                    flag3 = 8;
                }
                dirtyFlags |= flag3;
            }
            if (flag) {
                // Each drawable is loaded through the context of the view that will show it.
                ivApplyAllRandomAndroidDrawableBtnRadioSelectedIvApplyAllRandomAndroidDrawableBtnRadioUnselected = getDrawableFromResource(this.ivApplyAllRandom, R.drawable.btn_radio_selected);
            } else {
                ivApplyAllRandomAndroidDrawableBtnRadioSelectedIvApplyAllRandomAndroidDrawableBtnRadioUnselected = getDrawableFromResource(this.ivApplyAllRandom, R.drawable.btn_radio_unselect);
            }
            if (flag_selectedAll) {
                ivApplyAllAndroidDrawableBtnRadioSelectedIvApplyAllAndroidDrawableBtnRadioUnselected = getDrawableFromResource(this.ivApplyAll, R.drawable.btn_radio_selected);
            } else {
                ivApplyAllAndroidDrawableBtnRadioSelectedIvApplyAllAndroidDrawableBtnRadioUnselected = getDrawableFromResource(this.ivApplyAll, R.drawable.btn_radio_unselect);
            }
        }
        if ((dirtyFlags & 5) != 0) {
            // The icon and text of each pair share one listener instance with the other pair, so
            // presenter.onClick must tell the four views apart by the View it receives.
            this.ivApplyAll.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener2);
            this.ivApplyAllRandom.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener2);
            this.tvApplyAll.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener2);
            this.tvApplyAllRandom.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener2);
        }
        if ((dirtyFlags & 6) != 0) {
            // Set only when the model changed or on a full pass; a presenter-only pass keeps the
            // current icons.
            ImageViewBindingAdapter.setImageDrawable(this.ivApplyAll, ivApplyAllAndroidDrawableBtnRadioSelectedIvApplyAllAndroidDrawableBtnRadioUnselected);
            ImageViewBindingAdapter.setImageDrawable(this.ivApplyAllRandom, ivApplyAllRandomAndroidDrawableBtnRadioSelectedIvApplyAllRandomAndroidDrawableBtnRadioUnselected);
        }
    }

    @NonNull
    public static LayoutEditApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and inflates through DataBindingUtil, which attaches
        // the view to root when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutEditApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutEditApplyBinding) DataBindingUtil.inflate(inflater, R.layout.layout_edit_apply, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutEditApplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutEditApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the new root's layout tag.
        return bind(inflater.inflate(R.layout.layout_edit_apply, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutEditApplyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutEditApplyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag. Any other view, including one with a null tag,
        // causes a RuntimeException that reports the tag found.
        if ("layout/layout_edit_apply_0".equals(view.getTag())) {
            return new LayoutEditApplyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
