/*
 * Keeps one photo submit time per user in the `CERTIFY_SUBMIT_TIME` table. It goes through a
 * single process-wide instance built on the application's `DaoSession`.
 */
package com.dorrafen.micropay.sdk.dao;

import android.content.Context;

import com.dorrafen.micropay.activity.SDKApplication;

/**
 * 本地数据库操作：记录用户提交证件照的时间
 */
public class DbService {
    private static DbService instance;
    private final CertifySubmitTimeDao submitTimeDao;

    private DbService(CertifySubmitTimeDao submitTimeDao) {
        this.submitTimeDao = submitTimeDao;
    }

    public static synchronized DbService getInstance(Context context) {
        // The method is synchronized, so two threads cannot build two instances. Using the
        // application context keeps the singleton from holding an Activity.
        if (instance == null) {
            instance = new DbService(SDKApplication.getDaoSession(context.getApplicationContext())
                    .getCertifySubmitTimeDao());
        }
        return instance;
    }

    /**
     * 保存用户的提交时间，已有记录时覆盖
     */
    public void addSubmitTimeByUserId(String userId, Long submitTime) {
        // `unique()` throws when more than one row matches. Updating the found row instead of
        // adding another keeps each user to one row.
        CertifySubmitTime record = submitTimeDao.queryBuilder()
                .where(CertifySubmitTimeDao.Properties.UserId.eq(userId)).unique();
        if (record == null) {
            record = new CertifySubmitTime(null, userId, submitTime);
        } else {
            record.setSubmitTime(submitTime);
        }
        // A new record has a null id and is inserted; an existing record keeps its id, so its row
        // is replaced.
        submitTimeDao.insertOrReplace(record);
    }

    /**
     * @return 用户的提交时间，没有记录时为 -1
     */
    public long getSubmitTimeByUserId(String userId) {
        CertifySubmitTime record = submitTimeDao.queryBuilder()
                .where(CertifySubmitTimeDao.Properties.UserId.eq(userId)).unique();
        // -1 also covers a row that exists but has a null time.
        return record == null || record.getSubmitTime() == null ? -1 : record.getSubmitTime();
    }
}
