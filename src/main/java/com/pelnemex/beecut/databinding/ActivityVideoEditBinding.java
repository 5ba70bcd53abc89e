/*
 * Binds the video-edit screen's layout to an EditModel and a Presenter, covering its player views
 * and eight included sub-layout bindings. The constructor pulls views out of the inflated layout
 * by slot index, adopts each included binding as contained, and then calls invalidateAll to
 * schedule the first full pass. The model and presenter setters, and changes reported by included
 * bindings through onFieldChange, set bits in mDirtyFlags and request a rebind. executeBindings
 * takes and clears those bits under the object's lock. It then pushes click handling, time texts
 * and visibility into the views, forwards the model and presenter to every include, and runs the
 * includes' pending bindings.
 */
package com.pelnemex.beecut.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.beecut.R;

public class ActivityVideoEditBinding extends ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.ImageView ivAddMaterial;
    @NonNull
    public final android.widget.ImageView ivPlay;
    @Nullable
    public final com.pelnemex.beecut.databinding.LayoutEditClipBinding layoutEditClip;
    @Nullable
    public final com.pelnemex.beecut.databinding.LayoutEditDurationBinding layoutEditDuration;
    @Nullable
    public final com.pelnemex.beecut.databinding.LayoutEditFilterBinding layoutEditFilter;
    @Nullable
    public final com.pelnemex.beecut.databinding.LayoutEditPartitionBinding layoutEditPartition;
    @Nullable
    public final com.pelnemex.beecut.databinding.LayoutEditSortBinding layoutEditSort;
    @Nullable
    public final com.pelnemex.beecut.databinding.LayoutEditTransitionBinding layoutEditTransition;
    @Nullable
    public final com.pelnemex.beecut.databinding.LayoutExportOptionsBinding layoutExportOptions;
    @Nullable
    public final com.pelnemex.beecut.databinding.LayoutHeaderEditBinding layoutHeader;
    @Nullable
    private com.pelnemex.beecut.model.EditModel mModel;
    @Nullable
    private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter mPresenter;
    /**
     * Cached listener, created on the first pass that sees a presenter and reused on later passes
     * with only its target replaced.
     */
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.RelativeLayout rlControlPlayer;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvMaterials;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvOptions;
    @NonNull
    public final android.widget.SeekBar sbPlayer;
    @NonNull
    public final android.view.SurfaceView svPlayer;
    @NonNull
    public final android.widget.TextView tvTimeEnd;
    @NonNull
    public final android.widget.TextView tvTimeStart;

    /**
     * Starts with every bit set so that anything checked before the constructor's invalidateAll
     * counts as pending; invalidateAll then replaces it with the single full-refresh bit.
     */
    private long mDirtyFlags = -1L;

    static {
        // 18 slots in total: 0 is the root, 1 to 5 are views with expressions, 6 to 13 are the
        // includes, and 14 to 17 are views found only by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0,
                new String[]{"layout_header_edit", "layout_edit_filter", "layout_edit_clip", "layout_edit_partition",
                        "layout_edit_transition", "layout_edit_sort", "layout_edit_duration", "layout_export_options"},
                new int[]{6, 7, 8, 9, 10, 11, 12, 13},
                new int[]{R.layout.layout_header_edit, R.layout.layout_edit_filter, R.layout.layout_edit_clip,
                        R.layout.layout_edit_partition, R.layout.layout_edit_transition, R.layout.layout_edit_sort,
                        R.layout.layout_edit_duration, R.layout.layout_export_options});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sv_player, 14);
        sViewsWithIds.put(R.id.rl_control_player, 15);
        sViewsWithIds.put(R.id.rv_options, 16);
        sViewsWithIds.put(R.id.rv_materials, 17);
    }

    public ActivityVideoEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of local field ids this binding observes, one per included binding,
        // matching cases 0 to 7 in onFieldChange.
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.ivAddMaterial = (android.widget.ImageView) bindings[5];
        // Views located through their binding tag have that tag cleared once found; the id-only
        // views in slots 14 to 17 are left untouched below.
        this.ivAddMaterial.setTag(null);
        this.ivPlay = (android.widget.ImageView) bindings[1];
        this.ivPlay.setTag(null);
        this.layoutEditClip = (com.pelnemex.beecut.databinding.LayoutEditClipBinding) bindings[8];
        // Registers the include as a child, so its changes come back through onFieldChange with
        // its local field id.
        setContainedBinding(this.layoutEditClip);
        this.layoutEditDuration = (com.pelnemex.beecut.databinding.LayoutEditDurationBinding) bindings[12];
        setContainedBinding(this.layoutEditDuration);
        this.layoutEditFilter = (com.pelnemex.beecut.databinding.LayoutEditFilterBinding) bindings[7];
        setContainedBinding(this.layoutEditFilter);
        this.layoutEditPartition = (com.pelnemex.beecut.databinding.LayoutEditPartitionBinding) bindings[9];
        setContainedBinding(this.layoutEditPartition);
        this.layoutEditSort = (com.pelnemex.beecut.databinding.LayoutEditSortBinding) bindings[11];
        setContainedBinding(this.layoutEditSort);
        this.layoutEditTransition = (com.pelnemex.beecut.databinding.LayoutEditTransitionBinding) bindings[10];
        setContainedBinding(this.layoutEditTransition);
        this.layoutExportOptions = (com.pelnemex.beecut.databinding.LayoutExportOptionsBinding) bindings[13];
        setContainedBinding(this.layoutExportOptions);
        this.layoutHeader = (com.pelnemex.beecut.databinding.LayoutHeaderEditBinding) bindings[6];
        setContainedBinding(this.layoutHeader);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlControlPlayer = (android.widget.RelativeLayout) bindings[15];
        this.rvMaterials = (android.support.v7.widget.RecyclerView) bindings[17];
        this.rvOptions = (android.support.v7.widget.RecyclerView) bindings[16];
        this.sbPlayer = (android.widget.SeekBar) bindings[4];
        this.sbPlayer.setTag(null);
        this.svPlayer = (android.view.SurfaceView) bindings[14];
        this.tvTimeEnd = (android.widget.TextView) bindings[3];
        this.tvTimeEnd.setTag(null);
        this.tvTimeStart = (android.widget.TextView) bindings[2];
        this.tvTimeStart.setTag(null);
        // Ties this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Must come after every field is assigned, because it calls invalidateAll on each include
        // field and sets the bit that makes the first executeBindings write every view.
        invalidateAll();
    }

    @NonNull
    public static ActivityVideoEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVideoEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; a view inflated from any other
        // layout, or an untagged one, throws instead of being cast into the wrong slots.
        if (!"layout/activity_video_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoEditBinding(bindingComponent, view);
    }

    @NonNull
    public static ActivityVideoEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVideoEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller decides where the root
        // goes.
        return bind(inflater.inflate(R.layout.activity_video_edit, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityVideoEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVideoEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates this layout into root, attaching it only when attachToRoot is
        // true, and returns the binding for it.
        return DataBindingUtil.inflate(inflater, R.layout.activity_video_edit, root, attachToRoot,
                bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x400 is the invalidate-all bit, and executeBindings tests it through both masks
            // 0x500 and 0x600, so this one bit refreshes presenter and model output alike; plain
            // assignment is enough because that bit already covers everything.
            mDirtyFlags = 0x400L;
        }
        layoutHeader.invalidateAll();
        layoutEditFilter.invalidateAll();
        layoutEditClip.invalidateAll();
        layoutEditPartition.invalidateAll();
        layoutEditTransition.invalidateAll();
        layoutEditSort.invalidateAll();
        layoutEditDuration.invalidateAll();
        layoutExportOptions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The own flags are read under the lock; after that, each include is asked in turn and the
        // first one with pending work returns true.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutHeader.hasPendingBindings()) {
            return true;
        }
        if (layoutEditFilter.hasPendingBindings()) {
            return true;
        }
        if (layoutEditClip.hasPendingBindings()) {
            return true;
        }
        if (layoutEditPartition.hasPendingBindings()) {
            return true;
        }
        if (layoutEditTransition.hasPendingBindings()) {
            return true;
        }
        if (layoutEditSort.hasPendingBindings()) {
            return true;
        }
        if (layoutEditDuration.hasPendingBindings()) {
            return true;
        }
        if (layoutExportOptions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 2 selects the presenter and id 1 the model; any other id returns false so the caller
        // knows this layout has no such variable. A value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (2 == variableId) {
            setPresenter((com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter) variable);
        } else if (1 == variableId) {
            setModel((com.pelnemex.beecut.model.EditModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable com.pelnemex.beecut.model.EditModel model) {
        this.mModel = model;
        synchronized (this) {
            // Sets the model bit 0x200 before asking for a rebind, so the next pass sees the
            // change; notifyPropertyChanged(1) tells observers of this binding that variable 1
            // changed.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public com.pelnemex.beecut.model.EditModel getModel() {
        return mModel;
    }

    public void setPresenter(@Nullable com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            // Presenter bit 0x100; this drives the 0x500 block in executeBindings, which installs
            // the click listener and forwards the presenter.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to every include so that lifecycle-aware data in them follows this
        // screen's owner.
        super.setLifecycleOwner(lifecycleOwner);
        layoutHeader.setLifecycleOwner(lifecycleOwner);
        layoutEditFilter.setLifecycleOwner(lifecycleOwner);
        layoutEditClip.setLifecycleOwner(lifecycleOwner);
        layoutEditPartition.setLifecycleOwner(lifecycleOwner);
        layoutEditTransition.setLifecycleOwner(lifecycleOwner);
        layoutEditSort.setLifecycleOwner(lifecycleOwner);
        layoutEditDuration.setLifecycleOwner(lifecycleOwner);
        layoutExportOptions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 7 map to the includes as listed in the flag mapping below. Each handler
        // sets its include's bit and returns true only when fieldId is 0; any other fieldId, or an
        // unknown local id, returns false.
        switch (localFieldId) {
            case 0:
                return onChangeLayoutEditFilter((com.pelnemex.beecut.databinding.LayoutEditFilterBinding) object, fieldId);
            case 1:
                return onChangeLayoutEditTransition((com.pelnemex.beecut.databinding.LayoutEditTransitionBinding) object, fieldId);
            case 2:
                return onChangeLayoutEditPartition((com.pelnemex.beecut.databinding.LayoutEditPartitionBinding) object, fieldId);
            case 3:
                return onChangeLayoutEditSort((com.pelnemex.beecut.databinding.LayoutEditSortBinding) object, fieldId);
            case 4:
                return onChangeLayoutHeader((com.pelnemex.beecut.databinding.LayoutHeaderEditBinding) object, fieldId);
            case 5:
                return onChangeLayoutExportOptions((com.pelnemex.beecut.databinding.LayoutExportOptionsBinding) object, fieldId);
            case 6:
                return onChangeLayoutEditDuration((com.pelnemex.beecut.databinding.LayoutEditDurationBinding) object, fieldId);
            case 7:
                return onChangeLayoutEditClip((com.pelnemex.beecut.databinding.LayoutEditClipBinding) object, fieldId);
        }
        return false;
    }

    /**
     * For example, field 0 changing on the filter include sets bit 0x1; the other seven handlers
     * follow the same shape with bits 0x2 through 0x80.
     */
    private boolean onChangeLayoutEditFilter(com.pelnemex.beecut.databinding.LayoutEditFilterBinding LayoutEditFilter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutEditTransition(com.pelnemex.beecut.databinding.LayoutEditTransitionBinding LayoutEditTransition, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutEditPartition(com.pelnemex.beecut.databinding.LayoutEditPartitionBinding LayoutEditPartition, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutEditSort(com.pelnemex.beecut.databinding.LayoutEditSortBinding LayoutEditSort, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutHeader(com.pelnemex.beecut.databinding.LayoutHeaderEditBinding LayoutHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutExportOptions(com.pelnemex.beecut.databinding.LayoutExportOptionsBinding LayoutExportOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutEditDuration(com.pelnemex.beecut.databinding.LayoutEditDurationBinding LayoutEditDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutEditClip(com.pelnemex.beecut.databinding.LayoutEditClipBinding LayoutEditClip, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and zeroing under the lock means a setter running during this pass
        // sets fresh bits for another pass rather than having them wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidDatabindingAdaptersTextViewBindingAdapterGetTextTvTimeEn = null;
        // Fields are copied to locals so the whole pass uses one presenter and one model even if a
        // setter runs meanwhile.
        com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter presenter = mPresenter;
        java.lang.String androidDatabindingAdaptersTextViewBindingAdapterGetTextTvTimeSt = null;
        com.pelnemex.beecut.model.EditModel model = mModel;
        int modelEditModel = 0;
        boolean modelEditModel0 = false;
        boolean modelEditModel5 = false;
        boolean modelEditModel6 = false;
        boolean modelEditModel5ModelEditModel6 = false;
        int modelEditModel0ViewVISIBLEViewGONE = 0;
        int modelEditModel5ModelEditModel6ViewGONEViewVISIBLE = 0;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;

        // 0x500 is the presenter bit 0x100 or the invalidate-all bit 0x400. With a null presenter
        // the listener stays null, so both buttons lose their click handling.
        if ((dirtyFlags & 0x500L) != 0) {
            if (presenter != null) {
                // read presenter::onClick
                presenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterOnClickAndroidViewViewOnClickListener).setValue(presenter));
            }
        }
        // 0x600 is the model bit 0x200 or 0x400. A null model leaves both texts null and editModel
        // at 0, so the seek bar and time labels turn visible with empty text.
        if ((dirtyFlags & 0x600L) != 0) {
            if (model != null) {
                // read model.durationTime
                androidDatabindingAdaptersTextViewBindingAdapterGetTextTvTimeEn = model.getDurationTime();
                // read model.nowTime
                androidDatabindingAdaptersTextViewBindingAdapterGetTextTvTimeSt = model.getNowTime();
                // read model.editModel
                modelEditModel = model.getEditModel();
            }

            // read model.editModel == 0
            modelEditModel0 = modelEditModel == 0;
            // read model.editModel == 5
            modelEditModel5 = modelEditModel == 5;
            // Branch bits above 0x400 live only in the local copy and record which side of each
            // test was taken; 0x800 means editModel is not 5.
            if ((dirtyFlags & 0x600L) != 0) {
                if (modelEditModel0) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            // 0x800 gates the later editModel == 6 test. For example, editModel 6 sets 0x800, so
            // modelEditModel6 becomes true, while editModel 5 sets 0x1000 and skips that test.
            if ((dirtyFlags & 0x600L) != 0) {
                if (modelEditModel5) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            // read model.editModel == 0 ? View.VISIBLE : View.GONE
            modelEditModel0ViewVISIBLEViewGONE = ((modelEditModel0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // model.editModel == 6 is only evaluated when model.editModel != 5
        modelEditModel6 = ((dirtyFlags & 0x800L) != 0) && modelEditModel == 6;
        // Worked cases: editModel 5 or 6 gives GONE for the play button, and editModel 0 or 3
        // gives VISIBLE.
        if ((dirtyFlags & 0x600L) != 0) {
            // read model.editModel == 5 || model.editModel == 6
            modelEditModel5ModelEditModel6 = ((modelEditModel5) ? (true) : (modelEditModel6));
            if ((dirtyFlags & 0x600L) != 0) {
                if (modelEditModel5ModelEditModel6) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            // read (model.editModel == 5 || model.editModel == 6) ? View.GONE : View.VISIBLE
            modelEditModel5ModelEditModel6ViewGONEViewVISIBLE = ((modelEditModel5ModelEditModel6) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // One shared listener serves both the add-material and the play button, and every include
        // gets the same presenter.
        if ((dirtyFlags & 0x500L) != 0) {
            this.ivAddMaterial.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.ivPlay.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.layoutEditClip.setPresenter(presenter);
            this.layoutEditDuration.setPresenter(presenter);
            this.layoutEditFilter.setPresenter(presenter);
            this.layoutEditPartition.setPresenter(presenter);
            this.layoutEditSort.setPresenter(presenter);
            this.layoutEditTransition.setPresenter(presenter);
            this.layoutExportOptions.setPresenter(presenter);
            this.layoutHeader.setPresenter(presenter);
        }
        // The play button hides in modes 5 and 6, while the seek bar and both time labels show
        // only in mode 0; the model also goes to each include.
        if ((dirtyFlags & 0x600L) != 0) {
            this.ivPlay.setVisibility(modelEditModel5ModelEditModel6ViewGONEViewVISIBLE);
            this.layoutEditClip.setModel(model);
            this.layoutEditDuration.setModel(model);
            this.layoutEditFilter.setModel(model);
            this.layoutEditPartition.setModel(model);
            this.layoutEditSort.setModel(model);
            this.layoutEditTransition.setModel(model);
            this.layoutExportOptions.setModel(model);
            this.layoutHeader.setModel(model);
            this.sbPlayer.setVisibility(modelEditModel0ViewVISIBLEViewGONE);
            // End label shows the model's duration text and the start label its current-time text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeEnd, androidDatabindingAdaptersTextViewBindingAdapterGetTextTvTimeEn);
            this.tvTimeEnd.setVisibility(modelEditModel0ViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeStart, androidDatabindingAdaptersTextViewBindingAdapterGetTextTvTimeSt);
            this.tvTimeStart.setVisibility(modelEditModel0ViewVISIBLEViewGONE);
        }
        // Runs the includes' pending work in this same pass, so the model and presenter just
        // forwarded reach their views now.
        executeBindingsOn(layoutHeader);
        executeBindingsOn(layoutEditFilter);
        executeBindingsOn(layoutEditClip);
        executeBindingsOn(layoutEditPartition);
        executeBindingsOn(layoutEditTransition);
        executeBindingsOn(layoutEditSort);
        executeBindingsOn(layoutEditDuration);
        executeBindingsOn(layoutExportOptions);
    }

    /**
     * Adapts the presenter's onClick to View.OnClickListener. setValue returns null for a null
     * presenter, which lets callers install no listener at all.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value;
        public OnClickListenerImpl setValue(com.pelnemex.beecut.ui.activity.VideoEditActivity.Presenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on setValue having stored a non-null presenter; with a null value this throws
            // NullPointerException.
            this.value.onClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): layoutEditFilter
        flag 1 (0x2L): layoutEditTransition
        flag 2 (0x4L): layoutEditPartition
        flag 3 (0x8L): layoutEditSort
        flag 4 (0x10L): layoutHeader
        flag 5 (0x20L): layoutExportOptions
        flag 6 (0x40L): layoutEditDuration
        flag 7 (0x80L): layoutEditClip
        flag 8 (0x100L): presenter
        flag 9 (0x200L): model
        flag 10 (0x400L): invalidate all
    flag mapping end*/
}
