/*
 * Stores and restores the login password in shared preferences under one key. On API 23 and later,
 * save encrypts with an AES key that getKey creates in the Android Keystore on first use and
 * reuses afterwards. It writes the IV and the ciphertext as two Base64 parts joined by ':', and
 * read splits that text back and decrypts it with the same key. Any failure while saving stores an
 * empty string, which read then reports as "".
 */
package com.selvonix.compex.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.base.utils.tools.android.SPUtil;
import com.selvonix.compex.constant.Constant;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 登录密码的保存：API 23起只保存密文(AES/GCM，密钥由Android Keystore生成并保管，不离开Keystore)，
 * 之前的系统没有Keystore的AES密钥，照旧保存
 */
public class PasswordUtil {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "compex_password";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * 保存密码；API 23起不能加密时不保存
     */
    public static void save(Context context, String password) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            SPUtil.setString(context, Constant.Key.KEY_PASSWORD, password);
            return;
        }
        try {
            // The cipher is initialised without an IV, so it picks a fresh one on each call. That
            // IV must be read back with getIV and saved next to the data, or decryption is
            // impossible.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            byte[] data = cipher.doFinal(password.getBytes("UTF-8"));
            // NO_WRAP keeps each Base64 part free of line breaks, so the stored text is exactly
            // IV, ':' and ciphertext.
            SPUtil.setString(context, Constant.Key.KEY_PASSWORD, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP)
                    + ":" + Base64.encodeToString(data, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            SPUtil.setString(context, Constant.Key.KEY_PASSWORD, "");
        }
    }

    /**
     * 读取保存的密码；没有保存或不能解密时返回""
     */
    public static String read(Context context) {
        String saved = SPUtil.getString(context, Constant.Key.KEY_PASSWORD);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return saved;
        }
        // ':' is not in the Base64 alphabet, so the first ':' always separates the IV from the
        // ciphertext. Text without one, such as the empty string from a failed save, yields "".
        int split = saved.indexOf(':');
        if (split < 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 128 is the GCM tag length in bits and must match the length used when encrypting.
            // doFinal checks the tag and throws if the data or key does not match, which lands in
            // the catch.
            cipher.init(Cipher.DECRYPT_MODE, getKey(),
                    new GCMParameterSpec(128, Base64.decode(saved.substring(0, split), Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(saved.substring(split + 1), Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static SecretKey getKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The AndroidKeyStore must be loaded before its entries can be queried.
        keyStore.load(null);
        // The key is made on the first call and reused afterwards. Generating a new key under this
        // alias would make every saved password fail to decrypt.
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        // The key is limited to GCM without padding, which matches TRANSFORMATION; any other mode
        // would make cipher init fail.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
