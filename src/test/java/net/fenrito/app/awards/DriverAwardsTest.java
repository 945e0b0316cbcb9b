/*
 * Checks the driver reward screens against a test server seeded with one driver and two referral
 * activities. The first activity pays 20 for each referred passenger and 50 for each referred
 * driver, and the second pays 10 per passenger. The first activity gets two referred passengers
 * and one referred driver, and the second gets one passenger. The test logs in, opens the rewards
 * from the user center list, and checks the totals. It then opens the first activity's details
 * from the recommendation page and checks each referral row.
 */
package net.fenrito.app.awards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.driveraward.DriverAwardActivity;
import net.fenrito.app.driveraward.MoveAwardActivity;
import net.fenrito.app.driveraward.fragment.RecommendationAwardFragment;
import net.fenrito.app.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Driver awards: the recommendation rewards (amount, people referred) and one activity's details with its referrals. */
@RunWith(RobolectricTestRunner.class)
public class DriverAwardsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        String driver = "" + StandIn.driver(server, "13800000000", "secret1");
        // Each activity's id is read from the answer, so referrals can be tied to it.
        String spring = id(StandIn.post(server, "/stub/activity", "title", "春季推荐有奖", "user_money", "20", "driver_money", "50"));
        String winter = id(StandIn.post(server, "/stub/activity", "title", "冬季推荐", "user_money", "10"));
        StandIn.post(server, "/stub/referral", "conducteur_id", driver, "nickname", "乘客甲", "activity_id", spring);
        StandIn.post(server, "/stub/referral", "conducteur_id", driver, "nickname", "乘客乙", "activity_id", spring);
        // Only this referral has kind driver; the test later tells it apart by its nickname
        // prefix.
        StandIn.post(server, "/stub/referral", "conducteur_id", driver, "nickname", "司机丙", "kind", "driver", "activity_id", spring);
        StandIn.post(server, "/stub/referral", "conducteur_id", driver, "nickname", "乘客丁", "activity_id", winter);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void theRecommendationRewardsShowTheAmountAndCountsAndAnActivityListsItsReferrals() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        // The user center list fills asynchronously, so the test waits until the row exists before
        // tapping it.
        StandIn.waitFor(() -> StandIn.row(main.findViewById(R.id.usercenter_list), "司机奖励") != null);
        StandIn.row(main.findViewById(R.id.usercenter_list), "司机奖励").findViewById(R.id.center_item).performClick();
        DriverAwardActivity awards = StandIn.next(main, DriverAwardActivity.class);
        // The total adds up every referral: 20 + 20 + 50 for the first activity plus 10 for the
        // second gives 100.00.
        StandIn.waitFor(() -> "￥100.00".equals(StandIn.text(awards, R.id.money_tv)));
        // Three passengers are counted across both activities, and the one driver is counted
        // apart.
        assertEquals("推荐乘客：3人", StandIn.text(awards, R.id.user_sum));
        assertEquals("推荐司机：1人", StandIn.text(awards, R.id.carer_sum));

        // Searched within the recommendation fragment, because the other page holds a list with
        // the same id.
        RecyclerView activities = recommendation(awards).findViewById(R.id.award_list);
        StandIn.waitFor(() -> StandIn.row(activities, "春季推荐有奖") != null);
        StandIn.row(activities, "春季推荐有奖").findViewById(R.id.check_tv).performClick();
        MoveAwardActivity details = StandIn.next(awards, MoveAwardActivity.class);
        // The details count only the first activity's three referrals, driver included.
        StandIn.waitFor(() -> "共推荐3人".equals(StandIn.text(details, R.id.tv_person)) && "春季推荐有奖".equals(StandIn.text(details, R.id.tv_name)));
        RecyclerView referrals = details.findViewById(R.id.recycler);
        for (String name : new String[]{"乘客甲", "乘客乙", "司机丙"}) {
            View row = StandIn.row(referrals, name);
            assertNotNull(name, row);
            // Each row shows the amount for its kind: 50.00 for the referred driver and 20.00 for
            // each passenger.
            assertEquals(name.startsWith("司机") ? "50.00元" : "20.00元", ((TextView) row.findViewById(R.id.money_tv)).getText().toString());
        }
        // The second activity's referral must not appear in the first activity's list.
        assertNull(StandIn.row(referrals, "乘客丁"));
    }

    /** The page of the recommendation rewards (the other page has a list of the same id). */
    private static View recommendation(DriverAwardActivity awards) {
        // Walks the fragments the activity's manager holds and returns the view of the first
        // RecommendationAwardFragment; if none is found, it fails the test.
        for (Fragment f : awards.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommendationAwardFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no recommendation page");
    }

    private static String id(com.google.gson.JsonObject answer) {
        // Reads the numeric id from the data object of a stub answer as a string, ready to be sent
        // as a form value.
        return answer.getAsJsonObject("data").get("id").getAsString();
    }
}
