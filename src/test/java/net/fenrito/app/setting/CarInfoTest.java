/*
 * Checks that the car info screen shows the vehicle fields held by the server for the logged-in
 * driver. The driver is created with its vehicle fields through the stub endpoint, and its id is
 * stored under "login_id" so the activity loads that driver.
 */
package net.fenrito.app.setting;

import static org.junit.Assert.assertEquals;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The car info screen shows the vehicle the operator holds for the driver, its inspection's expiry date too. */
@RunWith(RobolectricTestRunner.class)
public class CarInfoTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // The field names are the server's own keys. The screen combines several of them into
        // single lines.
        int driverId = StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1",
                "VehicleNo", "黑A12345", "Brand", "大众", "Model", "帕萨特", "VehicleColor", "白色", "PlateColor", "蓝色",
                "seating", "5", "OwnerName", "张伟", "inspection_expirant_time", "2027-06-30")
                .getAsJsonObject("data").get("id").getAsInt();
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_id", driverId);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void carInfoShowsTheVehicleAndItsInspectionExpiry() {
        CarInfoActivity car = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        // The plate arriving means the whole response is in. The other fields are then read
        // without waiting.
        StandIn.waitFor(() -> "黑A12345".equals(StandIn.text(car, R.id.plate_tv)));
        assertEquals("大众 帕萨特", StandIn.text(car, R.id.brand_tv));
        // Vehicle colour and plate colour are joined with " / ", and brand and model at 329 with a
        // single space.
        assertEquals("白色 / 蓝色", StandIn.text(car, R.id.color_tv));
        assertEquals("5", StandIn.text(car, R.id.seats_tv));
        assertEquals("张伟", StandIn.text(car, R.id.owner_tv));
        // The company name is not among the posted fields and comes from the server's own data.
        assertEquals("示例出行", StandIn.text(car, R.id.company_tv));
        assertEquals("2027-06-30", StandIn.text(car, R.id.inspection_tv));
    }
}
