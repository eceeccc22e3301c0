package com.fenralia.app.cloud.ijkplayersdk.auth;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the CDN config an item carries encrypted (AES/CBC, Base64) with the app's key and iv.
 */
public class URLAuth {
    /** The config decrypted, or null when there is none or it cannot be decrypted. */
    public static AuthMode EncrptMode(String encrypted, String key, String iv) {
        if (TextUtils.isEmpty(encrypted) || TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new AuthMode(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
