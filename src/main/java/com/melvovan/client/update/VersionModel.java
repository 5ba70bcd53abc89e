/*
 * Holds the update details read from the version XML: the version name, the package URL, the
 * update and install flags as raw strings, and two maps of keyed texts. The fields are public and
 * filled by VersionPullParser, and each map stays null unless its section appears.
 */
package com.melvovan.client.update;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class VersionModel {
    //版本号
    public String mVersion;
    //版本升级包地址
    public String mUrl;
    //是否完全更新
    public String mFullUpdate;
    //安装方式
    public String mInstallType;
    //更新log信息
    public Map<String,String> mChangelogMap;
    //广告信息
    public Map<String,String> mAd;

    @Override
    public String toString() {
        // Prints the four string fields and every changelog entry, one per line; mAd is left out.
        StringBuilder sb = new StringBuilder();

        sb.append(" Version : ").append(mVersion).append("\n");
        sb.append(" Url : ").append(mUrl).append("\n");
        sb.append(" FullUpdate : ").append(mFullUpdate).append("\n");
        sb.append(" InstallType : ").append(mInstallType);

        if(mChangelogMap != null){
            Set set = mChangelogMap.entrySet();
            sb.append("\n ChangelogMap size : " + set.size());
            Iterator it = set.iterator();
            while(it.hasNext()){
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                sb.append("\n");
                sb.append(key + " : " + value);
            }
        }

        return sb.toString();
    }
}
