/*
 * Binds one EditSortItem to a FrameLayout row with a thumbnail and two text views: one shows the
 * duration and the other shows the order number. The order number is visible only while the item
 * is being dragged. setModel and invalidateAll set dirty bits under the lock and request a rebind.
 * executeBindings then reads the model once and writes all four view properties. The static
 * inflate and bind methods build the binding only for views tagged as the item_edit_sort layout.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.EditSortItem;

public class ItemEditSortBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No includes and no id lookups: all four views are found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ImageView ivThum;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    // variables
    @Nullable
    private EditSortItem mModel;

    // runtime
    private long mDirtyFlags = -1L;

    public ItemEditSortBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, 1 the thumbnail, 2 the duration text and 3 the order text; each tag
        // is cleared after capture.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivThum = (ImageView) bindings[1];
        this.ivThum.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Forces a first full pass so the row is filled before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Sets the invalidate-all bit 0x2, which executeBindings tests together with the
                // model bit through the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Starts true because mDirtyFlags begins as -1L, and stays true until executeBindings
            // zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 selects the model; every other id is reported as not handled.
        if (1 == variableId) {
            setModel((EditSortItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable EditSortItem Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR preserves a pending invalidate-all bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public EditSortItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means concurrent setModel calls set
            // fresh bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditSortItem Model = mModel;
        int modelOrdinal = 0;
        String ordinal = null;
        String modelThumPath = null;
        int modelDraggingVisibility = 0;
        boolean modelDragging = false;
        String duration = null;

        // Runs on a model change (0x1) or a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model, ordinal stays 0, the duration and thumbnail path stay null and
            // dragging stays false.
            if (Model != null) {
                // read Model.ordinal
                modelOrdinal = Model.getOrdinal();
                // read Model.duration
                duration = Model.getDuration();
                // read Model.thumPath
                modelThumPath = Model.getThumPath();
                // read Model.dragging
                modelDragging = Model.isDragging();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelDragging) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // read String.valueOf(Model.ordinal)
            ordinal = String.valueOf(modelOrdinal);
            // read Model.dragging ? View.VISIBLE : View.GONE
            modelDraggingVisibility = (modelDragging) ? (0) : (8);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Unlike the materials row, only the thumbnail path string, which may be null, is
            // handed to the project's loadImagePath helper.
            com.pelnemex.beecut.util.DataBindingUtil.loadImagePath(this.ivThum, modelThumPath);
            TextViewBindingAdapter.setText(this.mboundView2, duration);
            TextViewBindingAdapter.setText(this.mboundView3, ordinal);
            // Example: ordinal=2 with dragging=true shows "2"; a null model sets the text to "0"
            // but hides it as GONE.
            this.mboundView3.setVisibility(modelDraggingVisibility);
        }
    }

    @NonNull
    public static ItemEditSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEditSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_edit_sort and returns this binding for it.
        return (ItemEditSortBinding)DataBindingUtil.<ItemEditSortBinding>inflate(inflater, com.pelnemex.beecut.R.layout.item_edit_sort, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEditSortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEditSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind for the tag check.
        return bind(inflater.inflate(com.pelnemex.beecut.R.layout.item_edit_sort, null, false), bindingComponent);
    }
    @NonNull
    public static ItemEditSortBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEditSortBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Anything but a root tagged "layout/item_edit_sort_0" throws RuntimeException.
        if (!"layout/item_edit_sort_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEditSortBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
