/*
 * Checks PointDao's queue of location points that still wait for upload. Three points are inserted
 * newest id first, all not yet uploaded. The test checks that a limited query returns the lowest
 * ids first, whatever the insert order was. Marking up to a value then leaves only the later point
 * queued.
 */
package net.fenrito.app.dao;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import java.util.List;

import net.fenrito.app.StandIn;
import net.fenrito.app.trip.bean.PointInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application is configured, so the app's own application class is not started for this
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointDaoTest {

    @After
    public void freshProcess() {
        StandIn.stop(null);
    }

    @Test
    public void keepsUnUploadedPointsOldestFirstAndMarksThemUploadedUpToATimeStamp() {
        PointDao dao = PointDao.getInstance(RuntimeEnvironment.getApplication());
        for (long id = 3; id >= 1; id--) {
            // Ids 3, 2 and 1 get locate times of 3000, 2000 and 1000, and hasUpload is 0 for each.
            dao.addPointInfo(new PointInfo().setId(id).setLocatetime(id * 1000).setLocation("126.6,45.7")
                    .setAccuracy("5").setSpeed("0").setDirection("0").setHeight("0").setHasUpload(0));
        }
        assertEquals(Long.valueOf(3), dao.getUnUploadPointCount());
        List<PointInfo> oldest = dao.getUnUploadPoints(2);
        assertEquals(2, oldest.size());
        // Although point 3 went in first, the query returns points 1 and 2 in that order.
        assertEquals(Long.valueOf(1), oldest.get(0).getId());
        assertEquals(Long.valueOf(2), oldest.get(1).getId());

        // Passes the second point's id, 2, and afterwards only point 3 remains un-uploaded.
        dao.updatePointToUploadByTimeStamp(oldest.get(1).getId());
        assertEquals(Long.valueOf(1), dao.getUnUploadPointCount());
        assertEquals(Long.valueOf(3), dao.getUnUploadPoints().get(0).getId());
    }
}
