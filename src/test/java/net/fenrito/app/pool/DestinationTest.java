/*
 * Exercises the destination search against a local test server holding three places, two of which
 * contain the typed text. The first test goes from the main screen's itinerary button to
 * ReleaseItineraryActivity. It builds DestinationActivity from the intent that screen asked for,
 * picks a result, and hands the search's result back to the release screen. The second test builds
 * the search screen on its own and sets two texts back to back. It checks that only the answer for
 * the later text is listed.
 */
package net.fenrito.app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.way.DestinationActivity;
import net.fenrito.app.way.ReleaseItineraryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/** A designated driver's itinerary: the destination search lists the places matching the typed text and returns the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class DestinationTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1", "business", "10", "is_designated", "1");
        // Two of the three names contain 中央 and one does not. The non-matching place is checked
        // both by name and through the item count of 2.
        StandIn.post(server, "/stub/place", "name", "中央大街", "address", "道里区", "city", "哈尔滨市", "lat", "45.7732", "lng", "126.6172");
        StandIn.post(server, "/stub/place", "name", "中央商城", "address", "道里区", "city", "哈尔滨市", "lat", "45.7741", "lng", "126.6180");
        StandIn.post(server, "/stub/place", "name", "哈尔滨站", "address", "南岗区", "city", "哈尔滨市", "lat", "45.7607", "lng", "126.6325");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void theTypedTextListsMatchingPlacesAndTheChosenOneIsTheDestination() throws Exception {
        StandIn.fix(45.774, 126.615);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        View bench = StandIn.bench(main);
        TextView itinerary = bench.findViewById(R.id.zz_work);
        // Waits for both visibility and the exact label, so the click goes to the itinerary button
        // once it is shown with that text.
        StandIn.waitFor(() -> itinerary.getVisibility() == View.VISIBLE && "代驾行程".contentEquals(itinerary.getText()));
        itinerary.performClick();
        Activity release = StandIn.next(main, ReleaseItineraryActivity.class);

        release.findViewById(R.id.ll_destination).performClick();
        // The release screen asks for the search with a result. The recorded intent is used both
        // to build the search activity and to deliver its result, because Robolectric does not
        // start it.
        ShadowActivity.IntentForResult asked = shadowOf(release).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(DestinationActivity.class, asked.intent).setup().get();
        ((EditText) search.findViewById(R.id.arrive_ed)).setText("中央");
        RecyclerView places = search.findViewById(R.id.history_list);
        // Waits for one matching row, then checks the other match, the non-match and the count
        // right away. This relies on both matches being listed by the same answer.
        StandIn.waitFor(() -> StandIn.row(places, "中央商城") != null);
        assertTrue(StandIn.row(places, "中央大街") != null);
        assertNull(StandIn.row(places, "哈尔滨站"));
        assertEquals(2, places.getAdapter().getItemCount());

        StandIn.row(places, "中央商城").performClick();
        // Choosing a row must finish the search screen in one step.
        assertTrue(search.isFinishing());
        // Hands the search's result code and intent to the release screen, as the platform would
        // on returning from the search.
        shadowOf(release).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("中央商城", ((TextView) release.findViewById(R.id.et_zhong)).getText().toString());
        // The latitude travels as a string extra equal to the chosen place's stored lat, not to
        // the position fixed at the start.
        assertEquals("45.7741", shadowOf(search).getResultIntent().getStringExtra("destination_lat"));
    }

    @Test
    public void quickTypingListsOnlyThePlacesOfTheLastText() throws Exception {
        // Built without a login or an intent, unlike the first test.
        Activity search = Robolectric.buildActivity(DestinationActivity.class).setup().get();
        EditText text = search.findViewById(R.id.arrive_ed);
        // Two texts are set back to back, so the request for 中央 may still be unanswered when 中央大
        // is set.
        text.setText("中央");
        text.setText("中央大");
        RecyclerView places = search.findViewById(R.id.history_list);
        StandIn.waitFor(() -> StandIn.row(places, "中央大街") != null);
        StandIn.pause(500); // the answer for "中央" has come in meanwhile
        // 中央商城 matches only the first text. Its absence, with a count of 1, shows that the earlier
        // answer did not replace the later list.
        assertNull(StandIn.row(places, "中央商城"));
        assertEquals(1, places.getAdapter().getItemCount());
    }
}
