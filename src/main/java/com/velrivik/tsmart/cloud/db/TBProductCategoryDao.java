/*
 * Maps TBProductCategory objects to TB_PRODUCT_CATEGORY, keyed by localId stored in the _id
 * column. productList is kept as TEXT through ProductListConverter: converted when bound, rebuilt
 * on read, and left NULL when absent so the converter never sees null. Bind indexes, cursor
 * offsets and the CREATE TABLE order describe one layout and must change together.
 */
package com.velrivik.tsmart.cloud.db;

import android.database.Cursor;

import com.velrivik.tsmart.cloud.entity.TBProductCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TB_PRODUCT_CATEGORY" (the product list kept for the scan screen), written in the form
 * greenDAO generates.
 */
public class TBProductCategoryDao extends AbstractDao<TBProductCategory, Long> {

    public static final String TABLENAME = "TB_PRODUCT_CATEGORY";

    public static class Properties {
        /**
         * The key property is localId; getKey, hasKey and updateKeyAfterInsert all read or write
         * it, not any other id the entity may carry.
         */
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property TypeName = new Property(1, String.class, "typeName", false, "TYPE_NAME");
        public final static Property ProductList = new Property(2, String.class, "productList", false, "PRODUCT_LIST");
    }

    /**
     * The same converter writes and reads PRODUCT_LIST, so its output format decides what the
     * column holds.
     */
    private final TBProductCategory.ProductListConverter productListConverter = new TBProductCategory.ProductListConverter();

    public TBProductCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TB_PRODUCT_CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TYPE_NAME\" TEXT ,\"PRODUCT_LIST\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_PRODUCT_CATEGORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TBProductCategory entity) {
        // Clearing matters because null fields are skipped; without it a null product list would
        // keep the previous entity's text.
        stmt.clearBindings();
        if (entity.getLocalId() != null) {
            stmt.bindLong(1, entity.getLocalId());
        }
        if (entity.getTypeName() != null) {
            stmt.bindString(2, entity.getTypeName());
        }
        // A null list is left NULL in the row, and convertToDatabaseValue only receives non-null
        // lists.
        if (entity.getProductList() != null) {
            stmt.bindString(3, productListConverter.convertToDatabaseValue(entity.getProductList()));
        }
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, TBProductCategory entity) {
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TBProductCategory readEntity(Cursor cursor, int offset) {
        // Columns are read in table order: _id at offset, TYPE_NAME at offset + 1, PRODUCT_LIST at
        // offset + 2, where a NULL column gives a null list without calling the converter.
        return new TBProductCategory(readKey(cursor, offset), cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : productListConverter.convertToEntityProperty(cursor.getString(offset + 2)));
    }

    @Override
    public void readEntity(Cursor cursor, TBProductCategory entity, int offset) {
        entity.setLocalId(readKey(cursor, offset));
        entity.setTypeName(cursor.getString(offset + 1));
        entity.setProductList(cursor.isNull(offset + 2) ? null : productListConverter.convertToEntityProperty(cursor.getString(offset + 2)));
    }

    @Override
    protected final Long updateKeyAfterInsert(TBProductCategory entity, long rowId) {
        // The new row id goes into localId so later updates and deletes find this row.
        entity.setLocalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TBProductCategory entity) {
        return entity != null ? entity.getLocalId() : null;
    }

    @Override
    public boolean hasKey(TBProductCategory entity) {
        // Reads entity without a null check, so the entity must not be null.
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
