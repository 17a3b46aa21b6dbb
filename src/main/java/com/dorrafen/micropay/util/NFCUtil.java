/*
 * Loads a native library shipped as an asset and starts the PayLauncher NFC payment flow with a
 * signed JSON request. init copies the asset into the cache directory and loads it once, tracking
 * progress in initFlag. startNFC runs init, then builds the request with random order and nonce
 * values and starts PayStartActivity.
 */
package com.dorrafen.micropay.util;

import android.app.Activity;
import android.content.Context;

import com.wepayplugin.pay.PayLauncher;
import com.wepayplugin.nfc.ui.PayStartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;

import org.json.JSONObject;

public class NFCUtil {

    /**
     * 0 means not loaded, 1 loading and 2 loaded. A failed load resets it to 0, so the next call
     * retries.
     */
    private static int initFlag = 0;

    private static String getNFCInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("merchantCode", 1000001097);
            object.put("outOrderId", getRandomNum(12));
            object.put("nonceStr", getRandomNum(32));
            object.put("noticeUrl", "http://notify.example/help/notifyUrl.html");
            // The sign field is added after this string is built, so it is not part of its own
            // input.
            String sign = MD5Encrypt.signJsonStringSort(object.toString());
            object.put("sign", MD5Encrypt.sign(sign, "YOUR_SIGN_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Each character is a decimal digit drawn from SecureRandom, so leading zeros can occur. A
     * zero or negative length gives an empty string.
     */
    private static String getRandomNum(int length) {
        String[] nums = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        String s = "";
        if (length > 0) {
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < length; i++) {
                s += nums[random.nextInt(10)];
            }
        }
        return s;
    }

    // 将assets中的native库拷贝到缓存目录后加载
    public static void init(Context context) {
        // Any nonzero value skips the copy, so after a success the library is loaded at most once
        // per process.
        if (initFlag == 0) {
            try {
                initFlag = 1;
                File libfile = new File(context.getCacheDir(), "zlinepaysdk");
                InputStream is = context.getResources().getAssets().open("zlinepaysdk");
                try {
                    FileOutputStream os = new FileOutputStream(libfile);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    try {
                        while ((length = is.read(buffer)) != -1) {
                            os.write(buffer, 0, length);
                        }

                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
                // The file is fully written and closed before System.load reads it.
                System.load(libfile.getAbsolutePath());
                initFlag = 2;
            } catch (Exception ex) {
                ex.printStackTrace();
                initFlag = 0;
            }
        }
    }

    public static void startNFC(Activity activity) {
        init(activity);
        String nfcInfo = getNFCInfo();
        // init swallows its own failures, so the payment screen starts even when the library
        // failed to load.
        PayLauncher.start(activity, PayStartActivity.class, nfcInfo, true);
    }
}
