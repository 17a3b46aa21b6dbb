package de.greenrobot.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.a.a;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the database and one config per registered DAO class. Subclasses create the sessions.
 */
public abstract class b_2 {
    protected final SQLiteDatabase db;

    protected final int schemaVersion;

    protected final Map<Class<? extends a_2<?, ?>>, a> daoConfigMap;

    public b_2(SQLiteDatabase db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;
        daoConfigMap = new HashMap<Class<? extends a_2<?, ?>>, a>();
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    protected void registerDaoClass(Class<? extends a_2<?, ?>> daoClass) {
        a daoConfig = new a(db, daoClass);
        // Registering the same class again replaces its earlier config.
        daoConfigMap.put(daoClass, daoConfig);
    }

    public abstract c_2 newSession();

    public abstract c_2 newSession(IdentityScopeType type);

}
