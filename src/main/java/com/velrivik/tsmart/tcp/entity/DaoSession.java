package com.velrivik.tsmart.tcp.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session of the network-setup database (DaoMaster of this package).
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig apWifiInfoDaoConfig = daoConfigMap.get(ApWifiInfoDao.class).clone();
        apWifiInfoDaoConfig.initIdentityScope(type);
        registerDao(ApWifiInfo.class, new ApWifiInfoDao(apWifiInfoDaoConfig, this));
    }
}
