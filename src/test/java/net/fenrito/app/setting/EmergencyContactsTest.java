/*
 * Adds an emergency contact through the form screen, sees it listed and deletes it, checking the
 * server's store after each step. It then fills the driver's list to three contacts straight
 * through the API. A fourth add must be refused with a dialog, and the same dialog then reports a
 * deletion. The contacts screen learns of a new contact only through the activity result handed
 * back at 396.
 */
package net.fenrito.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** An emergency contact is added on its screen, listed, and deleted again, on the server too. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest {
    private StandInServer server;
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // The driver id keys the store lookups at 406 and 425 and is stored as "login_id" for the
        // screens.
        driverId = StandIn.driver(server, "13800000000", "secret1");
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_id", driverId);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void aContactIsAddedListedAndDeleted() throws Exception {
        AccountSafeEmergencyContactsActivity contacts = Robolectric.buildActivity(AccountSafeEmergencyContactsActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.listview);
        contacts.findViewById(R.id.add_layout).performClick();
        // The form is started for a result. It is built from that same intent, so its result can
        // be returned to the list screen.
        ShadowActivity.IntentForResult add = shadowOf(contacts).getNextStartedActivityForResult();

        AccountSafeAddEmergencyContactsActivity form = Robolectric.buildActivity(AccountSafeAddEmergencyContactsActivity.class, add.intent).setup().get();
        ((EditText) form.findViewById(R.id.name_ed)).setText("李娜");
        ((EditText) form.findViewById(R.id.phone_ed)).setText("13700000007");
        Thread.sleep(1000); // the button ignores taps less than a second apart
        form.findViewById(R.id.submit_btn).performClick();
        StandIn.waitFor(form::isFinishing);
        // Only the result code is passed back, with no data. The list screen reloads from the
        // server instead of reading the new contact from the result.
        shadowOf(contacts).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李娜", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("13700000007", ((TextView) row.findViewById(R.id.phone_tv)).getText().toString());

        row.findViewById(R.id.del_tv).performClick();
        // Deletion waits for the positive button of the confirmation dialog. The list empties only
        // after the server call returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        StandIn.waitFor(() -> list.getAdapter().getCount() == 0);
        synchronized (server.store()) {
            assertTrue(server.store().drivers.get(driverId).contacts.isEmpty());
        }

        // Three contacts: a fourth is refused on the screen, and the same dialog then tells a deletion.
        for (String[] c : new String[][]{{"李娜", "13700000007"}, {"张伟", "13700000008"}, {"刘洋", "13700000009"}}) {
            // Added directly on the server so that the screen opened at 413 starts with the limit
            // already reached.
            StandIn.post(server, "/api/Driver/add_Contact", "conducteur_id", "" + driverId, "name", c[0], "phone", c[1]);
        }
        AccountSafeEmergencyContactsActivity full = Robolectric.buildActivity(AccountSafeEmergencyContactsActivity.class).setup().get();
        ListView fullList = full.findViewById(R.id.listview);
        StandIn.waitFor(() -> fullList.getAdapter().getCount() == 3);
        // With three contacts listed, the add tap opens the limit dialog and no form.
        full.findViewById(R.id.add_layout).performClick();
        // The hint view is kept, because the dialog reused after the deletion at 421 shows its
        // message in this same view, checked at 423.
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.hint_text);
        assertEquals("最多添加3个联系人", hint.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        // Deletes the second of the three contacts. The server keeps the first and the third, so
        // index 1 then holds the third name.
        fullList.getAdapter().getView(1, null, fullList).findViewById(R.id.del_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        StandIn.waitFor(() -> fullList.getAdapter().getCount() == 2);
        assertEquals("删除成功", hint.getText().toString());
        synchronized (server.store()) {
            assertEquals("刘洋", server.store().drivers.get(driverId).contacts.get(1).name);
        }
    }
}
