package com.dranerel.framework.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceInfo {

  private static final String TAG = "DeviceInfoUtil";

  /**
   * <p>
   * Function: 判断手机中是否存在插入的sim卡<／p>
   *
   * @param context 上下文对象
   * @return true: 表示存在sim卡 false:不存在sim卡
   */

  public static boolean hasSim(Context context) {
    // An unknown SIM state is treated the same as no SIM.
    TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    int simState = telMgr.getSimState();
    switch (simState) {
      case TelephonyManager.SIM_STATE_ABSENT:
        return false;
      case TelephonyManager.SIM_STATE_UNKNOWN:
        return false;
      default:
        return true;
    }
  }

  /**
   * <p>
   * Function: 获取手机IMEI码<／p>
   *
   * @param context 上下文对象
   * @return 返回手机IMEI码
   */

  public static String getDeviceId(Context context) {
    // Returns "" on any exception, such as a missing permission, and when the id is null or empty.
    String deviceId = "";
    try {
      TelephonyManager mTelephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
      deviceId = mTelephonyManager.getDeviceId();
      if (TextUtils.isEmpty(deviceId)) {
        deviceId = "";
      }
    } catch (Exception e) {
      deviceId = "";
    }

    return deviceId;
  }

  /**
   * <p>
   * Function: 获取MAC地址<／p>
   *
   * @param context
   * @return
   */
  public static String getMacAddress(Context context) {
    String retMac = "";
    try {
      WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wm.getConnectionInfo();
      String MAC = info.getMacAddress();
      // Strips colons and uppercases, e.g. "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; null
      // becomes "".
      retMac = (MAC == null) ? "" : MAC.replace(":", "").toUpperCase();
    } catch (Exception er) {
      Logger.d(TAG, er.toString());
    }
    return retMac;
  }

  /**
   * <p>
   * Function: 获取手机型号<／p>
   *
   * @return
   */
  public static String getModel() {
    String model = "";
    try {
      model = Build.MODEL;
    } catch (Exception er) {
      Logger.d(TAG, er.toString());
    }
    return model;
  }

  /**
   * <p>
   * Function: 获取设备名<／p>
   *
   * @return
   */
  public static String getDevice() {
    String device = "";
    try {
      device = Build.DEVICE;
    } catch (Exception er) {
    }
    return device;
  }

  /**
   * <p>
   * Function: 获取手机Android版本<／p>
   *
   * @return
   */
  public static String getReleaseVersion() {
    String version = "";
    try {
      version = Build.VERSION.RELEASE;
    } catch (Exception er) {
      Logger.d(TAG, er.toString());
    }
    return version;
  }

  /**
   * <p>
   * Function: 获取Android系统版本号<／p>
   *
   * @return
   */
  public static String getBuildId() {
    String id = "";
    try {
      id = Build.ID;
    } catch (Exception er) {
      Logger.d(TAG, er.toString());
    }
    return id;
  }

  /**
   * <p>
   * Function: 获取IP地址<／p>
   *
   * @return
   */
  public static String getIpAddress() {
    // Within one interface the last non-loopback address wins, and it may be IPv6. The search
    // stops at the first interface that gave one; "" means none was found.
    String IP = new String();
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();

        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (inetAddress.isLoopbackAddress() == false) {
            IP = inetAddress.getHostAddress().toString();
          }
        }
        if (IP.length() > 0) {
          break;
        }
      }
    } catch (Exception er) {
      Logger.d(TAG, er.toString());
    }
    return IP;
  }

  /**
   * <p>
   * Function: 获取序列号<／p>
   *
   * @return
   */
  public static String getSerial() {
    String serial = "";
    try {
      serial = Build.SERIAL;
    } catch (Exception er) {
      Logger.d(TAG, er.toString());
    }
    return serial;
  }
}
