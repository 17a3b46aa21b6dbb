/*
 * Abstract holder for a SQLite database and its schema version that keeps one DaoConfig per
 * registered DAO class. Subclasses register their DAO classes and implement newSession, either
 * with a default scope or with a given identity scope type.
 */
package de.greenrobot.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.HashMap;
import java.util.Map;

public abstract class b_2 {
    protected final SQLiteDatabase db;

    protected final int schemaVersion;

    protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap;

    public b_2(SQLiteDatabase db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;
        daoConfigMap = new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    /**
     * Registering the same class twice replaces the earlier config, since HashMap.put overwrites
     * the existing key.
     */
    protected void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig daoConfig = new DaoConfig(db, daoClass);
        daoConfigMap.put(daoClass, daoConfig);
    }

    public abstract AbstractDaoSession newSession();

    public abstract AbstractDaoSession newSession(IdentityScopeType type);

}
