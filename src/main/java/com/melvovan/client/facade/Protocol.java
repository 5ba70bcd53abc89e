/*
 * Wraps a JSON payload into the encrypted, signed form parameters the server accepts, and picks
 * the server endpoint by device language.
 */
package com.melvovan.client.facade;

import com.pelnemex.common.safe.DES;
import com.pelnemex.common.safe.MD5;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Protocol {
    public static final String POST_CN_URL = "https://support.service-cn.example/api/client";
    public static final String POST_URL = "https://support.service.example/api/client";

    public static final String PRIVATE_KEY = "CHANGEME"; //DES加密解密的KEY
    public static final String VERSION_NAME = "AndroidCommLib 1.0.0";


    public static Map<String, String> encryptData(String initData, long timestamp, int type) {
        // Only types 1 to 4 are accepted; any other type or a null body yields null.
        if (initData == null || type < 1 || type > 4) {
            return null;
        }

        String desData;
        try {
            desData = DES.encrypt(initData, PRIVATE_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The signature is the MD5 of the DES ciphertext, the key and the timestamp as decimal
        // text, joined in that order.
        String strHash = MD5.getMD5(desData + PRIVATE_KEY + timestamp);
        // 参数顺序固定，使用有序的map
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("data", desData);
        paramMap.put("hash", strHash);
        paramMap.put("type", "" + type);
        paramMap.put("ts", "" + timestamp);

        return paramMap;
    }

    public static String getPostUrl() {
        String lc = Locale.getDefault().getLanguage().toLowerCase();
        // Any locale whose language is zh, whatever its region, gets the CN endpoint.
        if ( "zh".equals(lc)) {
            return POST_CN_URL;
        } else {
            return POST_URL;
        }
    }
}
