/*
 * One Robolectric test follows a designated driver from the bench's 代驾行程 button through releasing
 * a trip to driving it. The destination is picked on DestinationActivity, and that screen's result
 * is handed back to the release screen with receiveResult. The test then sends the trip, marks the
 * passenger on board on OnTheWayActivity, and pauses and resumes MainActivity. Finally it checks
 * that each of the four track ids the app stored in shared preferences is present. The server
 * starts with a driver posted with business 10 and is_designated 1, plus the places StandIn.places
 * posts.
 */
package net.fenrito.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.entitys.AMapTrackParameter;
import net.fenrito.app.trip.OnTheWayActivity;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.way.DestinationActivity;
import net.fenrito.app.way.ReleaseItineraryActivity;

import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** A designated driver (代驾) releases the trip of the passenger beside him from the work bench and drives it. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseItineraryTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // With these values the bench's zz_work button reads 代驾行程; in RideCodeTest, business 1
        // makes it read 乘车码.
        StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1", "business", "10", "is_designated", "1");
        StandIn.places(server);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void theReleasedTripStartsAtTheDriversPlaceAndItsTrackIsKeptOnceThePassengerBoards() throws Exception {
        StandIn.fix(45.7740, 126.6150); // beside 中央大街
        // The controller is kept so MainActivity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup();
        MainActivity main = controller.get();
        TextView designated = StandIn.bench(main).findViewById(R.id.zz_work);
        // The release screen's start is checked against 中央大街 below, so the test also waits for the
        // app to hold a non-empty address for the fix.
        StandIn.waitFor(() -> LocalSocketProvider.getInstance().isLocalSocketReady() && !BaseApplication.getInstance().address.isEmpty());
        assertEquals("代驾行程", designated.getText().toString());
        designated.performClick();
        Activity release = StandIn.next(main, ReleaseItineraryActivity.class);
        assertEquals("中央大街", ((TextView) release.findViewById(R.id.et_qi)).getText().toString());

        release.findViewById(R.id.ll_destination).performClick();
        Activity destination = StandIn.next(release, DestinationActivity.class);
        ((EditText) destination.findViewById(R.id.arrive_ed)).setText("哈尔滨站");
        RecyclerView found = destination.findViewById(R.id.history_list);
        StandIn.waitFor(() -> StandIn.row(found, "哈尔滨站") != null);
        StandIn.row(found, "哈尔滨站").performClick();
        // Robolectric does not pass results between activities on its own, so the destination's
        // result code and intent are handed to the release screen here.
        shadowOf(release).receiveResult(destination.getIntent(), shadowOf(destination).getResultCode(), shadowOf(destination).getResultIntent());
        ((EditText) release.findViewById(R.id.et_name)).setText("王先生");
        ((EditText) release.findViewById(R.id.et_phone)).setText("13900000002");
        release.findViewById(R.id.bt_send).performClick();

        Activity trip = StandIn.next(release, OnTheWayActivity.class);
        TextView step = trip.findViewById(R.id.bottom_btn);
        // The trip screen first offers 乘客已上车.
        StandIn.waitFor(() -> "乘客已上车".contentEquals(step.getText()));
        assertEquals("王先生", ((TextView) trip.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("中央大街", ((TextView) trip.findViewById(R.id.start_tv)).getText().toString());
        assertEquals("哈尔滨站", ((TextView) trip.findViewById(R.id.end_tv)).getText().toString());
        step.performClick();
        StandIn.idle();
        // Confirms the boarding dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        // Once the passenger is on board, the step moves to 到达目的地.
        StandIn.waitFor(() -> "到达目的地".contentEquals(step.getText()));

        // Back on the bench, the trip on board gives the ids its track is uploaded with.
        controller.pause().resume();
        // The parameters are written some time after the resume, so the test waits for them before
        // reading.
        StandIn.waitFor(() -> SharePreferenceUtil.getObject(BaseApplication.getInstance(), "amap_track_parameter", AMapTrackParameter.class) != null);
        AMapTrackParameter track = SharePreferenceUtil.getObject(BaseApplication.getInstance(), "amap_track_parameter", AMapTrackParameter.class);
        // Checks that key, service id, terminal id and trace id are all non-null and non-empty.
        for (String id : new String[]{track.getKey(), track.getServiceId(), track.getTerminalId(), track.getTraceId()}) {
            assertNotNull(id);
            assertFalse(id.isEmpty());
        }
    }
}
