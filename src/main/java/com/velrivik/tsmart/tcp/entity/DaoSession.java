/*
 * Holds the greenDAO session for the ApWifiInfo table: the DAO gets its own copy of the shared
 * configuration with an identity scope of the given type, and clear empties that scope.
 */
package com.velrivik.tsmart.tcp.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig apWifiInfoDaoConfig;

    private final ApWifiInfoDao apWifiInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so the identity scope set next belongs to this session; the map must hold a
        // config for ApWifiInfoDao or this throws.
        apWifiInfoDaoConfig = daoConfigMap.get(ApWifiInfoDao.class).clone();
        apWifiInfoDaoConfig.initIdentityScope(type);

        apWifiInfoDao = new ApWifiInfoDao(apWifiInfoDaoConfig, this);

        registerDao(ApWifiInfo.class, apWifiInfoDao);
    }

    public void clear() {
        apWifiInfoDaoConfig.clearIdentityScope();
    }

    public ApWifiInfoDao getApWifiInfoDao() {
        return apWifiInfoDao;
    }

}
