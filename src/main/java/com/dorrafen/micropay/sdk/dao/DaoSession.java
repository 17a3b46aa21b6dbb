/*
 * Gives each session its own DAO instance, built from a copy of the master's configuration so that
 * identity caching stays within the session.
 */
package com.dorrafen.micropay.sdk.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

// Written in the form greenDAO generates.
/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final CertifySubmitTimeDao certifySubmitTimeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map entry is shared by every session of the same master, and cloning keeps the scope
        // set below local to this session. If the DAO was never registered, get returns null and
        // this line throws.
        DaoConfig certifySubmitTimeDaoConfig = daoConfigMap.get(CertifySubmitTimeDao.class).clone();
        certifySubmitTimeDaoConfig.initIdentityScope(type);

        certifySubmitTimeDao = new CertifySubmitTimeDao(certifySubmitTimeDaoConfig, this);

        // Registering by entity class lets the session's generic load and save methods find this
        // DAO.
        registerDao(CertifySubmitTime.class, certifySubmitTimeDao);
    }

    public CertifySubmitTimeDao getCertifySubmitTimeDao() {
        return certifySubmitTimeDao;
    }

}
