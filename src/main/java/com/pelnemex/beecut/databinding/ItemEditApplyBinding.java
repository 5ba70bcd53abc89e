/*
 * Binds one EditApplyItem to a row made of a LinearLayout, an ImageView and a TextView: the icon
 * goes into the image, the name goes into the text, and a selection background is drawn only while
 * the item is selected. setModel and invalidateAll set bits in mDirtyFlags under the object lock
 * and ask for a rebind. executeBindings later takes those bits and pushes the model's values into
 * the views. The static inflate and bind methods create the binding, and bind rejects any root
 * view not tagged for the item_edit_apply layout.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.EditApplyItem;

public class ItemEditApplyBinding extends ViewDataBinding {
    /**
     * Both lookup tables are null because the layout includes no other layout and no view is found
     * by id, so mapBindings locates all three views through their binding tags alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    // model
    @Nullable
    private EditApplyItem mModel;
    // runtime
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills a 3-slot array whose indexes follow the layout: 0 is the root
     * LinearLayout, 1 the icon and 2 the label; each tag is cleared once its view is captured.
     */
    public ItemEditApplyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills the views even if setModel is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 stands for "rebind everything"; assigning it instead of OR-ing is harmless
            // because executeBindings tests both bits with the mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags starts at -1L, with all bits set, so this reports pending work from
        // construction until the first executeBindings resets the flags to 0.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the model; any other id leaves the binding untouched and returns false,
        // so the caller can tell the variable does not belong here.
        if (1 == variableId) {
            setModel((EditApplyItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable EditApplyItem Model) {
        this.mModel = Model;
        synchronized (this) {
            // OR keeps a pending 0x2 invalidate-all bit instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 1 hear about the new model before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public EditApplyItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setModel that lands while views
        // are being written sets fresh bits and causes another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String modelName = null;
        Drawable modelIcon = null;
        EditApplyItem Model = mModel;
        boolean modelSelected = false;
        Drawable modelSelectedBackground = null;

        // Mask 0x3 fires on either a new model (0x1) or an invalidate-all (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model, icon and name stay null and selected stays false, so the image
            // and text are cleared and no background is shown.
            if (Model != null) {
                // read Model.icon
                modelIcon = Model.getIcon();
                // read Model.selected
                modelSelected = Model.isSelected();
                // read Model.name
                modelName = Model.getName();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelSelected) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // read Model.selected ? @drawable/shape_fg_thum3 : null
            modelSelectedBackground = modelSelected ? getDrawableFromResource(mboundView1, R.drawable.shape_fg_thum3) : null;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: a selected item gets shape_fg_thum3 as the icon's background, and an
            // unselected one gets a null background, which removes any earlier highlight on a
            // recycled row.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, modelIcon);
            ViewBindingAdapter.setBackground(this.mboundView1, modelSelectedBackground);
            TextViewBindingAdapter.setText(this.mboundView2, modelName);
        }
    }

    @NonNull
    public static ItemEditApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEditApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemEditApplyBinding)DataBindingUtil.<ItemEditApplyBinding>inflate(inflater, com.pelnemex.beecut.R.layout.item_edit_apply, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEditApplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEditApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(com.pelnemex.beecut.R.layout.item_edit_apply, null, false), bindingComponent);
    }
    @NonNull
    public static ItemEditApplyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEditApplyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/item_edit_apply_0" is accepted; a view inflated from any
        // other layout throws RuntimeException.
        if (!"layout/item_edit_apply_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEditApplyBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
