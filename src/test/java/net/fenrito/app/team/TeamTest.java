/*
 * Tests joining a team through a scanned QR code and the leader's member list, against a server
 * where startServer creates a leader driver and a team led by that driver. scan takes the camera's
 * place: it taps the scan button, checks that CaptureActivity was started, and returns the given
 * text as the scanner's result. The first test scans a JSON code for a team id that does not
 * exist, then a text that is not a team code, then the real team. The second joins two members
 * through the API and reads them from the leader's page.
 */
package net.fenrito.app.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.skateboard.zxinglib.CaptureActivity;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.gift.CheduiActivity;
import net.fenrito.app.gift.CheduiStaffMsgActivity;
import net.fenrito.app.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Teams: a driver joins by scanning the team's QR code; the leader's page lists the members. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    private StandInServer server;
    private int leaderId;
    private int teamId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        leaderId = StandIn.post(server, "/stub/driver", "phone", "13800000001", "password", "secret1", "name", "张队长")
                .getAsJsonObject("data").get("id").getAsInt();
        // The team is created with conducteur_id set to the leader's id, so that driver leads it;
        // data.id in the answer is the team id.
        teamId = StandIn.post(server, "/stub/team", "conducteur_id", "" + leaderId, "name", "星光车队")
                .getAsJsonObject("data").get("id").getAsInt();
        // Camera permission is granted up front, so the scan button starts the scanner straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void scanningTheTeamsCodeJoinsItAndOpensTheTeamPageAnUnknownCodeIsRefused() throws Exception {
        int driverId = StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1", "name", "李师傅")
                .getAsJsonObject("data").get("id").getAsInt();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();

        // Only one team exists, so teamId + 100 names none, for example 101 for team 1; the app
        // must toast that the team does not exist and start no activity.
        scan(main, "{\"type\":\"JOIN_TEAM\",\"teamId\":" + (teamId + 100) + "}");
        StandIn.waitFor(() -> "车队不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        scan(main, "https://example.com/not-a-team");
        // This toast is checked right after scan, without waitFor.
        assertEquals("扫码错误，不支持的二维码。", ShadowToast.getTextOfLatestToast());

        scan(main, "{\"type\":\"JOIN_TEAM\",\"teamId\":" + teamId + "}");
        // The valid code opens the team page and shows the joined toast, after which the team and
        // leader details load.
        CheduiStaffMsgActivity team = StandIn.next(main, CheduiStaffMsgActivity.class);
        assertEquals("已加入车队", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> "星光车队".equals(StandIn.text(team, R.id.team_name_tv)));
        assertEquals("张队长", StandIn.text(team, R.id.leader_name_tv));
        assertEquals("13800000001", StandIn.text(team, R.id.leader_phone_tv));
        // Queried straight through the API: the server must now give this team for the new member.
        assertEquals(teamId, StandIn.post(server, "/api/Marketing/getTeamLdByConducteurId", "conducteur_id", "" + driverId)
                .getAsJsonObject("data").get("id").getAsInt());
    }

    @Test
    public void theLeadersPageListsTheMembersWhoJoined() throws Exception {
        for (String[] member : new String[][]{{"13800000002", "赵师傅"}, {"13800000003", "钱师傅"}}) {
            int id = StandIn.post(server, "/stub/driver", "phone", member[0], "password", "secret1", "name", member[1])
                    .getAsJsonObject("data").get("id").getAsInt();
            // Members join through the API rather than the app, so only the leader's page is under
            // test.
            StandIn.post(server, "/api/Marketing/joinTeam", "id", "" + teamId, "conducteur_id", "" + id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000001", "secret1")).setup().get();
        StandIn.waitFor(() -> StandIn.row(main.findViewById(R.id.usercenter_list), "车队管理") != null);
        StandIn.row(main.findViewById(R.id.usercenter_list), "车队管理").findViewById(R.id.center_item).performClick();
        CheduiActivity team = StandIn.next(main, CheduiActivity.class);
        StandIn.waitFor(() -> "星光车队".equals(StandIn.text(team, R.id.team_name_tv)));
        ListView members = team.findViewById(R.id.member_list);
        // Both members are listed in join order, each item being the name, four spaces and the
        // phone.
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("赵师傅    13800000002", members.getAdapter().getItem(0));
        assertEquals("钱师傅    13800000003", members.getAdapter().getItem(1));
    }

    /** Taps the main screen's scan button; the scanner reads this text. */
    private static void scan(MainActivity main, String text) {
        main.findViewById(R.id.scan_iv).performClick();
        StandIn.idle();
        Intent scanner = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanned text travels in the KEY_DATA extra of the result, as the scanner would send
        // it back.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.KEY_DATA, text));
        StandIn.idle();
    }
}
