/*
 * Settles one time-share trip end to end. The trip starts at R1001, the rider's position moves,
 * and J10's return helper ends the trip. The bill page must then show the backend's total, which
 * is recomputed here from the straight-line distance between the two points. Paying from the
 * balance opens a rating dialog whose submission is refused without stars, accepted with four, and
 * stored on the order. The share button then needs the WeChat package installed before the backend
 * records a share for this order.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.RatingBar;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.ui.view.ShareDialog;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.OrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.actitvity.TripJudgeDialog;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.BackendStandIn;
import backend.State;

/**
 * J14: after a trip from 天安门东站 to 东单还车点 the bill shows the route and the fees the backend computed; the
 * rider pays from the balance, rates the trip (first forgetting the stars) and shares it to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class J14SettleTripTest {

    /**
     * Projects a coordinate through the bill's map and reports whether it lands inside the map
     * view's bounds, edges included; it is used to check that both route ends are in frame.
     */
    private static boolean onMap(OrderDetailAndPayActivity bill, LatLng point) {
        android.graphics.Point p = bill.aMap.getProjection().toScreenLocation(point);
        return p.x >= 0 && p.y >= 0 && p.x <= bill.mapView.getWidth() && p.y <= bill.mapView.getHeight();
    }

    @Test
    public void billRouteBalancePaymentRatingAndShare() {
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000014");
        CarControllFragment trip = TimeShareRun.startTrip(main, "R1001");
        TimeShareRun.locate(39.9125, 116.4190);
        J10ReturnCarTest.returnCar(main, trip, false);
        OrderDetailAndPayActivity bill = AppRun.awaitNext(OrderDetailAndPayActivity.class);

        JsonObject order;
        synchronized (BackendStandIn.state()) {
            // The later status and rating checks read this same object again after paying and
            // rating.
            order = BackendStandIn.state().openOrder(rider, false);
        }
        String total = "￥" + order.get("money").getAsString();
        AppRun.idleUntil("the bill", () -> total.equals(AppRun.text(bill, R.id.tv_total_cost)));
        assertEquals("京A00001", AppRun.text(bill, R.id.tv_car_plate));
        // Straight distance in km, rounded to cents before pricing: 0.61 km gives 5 + 0.5 + 0.61 ×
        // 1.2 = 6.232, shown as ￥6.23.
        double km = State.distance(TimeShareRun.LAT, TimeShareRun.LON, 39.9125, 116.4190) / 1000;
        assertEquals(String.format(Locale.US, "￥%.2f", 5 + 0.5 + Math.round(km * 100) / 100.0 * 1.2), total);
        // Both endpoints on screen together with a zoom below 16 mean the camera was set to take
        // in the whole route.
        AppRun.idleUntil("the route on the map", () -> onMap(bill, new LatLng(TimeShareRun.LAT, TimeShareRun.LON))
                && onMap(bill, new LatLng(39.9125, 116.4190)) && bill.aMap.getCameraPosition().zoom < 16);

        bill.findViewById(R.id.tv_order_pay).performClick();
        Dialog pay = AppRun.dialog(PayOrRechargeDialog.class);
        // The wait lasts until the sheet has ticked the balance option, so the pay click below
        // uses the balance.
        AppRun.idleUntil("the balance, enough to pay", () -> ((android.widget.CheckBox) pay.findViewById(R.id.cb_blance_pay)).isChecked());
        pay.findViewById(R.id.ll_recharge_or_pay).performClick();
        Dialog judge = AppRun.dialog(TripJudgeDialog.class);
        synchronized (BackendStandIn.state()) {
            // Payment must leave order status "6" and take the total off a starting balance of
            // 200.
            assertEquals("6", order.get("orderStatus").getAsString());
            assertEquals(200 - order.get("money").getAsDouble(), rider.balance, 0.001);
        }

        ((RatingBar) judge.findViewById(R.id.rating_bar_image)).setRating(0);
        judge.findViewById(R.id.tv_judge_submit).performClick();
        AppRun.idleUntil("the missing stars", () -> "请为本次行程打分".equals(ShadowToast.getTextOfLatestToast()));
        ((RatingBar) judge.findViewById(R.id.rating_bar_image)).setRating(4);
        judge.findViewById(R.id.tv_judge_item_1_1).performClick();
        judge.findViewById(R.id.tv_judge_submit).performClick();
        AppRun.idleUntil("the rating to be sent", () -> "提交评价成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (BackendStandIn.state()) {
            JsonObject rating = order.getAsJsonObject("ts").getAsJsonObject("rating");
            assertEquals(4, rating.get("grade").getAsInt());
            // The stored comment must begin with the text of the tag that was tapped.
            assertTrue(rating.get("comment").getAsString().startsWith(
                    ((android.widget.TextView) judge.findViewById(R.id.tv_judge_item_1_1)).getText().toString()));
        }

        AppRun.idleUntil("the share button", () -> bill.findViewById(R.id.ib_title_right).getVisibility() == View.VISIBLE);
        bill.findViewById(R.id.ib_title_right).performClick();
        AppRun.shown(ShareDialog.class).findViewById(R.id.tv_share_weixin).performClick();
        // Without the WeChat package the share is refused at once with the not-installed toast.
        // After the package is installed, the second attempt must leave this order's id among the
        // backend's share records.
        assertEquals(bill.getString(R.string.not_install_weichat_str), ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(bill.getPackageManager()).installPackage(weChat);
        bill.findViewById(R.id.ib_title_right).performClick();
        AppRun.shown(ShareDialog.class).findViewById(R.id.tv_share_weixin).performClick();
        AppRun.idleUntil("the share record", () -> {
            synchronized (BackendStandIn.state()) {
                return String.valueOf(BackendStandIn.state().seed.getAsJsonObject("service").get("shares")).contains("\"orderId\":\"" + order.get("orderID").getAsString() + "\"");
            }
        });
    }
}
