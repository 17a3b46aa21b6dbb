/*
 * Application subclass holding process-wide state: a static self-reference, a temporary key/value
 * cache, a lazily built database master and session, readers for manifest meta-data, and currency
 * and card-type label lookups. The cache, instance and tag methods depend on onCreate having run.
 * getTag and setTag mirror the user-id key into the "cache" SharedPreferences so it survives
 * restarts, while every other key lives only in memory. clearUp empties the cache and ResLoader
 * resources together.
 */
package com.dorrafen.micropay.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.dao.DaoMaster;
import com.dorrafen.micropay.sdk.dao.DaoSession;
import com.dorrafen.micropay.util.Constant;

import java.util.HashMap;

public class SDKApplication extends Application {

    /**
     * Created in onCreate and emptied by clearUp; it is null until onCreate runs.
     */
    private static HashMap<String, Object> tempCache;
    /**
     * Plain in-memory value starting at 0.0; it is not persisted.
     */
    private double currentmoney;

    private static SDKApplication instance;

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        tempCache = new HashMap<String, Object>();
    }
    
    public static SDKApplication getInstance() {
      return instance;
    }

    /**
     * 获取数据库配置类
     * 
     * @param context
     * @return
     */
    public static DaoMaster getDaoMaster(Context context) {
      if (daoMaster == null) {
        // The database is named "Shared_db" and opened writable once; later calls reuse the same
        // master regardless of the context passed.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,
            "Shared_db", null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
      }
      return daoMaster;
    }

    /**
     * 数据库session
     * 
     * @param context
     * @return
     */
    public static DaoSession getDaoSession(Context context) {
      if (daoSession == null) {
        if (daoMaster == null) {
          // Builds the master on demand, so calling getDaoSession alone is enough; the single
          // session is then reused.
          daoMaster = getDaoMaster(context);
        }
        daoSession = daoMaster.newSession();
      }
      return daoSession;
    }

    /** 清空缓存和资源 */
    public void clearUp() {
        tempCache.clear(); // 清空缓存
        ResLoader.clearUp(); // 清空资源
    }


    /**
     * 读取应用配置项
     * 
     * @param keyName
     * @param defVal
     *            默认返回值
     */
    public String getConfig(String keyName, String defVal) {
        String result;
        try {
            // GET_META_DATA is needed for metaData to be filled. When the manifest has no
            // meta-data, metaData is null, and the resulting exception falls to the catch, which
            // returns defVal.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            result = ai.metaData.getString(keyName, defVal);
        } catch (Exception e) {
            result = defVal;
            Log.w("SDKApplicatino", e.getMessage());
        }
        return result;
    }

    public double getCurrentmoney() {
        return currentmoney;
    }

    public int getIntConfig(String keyName, int defVal) {
        int result;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            // Bundle.getInt returns defVal when the key is missing or holds a non-integer value,
            // so only a manifest integer is returned.
            result = ai.metaData.getInt(keyName, defVal);
        } catch (Exception e) {
            result = defVal;
            Log.w("SDKApplicatino", e.getMessage());
        }
        return result;
    }

    /**
     * 获取临时数据
     * 
     * @param keyName
     * @return 临时数据
     */
    public Object getTag(String keyName) {
        return getTag(keyName, null);
    }

    /**
     * 获取临时数据
     * 
     * @param keyName
     * @param defVal
     *            默认返回值
     * @return 临时数据
     */
    public Object getTag(String keyName, Object defVal) {
        // A cached non-null value wins over defVal; a key mapped to null still yields defVal. For
        // example, getTag("k", "d") returns "d" after setTag("k", null).
        Object result = defVal;
        if (Constant.PARAM_USERID.equals(keyName)) {
            // Preferences are read only on a cache miss, and nothing is cached when they hold no
            // user id, so later calls read them again.
            if (!tempCache.containsKey(keyName)) {
                String userId = getSharedPreferences("cache", Context.MODE_PRIVATE).getString(Constant.PARAM_USERID,
                        null);
                if (userId != null) {
                    tempCache.put(keyName, userId);
                }
            }

        }
        if (tempCache.get(keyName) != null) {
            result = tempCache.get(keyName);
        }
        return result;
    }

    /**
     * 设置临时数据
     * 
     * @param key
     * @param newValue
     */
    public void setTag(String key, Object newValue) {

        if (Constant.PARAM_USERID.equals(key)) {
            // For the user-id key, newValue must be non-null because toString() is called.
            // commit() writes synchronously before the in-memory cache is updated.
            getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString(Constant.PARAM_USERID,
                    newValue.toString()).commit();
        }
        tempCache.put(key, newValue);

    }

    public void setCurrentmoney(double currentmoney) {
        this.currentmoney = currentmoney;
    }
    
    
    /**
     * 根据货币代码返回货币名称
     * @param currencyCode
     * @return
     */
    public static String getCurrencyName(String currencyCode){
        // Null and unknown codes fall back to "¥". For example, "USD" gives the full-width "＄",
        // and "XYZ" gives "¥".
        String currency = "¥";
        if ("CNY".equals(currencyCode)) {
            currency = "元";
        } else if ("USD".equals(currencyCode)) {
            currency = "＄";
        } else if ("JPY".equals(currencyCode)) {
            currency = "日元";
        } else if ("KRW".equals(currencyCode)) {
            currency = "韩元";
        } else if ("GBP".equals(currencyCode)) {
            currency = "英镑";
        } else if ("EUR".equals(currencyCode)) {
            currency = "欧元";
        } else {
            currency = "¥";
        }
        return currency;
    }
    
    /**
     * 根据卡类型返回卡类型名称
     * @param type
     * @return
     */
    public static String getCardType(String type){
        // Any value other than "DEBIT_CARD", including null, gives the credit-card label.
        String cardType="";
        if("DEBIT_CARD".equals(type)){
            cardType="储蓄卡";
        }else{
            cardType="信用卡";
        }
        return cardType;
    }
    
}
