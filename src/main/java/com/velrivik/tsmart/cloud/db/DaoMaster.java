package com.velrivik.tsmart.cloud.db;

import android.content.Context;

import com.velrivik.tsmart.cloud.entity.cache.LinkageListCacheDao;
import com.velrivik.tsmart.cloud.entity.cache.SceneListCacheDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The app's local database, in the form greenDAO generates; a new schema version drops and
 * recreates the tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 2;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdEntityDao.class);
        registerDaoClass(SceneListCacheDao.class);
        registerDaoClass(LinkageListCacheDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            AdEntityDao.createTable(db, false);
            SceneListCacheDao.createTable(db, false);
            LinkageListCacheDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            AdEntityDao.dropTable(db, true);
            SceneListCacheDao.dropTable(db, true);
            LinkageListCacheDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
