/*
 * Binds one EditMaterialItem to a RelativeLayout row holding a thumbnail, a duration label, a
 * transition icon and an order number. Each field is mapped to a view property: selection gives
 * the thumbnail a background, the file type can hide the duration, and being last hides the
 * transition icon. setModel and invalidateAll record dirty bits under the lock and request a
 * rebind. executeBindings then derives texts, drawables and visibilities and applies them
 * together. ivDelete is exposed for callers but no model value is bound to it. The static inflate
 * and bind methods accept only views tagged for item_edit_materials.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.EditMaterialItem;

public class ItemEditMaterialsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The delete icon carries no binding expression, so it has no binding tag; this table lets
     * mapBindings find it by R.id.iv_delete and store it in slot 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_delete, 5);
    }
    // views
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivThum;
    @NonNull
    public final ImageView ivTransition;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    public final TextView tvOrder;
    // variables
    @Nullable
    private EditMaterialItem mModel;

    // runtime
    private long mDirtyFlags = -1L;

    public ItemEditMaterialsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 6 slots are the root (0), thumbnail (1), duration text (2), transition icon (3),
        // order text (4) and delete icon (5).
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // ivDelete is the one view whose tag is left alone, because it was found by id rather than
        // by a binding tag.
        this.ivDelete = (ImageView) bindings[5];
        this.ivThum = (ImageView) bindings[1];
        this.ivThum.setTag(null);
        this.ivTransition = (ImageView) bindings[3];
        this.ivTransition.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvOrder = (TextView) bindings[4];
        this.tvOrder.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the invalidate-all bit; executeBindings checks it together with the model
                // bit through the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The -1L starting value makes this true even before the constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1, the model, is accepted; other ids return false and change nothing.
        if (1 == variableId) {
            setModel((EditMaterialItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable EditMaterialItem Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps a pending invalidate-all bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public EditMaterialItem getModel() {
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
            // The flags are copied and reset under the lock, so an update arriving during this
            // pass triggers a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditMaterialItem Model = mModel;
        int lastVisibility = 0;
        int durationVisibility = 0;
        String ordinal = null;
        String duration = null;
        Drawable thumBackground = null;
        Drawable transitionDrawable = null;

        // Work is done only when the model changed (0x1) or everything was invalidated (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            boolean modelLast = false;
            int modelFileType = 0;
            int modelTransition = 0;
            int modelOrdinal = 0;
            boolean modelSelected = false;

            // A null model leaves every read at its default: not last, file type 0, transition 0,
            // ordinal 0, not selected, duration null.
            if (Model != null) {
                // read Model.last
                modelLast = Model.isLast();
                // read Model.fileType
                modelFileType = Model.getFileType();
                // read Model.transition
                modelTransition = Model.getTransition();
                // read Model.ordinal
                modelOrdinal = Model.getOrdinal();
                // read Model.selected
                modelSelected = Model.isSelected();
                // read Model.duration
                duration = Model.getDuration();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelLast) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelSelected) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            // read Model.fileType == 1
            boolean modelIsFileType1 = modelFileType == 1;
            // read Model.transition == 0
            boolean modelNoTransition = modelTransition == 0;
            // read String.valueOf(Model.ordinal)
            ordinal = String.valueOf(modelOrdinal);
            // read Model.selected ? @drawable/shape_fg_thum3 : null
            thumBackground = modelSelected ? getDrawableFromResource(ivThum, R.drawable.shape_fg_thum3) : null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelIsFileType1) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelNoTransition) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // read Model.last ? View.INVISIBLE : View.VISIBLE
            lastVisibility = modelLast ? 4 : 0;
            // read Model.fileType == 1 ? View.INVISIBLE : View.VISIBLE
            durationVisibility = modelIsFileType1 ? 4 : 0;
            // read Model.transition == 0 ? R.drawable.img_trans_none : R.drawable.img_trans_added
            transitionDrawable = getDrawableFromResource(ivTransition, modelNoTransition ? R.drawable.img_trans_none : R.drawable.img_trans_added);
        }

        // Example: last=true, fileType=1, transition=2, ordinal=3, selected=false gives a
        // thumbnail with no background, an invisible img_trans_added icon, an invisible duration
        // and tvOrder showing "3". A null model shows "0", a visible img_trans_none icon and an
        // empty visible duration.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapter.setBackground(this.ivThum, thumBackground);
            // The whole model, which may be null, is passed to the project's loadImagePath helper
            // on every pass; which image it loads is decided inside that helper.
            com.pelnemex.beecut.util.DataBindingUtil.loadImagePath(this.ivThum, Model);
            ImageViewBindingAdapter.setImageDrawable(this.ivTransition, transitionDrawable);
            this.ivTransition.setVisibility(lastVisibility);
            TextViewBindingAdapter.setText(this.mboundView2, duration);
            this.mboundView2.setVisibility(durationVisibility);
            TextViewBindingAdapter.setText(this.tvOrder, ordinal);
        }
    }

    @NonNull
    public static ItemEditMaterialsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEditMaterialsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, which creates this binding for the
        // item_edit_materials layout.
        return (ItemEditMaterialsBinding)DataBindingUtil.<ItemEditMaterialsBinding>inflate(inflater, com.pelnemex.beecut.R.layout.item_edit_materials, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEditMaterialsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEditMaterialsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked and bound through bind.
        return bind(inflater.inflate(com.pelnemex.beecut.R.layout.item_edit_materials, null, false), bindingComponent);
    }
    @NonNull
    public static ItemEditMaterialsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEditMaterialsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without the "layout/item_edit_materials_0" tag throws RuntimeException instead of
        // being bound.
        if (!"layout/item_edit_materials_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEditMaterialsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
