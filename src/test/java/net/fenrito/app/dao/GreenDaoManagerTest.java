/*
 * Checks GreenDaoManager against pushed messages stored the way the work bench stores them: parsed
 * from JSON, marked unread with "0", then inserted. Inserting a second message with an existing id
 * replaces the first, so three inserts leave two messages. updateCount then marks every message
 * read ("1"). queryAll lists the messages newest first.
 */
package net.fenrito.app.dao;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.List;

import net.fenrito.app.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pushed messages as the work bench stores them (IM type 666) and the main screen counts and marks them read. */
@RunWith(RobolectricTestRunner.class)
public class GreenDaoManagerTest {

    @After
    public void freshProcess() {
        // Called with null because no server was started; it runs after each test.
        StandIn.stop(null);
    }

    @Test
    public void storedPushesCountAsUnreadUntilMarkedReadAndListNewestFirst() {
        GreenDaoManager dao = GreenDaoManager.getInstance();
        store("{\"id\":1,\"type\":1,\"title\":\"订单\",\"content\":\"a\",\"create_time\":\"100\"}");
        store("{\"id\":2,\"type\":2,\"title\":\"公告\",\"content\":\"b\",\"create_time\":\"200\"}");
        store("{\"id\":2,\"type\":2,\"title\":\"公告\",\"content\":\"b2\",\"create_time\":\"201\"}");
        // Two, not three: the third insert reuses id 2 and replaces the earlier message, which is
        // why id 2's content reads b2 below.
        assertEquals(2, dao.queryCountByField("0"));

        dao.updateCount();
        assertEquals(0, dao.queryCountByField("0"));
        assertEquals(2, dao.queryCountByField("1"));
        List<InfoBean> all = dao.queryAll();
        // Id 2, created at 201, comes before id 1, created at 100.
        assertEquals(Long.valueOf(2), all.get(0).getId());
        assertEquals("b2", all.get(0).getContent());
        assertEquals(Long.valueOf(1), all.get(1).getId());
    }

    private static void store(String payload) {
        InfoBean infoBean = new Gson().fromJson(payload, InfoBean.class);
        // Every stored push begins unread, which queryCountByField("0") counts.
        infoBean.setIsRead("0");
        GreenDaoManager.getInstance().insertChildrenData(infoBean);
    }
}
