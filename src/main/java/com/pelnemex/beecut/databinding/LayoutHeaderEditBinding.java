/*
 * Binds the edit screen's header layout (a root RelativeLayout holding save-project and export
 * TextViews) to a presenter and an EditModel. Setters record which input changed as a bit in
 * mDirtyFlags and request a rebind. executeBindings then takes a snapshot of those bits and
 * refreshes only the views that depend on the changed input. The model drives the header's
 * visibility and the export button's background. The presenter supplies one shared click listener
 * for both buttons.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.EditModel;
import com.pelnemex.beecut.ui.activity.VideoEditActivity;

public class LayoutHeaderEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView tvExport;
    @NonNull
    public final TextView tvSaveProject;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Bit 0x1 marks a presenter change, 0x2 a model change and 0x4 a full refresh. Bits from 0x8
     * up are only ever set on the local copy inside executeBindings, to record which branch was
     * taken.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private VideoEditActivity.Presenter mPresenter;
    @Nullable
    private EditModel mModel;
    /**
     * Created lazily on the first rebind with a presenter and reused afterwards; setValue only
     * swaps the presenter it forwards to.
     */
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    public LayoutHeaderEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slot 1 the save-project text and slot 2 the export text; the count
        // of 3 must match these indexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvExport = (TextView) bindings[2];
        this.tvExport.setTag(null);
        this.tvSaveProject = (TextView) bindings[1];
        this.tvSaveProject.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pushes both variables' current
        // values, nulls included, into the views.
        invalidateAll();
    }

    @NonNull
    public static LayoutHeaderEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so bind must still find the layout's root tag on the
        // resulting view.
        return bind(inflater.inflate(R.layout.layout_header_edit, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutHeaderEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutHeaderEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutHeaderEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutHeaderEditBinding>inflate(inflater, R.layout.layout_header_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutHeaderEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutHeaderEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from any other layout lacks this exact root tag and is rejected before
        // any field is cast.
        if (!"layout/layout_header_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutHeaderEditBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 rather than OR-ing it in; 0x4 alone satisfies both the 0x5 and 0x6 masks
            // in executeBindings, so nothing is skipped.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Id 2 routes to the presenter and id 1 to the model; a value of the wrong type throws
        // ClassCastException at the cast. Any other id returns false.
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
        // The field is written first and the bit set under the lock, so a rebind that runs next
        // reads the new presenter.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public VideoEditActivity.Presenter getPresenter() {
        return mPresenter;
    }

    public void setModel(@Nullable EditModel Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public EditModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was told of zero observed fields, so no field change can arrive here to
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits and gets its own rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoEditActivity.Presenter presenter = mPresenter;
        int modelEditModel = 0;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;
        boolean modelEmpty = false;
        boolean boolean1VISIBLEBooleanGONE = false;
        boolean boolean0 = false;
        EditModel model = mModel;
        android.graphics.drawable.Drawable androidBgDrawableBeecutShapeBgBtnShapeBgBtnDisa = null;

        // Mask 0x5 matches a presenter change or a full refresh; with a null presenter the
        // listener stays null.
        if ((dirtyFlags & 0x5L) != 0) {


            if (presenter != null) {
                // read presenter::onClick
                presenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterOnClickAndroidViewViewOnClickListener).setValue(presenter));
            }
        }
        // Mask 0x6 matches a model change or a full refresh. A null model leaves editModel at 0
        // and empty at false, which gives a visible header and the enabled background.
        if ((dirtyFlags & 0x6L) != 0) {


            if (model != null) {
                // read model.editModel
                modelEditModel = model.getEditModel();
                // read model.empty
                modelEmpty = model.isEmpty();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (modelEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }


            // read model.editModel == 0
            boolean0 = (modelEditModel) == (0);
            // An empty model gives the export button the disabled shape; any other state gives it
            // the normal shape.
            if (modelEmpty) {
                androidBgDrawableBeecutShapeBgBtnShapeBgBtnDisa = getDrawableFromResource(tvExport, R.drawable.shape_bg_btn_disable);
            } else {
                androidBgDrawableBeecutShapeBgBtnShapeBgBtnDisa = getDrawableFromResource(tvExport, R.drawable.shape_bg_btn3);
            }

            if ((dirtyFlags & 0x6L) != 0) {
                if (boolean0) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }

        // Bit 0x20 is set only when editModel is not 0, so the check for 8 runs only then. With
        // editModel 8 the header is visible; with 3 it becomes INVISIBLE; with 0 this block is
        // skipped and the header is visible.
        if ((dirtyFlags & 0x20L) != 0) {

            // read model.editModel == 8
            boolean1VISIBLEBooleanGONE = (modelEditModel == 8) ? true : false;
            if ((dirtyFlags & 0x6L) != 0) {
                if (boolean1VISIBLEBooleanGONE) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // header is visible for edit mode 0 or 8, otherwise hidden but keeps its space
            boolean1VISIBLEBooleanGONE = boolean0 ? true : boolean1VISIBLEBooleanGONE;

            this.mboundView0.setVisibility(boolean1VISIBLEBooleanGONE ? View.VISIBLE : View.INVISIBLE);
            ViewBindingAdapter.setBackground(this.tvExport, androidBgDrawableBeecutShapeBgBtnShapeBgBtnDisa);
        }
        // Both buttons share one listener, so the presenter tells them apart by the View it
        // receives.
        if ((dirtyFlags & 0x5L) != 0) {

            this.tvExport.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.tvSaveProject.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private VideoEditActivity.Presenter value;

        public OnClickListenerImpl setValue(VideoEditActivity.Presenter value) {
            this.value = value;
            // Returning null for a null presenter makes executeBindings clear the buttons'
            // listeners rather than keep a stale one.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
