/*
 * Puts each of four record screens through the same round trip in edit. The record is opened from
 * its row on the caller screen, the test waits for the server's values, fills any blank field,
 * checks that a blank CompanyId is refused, saves, then reopens the record and compares every
 * field. Each test creates one driver and stores its id as login_id. collect gathers every
 * EditText under the content view, so the comparison also covers fields the test never names.
 */
package net.fenrito.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The regulator records (driver, vehicle, insurance, mileage): loaded from the server, an empty field refused, saved, shown again. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        int driverId = StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1")
                .getAsJsonObject("data").get("id").getAsInt();
        // Stored before any screen opens, so the record screens find the driver id already in
        // place.
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_id", driverId);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void eachRecordLoadsRefusesAnEmptyFieldSavesAndShowsTheSavedValue() throws Exception {
        edit(PersonInfoActivity.class, R.id.driver_info_layout, PersonInfoMaintenanceDriverActivity.class, R.id.DriverContactAddress, "哈尔滨市南岗区学府路1号");
        edit(CarInfoActivity.class, R.id.car_edit_layout, PersonInfoMaintenanceCarActivity.class, R.id.Brand, "大众");
        edit(CarInfoActivity.class, R.id.insurance_layout, PersonInfoMaintenanceInsuranceActivity.class, R.id.InsurCom, "平安保险");
        edit(CarInfoActivity.class, R.id.mileage_layout, PersonInfoMaintenanceMileageActivity.class, R.id.TotalMile, "12345");
    }

    /** Opens the record from its caller's row, saves value in field (refused first with another field empty), reopens it: every field as saved. */
    private void edit(Class<? extends Activity> caller, int row, Class<? extends Activity> record, int field, String value) throws Exception {
        Activity screen = open(caller, row, record);
        List<EditText> fields = new ArrayList<>();
        collect(screen.findViewById(android.R.id.content), fields);
        EditText company = screen.findViewById(R.id.CompanyId);
        // CompanyId showing "1" is the sign that the server's values have loaded; fields filled
        // before that could be replaced by the load.
        StandIn.waitFor(() -> "1".equals(company.getText().toString()));
        for (EditText f : fields) {
            if (f.getText().toString().isEmpty()) {
                // Blank fields get a placeholder ending in a digit from 1 to 9 taken from the
                // field's position: index 0 gives 1, index 9 gives 1 again because 9 % 9 is 0, and
                // index 13 gives 5.
                f.setText("2026-01-0" + (1 + fields.indexOf(f) % 9));
            }
        }
        ((EditText) screen.findViewById(field)).setText(value);
        // A single space must count as empty: the save shows the refusal toast and the screen
        // stays open.
        company.setText(" ");
        Thread.sleep(1000); // the button ignores taps less than a second apart
        screen.findViewById(R.id.update_btn).performClick();
        assertEquals("请仔细检查所有项，不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        company.setText("1");
        Thread.sleep(1000);
        screen.findViewById(R.id.update_btn).performClick();
        // A successful save finishes the screen, so waiting for isFinishing waits for the server's
        // answer.
        StandIn.waitFor(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // A new caller and record screen are built, so the values shown come back from the server
        // rather than from the first screen.
        Activity again = open(caller, row, record);
        StandIn.waitFor(() -> value.equals(((EditText) again.findViewById(field)).getText().toString()));
        // The fields list still holds the first screen's views, so their texts are what was saved;
        // each is matched by id in the reopened screen, with the resource entry name as the
        // failure message.
        for (EditText f : fields) {
            String name = again.getResources().getResourceEntryName(f.getId());
            assertEquals(name, f.getText().toString(), ((EditText) again.findViewById(f.getId())).getText().toString());
        }
    }

    /**
     * Builds the caller, taps the row and returns the activity that StandIn.next gives for that
     * tap, as the record class.
     */
    private static Activity open(Class<? extends Activity> caller, int row, Class<? extends Activity> record) {
        Activity from = Robolectric.buildActivity(caller).setup().get();
        from.findViewById(row).performClick();
        return StandIn.next(from, record);
    }

    /**
     * The walk is depth-first in child order, so the list follows the layout order and the indices
     * used in edit stay stable between runs.
     */
    private static void collect(View view, List<EditText> into) {
        if (view instanceof EditText) {
            into.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
