/*
 * Binds one picture entry of the import screen: the path of a MaterialInfoModel is loaded into the
 * rounded thumbnail, and a tap on that thumbnail hands the whole model to the presenter. The
 * setters and executeBindings share mDirtyFlags as in ItemImportDirectoryBinding: bits 1, 2 and 4
 * stand for presenter, model and full refresh. Only bits 2 and 4 make executeBindings touch any
 * view.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.ui.activity.VideoImportActivity;
import com.pelnemex.beecut.ui.widget.RoundImageView;

/**
 * Binding for one picture of the import screen: thumbnail, with the select mark and the order number the adapter sets; a tap on the
 * thumbnail reports the model to the presenter.
 */
public class ItemImportPictureBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Points the ids of the select mark and the order number at slots 2 and 3 of the mapBindings
     * array, so those two views are found by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_select, 2);
        sViewsWithIds.put(R.id.iv_ordinal, 3);
    }

    private long mDirtyFlags;
    @Nullable
    private MaterialInfoModel mModel;
    @Nullable
    private VideoImportActivity.Presenter mPresenter;
    @Nullable
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View mboundView0;
    @NonNull
    public final RoundImageView rivPictureThum;
    @NonNull
    public final ImageView ivSelect;
    @NonNull
    public final TextView ivOrdinal;

    public ItemImportPictureBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Four slots: 0 root, 1 thumbnail, 2 select mark, 3 order number.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.rivPictureThum = (RoundImageView) bindings[1];
        this.rivPictureThum.setTag(null);
        this.ivSelect = (ImageView) bindings[2];
        // The select mark and order number keep their tags, since nothing in this binding drives
        // them. They are public so outside code can set them.
        this.ivOrdinal = (TextView) bindings[3];
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * The presenter has id 2 and the model id 1, as in the other import rows. Unknown ids return
     * false, and a value of the wrong type makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setPresenter((VideoImportActivity.Presenter) variable);
        } else if (1 == variableId) {
            setModel((MaterialInfoModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable VideoImportActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public VideoImportActivity.Presenter getPresenter() {
        return this.mPresenter;
    }

    public void setModel(@Nullable MaterialInfoModel Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public MaterialInfoModel getModel() {
        return this.mModel;
    }

    /**
     * No observable fields are registered (the constructor passes 0 as the last super argument),
     * so there is never a field change to handle.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MaterialInfoModel model = this.mModel;
        String modelPath = null;
        // Only the path is read. With a null model, loadImagePath is handed null.
        if ((dirtyFlags & 6) != 0) {
            if (model != null) {
                modelPath = model.getPath();
            }
        }
        // The listener is attached only on a full refresh, such as the first pass after
        // construction. Passes triggered by the model alone (flags 2) skip it.
        if ((dirtyFlags & 4) != 0) {
            this.rivPictureThum.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 6) != 0) {
            com.pelnemex.beecut.util.DataBindingUtil.loadImagePath(this.rivPictureThum, modelPath);
        }
    }

    /**
     * Passes the whole model rather than an id to the presenter. A tap before both variables are
     * set does nothing.
     */
    public void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        MaterialInfoModel model = this.mModel;
        VideoImportActivity.Presenter presenter = this.mPresenter;
        if (presenter != null && model != null) {
            presenter.onItemClick(callbackArg_0, model);
        }
    }

    @NonNull
    public static ItemImportPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ItemImportPictureBinding>inflate(inflater, R.layout.item_import_picture, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemImportPictureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view carrying this layout's exact tag; any other view throws a
        // RuntimeException that shows the tag found.
        if ("layout/item_import_picture_0".equals(view.getTag())) {
            return new ItemImportPictureBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
