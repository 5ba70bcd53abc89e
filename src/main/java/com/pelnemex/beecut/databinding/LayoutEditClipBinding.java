/*
 * Binds an EditModel and a VideoEditActivity.Presenter to the layout_edit_clip panel: a play icon,
 * a ClipSeekBar and an EditBottomBar under a RelativeLayout root. The whole root is visible only
 * while the model's edit mode equals 5 and is gone otherwise. The presenter handles clicks on both
 * the play icon and the root through one reusable OnClickListenerImpl. The setters set bits in
 * mDirtyFlags and request a rebind. executeBindings copies and clears them, then updates the
 * listeners when bit 1 or 4 is set and the visibility when bit 2 or 4 is set.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.EditModel;
import com.pelnemex.beecut.ui.activity.VideoEditActivity;
import com.pelnemex.beecut.ui.widget.ClipSeekBar;
import com.pelnemex.beecut.ui.widget.EditBottomBar;

public class LayoutEditClipBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending-work bits: 1 means the presenter changed, 2 the model changed and 4 a full pass.
     */
    private long mDirtyFlags;
    /**
     * Made on the first pass with a non-null presenter and reused afterwards; setValue points it
     * at the current presenter.
     */
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;
    @Nullable
    private EditModel mModel;
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private VideoEditActivity.Presenter mPresenter;
    @NonNull
    public final ClipSeekBar csbCut;
    @NonNull
    public final EditBottomBar ebbCut;
    @NonNull
    public final ImageView ivClipPlay;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private VideoEditActivity.Presenter value;

        /**
         * Returns null for a null presenter, so the caller removes the listener; otherwise it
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
            // An installed instance holds a non-null presenter, because executeBindings calls
            // setValue only when the presenter is not null.
            this.value.onClick(arg0);
        }
    }

    static {
        sIncludes = null;
        // The seek bar and bottom bar have no binding expressions, so they are found by id at
        // indexes 2 and 3.
        sViewsWithIds.put(R.id.csb_cut, 2);
        sViewsWithIds.put(R.id.ebb_cut, 3);
    }

    @Nullable
    public VideoEditActivity.Presenter getPresenter() {
        return this.mPresenter;
    }

    @Nullable
    public EditModel getModel() {
        return this.mModel;
    }

    public LayoutEditClipBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Four views are mapped: 0 is the root and 1 the play icon, both found by tag; 2 and 3
        // come from the id map.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.csbCut = (ClipSeekBar) bindings[2];
        // Found by id, so the tags of the seek bar and bottom bar are left untouched.
        this.ebbCut = (EditBottomBar) bindings[3];
        this.ivClipPlay = (ImageView) bindings[1];
        this.ivClipPlay.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the view can later be mapped back to it.
        setRootTag(root);
        // Schedules the first full bind; invalidateAll overwrites the -1 above with bit 4.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone starts both the listener update (mask 5) and the visibility update (mask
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
     * Variable id 2 sets the presenter and 1 sets the model. Other ids return false with no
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
        int mboundView0GONEMboundView0VISIBLE = 0;
        OnClickListenerImpl presenterOnClickAndroidViewViewOnClickListener;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The bits are copied and cleared under the lock, so a concurrent setter either lands
            // before the copy or leaves a fresh bit for the next pass.
            this.mDirtyFlags = 0;
        }
        VideoEditActivity.Presenter presenter = this.mPresenter;
        EditModel model = this.mModel;
        OnClickListenerImpl presenterOnClickAndroidViewViewOnClickListener2 = null;
        // Mask 5 covers a presenter change or a full pass. A null presenter leaves the listener
        // null and removes click handling from the play icon and the root.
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
        if ((dirtyFlags & 6) != 0) {
            // A null model counts as mode 0. Only an edit mode of exactly 5 sets flag.
            if ((model != null ? model.getEditModel() : 0) == 5) {
                flag = true;
            }
            if ((dirtyFlags & 6) != 0) {
                if (flag) {
                    mboundView0GONEMboundView0VISIBLE = 16;
                } else {
                    mboundView0GONEMboundView0VISIBLE = 8;
                }
                dirtyFlags |= mboundView0GONEMboundView0VISIBLE;
            }
            // The values are View.VISIBLE (0) and View.GONE (8). For example, mode 5 gives 0 and
            // the panel is shown, while mode 3 or a null model gives 8 and the panel is hidden and
            // takes no space.
            if (flag) {
                mboundView0GONEMboundView0VISIBLE = 0;
            } else {
                mboundView0GONEMboundView0VISIBLE = 8;
            }
        }
        if ((dirtyFlags & 5) != 0) {
            // The play icon and the root share one listener instance, so presenter.onClick must
            // tell them apart by the View it receives.
            this.ivClipPlay.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener2);
            this.mboundView0.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener2);
        }
        if ((dirtyFlags & 6) != 0) {
            // Applied only when the model changed or on a full pass; a presenter-only change
            // leaves the visibility as it was.
            this.mboundView0.setVisibility(mboundView0GONEMboundView0VISIBLE);
        }
    }

    @NonNull
    public static LayoutEditClipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and inflates through DataBindingUtil, which attaches
        // the view to root when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutEditClipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutEditClipBinding) DataBindingUtil.inflate(inflater, R.layout.layout_edit_clip, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutEditClipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutEditClipBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the new root's layout tag.
        return bind(inflater.inflate(R.layout.layout_edit_clip, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutEditClipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutEditClipBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag. Any other view, including one with a null tag,
        // causes a RuntimeException that reports the tag found.
        if ("layout/layout_edit_clip_0".equals(view.getTag())) {
            return new LayoutEditClipBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
