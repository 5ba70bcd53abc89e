/*
 * Binds the import screen's header layout to a presenter and an ImportModel. The header holds
 * cancel and next buttons, a clickable title, a directory label and an arrow image. Setters mark a
 * dirty bit and request a rebind. executeBindings reads only the model fields the changed bits
 * need, then updates the directory text, the arrow's rotation, the next button's color and
 * clickability, and the shared click listener. The next button depends on both variables, so it is
 * rebound whenever either one changes.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.ImportModel;
import com.pelnemex.beecut.ui.activity.VideoImportActivity;

public class LayoutHeaderImportBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvNext;
    @NonNull
    public final android.widget.LinearLayout tvTitle;
    /**
     * Bit 0x1 marks a presenter change, 0x2 a model change and 0x4 a full refresh; higher bits are
     * only set on a local copy during executeBindings.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private VideoImportActivity.Presenter mPresenter;
    @Nullable
    private ImportModel mModel;
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    public LayoutHeaderImportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 cancel, 2 title, 3 directory text, 4 arrow image, 5 next; the count of
        // 6 covers indexes 0 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvCancel = (android.widget.TextView) bindings[1];
        this.tvCancel.setTag(null);
        this.tvNext = (android.widget.TextView) bindings[5];
        this.tvNext.setTag(null);
        this.tvTitle = (android.widget.LinearLayout) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static LayoutHeaderImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_header_import, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutHeaderImportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutHeaderImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutHeaderImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutHeaderImportBinding>inflate(inflater, R.layout.layout_header_import, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutHeaderImportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutHeaderImportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag differs from this layout's, so a mismatched view fails
        // here instead of at a cast.
        if (!"layout/layout_header_import_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutHeaderImportBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x4 is enough because 0x4 is inside the 0x5, 0x6 and 0x7 masks used by
            // executeBindings.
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
        // Id 2 is the presenter and id 1 the model; other ids report false so the caller knows
        // nothing was set.
        if (2 == variableId) {
            setPresenter((VideoImportActivity.Presenter) variable);
        } else if (1 == variableId) {
            setModel((ImportModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable VideoImportActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // The flag is set under the lock that executeBindings uses for its snapshot, so the
            // change cannot be lost between reading and clearing.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public VideoImportActivity.Presenter getPresenter() {
        return mPresenter;
    }

    public void setModel(@Nullable ImportModel Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public ImportModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were registered in the constructor, so this always declines to
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and the bits are cleared atomically, so changes made during this
        // pass trigger a later rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoImportActivity.Presenter presenter = mPresenter;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;
        boolean modelIsSelect = false;
        String modelDirectory = null;
        int modelIsSelectTextViewGetColorFromRColorColorAccentTvNextGetColorFromRColorTextColorDisable = 0;
        boolean modelIsOpenDirectory = false;
        ImportModel model = mModel;
        int isOpenDirectoryIV180F = 0;

        // Any dirty bit enters here, because the next button's click binding needs both the
        // listener and model.select. A presenter-only change therefore still reads select from the
        // model.
        if ((dirtyFlags & 0x7L) != 0) {


            if (presenter != null) {
                // read presenter::onClick
                presenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterOnClickAndroidViewViewOnClickListener).setValue(presenter));
            }


            if (model != null) {
                // read model.select
                modelIsSelect = model.isSelect();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (modelIsSelect) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }


            // The color is looked up only on a model change or full refresh. With select true it
            // is colorAccent; otherwise, including a null model, it is textColorDisable.
            if ((dirtyFlags & 0x6L) != 0) {

                // read model.select ? @color/colorAccent : @color/textColorDisable
                modelIsSelectTextViewGetColorFromRColorColorAccentTvNextGetColorFromRColorTextColorDisable = ((modelIsSelect) ? (getColorFromResource(tvNext, R.color.colorAccent)) : (getColorFromResource(tvNext, R.color.textColorDisable)));
            }

            if ((dirtyFlags & 0x6L) != 0) {


                // A null model leaves the directory null and openDirectory false, so the label
                // gets null text and the arrow rotation 0.
                if (model != null) {
                    // read model.directory
                    modelDirectory = model.getDirectory();
                    // read model.openDirectory
                    modelIsOpenDirectory = model.isOpenDirectory();
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (modelIsOpenDirectory) {
                        dirtyFlags |= 0x10L;
                    } else {
                        dirtyFlags |= 0x8L;
                    }
                }


                // read model.openDirectory ? 180 : 0
                isOpenDirectoryIV180F = ((modelIsOpenDirectory) ? (180) : (0));
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, modelDirectory);
            // Passes the already resolved color int, not a resource id, to the app's own helper.
            com.pelnemex.beecut.util.DataBindingUtil.setTextColor(this.tvNext, modelIsSelectTextViewGetColorFromRColorColorAccentTvNextGetColorFromRColorTextColorDisable);
            // View.setRotation exists only from API level 11, so older platforms keep the arrow
            // unrotated.
            if (getBuildSdkInt() >= 11) {

                this.mboundView4.setRotation(isOpenDirectoryIV180F);
            }
        }
        // Cancel and title depend only on the presenter, so a model-only change leaves their
        // listeners untouched.
        if ((dirtyFlags & 0x5L) != 0) {

            this.tvCancel.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.tvTitle.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Attaches the listener and sets clickability from model.select. When nothing is
            // selected, next stays visible but ignores taps.
            ViewBindingAdapter.setOnClick(this.tvNext, presenterOnClickAndroidViewViewOnClickListener, modelIsSelect);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private VideoImportActivity.Presenter value;

        public OnClickListenerImpl setValue(VideoImportActivity.Presenter value) {
            this.value = value;
            // A null presenter yields a null listener, which removes the click handling from the
            // bound views.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Every bound view calls the same presenter method, which must tell them apart by the
            // View passed in.
            this.value.onClick(arg0);
        }
    }
}
