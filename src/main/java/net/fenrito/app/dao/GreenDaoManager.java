package net.fenrito.app.dao;

import java.util.List;

import net.fenrito.app.BaseApplication;

/**
 * The pushed messages kept in driver.db: store, count unread, mark read, list.
 */
public class GreenDaoManager {

    // 未读/已读
    private static final String UNREAD = "0";
    private static final String READ = "1";

    private static GreenDaoManager instance;

    private GreenDaoManager() {
    }

    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    private InfoBeanDao dao() {
        return BaseApplication.getInstance().getDaoSession().getInfoBeanDao();
    }

    /**
     * Number of messages whose isRead equals the given value ("0" counts the unread ones).
     */
    public long queryCountByField(String isRead) {
        return dao().queryBuilder().where(InfoBeanDao.Properties.IsRead.eq(isRead)).count();
    }

    /**
     * 全部标记为已读
     */
    public void updateCount() {
        InfoBeanDao dao = dao();
        List<InfoBean> unread = dao.queryBuilder().where(InfoBeanDao.Properties.IsRead.eq(UNREAD)).list();
        for (InfoBean bean : unread) {
            bean.setIsRead(READ);
        }
        dao.updateInTx(unread);
    }

    /**
     * Stores a message; one with the id of a stored message replaces it.
     */
    public void insertChildrenData(InfoBean bean) {
        dao().insertOrReplace(bean);
    }

    /**
     * All stored messages, newest first.
     */
    public List<InfoBean> queryAll() {
        return dao().queryBuilder().orderDesc(InfoBeanDao.Properties.Id).list();
    }
}
