/*
 * Tests OrderNewAdapter on its own in a bare AppCompatActivity. setUp makes a vertical
 * RecyclerView with the adapter the whole content view. push feeds orders the way the work bench
 * does. row scrolls to a position and idles the main looper, so the row is laid out before its
 * views are read. The tests check row texts against the beans and the visibility of the voice
 * controls.
 */
package net.fenrito.app.main.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.fenrito.app.StandIn;
import net.fenrito.app.R;
import net.fenrito.app.main.bean.YuYueOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The pushed-order list of the work bench, fed the way WorkBenchFragment feeds it. */
@RunWith(RobolectricTestRunner.class)
public class OrderNewAdapterTest {

    private RecyclerView list;
    private OrderNewAdapter adapter;
    /**
     * The list handed to the adapter. push appends to it, and the removal test edits it before
     * handing it over again.
     */
    private final List<YuYueOrderBean> pushed = new ArrayList<>();

    @After
    public void freshProcess() {
        // No server is started in these tests, so StandIn.stop gets null.
        StandIn.stop(null);
    }

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity, so its views inflate with AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new OrderNewAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    /**
     * Every order shares the same coordinates, destination 机场 and start time; only the id, origin
     * and voice vary. A null voice makes an ordinary row.
     */
    private static YuYueOrderBean order(String id, String origin, String voice) {
        YuYueOrderBean bean = new YuYueOrderBean();
        bean.setOrderId(id);
        bean.setOrigin(origin);
        bean.setVoice(voice);
        bean.setRequestLat("45.70");
        bean.setRequestLng("126.60");
        bean.setDestination("机场");
        bean.setDestLatitude("45.62");
        bean.setDestLongitude("126.25");
        bean.setSTART_TIME(1700000000000L);
        return bean;
    }

    /** A -204 push: the first order resets the rows, later ones are appended (WorkBenchFragment:548-551). */
    private void push(YuYueOrderBean bean) {
        pushed.add(bean);
        // The first push hands the whole list over with setData. Each later push passes only the
        // new last bean with its index, so the third push calls addData(bean, 2).
        if (pushed.size() == 1) {
            adapter.setData(pushed);
        } else {
            adapter.addData(pushed.get(pushed.size() - 1), pushed.size() - 1);
        }
        // Idling lets the RecyclerView lay out the change before any row is read.
        shadowOf(getMainLooper()).idle();
    }

    /** The row at position, scrolled into view: a row is as tall as the list. */
    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        // findViewByPosition returns null for a row that is not laid out, which the scroll and
        // idle before it prevent.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private List<String> origins() {
        List<String> origins = new ArrayList<>();
        // Reads each row's start_tv in adapter order, scrolling to each row in turn.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            origins.add(((TextView) row(i).findViewById(R.id.start_tv)).getText().toString());
        }
        return origins;
    }

    @Test
    public void rowsFollowThePushedOrdersAndTheirRemoval() {
        push(order("1", "火车站", null));
        push(order("2", "中央大街", null));
        push(order("3", "医大一院", null));
        assertEquals(Arrays.asList("火车站", "中央大街", "医大一院"), origins());
        assertEquals("机场", ((TextView) row(0).findViewById(R.id.end_tv)).getText().toString());

        // Removal is done by dropping the bean and handing the list to setData again. The middle
        // row disappears and the others keep their order.
        pushed.remove(1);
        adapter.setData(pushed);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("火车站", "医大一院"), origins());
    }

    @Test
    public void aVoiceOrderRowShowsThePlayControlsAndItsIconReachesTheListener() {
        List<Integer> played = new ArrayList<>();
        adapter.setOnItemVoiceClickListener((v, position) -> played.add(position));
        YuYueOrderBean normal = order("1", "火车站", null);
        // dispatchfee 12.50 is expected to show as 12 in tv_price, with the fraction dropped.
        normal.setDispatchfee("12.50");
        push(normal);
        // A voice order without an origin. Its row hides the start line and the rl_yijia area and
        // shows the play controls instead.
        push(order("2", null, "https://voice.example/2.mp3"));

        assertEquals(View.VISIBLE, row(0).findViewById(R.id.rl_start).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_play).getVisibility());
        assertEquals("12", ((TextView) row(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.GONE, row(1).findViewById(R.id.rl_start).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.ll_play).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.rl_yijia).getVisibility());

        // The icon's click reaches the listener with the row's adapter position, 1.
        row(1).findViewById(R.id.iv_voice).performClick();
        assertEquals(Arrays.asList(1), played);
    }
}
