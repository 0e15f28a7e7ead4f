/*
 * Maps TSUser to and from the single TSUSER table for greenDAO. createTable and dropTable manage
 * the schema, and the bindValues pair writes an entity into a statement. The readEntity pair and
 * readKey build or refill an entity from a cursor row. The Properties ordinals, the CREATE TABLE
 * text, the bind positions and the cursor offsets all share one column order, so a column added or
 * moved must change in all of them together. The place of use and the tokens go through TSUser's
 * converters as JSON text; every other field is stored as it is.
 */
package com.velrivik.httplib.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TSUSER", written in the form greenDAO generates.
 */
public class TSUserDao extends AbstractDao<TSUser, Long> {

    /**
     * The same name is written literally into the create and drop statements below, so renaming
     * the table means changing those strings too.
     */
    public static final String TABLENAME = "TSUSER";

    /**
     * Properties of entity TSUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's index in a cursor row read from offset 0, and is one less
         * than its bind position; the true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        /**
         * Area and TsToken are declared as String because their columns hold the converters' JSON
         * text, not the entity's own type.
         */
        public final static Property Area = new Property(3, String.class, "area", false, "AREA");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property Telephone = new Property(5, String.class, "telephone", false, "TELEPHONE");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property PackageNum = new Property(7, int.class, "packageNum", false, "PACKAGE_NUM");
        public final static Property PowerNum = new Property(8, int.class, "powerNum", false, "POWER_NUM");
        public final static Property PayDeposit = new Property(9, int.class, "payDeposit", false, "PAY_DEPOSIT");
        public final static Property Deposit = new Property(10, int.class, "deposit", false, "DEPOSIT");
        public final static Property PaidAmount = new Property(11, int.class, "paidAmount", false, "PAID_AMOUNT");
        public final static Property Certification = new Property(12, int.class, "certification", false, "CERTIFICATION");
        public final static Property RealName = new Property(13, String.class, "realName", false, "REAL_NAME");
        public final static Property IdentityNo = new Property(14, String.class, "identityNo", false, "IDENTITY_NO");
        public final static Property TsToken = new Property(15, String.class, "tsToken", false, "TS_TOKEN");
    }

    /**
     * One converter of each kind is made per DAO and reused for every bind and read.
     */
    private final TSUser.UserAreaConverter areaConverter = new TSUser.UserAreaConverter();
    private final TSUser.TSTokenConverter tsTokenConverter = new TSUser.TSTokenConverter();

    public TSUserDao(DaoConfig config) {
        super(config);
    }

    public TSUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table; with false it fails there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TSUSER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"LOGO\" TEXT ," + // 2: logo
                "\"AREA\" TEXT ," + // 3: area
                "\"NICK_NAME\" TEXT ," + // 4: nickName
                "\"TELEPHONE\" TEXT ," + // 5: telephone
                "\"EMAIL\" TEXT ," + // 6: email
                "\"PACKAGE_NUM\" INTEGER NOT NULL ," + // 7: packageNum
                "\"POWER_NUM\" INTEGER NOT NULL ," + // 8: powerNum
                "\"PAY_DEPOSIT\" INTEGER NOT NULL ," + // 9: payDeposit
                "\"DEPOSIT\" INTEGER NOT NULL ," + // 10: deposit
                "\"PAID_AMOUNT\" INTEGER NOT NULL ," + // 11: paidAmount
                "\"CERTIFICATION\" INTEGER NOT NULL ," + // 12: certification
                "\"REAL_NAME\" TEXT ," + // 13: realName
                "\"IDENTITY_NO\" TEXT ," + // 14: identityNo
                "\"TS_TOKEN\" TEXT);"); // 15: tsToken
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the DROP fails when the table is absent; with true it does nothing
        // in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TSUSER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TSUser entity) {
        // If the statement was bound before, a field that is null in this entity is skipped below.
        // Without the clear it would keep the previous value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unsaved user has a null id, which leaves position 1 NULL so the AUTOINCREMENT key
        // assigns a new row id; updateKeyAfterInsert then stores that id back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }

        UserArea area = entity.getArea();
        if (area != null) {
            // The area is bound as the converter's JSON text into the TEXT column AREA at position
            // 4.
            stmt.bindString(4, areaConverter.convertToDatabaseValue(area));
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(6, telephone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
        // The six int fields are bound with no null check because primitives always hold a value,
        // matching their NOT NULL columns; bindLong widens each int.
        stmt.bindLong(8, entity.getPackageNum());
        stmt.bindLong(9, entity.getPowerNum());
        stmt.bindLong(10, entity.getPayDeposit());
        stmt.bindLong(11, entity.getDeposit());
        stmt.bindLong(12, entity.getPaidAmount());
        stmt.bindLong(13, entity.getCertification());

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(14, realName);
        }

        String identityNo = entity.getIdentityNo();
        if (identityNo != null) {
            stmt.bindString(15, identityNo);
        }

        TSToken tsToken = entity.getTsToken();
        if (tsToken != null) {
            // Position 16 is the last column, TS_TOKEN; bind positions run 1 to 16 against
            // ordinals 0 to 15.
            stmt.bindString(16, tsTokenConverter.convertToDatabaseValue(tsToken));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TSUser entity) {
        // Binds position for position exactly as the DatabaseStatement overload above, since both
        // write the same table; a change to one needs the same change here.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }

        UserArea area = entity.getArea();
        if (area != null) {
            stmt.bindString(4, areaConverter.convertToDatabaseValue(area));
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(6, telephone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
        stmt.bindLong(8, entity.getPackageNum());
        stmt.bindLong(9, entity.getPowerNum());
        stmt.bindLong(10, entity.getPayDeposit());
        stmt.bindLong(11, entity.getDeposit());
        stmt.bindLong(12, entity.getPaidAmount());
        stmt.bindLong(13, entity.getCertification());

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(14, realName);
        }

        String identityNo = entity.getIdentityNo();
        if (identityNo != null) {
            stmt.bindString(15, identityNo);
        }

        TSToken tsToken = entity.getTsToken();
        if (tsToken != null) {
            stmt.bindString(16, tsTokenConverter.convertToDatabaseValue(tsToken));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row: with offset 0 it is
        // column 0, with offset 3 it is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TSUser readEntity(Cursor cursor, int offset) {
        // Reads column offset+i for ordinal i; for example, with offset 2 the tokens come from
        // column 17. Text columns are null-checked and the converters run only on non-null text,
        // while int columns are read directly because the table makes them NOT NULL.
        TSUser entity = new TSUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logo
            cursor.isNull(offset + 3) ? null : areaConverter.convertToEntityProperty(cursor.getString(offset + 3)), // area
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // telephone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.getInt(offset + 7), // packageNum
            cursor.getInt(offset + 8), // powerNum
            cursor.getInt(offset + 9), // payDeposit
            cursor.getInt(offset + 10), // deposit
            cursor.getInt(offset + 11), // paidAmount
            cursor.getInt(offset + 12), // certification
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // realName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // identityNo
            cursor.isNull(offset + 15) ? null : tsTokenConverter.convertToEntityProperty(cursor.getString(offset + 15)) // tsToken
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TSUser entity, int offset) {
        // Refills an existing entity using the same columns and conversions as the other
        // readEntity. It overwrites every field, setting a field to null wherever its column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArea(cursor.isNull(offset + 3) ? null : areaConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTelephone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPackageNum(cursor.getInt(offset + 7));
        entity.setPowerNum(cursor.getInt(offset + 8));
        entity.setPayDeposit(cursor.getInt(offset + 9));
        entity.setDeposit(cursor.getInt(offset + 10));
        entity.setPaidAmount(cursor.getInt(offset + 11));
        entity.setCertification(cursor.getInt(offset + 12));
        entity.setRealName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIdentityNo(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTsToken(cursor.isNull(offset + 15) ? null : tsTokenConverter.convertToEntityProperty(cursor.getString(offset + 15)));
    }

    @Override
    protected final Long updateKeyAfterInsert(TSUser entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so a user inserted with a null id
        // holds its key afterwards and later updates find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TSUser entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TSUser entity) {
        // Unlike getKey, this reads the id directly, so it needs a non-null entity; false means no
        // row key is set yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
