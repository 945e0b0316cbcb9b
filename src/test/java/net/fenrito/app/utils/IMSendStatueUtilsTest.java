/*
 * Logs the driver into IM through the app's own login path, then checks that three
 * IMSendStatueUtils sends each return 0 and reach the StandIn server with the expected recipient,
 * type and content. logInToIm must finish the whole chain before the test sends anything: SDK
 * init, login with the stored login_id, then a wait for both the server's presence record and the
 * local socket.
 */
package net.fenrito.app.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.StandIn;
import net.fenrito.app.im.IMClientManager;
import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ImHub;
import standin.StandInServer;

/** The driver's IM sends, after the app's own IM login (BaseApplication.doLoginImpl), as the server records them. */
@RunWith(RobolectricTestRunner.class)
public class IMSendStatueUtilsTest {
    private StandInServer server;
    private int driverId;

    @Before
    public void logInToIm() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13900000002", "right1");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The registered id is stored under login_id ahead of doLoginImpl, and the wait below
        // looks for D plus this same id online.
        SharePreferenceUtil.putInt(app, "login_id", driverId);
        IMClientManager.getInstance().initMobileIMSDK();
        app.doLoginImpl();
        // Polls until the server lists D plus the driver id as online and the SDK's local socket
        // is ready; the sends need both.
        StandIn.waitFor(() -> server.im().isOnline("D" + driverId) && LocalSocketProvider.getInstance().isLocalSocketReady());
    }

    @After
    public void stop() {
        StandIn.stop(server);
    }

    @Test
    public void noticesReachThePassengerOfTheOrderAndStatusReachesTheDispatcher() {
        IMSendStatueUtils im = IMSendStatueUtils.getInstance();
        assertEquals(0, im.sendArriveOrigin("U5,77"));
        assertEquals(0, im.sendAppletLocation("77,126.6,45.7,90.0-U5"));
        assertEquals(0, im.sendEndOrder());

        // Keeps only the messages sent from this driver's IM id, so whatever else the server
        // recorded does not change the count of 3.
        List<ImHub.Message> sent = new ArrayList<>();
        for (ImHub.Message m : server.im().sent()) {
            if (m.from.equals("D" + driverId)) {
                sent.add(m);
            }
        }
        assertEquals(3, sent.size());
        // The arrive notice splits U5,77 into recipient U5 and content 77; the location splits at
        // the dash, with content before it and recipient after; the end-order status goes to
        // recipient 0 with the driver id as content.
        assertMessage(sent.get(0), "U5", 10000, "77");
        assertMessage(sent.get(1), "U5", 9997, "77,126.6,45.7,90.0");
        assertMessage(sent.get(2), "0", 202, String.valueOf(driverId));
    }

    private static void assertMessage(ImHub.Message m, String to, int typeu, String content) {
        assertEquals(to, m.to);
        assertEquals(typeu, m.typeu);
        assertEquals(content, m.content);
    }
}
