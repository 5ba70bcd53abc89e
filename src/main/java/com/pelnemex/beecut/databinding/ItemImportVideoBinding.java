/*
 * Binds one video entry of the import screen: the model's path feeds the rounded thumbnail, its
 * duration feeds the length TextView, and a tap on the thumbnail hands the whole model to the
 * presenter. mDirtyFlags records pending work (1 presenter, 2 model, 4 full refresh). Setters set
 * a bit and request a rebind, and executeBindings consumes the bits under the object lock.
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
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.ui.activity.VideoImportActivity;
import com.pelnemex.beecut.ui.widget.RoundImageView;

/**
 * Binding for one video of the import screen: thumbnail and length, with the select mark and the order number the adapter sets; a tap on the
 * thumbnail reports the model to the presenter.
 */
public class ItemImportVideoBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Maps the select mark and order number to slots 3 and 4, after the root, thumbnail and length
     * text.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_select, 3);
        sViewsWithIds.put(R.id.iv_ordinal, 4);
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
    public final RoundImageView rivVideoThum;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    public final ImageView ivSelect;
    @NonNull
    public final TextView ivOrdinal;

    public ItemImportVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Five slots here against four in the picture row, which moves the select mark and order
        // number up one index.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.rivVideoThum = (RoundImageView) bindings[1];
        this.rivVideoThum.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        // Only views that this binding fills have their tags cleared; ivSelect and ivOrdinal are
        // left as found.
        this.mboundView2.setTag(null);
        this.ivSelect = (ImageView) bindings[3];
        this.ivOrdinal = (TextView) bindings[4];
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
     * Id 2 goes to setPresenter and id 1 to setModel; any other id returns false with nothing
     * changed. A value of the wrong type makes the cast throw ClassCastException.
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

    /**
     * Bit 1 is tested by no branch of executeBindings, so changing the presenter redraws nothing;
     * the click callback reads it at tap time.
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

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and zeroing the flags in one locked step means a concurrent setter's bit is
            // never lost, only deferred to the next pass.
            this.mDirtyFlags = 0;
        }
        MaterialInfoModel model = this.mModel;
        String modelPath = null;
        // Stays 0 when the model is null, so setTextForDuration still runs, receiving 0 along with
        // a null path for the image.
        long modelDuration = 0;
        if ((dirtyFlags & 6) != 0) {
            if (model != null) {
                modelPath = model.getPath();
                modelDuration = model.getDuration();
            }
        }
        // Setting only the model leaves the flags at 2. Then 2 & 4 is 0, so the listener is not
        // reattached, while 2 & 6 is 2, so the image and length refresh.
        if ((dirtyFlags & 4) != 0) {
            this.rivVideoThum.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 6) != 0) {
            com.pelnemex.beecut.util.DataBindingUtil.loadImagePath(this.rivVideoThum, modelPath);
            com.pelnemex.beecut.util.DataBindingUtil.setTextForDuration(this.mboundView2, modelDuration);
        }
    }

    /**
     * Does nothing unless both presenter and model are set, and hands over the model as it stands
     * at tap time.
     */
    public void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        MaterialInfoModel model = this.mModel;
        VideoImportActivity.Presenter presenter = this.mPresenter;
        if (presenter != null && model != null) {
            presenter.onItemClick(callbackArg_0, model);
        }
    }

    @NonNull
    public static ItemImportVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ItemImportVideoBinding>inflate(inflater, R.layout.item_import_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemImportVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException, including the found tag, unless the view's tag equals this
        // layout's tag.
        if ("layout/item_import_video_0".equals(view.getTag())) {
            return new ItemImportVideoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
