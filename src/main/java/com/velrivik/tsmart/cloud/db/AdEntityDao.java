/*
 * Maps AdEntity objects to rows of AD_ENTITY and back. bindValues copies an entity's fields into
 * the parameters of greenDAO's insert or update statement, readEntity reads the same columns back
 * from a cursor, and updateKeyAfterInsert writes the row id SQLite assigned into the entity. The
 * Properties ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus one, because
 * SQL parameters start at 1) and the cursor offsets all describe one layout, so a column change
 * must be made in all of them together.
 */
package com.velrivik.tsmart.cloud.db;

import android.database.Cursor;

import com.velrivik.tsmart.cloud.entity.AdEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_ENTITY", written in the form greenDAO generates.
 */
public class AdEntityDao extends AbstractDao<AdEntity, Long> {

    public static final String TABLENAME = "AD_ENTITY";

    /**
     * The first Property argument is the column's position relative to the cursor offset, the last
     * is the SQL column name, and the boolean marks the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ImagePath = new Property(2, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property LinkPath = new Property(3, String.class, "linkPath", false, "LINK_PATH");
        public final static Property FilePath = new Property(4, String.class, "filePath", false, "FILE_PATH");
    }

    public AdEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With _id declared INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted with a NULL id gets
        // the next id from SQLite; every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TITLE\" TEXT ,\"IMAGE_PATH\" TEXT ," +
                "\"LINK_PATH\" TEXT ,\"FILE_PATH\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdEntity entity) {
        // Statements are reused between entities and null fields are skipped rather than bound, so
        // without clearing, a null title would keep the previous entity's title instead of
        // becoming NULL.
        stmt.clearBindings();
        // A null id is left unbound, so SQLite assigns one and updateKeyAfterInsert copies it
        // back.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        bindText(stmt, 2, entity.getTitle());
        bindText(stmt, 3, entity.getImagePath());
        bindText(stmt, 4, entity.getLinkPath());
        bindText(stmt, 5, entity.getFilePath());
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, AdEntity entity) {
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Skipping a null value leaves the parameter NULL, which relies on the clearBindings call in
     * bindValues.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; with offset 0, _id is column 0,
        // TITLE 1, IMAGE_PATH 2, LINK_PATH 3 and FILE_PATH 4.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AdEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, so the order of the AdEntity
        // constructor's parameters must not change.
        return new AdEntity(readKey(cursor, offset), cursor.getString(offset + 1), cursor.getString(offset + 2),
                cursor.getString(offset + 3), cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, AdEntity entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setImagePath(cursor.getString(offset + 2));
        entity.setLinkPath(cursor.getString(offset + 3));
        entity.setFilePath(cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdEntity entity, long rowId) {
        // Storing the new row id in the entity lets later update or delete calls on the same
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AdEntity entity) {
        // Unlike getKey, this reads entity without a null check, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this table.
        return true;
    }
}
