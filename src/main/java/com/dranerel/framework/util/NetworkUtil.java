package com.dranerel.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dranerel.framework.AppResources;

/**
 * <p>Module:手机网络工具类 <／p>
 */
public class NetworkUtil {

  /**
   * <p>Function:手机网络检测 </p>
   *
   * @param context
   * @return 返回网络可用情况
   */
  public static boolean isNetworkAvailable(Context context) {
    // Returns false when there is no active network at all.
    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectivity.getActiveNetworkInfo();
    if (info == null) {
      return false;
    }
    return info.isAvailable();
  }

  /**
   * <p>Function:Sim卡检测 </p>
   *
   * @param context
   * @return 没有Sim卡时返回true
   */
  public static boolean isSimAbsent(Context context) {
    TelephonyManager telmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return TelephonyManager.SIM_STATE_ABSENT == telmgr.getSimState();
  }

  /** Same as isSimAbsent; callers use both names. */
  public static boolean isNoSimCard(Context context) {
    return isSimAbsent(context);
  }


  /**
   * 运营商信息
   *
   * @param context
   * @return
   */
  public static String getSimOperatorName(Context context) {
    TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // getSimOperator gives the MCC+MNC code. The codes listed map to carrier names from resources;
    // any other code is returned unchanged, and null becomes "".
    String operator = telManager.getSimOperator();
    if (operator != null) {
      if (operator.equals("46000") || operator.equals("46002")) {
        operator = context.getString(AppResources.String.china_mobile);
      } else if (operator.equals("46001")) {
        operator = context.getString(AppResources.String.china_unicom);
      } else if (operator.equals("46003")) {
        operator = context.getString(AppResources.String.china_net);
      }
    } else {
      operator = "";
    }
    return operator;
  }

  /** Same as getSimOperatorName; callers use both names. */
  public static String getSimOperator(Context context) {
    return getSimOperatorName(context);
  }

}
