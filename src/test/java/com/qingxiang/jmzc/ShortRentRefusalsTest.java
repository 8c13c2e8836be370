package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.OrderListActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortOrderOfficeActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortRentFailedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.BackendStandIn;
import backend.State;

/**
 * The booking's refusals: the car type taken by another member while the quote was open ([-315], back to the car
 * list, which then shows it booked out), and a second booking beside an unfinished one ([-317], to the order list).
 */
@RunWith(RobolectricTestRunner.class)
public class ShortRentRefusalsTest {

    @Test
    public void refusesATakenCarTypeAndASecondBooking() throws Exception {
        State.User user = ShortRentRun.member("13900000161");
        State.User other;
        // The backend state is changed under its own lock, as other code touching it does.
        synchronized (BackendStandIn.state()) {
            other = BackendStandIn.state().register("13900000162", "1070");
            other.info.addProperty("lastStatus", "3");
            other.deposit = 1000;
        }
        MainActivity main = ShortRentRun.open(user);
        ListView list = ShortRentRun.carTypes(main);
        ShortRentRun.choose(list, "比亚迪秦EV");
        ShortOrderOfficeActivity office = ShortRentRun.quote();

        // The begin and end times come from the open quote's screen, so the other member's booking
        // covers the same period.
        String form = "userId=" + other.userId + "&phone=" + other.phone + "&cityOperatorId=1070&carTypeId=S02&railId=R1001&endRailId=R1001"
                + "&beginTime=" + URLEncoder.encode(text(office, R.id.tv_start_date), "UTF-8")
                + "&endTime=" + URLEncoder.encode(text(office, R.id.tv_return_car_date), "UTF-8");
        // Takes the quoted `p5` value out of the JSON text; for example ..."p5":"128.00"...
        // becomes 128.00, which is then sent as the price.
        String price = post("fixed_price_b/getPreBookOrderPriceMsg", form).replaceAll(".*\"p5\":\"([0-9.]+)\".*", "$1");
        // `Timestamp.valueOf` needs the "yyyy-mm-dd hh:mm:ss" form and reads it in the default
        // time zone, giving epoch milliseconds.
        long begin = java.sql.Timestamp.valueOf(text(office, R.id.tv_start_date)).getTime();
        long end = java.sql.Timestamp.valueOf(text(office, R.id.tv_return_car_date)).getTime();
        // An answer containing `orderId` shows the other member's booking was accepted.
        assertTrue(post("fixed_price_b/preBookOrder", form + "&price=" + price + "&prebookTimeBegin=" + begin + "&prebookTimeEnd=" + end).contains("orderId"));

        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        office.findViewById(R.id.tv_office_car).performClick();
        Dialog refusal = AppRun.dialog(ShortRentFailedDialog.class);
        assertEquals("去选车", text(refusal, R.id.tv_goto_pay));
        refusal.findViewById(R.id.tv_goto_pay).performClick();
        // The refusal's button closes the quote page, leaving the car list underneath.
        assertTrue(office.isFinishing());
        // The list refreshes from the backend, so the mark is waited for rather than read at once.
        AppRun.idleUntil("the type booked out", () -> ShortRentRun.find(list, "比亚迪秦EV").isNoCanCanBook());

        ShortRentRun.choose(list, "北汽EU5");
        // This paid booking stays unfinished, which is what the second booking below is refused
        // beside.
        ShortRentRun.payFromBalance(ShortRentRun.bookQuoted());
        // The petrol tab sits in the screen that hosts the list, so it is found from the list's
        // root view.
        list.getRootView().findViewById(R.id.tv_gasoline).performClick();
        AppRun.idleUntil("the petrol cars", () -> ShortRentRun.find(list, "大众朗逸") != null);
        ShortRentRun.choose(list, "大众朗逸");
        ShortOrderOfficeActivity second = ShortRentRun.quote();
        ((CheckBox) second.findViewById(R.id.cb_agree)).setChecked(true);
        second.findViewById(R.id.tv_office_car).performClick();
        AppRun.dialog(ShortRentFailedDialog.class).findViewById(R.id.tv_goto_pay).performClick();
        assertNotNull(AppRun.startNext(OrderListActivity.class));
        synchronized (BackendStandIn.state()) {
            // Only the paid booking exists; neither refused attempt created an order.
            assertEquals(1, user.orders.size());
        }
    }

    // Another member's phone, talking to the same backend.
    private static String post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(BackendStandIn.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The `\A` delimiter makes the whole body one token; `getInputStream` throws on an
            // HTTP error status instead of returning a body.
            return in.useDelimiter("\\A").next();
        }
    }
}
