package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.OrderListActivity;
import com.valvavo.ucarselfdrive.bean.OrderListItemData;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.manager.FragmentHelp;
import com.valvavo.ucarselfdrive.manager.OrderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J13: a rider who cancelled one booking and is now driving another car opens "my trips" from the menu: both
 * orders are listed newest first, only the one with a violation warns of it; the cancelled one does not open, the
 * running one leads back to the trip.
 */
@RunWith(RobolectricTestRunner.class)
public class J13OrderListTest {

    @Test
    public void listsCancelledAndRunningTripsAndOpensTheRunningOne() {
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000013");
        // The first booking, at rail R1001, is cancelled through its dialog; the wait ends when
        // the car fragment is gone, so the trip at R1002 starts from a clean main screen.
        CarBookedOrderFragment booked = TimeShareRun.bookFirstCar(main, "R1001");
        booked.getView().findViewById(R.id.ll_cancle_order).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle_order).performClick();
        AppRun.idleUntil("the cancellation", () -> main.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CAR_FRAGMENT_TAG) == null);
        TimeShareRun.startTrip(main, "R1002");
        // The seed is changed under the state's own lock; the violation is linked to the rider's
        // first order, the cancelled booking, by its orderID.
        synchronized (BackendStandIn.state()) { // a parking violation of the cancelled booking's car, on that order
            BackendStandIn.state().seed.getAsJsonObject("service").getAsJsonArray("violations").add(Json.obj("id", "V1301", "phone", "13800000013",
                    "plateNum", "京A00001", "daysAgo", 1, "act", "机动车违反规定停放", "money", 150, "payMode", "2", "orderId", Json.str(rider.orders.get(0), "orderID")));
        }

        main.findViewById(R.id.tv_menu_orders).performClick();
        OrderListActivity list = AppRun.awaitNext(OrderListActivity.class);
        ListView orders = list.findViewById(R.id.xls_order);
        // Waits until both plates are listed, since the list loads asynchronously.
        AppRun.idleUntil("two orders", () -> position(orders, "京A00001") >= 0 && position(orders, "京A00003") >= 0);
        // The running trip, made last, must come first: newest first.
        assertTrue(position(orders, "京A00003") < position(orders, "京A00001"));
        assertEquals(main.getString(R.string.order_in_running_str), status(orders, "京A00003"));
        assertEquals(main.getString(R.string.has_cancle_str), status(orders, "京A00001"));
        assertEquals("订单有违章待处理，", ((TextView) row(orders, "京A00001").findViewById(R.id.tv_illegal_trafic_info)).getText().toString());
        // Only the order carrying the violation shows the notice; the other row hides the whole
        // layout.
        assertEquals(View.GONE, row(orders, "京A00003").findViewById(R.id.ll_illegal_trafic_layout).getVisibility());

        // Drains every activity already started, so the next getNextStartedActivity reflects only
        // the taps below.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        int cancelled = position(orders, "京A00001");
        // The row view is built fresh from the adapter because the click needs a view, not because
        // it is shown.
        orders.performItemClick(orders.getAdapter().getView(cancelled, null, orders), cancelled, 0);
        // A tap on the cancelled order starts nothing and leaves the list open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(list.isFinishing());

        int running = position(orders, "京A00003");
        orders.performItemClick(orders.getAdapter().getView(running, null, orders), running, 0);
        // The running order returns to MainActivity and closes the list.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void loadingMoreAfterAReloadDoesNotRepeatTheFirstPage() {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.signIn(main, "13800000113");
        TimeShareRun.startTrip(main, "R1002");
        main.findViewById(R.id.tv_menu_orders).performClick();
        OrderListActivity list = AppRun.awaitNext(OrderListActivity.class);
        ListView orders = list.findViewById(R.id.xls_order);
        AppRun.idleUntil("the order", () -> position(orders, "京A00003") >= 0);
        // Calls the manager's update listener directly, so the list reloads from its first page
        // before the footer asks for the next one.
        OrderManager.instance().getOrderListUpdateListener().onOrderUpdate(); // the list reloads, as after a payment
        AppRun.idleAWhile();
        list.findViewById(R.id.lib_xlistview_footer).performClick();
        AppRun.idleAWhile();
        int rows = 0;
        // Only OrderListItemData items are counted, so other items the adapter returns are
        // ignored; one order must give exactly one row, not a repeat of the first page.
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            rows += orders.getAdapter().getItem(i) instanceof OrderListItemData ? 1 : 0;
        }
        assertEquals(1, rows);
    }

    /**
     * Positions are ListView positions, counted over every item the list reports; -1 when the
     * plate is absent.
     */
    private static int position(ListView list, String plate) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof OrderListItemData && plate.equals(((OrderListItemData) item).getPlateNum())) {
                return i;
            }
        }
        return -1;
    }

    private static String status(ListView list, String plate) {
        return ((TextView) row(list, plate).findViewById(R.id.tv_current_order_status)).getText().toString();
    }

    /**
     * Builds a new row for the plate with no view to reuse, so its texts reflect the adapter's
     * current data.
     */
    private static View row(ListView list, String plate) {
        return list.getAdapter().getView(position(list, plate), null, list);
    }
}
