/*
 * Reports export progress to the UI through one reused ExportModel, published with postValue so
 * the export can report from a background thread. startExport resets progress to 0 and the result
 * to none, updateProgress moves the progress, and exportSuccess or exportFail sets the final
 * result. postValue delivers only the latest value still pending for the main thread, so observers
 * read the model's current fields rather than every step.
 */
package com.pelnemex.beecut.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pelnemex.beecut.model.ExportModel;

/**
 * viewModel(导出视频)
 */
public class ExportViewModel extends ViewModel {
    private static final String TAG = "ExportViewModel";

    private MutableLiveData<ExportModel> mExportLiveData;
    private ExportModel mExportModel;

    public ExportViewModel() {
        mExportLiveData=new MutableLiveData<>();
        mExportModel=new ExportModel();
    }

    public void exportFail(String failCode){
        mExportModel.setFailCode(failCode);
        mExportModel.setResult(ExportModel.RESULT_FAIL);
        mExportLiveData.postValue(mExportModel);
    }

    public void exportSuccess(String thumPath){
        mExportModel.setProgress(100f);
        mExportLiveData.postValue(mExportModel);
        mExportModel.setResult(ExportModel.RESULT_SUCCESS);
        mExportModel.setSuccessThumPath(thumPath);
        mExportLiveData.postValue(mExportModel);
    }

    public MutableLiveData<ExportModel> getExportLiveData() {
        return mExportLiveData;
    }

    public void startExport(){
        mExportModel.setProgress(0f);
        mExportModel.setResult(ExportModel.RESULT_NONE);
        mExportLiveData.postValue(mExportModel);
    }

    public void updateProgress(float progress){
        mExportModel.setProgress(progress);
        mExportLiveData.postValue(mExportModel);
    }

}
