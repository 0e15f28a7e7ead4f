package com.velrivik.tsmart.cloud.db;

import com.velrivik.tsmart.cloud.entity.AdEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final AdEntityDao adEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig adEntityDaoConfig = daoConfigMap.get(AdEntityDao.class).clone();
        adEntityDaoConfig.initIdentityScope(type);
        adEntityDao = new AdEntityDao(adEntityDaoConfig, this);
        registerDao(AdEntity.class, adEntityDao);
    }

    public AdEntityDao getAdEntityDao() {
        return adEntityDao;
    }
}
