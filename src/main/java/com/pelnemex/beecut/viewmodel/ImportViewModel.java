/*
 * Backs the media import screen by scanning the device MediaStore for videos and non-GIF images
 * and grouping them by parent directory. loadDirectoryList builds the directory picker, and
 * loadVideoList and loadPictureList list the files of one chosen directory. Every listed file gets
 * an id from a path-to-id map that persists across calls, so a file keeps its id when a list is
 * reloaded; setLastId seeds the counter for new ids. One shared ImportModel holds the title, which
 * tabs exist, which tab is selected and whether the directory panel is open. Each state method
 * mutates that same instance and pushes it through mImportLiveData.
 */
package com.pelnemex.beecut.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelnemex.beecut.GlobalApplication;
import com.pelnemex.beecut.R;
import com.pelnemex.beecut.mgr.SettingManager;
import com.pelnemex.beecut.model.ImportDirectoryItem;
import com.pelnemex.beecut.model.ImportModel;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.beecut.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 导入视图模型
 */
public class ImportViewModel extends ViewModel {
    private static final String TAG = "ImportViewModel";
    //记录总共的id标志
    long mLastId;
    //记录素材file路径与它好id的map对应数据
    Map<String, Long> mDataIdMap = new HashMap<>();

    //根目录名字
    private String SDCARD_ROOT = GlobalApplication.getContext().getString(R.string.dir_name_sdcard_root);
    //相机目录名字
    private String CAMERA = GlobalApplication.getContext().getString(R.string.dir_name_camera);
    //live data数据
    private MutableLiveData<ImportModel> mImportLiveData = new MutableLiveData<>();
    //导入model
    private ImportModel mImportModel = new ImportModel();

    /**
     * 是否存在目录
     *
     * @param fileList 文件列表
     * @param mName    名字
     * @return 返回存在的位置
     */
    private int containDirectory(List<String> fileList, String mName) {
        // Linear scan of a list of directory paths; returns the first matching position, or -1
        // when absent or when the list is empty.
        int index = 0;
        for (String name : fileList) {
            if (mName.equals(name)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * 获取导入live数据
     *
     * @return mImportLiveData
     */
    public MutableLiveData<ImportModel> getImportLiveData() {
        return mImportLiveData;
    }

    /**
     * 加载文件目录数据集合
     *
     * @return 返回目录数据集合
     */
    public List<ImportDirectoryItem> loadDirectoryList() {
        // allPathList stays index-aligned with videoDirectoryModelList while scanning, so a
        // position found in one is the item in the other; the sort further down breaks that
        // alignment, which is harmless because the lookup is finished by then.
        List<ImportDirectoryItem> videoDirectoryModelList = new ArrayList<>();
        List<String> allPathList = new ArrayList<>();
        //加载视频
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Videos are scanned before images, so a directory holding both is created as a video
        // entry and then has its image count and picture flag added during the second pass.
        Cursor videoCursor = GlobalApplication.getContext().getContentResolver().query(videoUri, null, null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
        if (videoCursor != null) {
            while (videoCursor.moveToNext()) {
                String thumPath = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                File videoFile = new File(thumPath);
                // Rows whose file is gone or whose duration is zero or missing are skipped, so
                // neither the counts nor the thumbnail ever point at an unplayable file.
                if (videoFile.exists() && Long.valueOf(videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))) > 0) {
                    String bucketName = videoFile.getParentFile().getName();
                    String pathName = videoFile.getParent();
                    int index = containDirectory(allPathList, pathName);
                    // Directory already known: only the file count grows, so the thumbnail stays
                    // the first file met for that directory.
                    if (index > -1) {
                        int number = videoDirectoryModelList.get(index).getNumber();
                        videoDirectoryModelList.get(index).setNumber(++number);
                        continue;
                    }
                    ImportDirectoryItem item = new ImportDirectoryItem();
                    item.setName(bucketName);
                    item.setNumber(1);
                    item.setVideoExist(true);
                    item.setThumPath(thumPath);
                    videoDirectoryModelList.add(item);
                    allPathList.add(pathName);
                }
            }
            videoCursor.close();
        }

        //加载图片
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The selection excludes rows whose stored MIME type is image/gif, so GIFs are neither
        // counted nor chosen as thumbnails.
        Cursor imageCursor = GlobalApplication.getContext().getContentResolver().query(imageUri, null, MediaStore.Images.Media.MIME_TYPE + " NOT LIKE 'image/gif'", null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        if (imageCursor != null) {
            while (imageCursor.moveToNext()) {
                String thumPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                File videoFile = new File(thumPath);
                if (!videoFile.exists()) {
                    continue;
                }
                String bucketName = videoFile.getParentFile().getName();
                String pathName = videoFile.getParent();
                int index = containDirectory(allPathList, pathName);
                // If a video created this entry, setting the picture flag here marks it as holding
                // both kinds; three videos and two images in one folder give a count of 5.
                if (index > -1) {
                    int number = videoDirectoryModelList.get(index).getNumber();
                    videoDirectoryModelList.get(index).setNumber(++number);
                    videoDirectoryModelList.get(index).setPictureExist(true);
                    continue;
                }
                ImportDirectoryItem item = new ImportDirectoryItem();
                item.setName(bucketName);
                item.setNumber(1);
                item.setPictureExist(true);
                item.setThumPath(thumPath);
                videoDirectoryModelList.add(item);
                allPathList.add(pathName);
            }

            imageCursor.close();
        }

        //对根目录和相机目录名字汉化
        for (ImportDirectoryItem importDirectoryItem : videoDirectoryModelList) {
            // The directory is recovered from the thumbnail path, and only exact matches with the
            // storage root or camera path get the localized display names.
            String importPath = new File(importDirectoryItem.getThumPath()).getParent();
            if (StorageUtil.CURRENT_SDCARD.equals(importPath)) {
                importDirectoryItem.setName(SDCARD_ROOT);
            } else if (StorageUtil.CAMERA_DIR.equals(importPath)) {
                importDirectoryItem.setName(CAMERA);
            }
        }

        // Ids are assigned after sorting, so each item's id equals its position in the returned
        // list, running from 0 to size minus 1.
        Collections.sort(videoDirectoryModelList);
        for (int j = 0; j < videoDirectoryModelList.size(); j++) {
            videoDirectoryModelList.get(j).setId(j);
        }
        return videoDirectoryModelList;
    }

    /**
     * 加载图片列表
     *
     * @param path 路径
     * @return 图片文件集合
     */
    public List<MaterialInfoModel> loadPictureList(String path) {
        List<MaterialInfoModel> pictureModelList = new ArrayList<>();
        File directory = new File(path);
        // A missing directory yields null, while an existing directory with no images yields an
        // empty list; callers must handle both.
        if (!directory.exists()) {
            return null;
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Every image in the store is queried, newest first, and filtered down to the requested
        // directory in the loop; that order is kept in the result.
        Cursor imageCursor = GlobalApplication.getContext().getContentResolver().query(uri, null, MediaStore.Images.Media.MIME_TYPE + " NOT LIKE 'image/gif'", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (imageCursor != null) {
            while (imageCursor.moveToNext()) {
                String thumPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                File imageFile = new File(thumPath);
                // Empty or vanished files are skipped before any decoding is tried.
                if (!imageFile.exists() || imageFile.length() <= 0) {
                    continue;
                }
                String realPath = imageFile.getPath();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only the header is read, so outMimeType is filled
                // without allocating pixels; files BitmapFactory cannot recognise come back with
                // no MIME type.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(realPath, options);
                String mimeType = options.outMimeType;
                //没有格式、gif格式，不显示出来
                if (TextUtils.isEmpty(mimeType) || mimeType.contains("gif")) {
                    continue;
                }
                // Exact parent-path match, so images in subfolders of path are not included.
                if (path.equals(imageFile.getParent())) {
                    MaterialInfoModel pictureModel = new MaterialInfoModel();
                    // Reusing the stored id keeps a picture's id stable across reloads; an unseen
                    // path takes mLastId, and the counter then advances, so with mLastId at 10,
                    // two new images get 10 and 11.
                    if (mDataIdMap.containsKey(realPath)) {
                        pictureModel.setId(mDataIdMap.get(realPath));
                    } else {
                        pictureModel.setId(mLastId);
                        mDataIdMap.put(realPath, mLastId);
                        mLastId++;
                    }
                    //图片类型
                    pictureModel.setFileType(Constant.FileType.PIC_TYPE);
                    pictureModel.setPath(thumPath);
                    // The configured picture duration is scaled by one million, so a setting of
                    // 2.5 gives 2500000, the same scale videos get below.
                    pictureModel.setDuration((long) (SettingManager.getInstance().getPicDuration() * 1000.0f * 1000.0f));
                    pictureModelList.add(pictureModel);
                }
            }
            imageCursor.close();
        }
        return pictureModelList;
    }

    /**
     * 加载标题，还有类型和存储路径
     *
     * @param title        标题
     * @param isVideoExist 视频是否存在
     * @param isImageExist 图片是否存在
     */
    public void loadTitle(String title, boolean isVideoExist, boolean isImageExist) {
        // postValue is used here rather than setValue, so this method may be called off the main
        // thread, and the value is delivered later on the main thread.
        mImportModel.setDirectory(title);
        mImportModel.setPictureExist(isImageExist);
        mImportModel.setVideoExist(isVideoExist);
        //如果都存在，或者视频存在的情况下，默认视频是选中，并且刷新数据
        if (isVideoExist && isImageExist || isVideoExist) {
            mImportModel.setVideoSelect(true);
            mImportModel.setPictureSelect(false);
        } else {
            mImportModel.setVideoSelect(false);
            mImportModel.setPictureSelect(true);
        }
        mImportLiveData.postValue(mImportModel);
    }

    /**
     * 加载视频列表
     *
     * @param path 路径
     * @return 视频文件集合
     */
    public List<MaterialInfoModel> loadVideoList(String path) {
        // Mirrors loadPictureList: null for a missing directory, an empty list when nothing
        // matches, results newest first.
        List<MaterialInfoModel> videoModelList = new ArrayList<>();

        File directory = new File(path);
        if (!directory.exists()) {
            return null;
        }
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor videoCursor = GlobalApplication.getContext().getContentResolver().query(uri, null, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (videoCursor != null) {
            while (videoCursor.moveToNext()) {
                String thumPath = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                File videoFile = new File(thumPath);

                // Zero or missing durations are skipped, matching the filter used when directories
                // are counted.
                if (!videoFile.exists() || Long.valueOf(videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))) <= 0) {
                    continue;
                }

                if (path.equals(videoFile.getParent())) {
                    long duration = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    MaterialInfoModel pictureModel = new MaterialInfoModel();
                    // Videos share mDataIdMap and mLastId with pictures, so ids are unique across
                    // both lists.
                    if (mDataIdMap.containsKey(thumPath)) {
                        pictureModel.setId(mDataIdMap.get(thumPath));
                    } else {
                        pictureModel.setId(mLastId);
                        mDataIdMap.put(thumPath, mLastId);
                        mLastId++;
                    }
                    //视频类型
                    pictureModel.setFileType(Constant.FileType.VIDEO_TYPE);
                    pictureModel.setPath(thumPath);
                    // MediaStore reports duration in milliseconds; multiplying by 1000 gives
                    // microseconds, so a 5000 ms clip becomes 5000000.
                    pictureModel.setDuration(duration * 1000);
                    videoModelList.add(pictureModel);
                }
            }
            videoCursor.close();
        }
        return videoModelList;
    }

    /**
     * 处理图片或者视频被选中的情况
     *
     * @param isSelected 是否被选中
     */
    public void onItemSelected(boolean isSelected) {
        // Only the shared model's flag changes; setValue requires the main thread and re-emits the
        // same mutated instance to observers.
        if (isSelected) {
            mImportModel.setSelect(true);
        } else {
            mImportModel.setSelect(false);
        }
        mImportLiveData.setValue(mImportModel);
    }

    /**
     * 页面滑动
     *
     * @param currentPosition 滑动结果
     */
    public void onPageSelected(int currentPosition) {
        //当 图片和视频同时存在时，滑动生效，切换选中和非选中状态
        if (mImportModel.isVideoExist() && mImportModel.isPictureExist()) {
            // Page 0 is the video tab and every other position is the picture tab; when only one
            // kind exists, swiping changes nothing and nothing is emitted.
            if (currentPosition == 0) {
                mImportModel.setVideoSelect(true);
                mImportModel.setPictureSelect(false);
            } else {
                mImportModel.setVideoSelect(false);
                mImportModel.setPictureSelect(true);
            }
            mImportLiveData.setValue(mImportModel);
        }
    }

    /**
     * 打开或者关闭目录
     */
    public void openOrCloseDirectory() {
        //true就关闭，false就打开
        mImportModel.setOpenDirectory(!mImportModel.isOpenDirectory());
        // Each call flips the open state and emits it, so two calls in a row restore the original
        // state.
        mImportLiveData.setValue(mImportModel);
    }

    /**
     * 设置最后Id
     *
     * @param lastId 最后id
     */
    public void setLastId(long lastId) {
        // Must be called before loading any list for new ids to start from lastId; paths already
        // in mDataIdMap keep their earlier ids.
        mLastId = lastId;
    }
}
