/*
 * Binds the import screen to an ImportModel and a VideoImportActivity.Presenter. The model's
 * boolean flags set the visibility of the preview area, the picture and video tabs, the tab
 * indicators and the directory list, and they also set the tab text colors. One shared click
 * listener sends taps on the play button and on both tabs to the presenter. An included header
 * binding receives the same model and presenter, and its changes are observed as local field 0.
 * Setters mark dirty bits under the object lock; executeBindings takes and clears them and applies
 * only the groups whose bits are set (0x1 header, 0x2 presenter, 0x4 model, 0x8 full
 * invalidation).
 */
package com.pelnemex.beecut.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.ImportModel;
import com.pelnemex.beecut.ui.activity.VideoImportActivity;

public class ActivityVideoImportBinding extends ViewDataBinding {
  
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seventeen slots: 0 is the root RelativeLayout, 1 to 11 are the bound views, 12 is the
        // included header, and 13 to 16 are views found only by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"layout_header_import"},
            new int[] {12},
            new int[] {com.pelnemex.beecut.R.layout.layout_header_import});
        // These four views have no bound expression, so they are found by resource id and their
        // tags are not cleared in the constructor, while the tags of the bound views are.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.pelnemex.beecut.R.id.iv_pic_preview, 13);
        sViewsWithIds.put(com.pelnemex.beecut.R.id.view_divide, 14);
        sViewsWithIds.put(com.pelnemex.beecut.R.id.ll_tablayout, 15);
        sViewsWithIds.put(com.pelnemex.beecut.R.id.viewpager, 16);
    }
    // views
    @Nullable
    public final com.pelnemex.beecut.databinding.LayoutHeaderImportBinding layoutHeader;
    @NonNull
    public final ImageView ivPicPreview;
    @NonNull
    public final ImageView ivPreviewNone;
    @NonNull
    public final ImageView ivVideoPlay;
    @NonNull
    public final LinearLayout llTabPicture;
    @NonNull
    public final LinearLayout llTabVideo;
    @NonNull
    public final LinearLayout llTablayout;
    @NonNull
    public final RecyclerView rvDirectory;
    @NonNull
    public final SurfaceView svVideo;
    @NonNull
    public final View viewBgPreview;
    @NonNull
    public final View viewDivide;
    @NonNull
    public final ViewPager viewpager;
    @NonNull
    private final android.widget.RelativeLayout rlRoot;
    @NonNull
    private final android.widget.TextView tvTabPicture;
    @NonNull
    private final android.widget.TextView tvTabVideo;
    @NonNull
    private final View viewTabPictureIndicator;
    @NonNull
    private final View viewTabVideoIndicator;
    // variables
    @Nullable
    private VideoImportActivity.Presenter mPresenter;
    @Nullable
    private ImportModel mModel;
    // listeners
    private OnClickListenerImpl presenterClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityVideoImportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 1 declares one observed local field, id 0, which is the included header handled
        // in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        // Each index must match the slots laid out by the static tables; a mismatch casts the
        // wrong view or fails with ClassCastException.
        this.ivPicPreview = (ImageView) bindings[13];
        this.ivPreviewNone = (ImageView) bindings[3];
        this.ivPreviewNone.setTag(null);
        this.ivVideoPlay = (ImageView) bindings[4];
        this.ivVideoPlay.setTag(null);
        this.layoutHeader = (com.pelnemex.beecut.databinding.LayoutHeaderImportBinding) bindings[12];
        setContainedBinding(this.layoutHeader);
        this.llTabPicture = (LinearLayout) bindings[8];
        this.llTabPicture.setTag(null);
        this.llTabVideo = (LinearLayout) bindings[5];
        this.llTabVideo.setTag(null);
        this.llTablayout = (LinearLayout) bindings[15];
        this.rlRoot = (android.widget.RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvTabPicture = (android.widget.TextView) bindings[10];
        this.tvTabPicture.setTag(null);
        this.tvTabVideo = (android.widget.TextView) bindings[7];
        this.tvTabVideo.setTag(null);
        this.viewTabPictureIndicator = (View) bindings[9];
        this.viewTabPictureIndicator.setTag(null);
        this.viewTabVideoIndicator = (View) bindings[6];
        this.viewTabVideoIndicator.setTag(null);
        this.rvDirectory = (RecyclerView) bindings[11];
        this.rvDirectory.setTag(null);
        this.svVideo = (SurfaceView) bindings[2];
        this.svVideo.setTag(null);
        this.viewBgPreview = (View) bindings[1];
        this.viewBgPreview.setTag(null);
        this.viewDivide = (View) bindings[14];
        this.viewpager = (ViewPager) bindings[16];
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public VideoImportActivity.Presenter getPresenter() {
        return mPresenter;
    }

    @Nullable
    public ImportModel getModel() {
        return mModel;
    }

    /**
     * Sets bit 0x2. The next pass then reapplies the shared click listener to the play button and
     * both tabs and passes the presenter to the header. Property id 2 matches setVariable.
     */
    public void setPresenter(@Nullable VideoImportActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override /**设置默认值的标识**/
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        layoutHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2: presenter
        if (2 == variableId) {
            setPresenter((VideoImportActivity.Presenter) variable);
        }
        // 1: model
        else if (1 == variableId) {
            setModel((ImportModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // 所属的生命周期

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutHeader.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Sets bit 0x4, which only the 0xc group reads, so a model change recomputes every visibility
     * and color but leaves the click listeners alone.
     */
    public void setModel(@Nullable ImportModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeLayoutHeader((com.pelnemex.beecut.databinding.LayoutHeaderImportBinding) object, fieldId);
    }

    /**
     * A header change is stored in bit 0x1 under the lock, and returning true reports it as
     * relevant; any other field id returns false.
     */
    private boolean onChangeLayoutHeader(com.pelnemex.beecut.databinding.LayoutHeaderImportBinding header, int fieldId) {
        // 0: any property of the included header changed
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    // 变量刷新-赋值

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits in one locked step keeps setter calls made during this
            // pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl presenterOnClickAndroidViewViewOnClickListener = null;
        VideoImportActivity.Presenter presenter = mPresenter;
        ImportModel model = mModel;
        boolean modelIsVideoExist = false;
        boolean modelIsVideoSelect = false;
        boolean modelIsPictureSelect = false;
        boolean modelIsSelect = false;
        boolean modelIsPictureExist = false;
        boolean modelIsOpenDirectory = false;
        int modelIsVideoExist_linearLayoutVisibility = 0;
        int modelIsVideoSelect_videoVisibility = 0;
        int modelIsVideoSelect_videoTextColor = 0;
        int modelIsPictureSelect_pictureVisibility = 0;
        int modelIsPictureSelect_pictureTextColor = 0;
        int modelIsSelect_previewVisibility = 0;
        int modelIsSelect_ivPlayInt04 = 0;
        int modelIsPictureExist_listPictureVisibility = 0;
        int modelIsOpenDirectory_listDirVisibility = 0;
        int modelIsSelect_previewNoneVisibility = 0;

        // Mask 0xa is the presenter bit or invalidateAll. With a null presenter the listener stays
        // null, so the views below get their click listeners removed.
        if ((dirtyFlags & 0xaL) != 0) {
                // The listener object is created once and kept in presenterClickListener, then
                // pointed at the current presenter on each pass, so all three views share one
                // instance.
                if(presenter != null) {
                    // read presenter::onClick
                    presenterOnClickAndroidViewViewOnClickListener = (((presenterClickListener == null) ? (presenterClickListener = new OnClickListenerImpl()) : presenterClickListener).setValue(presenter));
                }
        }

        // Mask 0xc is the model bit or invalidateAll; with a null model every flag stays false.
        if ((dirtyFlags & 0xcL) != 0) {



                if (model != null) {
                    // read model.videoExist
                    modelIsVideoExist = model.isVideoExist();
                    // read model.isVideoSelect
                    modelIsVideoSelect = model.isVideoSelect();
                    // read model.pictureSelect
                    modelIsPictureSelect = model.isPictureSelect();
                    // read model.isSelect
                    modelIsSelect = model.isSelect();
                    // read model.pictureExist
                    modelIsPictureExist = model.isPictureExist();
                    // read model.isOpenDirectory
                    modelIsOpenDirectory = model.isOpenDirectory();
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(modelIsVideoExist) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(modelIsVideoSelect) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(modelIsPictureSelect) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(modelIsSelect) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(modelIsPictureExist) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(modelIsOpenDirectory) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }


                // read model.videoExist ? 0 : 8
                modelIsVideoExist_linearLayoutVisibility = ((modelIsVideoExist) ? (0) : (8));
                // read model.isVideoSelect ? 0 : 8
                modelIsVideoSelect_videoVisibility = ((modelIsVideoSelect) ? (0) : (8));
                // read model.isVideoSelect ? @color/colorAccent : @color/textColor
                modelIsVideoSelect_videoTextColor = ((modelIsVideoSelect) ? (getColorFromResource(tvTabVideo, R.color.colorAccent)) : (getColorFromResource(tvTabVideo, R.color.textColor)));
                // read model.pictureSelect ? 0 : 8
                modelIsPictureSelect_pictureVisibility = ((modelIsPictureSelect) ? (0) : (8));
                // read model.pictureSelect ? @color/colorAccent : @color/textColor
                modelIsPictureSelect_pictureTextColor = ((modelIsPictureSelect) ? (getColorFromResource(tvTabPicture, R.color.colorAccent)) : (getColorFromResource(tvTabPicture, R.color.textColor)));
                // read model.isSelect ? 0 : 8
                modelIsSelect_previewVisibility = ((modelIsSelect) ? (0) : (8));
                // read model.isSelect ? 0 : 4
                modelIsSelect_ivPlayInt04 = ((modelIsSelect) ? (0) : (4));
                // read model.pictureExist ? 0 : 8
                modelIsPictureExist_listPictureVisibility = ((modelIsPictureExist) ? (0) : (8));
                // read model.isOpenDirectory ? 0 : 8
                modelIsOpenDirectory_listDirVisibility = ((modelIsOpenDirectory) ? (0) : (8));
                // read model.isSelect ? 4 : 0
                modelIsSelect_previewNoneVisibility = ((modelIsSelect) ? (4) : (0));
        }

        // The play button and both tab containers get the same listener, whose onClick receives
        // the tapped view, and the header gets the presenter.
        if ((dirtyFlags & 0xaL) != 0) {
            this.ivVideoPlay.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.layoutHeader.setPresenter(presenter);
            this.llTabPicture.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.llTabVideo.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
        // The values are View.VISIBLE (0), View.INVISIBLE (4) and View.GONE (8). When isSelect is
        // true, the video surface, its background and the play button are visible and the
        // empty-preview image is invisible. When it is false, the surface and background are gone,
        // the play button is invisible and the empty image is visible. A null model therefore
        // shows the empty image, hides both tabs and the directory list, and gives both tab texts
        // textColor.
        if ((dirtyFlags & 0xcL) != 0) {
            this.ivPreviewNone.setVisibility(modelIsSelect_previewNoneVisibility);
            this.ivVideoPlay.setVisibility(modelIsSelect_ivPlayInt04);
            this.layoutHeader.setModel(model);
            this.llTabPicture.setVisibility(modelIsPictureExist_listPictureVisibility);
            this.llTabVideo.setVisibility(modelIsVideoExist_linearLayoutVisibility);
            // Each tab's color is read from its own TextView's resources: colorAccent when that
            // tab is selected, textColor otherwise. It is then applied through the app's own
            // DataBindingUtil helper.
            com.pelnemex.beecut.util.DataBindingUtil.setTextColor(this.tvTabPicture, modelIsPictureSelect_pictureTextColor);
            this.viewTabPictureIndicator.setVisibility(modelIsPictureSelect_pictureVisibility);
            this.viewTabVideoIndicator.setVisibility(modelIsVideoSelect_videoVisibility);
            com.pelnemex.beecut.util.DataBindingUtil.setTextColor(this.tvTabVideo, modelIsVideoSelect_videoTextColor);
            this.rvDirectory.setVisibility(modelIsOpenDirectory_listDirVisibility);
            this.svVideo.setVisibility(modelIsSelect_previewVisibility);
            this.viewBgPreview.setVisibility(modelIsSelect_previewVisibility);
        }
        // The header runs its pending bindings after receiving the model and presenter above.
        executeBindingsOn(layoutHeader);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private VideoImportActivity.Presenter value;
        /**
         * Returns null for a null presenter, so the views get no listener; otherwise it returns
         * itself, which allows the chained call above.
         */
        public OnClickListenerImpl setValue(VideoImportActivity.Presenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes each click, with the tapped view, to the presenter last given to setValue.
            this.value.onClick(view); 
        }
    }

    // 初始化 和 静态方法
    @NonNull
    public static ActivityVideoImportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityVideoImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.pelnemex.beecut.R.layout.activity_video_import, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityVideoImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityVideoImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityVideoImportBinding>inflate(inflater, com.pelnemex.beecut.R.layout.activity_video_import, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityVideoImportBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityVideoImportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's string is accepted; a null or different tag
        // throws RuntimeException.
        if (!"layout/activity_video_import_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoImportBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): layoutHeader
        flag 1 (0x2L): presenter
        flag 2 (0x4L): model
        flag 3 (0x8L): null (invalidateAll)
    flag mapping end*/
}
