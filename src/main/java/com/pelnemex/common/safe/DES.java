package com.pelnemex.common.safe;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES (ECB, PKCS5 padding) with the first 8 bytes of the key, Base64 without line breaks. */
public class DES {
    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
        // there are fewer.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        // PKCS5 padding adds 1 to 8 bytes, e.g. 5 bytes of text become 8, which is 12 Base64
        // characters.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
