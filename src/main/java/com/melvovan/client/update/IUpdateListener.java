/*
 * Callbacks for an update check and a package download. onEndCheckConfig receives
 * RESULT_CODE_SUCCEED with the parsed model, or RESULT_CODE_FAIL with null.
 */
package com.melvovan.client.update;

public interface IUpdateListener {

    int RESULT_CODE_SUCCEED=1;
    int RESULT_CODE_FAIL=-1;

    void onStartCheckConfig();
    void onEndCheckConfig(int resultCode,Object data);

    void onNoUpdate();

    void onStartDownload();
    void onDownloadProgress(int current,int total);

    void onDownloadFinish();

    void onCancelDownload();

    void onDownloadFail();
}
