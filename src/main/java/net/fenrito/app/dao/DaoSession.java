/*
 * Gives each session its own copy of InfoBeanDao's configuration with the requested identity
 * scope. It builds the DAO over that copy and registers it for InfoBean, so session-level calls on
 * InfoBean entities reach this DAO.
 */
package net.fenrito.app.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One unit of work over driver.db; hands out the DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig infoBeanDaoConfig;
    private final InfoBeanDao infoBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that the identity scope set on the next line belongs to this
        // session only. The master's map keeps its own copy for later sessions.
        infoBeanDaoConfig = daoConfigMap.get(InfoBeanDao.class).clone();
        infoBeanDaoConfig.initIdentityScope(type);
        infoBeanDao = new InfoBeanDao(infoBeanDaoConfig, this);
        registerDao(InfoBean.class, infoBeanDao);
    }

    public InfoBeanDao getInfoBeanDao() {
        return infoBeanDao;
    }
}
