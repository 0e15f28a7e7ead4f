package com.velrivik.tsmart.cloud.db;

import com.velrivik.tsmart.cloud.entity.AdEntity;
import com.velrivik.tsmart.cloud.entity.cache.LinkageListCache;
import com.velrivik.tsmart.cloud.entity.cache.LinkageListCacheDao;
import com.velrivik.tsmart.cloud.entity.cache.SceneListCache;
import com.velrivik.tsmart.cloud.entity.cache.SceneListCacheDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final AdEntityDao adEntityDao;
    private final SceneListCacheDao sceneListCacheDao;
    private final LinkageListCacheDao linkageListCacheDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig adEntityDaoConfig = daoConfigMap.get(AdEntityDao.class).clone();
        adEntityDaoConfig.initIdentityScope(type);
        adEntityDao = new AdEntityDao(adEntityDaoConfig, this);
        registerDao(AdEntity.class, adEntityDao);
        DaoConfig sceneListCacheDaoConfig = daoConfigMap.get(SceneListCacheDao.class).clone();
        sceneListCacheDaoConfig.initIdentityScope(type);
        sceneListCacheDao = new SceneListCacheDao(sceneListCacheDaoConfig, this);
        registerDao(SceneListCache.class, sceneListCacheDao);
        DaoConfig linkageListCacheDaoConfig = daoConfigMap.get(LinkageListCacheDao.class).clone();
        linkageListCacheDaoConfig.initIdentityScope(type);
        linkageListCacheDao = new LinkageListCacheDao(linkageListCacheDaoConfig, this);
        registerDao(LinkageListCache.class, linkageListCacheDao);
    }

    public AdEntityDao getAdEntityDao() {
        return adEntityDao;
    }

    public SceneListCacheDao getSceneListCacheDao() {
        return sceneListCacheDao;
    }

    public LinkageListCacheDao getLinkageListCacheDao() {
        return linkageListCacheDao;
    }
}
