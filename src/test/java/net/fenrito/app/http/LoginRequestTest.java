/*
 * Calls the login request through APIInterface with a Result observer that records either the data
 * or the failure message. The calling thread waits until one of them is set. Before each test the
 * server is started with one driver whose password is right1. The tests then cover a good login, a
 * wrong password, a refused connection and an HTTP error status. The last two point the
 * fenrito.server property at a port with no listener, or at a server that always answers 502.
 */
package net.fenrito.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import net.fenrito.app.StandIn;
import net.fenrito.app.login.bean.LoginUserBean;
import net.fenrito.app.login.bean.LoginUserBean.ConducteurBean.Business;
import net.fenrito.app.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * APIInterface.login through Request, RetrofitManager (signed form, fenrito.server) and BaseObserver:
 * the answer of the stand-in server, and what BaseObserver makes of each way a request can fail.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {
    private StandInServer server;
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // The driver's id is kept so the login answer can be matched against it.
        driverId = StandIn.driver(server, "13900000001", "right1");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void registeredDriverGetsHisAccountAndItsBusinessListSurvivesTheStoreAsLoginKeepsIt() {
        Result<LoginUserBean> result = login("right1");
        assertNull(result.failure);
        LoginUserBean.ConducteurBean driver = result.data.getConducteur();
        assertEquals(driverId, driver.getId());
        assertEquals("13900000001", driver.getDriverPhone());
        // The server reports is_attestation 2 and four seats for this driver.
        assertEquals(2, driver.getIs_attestation());
        assertEquals(4, result.data.getSeating());

        // LoginActivity flags the driver's businesses and stores the list; the screens read it back.
        List<Business> pool = driver.getBusiness();
        Business express = pool.get(0);
        assertEquals("快车", express.getBusiness_name());
        // Flags the first business and its second type, as the login screen would, so the stored
        // copy can show the flags survived.
        express.setBusiness_id_flag(true);
        express.getBusiness_type().get(1).setBusiness_type_flag(true);
        Context app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.putBean(app, "login_user_info", pool);
        // Read back from the same key, which shows the list survives a round trip through the
        // preferences.
        List<Business> stored = SharePreferenceUtil.getBean(app, "login_user_info", "");
        assertEquals(pool.size(), stored.size());
        assertTrue(stored.get(0).getBusiness_id_flag());
        // The second business was never flagged and must stay false.
        assertFalse(stored.get(1).getBusiness_id_flag());
        assertEquals("舒适型", stored.get(0).getBusiness_type().get(1).getBusiness_type_name());
        assertTrue(stored.get(0).getBusiness_type().get(1).getBusiness_type_flag());
        assertFalse(stored.get(0).getBusiness_type().get(0).getBusiness_type_flag());
    }

    /** A non-200 envelope reaches onFailure with the server's own message. */
    @Test
    public void wrongPasswordReachesOnFailureWithTheServersMessage() {
        Result<LoginUserBean> result = login("wrong1");
        assertNull(result.data);
        assertEquals("密码错误", result.failure);
    }

    @Test
    public void refusedConnectionIsReportedAsANetworkError() throws Exception {
        int closedPort;
        // Binding to port 0 takes a free loopback port, and closing the socket leaves that port
        // with no listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("fenrito.server", "http://127.0.0.1:" + closedPort);
        assertEquals("连接服务器错误,请检查网络", login("right1").failure);
    }

    @Test
    public void httpErrorIsReportedWithItsStatus() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            // A length of -1 sends the 502 with no body.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        broken.start();
        try {
            System.setProperty("fenrito.server", "http://127.0.0.1:" + broken.getAddress().getPort());
            assertEquals("HTTP 502 Bad Gateway", login("right1").failure);
        } finally {
            // Stopped in finally so the port is freed even when the assertion fails.
            broken.stop(0);
        }
    }

    private static Result<LoginUserBean> login(String password) {
        Result<LoginUserBean> result = new Result<>();
        // The third argument is sent as the device string; the call returns at once and the
        // observer receives the answer later.
        APIInterface.getInstall().login("13900000001", password, "15,robolectric,test", result);
        // Either field ends the wait, so success and each failure path return through here.
        StandIn.waitFor(() -> result.data != null || result.failure != null);
        return result;
    }

    /**
     * Records what BaseObserver passes to its two callbacks; the fields are volatile because the
     * callbacks may run on another thread while waitFor polls them.
     */
    private static final class Result<T> extends BaseObserver<T> {
        volatile T data;
        volatile String failure;

        Result() {
            super(RuntimeEnvironment.getApplication(), false);
        }

        @Override
        protected void onSuccess(T data) {
            this.data = data;
        }

        @Override
        protected void onFailure(String msg, boolean isNetWorkError) {
            failure = msg;
        }
    }
}
