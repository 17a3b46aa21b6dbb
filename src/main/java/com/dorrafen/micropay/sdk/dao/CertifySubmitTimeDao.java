/*
 * Maps `CertifySubmitTime` objects to and from SQLite rows for greenDAO. It holds the table's DDL,
 * binds an entity's three fields into statements and reads them back from cursors. Columns are
 * addressed by position: id at 0, userId at 1, submitTime at 2. The `Properties` indexes, the
 * CREATE TABLE order and the bind and read offsets all follow that order, so adding or reordering
 * a column means changing all of them together. Every field may be null, and the key is taken from
 * the SQLite row id after an insert.
 */
package com.dorrafen.micropay.sdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// Written in the form greenDAO generates.
/**
 * DAO for table "CERTIFY_SUBMIT_TIME".
 */
public class CertifySubmitTimeDao extends AbstractDao<CertifySubmitTime, Long> {

    public static final String TABLENAME = "CERTIFY_SUBMIT_TIME";

    /**
     * Properties of entity CertifySubmitTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, stored in column `_id`.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property SubmitTime = new Property(2, Long.class, "submitTime", false, "SUBMIT_TIME");
    }

    public CertifySubmitTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the call can run against a database that already has the table
        // without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CERTIFY_SUBMIT_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"SUBMIT_TIME\" INTEGER);"); // 2: submitTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CERTIFY_SUBMIT_TIME\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CertifySubmitTime entity) {
        // The statement may be reused for many entities. Clearing first stops a field that is null
        // now from keeping a value bound for an earlier entity; unbound parameters are written as
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so each is one more than the matching Properties index.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        Long submitTime = entity.getSubmitTime();
        if (submitTime != null) {
            stmt.bindLong(3, submitTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code works
        // when they do not begin at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected CertifySubmitTime readEntity(Cursor cursor, int offset) {
        CertifySubmitTime entity = new CertifySubmitTime( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // submitTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, CertifySubmitTime entity, int offset) {
        // Fills an existing object in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubmitTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CertifySubmitTime entity, long rowId) {
        // In SQLite an INTEGER PRIMARY KEY column is the row id. An entity inserted with a null id
        // therefore ends up holding the key it was stored under.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CertifySubmitTime entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO write changes to an existing row back with update.
        return true;
    }

}
