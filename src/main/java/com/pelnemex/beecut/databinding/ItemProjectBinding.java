/*
 * Binds a ProjectItem and a HomeActivity.Presenter to the item_project views: a thumbnail, a
 * duration text, a last-time text and a delete icon. The two setters store a variable, set its bit
 * in mDirtyFlags and request a rebind. executeBindings later copies and clears those bits and
 * pushes only the model values whose bits were set. A delete-icon click goes through the single
 * listener made in the constructor, which calls back into _internalCallbackOnClick and reads the
 * presenter and model current at click time. The static inflate and bind methods are the entry
 * points, and bind accepts only a view carrying this layout's tag.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.ProjectItem;
import com.pelnemex.beecut.ui.activity.HomeActivity;
import com.pelnemex.beecut.ui.widget.RoundImageView;

public class ItemProjectBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * No view is registered by id, so mapBindings finds every view of this layout through its
     * binding tag alone.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit set of pending work: 1 means the presenter changed, 2 the model changed and 4 a full
     * pass; zero means nothing is pending.
     */
    private long mDirtyFlags;
    @Nullable
    private ProjectItem mModel;
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private HomeActivity.Presenter mPresenter;
    /**
     * Created once with source id 1 and attached on the first full pass; it looks up the presenter
     * and model only when a click happens, so it never needs replacing.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @NonNull
    public final ImageView ivDeleteProject;
    @NonNull
    public final RoundImageView ivThum;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvLastTime;

    @Nullable
    private static final IncludedLayouts sIncludes;

    static {
        sIncludes = null;
    }

    public ItemProjectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Five tagged views are mapped. By the casts below, index 0 is the root, 1 the thumbnail,
        // 2 the last-time text, 3 the duration text and 4 the delete icon.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivDeleteProject = (ImageView) bindings[4];
        // Each view's tag is cleared once the view has been found.
        this.ivDeleteProject.setTag(null);
        this.ivThum = (RoundImageView) bindings[1];
        this.ivThum.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDuration = (TextView) bindings[3];
        this.tvDuration.setTag(null);
        this.tvLastTime = (TextView) bindings[2];
        this.tvLastTime.setTag(null);
        // Stores this binding on the root view so the view can later be mapped back to it.
        setRootTag(root);
        this.mCallback2 = new OnClickListener(this, 1);
        // Schedules the first full bind; invalidateAll overwrites the -1 above with bit 4 alone.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough for a complete pass because both masks tested in
            // executeBindings, 6 and 4, include it.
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
     * Generic setter keyed by variable id: 2 sets the presenter and 1 sets the model. Any other id
     * returns false and changes nothing. A value of the wrong type fails the cast with a
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setPresenter((HomeActivity.Presenter) variable);
        } else if (1 == variableId) {
            setModel((ProjectItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable HomeActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        // Bit 1 is never tested on its own in executeBindings. The click callback reads mPresenter
        // directly, so a new presenter needs no view update.
        super.requestRebind();
    }

    @Nullable
    public HomeActivity.Presenter getPresenter() {
        return this.mPresenter;
    }

    public void setModel(@Nullable ProjectItem Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        // Bit 2 falls inside mask 6, so the next pass rewrites the thumbnail and both texts.
        super.requestRebind();
    }

    @Nullable
    public ProjectItem getModel() {
        return this.mModel;
    }

    /**
     * No observable fields are tracked, so a field change never starts a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setter running at the same time
            // either lands before the copy or leaves a fresh bit for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String modelLastTime = null;
        HomeActivity.Presenter presenter = this.mPresenter;
        ProjectItem model = this.mModel;
        String modelDuration = null;
        String modelThumPath = null;
        // Mask 6 covers a model change (2) or a full pass (4). With a null model the three strings
        // stay null, so null is bound to the thumbnail and both texts and the old values do not
        // remain.
        if ((dirtyFlags & 6) != 0) {
            if (model != null) {
                modelLastTime = model.getLastTime();
                modelDuration = model.getDuration();
                modelThumPath = model.getThumPath();
            }
        }
        // Only a full pass attaches the listener; later model-only passes (bits 2) leave it in
        // place.
        if ((dirtyFlags & 4) != 0) {
            this.ivDeleteProject.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 6) != 0) {
            com.pelnemex.beecut.util.DataBindingUtil.loadImagePath(this.ivThum, modelThumPath);
            TextViewBindingAdapter.setText(this.tvDuration, modelDuration);
            TextViewBindingAdapter.setText(this.tvLastTime, modelLastTime);
        }
    }

    /**
     * Click target of mCallback2; sourceId is not consulted. presenter.onItemClick receives the
     * clicked view and the model's id only when both presenter and model are non-null; otherwise
     * the click is ignored.
     */
    public void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ProjectItem model = this.mModel;
        HomeActivity.Presenter presenter = this.mPresenter;
        boolean modelId = presenter != null;
        boolean modelId2;
        if (model != null) {
            modelId2 = true;
        } else {
            modelId2 = false;
        }
        if (modelId && modelId2) {
            presenter.onItemClick(callbackArg_0, model.getId());
        }
    }

    @NonNull
    public static ItemProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and inflates through DataBindingUtil, which attaches
        // the view to root when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemProjectBinding) DataBindingUtil.inflate(inflater, R.layout.item_project, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemProjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the new root's layout tag.
        return bind(inflater.inflate(R.layout.item_project, null, false), bindingComponent);
    }

    @NonNull
    public static ItemProjectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemProjectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag. Any other view, including one with a null tag,
        // causes a RuntimeException that reports the tag found.
        if ("layout/item_project_0".equals(view.getTag())) {
            return new ItemProjectBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
