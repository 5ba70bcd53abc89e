/*
 * Binds one folder entry of the import screen to its row: an ImportDirectoryItem's thumbnail path,
 * name and count go into a RoundImageView and two TextViews. Setters store the model or presenter,
 * set a bit in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * and refreshes only what they cover. Taps on the thumbnail return through the single
 * OnClickListener callback, which reads the current model and presenter when the tap happens.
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
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.ImportDirectoryItem;
import com.pelnemex.beecut.ui.activity.VideoImportActivity;
import com.pelnemex.beecut.ui.widget.RoundImageView;

/**
 * Binding for one folder of the import screen's directory panel: thumbnail, name and count; a tap
 * on the thumbnail reports the item's id (its position) to the presenter.
 */
public class ItemImportDirectoryBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending work as bits: 1 for presenter changed, 2 for model changed, 4 for full refresh; 0
     * means nothing is pending.
     */
    private long mDirtyFlags;
    @Nullable
    private ImportDirectoryItem mModel;
    @Nullable
    private VideoImportActivity.Presenter mPresenter;
    @Nullable
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View mboundView0;
    @NonNull
    public final RoundImageView rivDirectoryThum;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public ItemImportDirectoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All ones only until invalidateAll below replaces it with 4, so the first executeBindings
        // does a full refresh.
        this.mDirtyFlags = -1;
        // Fills a four-slot array (0 root, 1 thumbnail, 2 name, 3 count), and the casts below
        // depend on that order.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.rivDirectoryThum = (RoundImageView) bindings[1];
        this.rivDirectoryThum.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setPresenter((VideoImportActivity.Presenter) variable);
        } else if (1 == variableId) {
            setModel((ImportDirectoryItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 1, which no branch of executeBindings tests, so a new presenter redraws nothing;
     * the click callback reads mPresenter at tap time instead.
     */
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

    /**
     * Sets bit 2. A setModel after the first bind leaves the flags at 2, so 2 & 6 refreshes the
     * image and texts, while 2 & 4 is 0 and the listener is not set again.
     */
    public void setModel(@Nullable ImportDirectoryItem Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public ImportDirectoryItem getModel() {
        return this.mModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared together under the lock, so a setter on another thread
            // either lands in this snapshot or leaves its bit for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ImportDirectoryItem model = this.mModel;
        String modelThumPath = null;
        String modelName = null;
        String modelNumber = null;
        // With a null model all three values stay null, and the image loader and both TextViews
        // receive null.
        if ((dirtyFlags & 6) != 0) {
            if (model != null) {
                modelThumPath = model.getThumPath();
                modelName = model.getName();
                modelNumber = String.valueOf(model.getNumber());
            }
        }
        if ((dirtyFlags & 4) != 0) {
            this.rivDirectoryThum.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 6) != 0) {
            com.pelnemex.beecut.util.DataBindingUtil.loadImagePath(this.rivDirectoryThum, modelThumPath);
            TextViewBindingAdapter.setText(this.mboundView2, modelName);
            TextViewBindingAdapter.setText(this.mboundView3, modelNumber);
        }
    }

    /**
     * sourceId is not consulted because there is only one callback. A tap does nothing unless both
     * presenter and model are set.
     */
    public void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ImportDirectoryItem model = this.mModel;
        VideoImportActivity.Presenter presenter = this.mPresenter;
        if (presenter != null && model != null) {
            presenter.onItemClick(callbackArg_0, model.getId());
        }
    }

    @NonNull
    public static ItemImportDirectoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ItemImportDirectoryBinding>inflate(inflater, R.layout.item_import_directory, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemImportDirectoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/item_import_directory_0".equals(view.getTag())) {
            return new ItemImportDirectoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
