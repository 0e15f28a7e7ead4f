/*
 * Maps RnVersionEntity objects to RN_VERSION_ENTITY. rnVersionDetail is not stored as it is:
 * DetailConverter turns it into TEXT when binding and back into the entity's type when reading,
 * and only non-null values ever reach the converter. TYPE is a primitive int, so it is always
 * bound and always read with getInt. Bind indexes, cursor offsets and the CREATE TABLE order
 * describe one column layout and must change together.
 */
package com.velrivik.tsmart.cloud.db;

import android.database.Cursor;

import com.velrivik.tsmart.cloud.entity.RnVersionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RN_VERSION_ENTITY", written in the form greenDAO generates.
 */
public class RnVersionEntityDao extends AbstractDao<RnVersionEntity, Long> {

    public static final String TABLENAME = "RN_VERSION_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive int property, stored as INTEGER NOT NULL; a missing value reads as 0, never
         * null.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property RnVersionDetail = new Property(2, String.class, "rnVersionDetail", false, "RN_VERSION_DETAIL");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
    }

    /**
     * One converter per DAO serves both directions, so the text it writes must be text it can read
     * back.
     */
    private final RnVersionEntity.DetailConverter rnVersionDetailConverter = new RnVersionEntity.DetailConverter();

    public RnVersionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // TYPE is NOT NULL to match the primitive int field; the other non-key columns may be
        // NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"RN_VERSION_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TYPE\" INTEGER NOT NULL ,\"RN_VERSION_DETAIL\" TEXT ," +
                "\"FILE_PATH\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RN_VERSION_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RnVersionEntity entity) {
        // Clearing is needed because null fields are skipped; otherwise a reused statement would
        // keep the previous entity's detail or file path.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        // Bound without a null check because an int cannot be null.
        stmt.bindLong(2, entity.getType());
        // A null detail stays unbound and is stored as NULL, so convertToDatabaseValue is only
        // called with a value.
        if (entity.getRnVersionDetail() != null) {
            stmt.bindString(3, rnVersionDetailConverter.convertToDatabaseValue(entity.getRnVersionDetail()));
        }
        if (entity.getFilePath() != null) {
            stmt.bindString(4, entity.getFilePath());
        }
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, RnVersionEntity entity) {
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public RnVersionEntity readEntity(Cursor cursor, int offset) {
        // The NULL check on column offset + 2 returns a null detail without calling the converter;
        // for example a row with RN_VERSION_DETAIL NULL yields an entity whose detail is null.
        return new RnVersionEntity(readKey(cursor, offset), cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : rnVersionDetailConverter.convertToEntityProperty(cursor.getString(offset + 2)),
                cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, RnVersionEntity entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setType(cursor.getInt(offset + 1));
        entity.setRnVersionDetail(cursor.isNull(offset + 2) ? null : rnVersionDetailConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setFilePath(cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(RnVersionEntity entity, long rowId) {
        // Writes the assigned row id into the entity so later updates and deletes address its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RnVersionEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RnVersionEntity entity) {
        // Reads entity without a null check, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
