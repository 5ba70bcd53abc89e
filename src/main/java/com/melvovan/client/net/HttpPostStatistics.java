/*
 * Reports one run's start and end time to the server through PostData.getReportData and a blocking
 * OkHttp post, and returns whether the reply's state is "1".
 */
package com.melvovan.client.net;

import com.pelnemex.common.logger.Logger;
import com.melvovan.client.data.PostData;
import com.melvovan.client.facade.Protocol;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class HttpPostStatistics {

    private static String TAG="HttpPostStatistics";

    /*
     上传运行时长数据，times[0]为开始时间，times[1]为运行时长
     */
    public static boolean postRuntimeData(long[] times){
        try {
            long starttime=times[0];
            // The end is start plus runtime, so {1000, 30000} posts start 1000 and end 31000. A
            // null or shorter array throws and is returned as false.
            long endtime=times[0]+times[1];
            Map<String, String> map = PostData.getReportData(starttime, endtime);
            PostFormBuilder builder= OkHttpUtils.post().url(Protocol.getPostUrl());
            builder.params(map);
            Response response=builder.build().execute();
            if(response==null){
                return false;
            }
            String jsonstr = response.body().string();
            return isSuccess(jsonstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Same check as in HttpPostLog: a parse error or any state other than "1" gives false.
     */
    private static boolean isSuccess(String jsonstr) {
        if(jsonstr==null){
            return false;
        }
        try{
            JSONObject object=new JSONObject(jsonstr);
            String state=object.optString("state");
            return state!=null&&state.equals("1");
        }catch (Exception e){
            Logger.e(TAG,"isSuccess");
        }
        return false;
    }

}
