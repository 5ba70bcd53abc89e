/*
 * Uploads feedback text, a file, or both to the address from Protocol.getPostUrl and reports
 * whether the server accepted it. Each method blocks on a synchronous OkHttp call, so it has to
 * run off the main thread, and it turns any exception into false. All three share isSuccess, which
 * reads the state field of the JSON reply.
 */
package com.melvovan.client.net;

import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.melvovan.client.data.PostData;
import com.melvovan.client.facade.Protocol;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class HttpPostLog{

    private static String TAG="HttpPostLog";

    //上传文件
    public static boolean postFile(String path){
        try {
            File file = new File(path);
            Response response = OkHttpUtils.post()
                    .addFile("file", file.getName(), file)
                    .url(Protocol.getPostUrl()).build()
                    .execute();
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

    //上传反馈消息
    public static boolean postMsg(String msg,String email,boolean bTrail){
        try {
            Map<String, String> map = PostData.getFeedbackData(msg, email, bTrail);

            PostFormBuilder builder=OkHttpUtils.post().url(Protocol.getPostUrl());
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

    //上传反馈消息和文件
    public static boolean postMsgAndFile(String msg,String email,String path,boolean bTrail){
        try {
            Map<String, String> map = PostData.getFeedbackData(msg, email, bTrail);

            // The form fields go in first. The file is attached only when path is non-empty and
            // names an existing file, so a bad path still sends the message on its own.
            PostFormBuilder builder=OkHttpUtils.post().params(map);
            if(!TextUtils.isEmpty(path)){
                File file = new File(path);
                if(file.exists()) {
                    builder.addFile("file", file.getName(), file);
                }
            }
            builder.url(Protocol.getPostUrl());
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
     * Success means the reply has state equal to "1". optString turns a numeric 1 into "1" and a
     * missing field into an empty string, so {"state":"1"} and {"state":1} pass and {"state":0}
     * fails.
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
            // A reply that is not a JSON object lands here and counts as failure.
            Logger.e(TAG,"isSuccess");
        }
        return false;
    }

}
