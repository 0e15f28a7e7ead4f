/*
 * Maps SceneListCache objects to rows of SCENE_LIST_CACHE for AbstractDao. AbstractDao uses
 * bindValues to fill insert and update statements, and readKey and readEntity to turn cursor rows
 * back into objects. The columns sit at fixed positions (0 _id, 1 USER_ID, 2 FAMILY_ID, 3 LIST),
 * and Properties, createTable, the binds and the reads must all use the same ones. The list passes
 * through SceneListCache.ListConverter as JSON text.
 */
package com.velrivik.tsmart.cloud.entity.cache;

import android.database.Cursor;

import com.velrivik.tsmart.cloud.db.DaoSession;
import com.velrivik.tsmart.cloud.entity.SceneEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "SCENE_LIST_CACHE", written in the form greenDAO generates. USER_ID and FAMILY_ID
 * are unique together, so insertOrReplace keeps one row per user and family.
 */
public class SceneListCacheDao extends AbstractDao<SceneListCache, Long> {

    public static final String TABLENAME = "SCENE_LIST_CACHE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property FamilyId = new Property(2, String.class, "familyId", false, "FAMILY_ID");
        /**
         * The LIST column holds JSON text, so the property is declared as String while the entity
         * field is a List.
         */
        public final static Property List = new Property(3, String.class, "list", false, "LIST");
    }

    private final SceneListCache.ListConverter listConverter = new SceneListCache.ListConverter();

    public SceneListCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite assign _id when none is bound, and never hand out the id of a
        // deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"SCENE_LIST_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT ,\"FAMILY_ID\" TEXT ,\"LIST\" TEXT);");
        // The same constraint prefix guards the index. Calling with ifNotExists true on an
        // existing database therefore changes nothing.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SCENE_LIST_CACHE_USER_ID_FAMILY_ID ON \"SCENE_LIST_CACHE\"" +
                " (\"USER_ID\" ASC,\"FAMILY_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCENE_LIST_CACHE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SceneListCache entity) {
        // Null fields are left unbound, and the statement is reused across entities. Clearing
        // first turns those parameters into NULL rather than values from the last entity.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // Parameters count from 1, so _id binds at 1, USER_ID at 2, FAMILY_ID at 3 and LIST at
            // 4.
            stmt.bindLong(1, entity.getId());
        }
        bindText(stmt, 2, entity.getUserId());
        bindText(stmt, 3, entity.getFamilyId());
        List<SceneEntity> list = entity.getList();
        if (list != null) {
            stmt.bindString(4, listConverter.convertToDatabaseValue(list));
        }
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, SceneListCache entity) {
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first column of this entity in the cursor row. A NULL _id reads as a
        // null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SceneListCache readEntity(Cursor cursor, int offset) {
        // USER_ID, FAMILY_ID and LIST are read at offset+1 to offset+3, in bind order. A NULL LIST
        // gives a null list.
        return new SceneListCache(readKey(cursor, offset), cursor.getString(offset + 1), cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    public void readEntity(Cursor cursor, SceneListCache entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setFamilyId(cursor.getString(offset + 2));
        entity.setList(cursor.isNull(offset + 3) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(SceneListCache entity, long rowId) {
        // Stores the row id SQLite assigned in the object, so later updates and deletes by key
        // reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SceneListCache entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SceneListCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
