/*
 * Builds a session around TSUserDao with its own copy of the master's config, so entity caching is
 * scoped to this session and clear empties only that cache.
 */
package com.velrivik.httplib.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tSUserDaoConfig;

    private final TSUserDao tSUserDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line private to this session instead of
        // shared through the master's map.
        tSUserDaoConfig = daoConfigMap.get(TSUserDao.class).clone();
        tSUserDaoConfig.initIdentityScope(type);

        tSUserDao = new TSUserDao(tSUserDaoConfig, this);

        registerDao(TSUser.class, tSUserDao);
    }
    
    public void clear() {
        tSUserDaoConfig.clearIdentityScope();
    }

    public TSUserDao getTSUserDao() {
        return tSUserDao;
    }

}
