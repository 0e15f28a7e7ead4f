package com.velrivik.tsmart.tcp.entity;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AP_WIFI_INFO" (Wi-Fi networks given to devices during network setup), written in the
 * form greenDAO generates for an entity without a key.
 */
public class ApWifiInfoDao extends AbstractDao<ApWifiInfo, Void> {

    public static final String TABLENAME = "AP_WIFI_INFO";

    public static class Properties {
        public final static Property Ssid = new Property(0, String.class, "ssid", false, "SSID");
        public final static Property Bssid = new Property(1, String.class, "bssid", false, "BSSID");
        public final static Property Pwd = new Property(2, String.class, "pwd", false, "PWD");
        public final static Property Auth = new Property(3, String.class, "auth", false, "AUTH");
    }

    public ApWifiInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AP_WIFI_INFO\" (" +
                "\"SSID\" TEXT,\"BSSID\" TEXT,\"PWD\" TEXT,\"AUTH\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AP_WIFI_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApWifiInfo entity) {
        stmt.clearBindings();
        bindText(stmt, 1, entity.getSsid());
        bindText(stmt, 2, entity.getBssid());
        bindText(stmt, 3, entity.getPwd());
        bindText(stmt, 4, entity.getAuth());
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, ApWifiInfo entity) {
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ApWifiInfo readEntity(Cursor cursor, int offset) {
        ApWifiInfo entity = new ApWifiInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApWifiInfo entity, int offset) {
        entity.setSsid(cursor.getString(offset));
        entity.setBssid(cursor.getString(offset + 1));
        entity.setPwd(cursor.getString(offset + 2));
        entity.setAuth(cursor.getString(offset + 3));
    }

    @Override
    protected final Void updateKeyAfterInsert(ApWifiInfo entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(ApWifiInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(ApWifiInfo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
