/*
 * Maps ApWifiInfo to the AP_WIFI_INFO table for greenDAO: bindValues writes the four columns in
 * Properties order, readEntity reads them back from a cursor at an offset, and the key throughout
 * is the BSSID string rather than a row id. DaoSession builds it and registers it for ApWifiInfo.
 * Frequency has no column, so a loaded network reports 0 and is24GHz returns false.
 */
package com.velrivik.tsmart.tcp.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AP_WIFI_INFO" (the home networks the user set devices up with, keyed by BSSID),
 * written in the form greenDAO generates.
 */
public class ApWifiInfoDao extends AbstractDao<ApWifiInfo, String> {

    public static final String TABLENAME = "AP_WIFI_INFO";

    /**
     * Properties of entity ApWifiInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column positions; bindValues binds position i + 1 and readEntity
         * reads offset + i, so all three must agree.
         */
        public final static Property Bssid = new Property(0, String.class, "bssid", true, "BSSID");
        public final static Property Ssid = new Property(1, String.class, "ssid", false, "SSID");
        public final static Property Pwd = new Property(2, String.class, "pwd", false, "PWD");
        public final static Property Auth = new Property(3, String.class, "auth", false, "AUTH");
    }

    public ApWifiInfoDao(DaoConfig config) {
        super(config);
    }

    public ApWifiInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the call can run on a database that already has the table without
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AP_WIFI_INFO\" (" + //
                "\"BSSID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bssid
                "\"SSID\" TEXT ," + // 1: ssid
                "\"PWD\" TEXT ," + // 2: pwd
                "\"AUTH\" TEXT);"); // 3: auth
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AP_WIFI_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApWifiInfo entity) {
        // Clearing first matters because a statement is reused: a null field is skipped rather
        // than bound, so without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
        String[] values = {entity.getBssid(), entity.getSsid(), entity.getPwd(), entity.getAuth()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApWifiInfo entity) {
        stmt.clearBindings();
        String[] values = {entity.getBssid(), entity.getSsid(), entity.getPwd(), entity.getAuth()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 (BSSID); a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ApWifiInfo readEntity(Cursor cursor, int offset) {
        ApWifiInfo entity = new ApWifiInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApWifiInfo entity, int offset) {
        // Column order matches createTable (BSSID, SSID, PWD, AUTH); each NULL becomes a null
        // field.
        entity.setBssid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSsid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPwd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuth(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(ApWifiInfo entity, long rowId) {
        // The key is the BSSID, not the SQLite rowid, so the inserted row id is ignored.
        return entity.getBssid();
    }

    @Override
    public String getKey(ApWifiInfo entity) {
        return entity != null ? entity.getBssid() : null;
    }

    @Override
    public boolean hasKey(ApWifiInfo entity) {
        // BSSID is TEXT PRIMARY KEY NOT NULL, so an entity whose BSSID is null cannot be inserted.
        return entity.getBssid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
