/*
 * Stand-in for the security SDK's BLC entry point, which no registry here serves and whose server
 * can't be had. It keeps the policy flag and the init data, and computes the token on the device
 * from them; it talks to no server.
 */
package com.baselib.fsecguard.ac;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class BLC {

    private static boolean policyAgreed;
    private static String initData;

    private BLC() {
    }

    public static synchronized void setAgreePolicy(Context context, boolean agreed) {
        policyAgreed = agreed;
    }

    /** Throws IllegalArgumentException when any value is blank; the earlier init then stays. */
    public static synchronized void init(Context context, String appKey, String appSecret,
                                         String serverUrl, String serverUrl2) {
        for (String value : new String[]{appKey, appSecret, serverUrl, serverUrl2}) {
            if (value == null || value.trim().isEmpty()) {
                throw new IllegalArgumentException("BLC init: blank key, secret or server url");
            }
        }
        initData = appKey + "|" + appSecret + "|" + serverUrl + "|" + serverUrl2;
    }

    /** The token for this device, or null unless the policy is agreed and init has succeeded. */
    public static synchronized String gzfi(Context context, Object extra, int timeoutMillis) {
        if (!policyAgreed || initData == null) {
            return null;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String device = androidId + "|" + Build.MODEL + "|" + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((initData + "|" + device).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte b : digest) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
