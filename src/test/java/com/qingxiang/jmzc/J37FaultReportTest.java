/*
 * Runs the customer-service sheet and the fault-report form end to end, then checks what the
 * backend stored. The form checks the plate before the fault type, each with its own toast. Photos
 * come through the gallery intent that the test answers, and each upload makes its slot visible.
 * An unknown plate is refused. A fleet plate finishes the screen, and the test then reads the
 * first stored report under the state lock. It checks the report against the toast's report
 * number, the plate, the joined faults, the picture count and the user's first message.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.CustomServiceDialog;
import com.valvavo.ucarselfdrive.actitvity.ErrorReportActivity;
import com.valvavo.ucarselfdrive.actitvity.ErrorReportTakePhotoActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J37: the customer-service sheet offers the service line and the fault report; a report needs a plate and a fault
 * type, takes photos from the gallery (the camera screen opens, but Robolectric's camera gives no picture), is
 * refused for an unknown plate and accepted with a report number for a fleet car.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J37FaultReportTest {

    @Test
    public void reportAFaultWithPhotos() throws Exception {
        MainActivity main = TimeShareRun.startMain();
        State.User user = TimeShareRun.signIn(main, "13800000037");
        main.findViewById(R.id.tv_main_service).performClick();
        // The sheet is the dialog most recently shown after the service tap.
        CustomServiceDialog sheet = (CustomServiceDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.lin_custom_phone).performClick();
        // The service number is accepted either with dashes or without.
        assertTrue(AppRun.screen(main), AppRun.screen(main).contains("400-000-0000") || AppRun.screen(main).contains("4000000000"));
        // The negative button closes the call prompt without calling, so the sheet is opened again
        // for the fault report.
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_alert_negative).performClick();
        main.findViewById(R.id.tv_main_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_error_report).performClick();
        ErrorReportActivity report = AppRun.startNext(ErrorReportActivity.class);

        report.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        ((TextView) report.findViewById(R.id.et_car_number)).setText("z99999");
        report.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择故障类型", ShadowToast.getTextOfLatestToast());
        // Two fault types are chosen; the stored report joins them as "车身损坏、车内脏乱".
        report.findViewById(R.id.tv_faultType1).performClick();
        report.findViewById(R.id.tv_faultType3).performClick();

        // The camera route is only opened and cancelled, leaving both photo slots for the gallery.
        report.findViewById(R.id.iv_take_photo).performClick();
        AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        ErrorReportTakePhotoActivity camera = AppRun.startNext(ErrorReportTakePhotoActivity.class);
        assertNotNull(camera);
        camera.findViewById(R.id.tv_cancle_take_photo).performClick();
        int[] slots = {R.id.iv_photo_1, R.id.iv_photo_2};
        for (int i = 0; i < slots.length; i++) {
            report.findViewById(R.id.iv_take_photo).performClick();
            AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
            Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
            // A different colour for each pass gives two different images.
            shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ServiceRun.photo(i == 0 ? Color.RED : Color.DKGRAY))));
            View slot = report.findViewById(slots[i]);
            // Each pass waits for its slot before the next pick, so the uploads fill the slots in
            // order.
            AppRun.idleUntil("the uploaded photo", () -> slot.getVisibility() == View.VISIBLE);
        }

        report.findViewById(R.id.tv_submit).performClick();
        AppRun.idleUntil("the refusal", () -> "未找到车牌号为京Z99999的车辆，请核对".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) report.findViewById(R.id.et_car_number)).setText("a00001");
        report.findViewById(R.id.tv_submit).performClick();
        // A report that is accepted finishes the form.
        AppRun.idleUntil("the report number", report::isFinishing);
        synchronized (BackendStandIn.state()) {
            JsonArray reports = BackendStandIn.state().seed.getAsJsonObject("service").getAsJsonArray("faultReports");
            // Entry 0 must be the accepted report; the refused submission left none, or the plate
            // check would fail.
            JsonObject filed = reports.get(0).getAsJsonObject();
            assertEquals("上报成功，报修单号" + Json.str(filed, "number"), ShadowToast.getTextOfLatestToast());
            assertEquals("京A00001", Json.str(filed, "plate"));
            assertEquals("车身损坏、车内脏乱", Json.str(filed, "faults"));
            // Two pictures, one for each gallery upload.
            assertEquals(2, filed.getAsJsonArray("pictures").size());
            assertEquals("故障上报已受理", Json.str(user.messages.get(0), "title"));
        }
    }
}
