/*
 * Runs one long booking scenario for a verified member who owes the deposit, trying in turn a
 * UnionPay pre-authorisation, a Zhima waiver and an Alipay payment. The member is seeded straight
 * into the backend state with a passed review, so booking lands on the deposit fragment of the
 * authentication screen. The payment SDK classes PayTask and UPPayAssistEx return whatever next
 * result the test sets, and PayEndpoints.settleLatest delivers the provider's notice that makes
 * the backend credit the deposit or mark the pre-authorisation. The order of steps matters: the
 * pre-authorisation dialog opened first stays showing and is used again at the end.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.valvavo.ucarselfdrive.actitvity.AuthenticationActivity;
import com.valvavo.ucarselfdrive.actitvity.CarStationActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.actitvity.PayPreAuthorDialog;
import com.valvavo.ucarselfdrive.fragment.AuthSucessFragment;
import com.valvavo.ucarselfdrive.manager.FragmentHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendStandIn;
import backend.Json;
import backend.State;
import backend.handlers.PayEndpoints;

/**
 * J04: a verified member without deposit books a car, is sent to the deposit step, books it again held for a UnionPay
 * pre-authorisation (the UnionPay stand-in answers unpaid, so the order waits), asks Zhima credit to waive the deposit
 * (no Alipay here: the backend's sign-in answers not authorised), then pays it through the payment sheet; Alipay
 * answers unpaid until the test switches it to paid, and the provider's notice credits the deposit; last the held
 * booking's pre-authorisation goes through (the test's switch and notice) and the backend confirms it.
 */
@RunWith(RobolectricTestRunner.class)
public class J04DepositTest {

    @Test
    public void depositOwedAtBookingIsPaidThroughThePaymentSheet() {
        MainActivity main = TimeShareRun.startMain();
        String phone = "13900000401";
        State.User user;
        // The user is created and marked verified under the state's lock; lastStatus "5" is what a
        // passed review leaves in the verification test.
        synchronized (BackendStandIn.state()) {
            user = BackendStandIn.state().register(phone, "1070");
            user.info.addProperty("lastStatus", "5");
            user.info.getAsJsonObject("rentalCertificationStatusMap").addProperty("smrzwcjz", "true");
            user.info.getAsJsonObject("rentalCertificationStatusMap").addProperty("smrzycjz", "true");
        }
        AppRun.signIn(main, phone);
        CarStationActivity cars = TimeShareRun.openCars(main, "R1001");
        // A verified member with no deposit who books is taken to the deposit step instead of
        // getting a booking.
        TimeShareRun.page(cars.findViewById(R.id.car_station_view_page)).getView().findViewById(R.id.ll_book_car).performClick();
        // The controller is kept, not just the activity, because the Alipay return link is later
        // delivered with controller.newIntent.
        ActivityController<AuthenticationActivity> controller = AppRun.awaitController(AuthenticationActivity.class); // the deposit step
        AuthenticationActivity auth = controller.get();
        assertNotNull(auth.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CERT_AUTH_DEPOSIT_TAG));
        AppRun.idleUntil("the deposit owed", () -> "￥1000.00".equals(AppRun.text(auth, R.id.tv_desposit_need_charge)));
        assertFalse("the operator's Alipay pre-authorisation is off", auth.findViewById(R.id.tv_alipay_pre_auth).isShown());

        // The UnionPay answer is unpaid, so the dialog stays open and the backend's held order has
        // isPreauthor "1" but an empty preauthorised.
        auth.findViewById(R.id.tv_union_pre_auth).performClick(); // the booking again, held for a UnionPay pre-authorisation
        PayPreAuthorDialog preAuthor = AppRun.dialog(PayPreAuthorDialog.class);
        assertEquals("1000.00", AppRun.text(preAuthor, R.id.tv_pre_auth_money));
        preAuthor.findViewById(R.id.tv_pre_auth).performClick();
        PayRun.hostAnswers(auth, PayActivity.class); // the stand-in answers unpaid
        AppRun.idleAWhile();
        assertTrue(preAuthor.isShowing());
        synchronized (BackendStandIn.state()) {
            assertEquals("1", Json.str(BackendStandIn.state().openOrder(user, false), "isPreauthor"));
            assertEquals("", Json.str(BackendStandIn.state().openOrder(user, false), "preauthorised"));
        }

        auth.findViewById(R.id.tv_zhima_cert).performClick();
        // Each poll takes the next activity the application started, until it finds an alipays
        // link whose state parameter is "2".
        AppRun.idleUntil("the Alipay app asked", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getData() != null && "alipays".equals(next.getData().getScheme())
                    && "2".equals(next.getData().getQueryParameter("state"));
        });
        // The app's return link carries the same state "2"; the backend's Alipay sign-in answers
        // not authorised, so the waiver is refused with a toast.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bqqx://zm?app_id=2016&auth_code=AC02&state=2&scope=auth_zhima")));
        AppRun.idleUntil("the waiver refused", () -> "支付宝授权未完成，请重新授权".equals(ShadowToast.getTextOfLatestToast()));

        // The amount dialog opens filled with the 1000.00 owed; emptying it and confirming must
        // bring the toast and leave the dialog open for the second try.
        auth.findViewById(R.id.tv_charge_deposit).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        AppRun.idleUntil("the amount", () -> "1000.00".equals(((TextView) amount.findViewById(R.id.et_changer_money_count)).getText().toString()));
        ((TextView) amount.findViewById(R.id.et_changer_money_count)).setText("");
        amount.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(auth.getString(R.string.please_input_blance_str), ShadowToast.getTextOfLatestToast());
        ((TextView) amount.findViewById(R.id.et_changer_money_count)).setText("1000.00");
        amount.findViewById(R.id.tv_dialog_confirm).performClick();
        PayOrRechargeDialog sheet = AppRun.dialog(PayOrRechargeDialog.class);
        sheet.findViewById(R.id.rl_ali_pay).performClick();
        // The Alipay answer is unpaid, so no success fragment may appear.
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick(); // the stand-in answers unpaid
        AppRun.idleAWhile();
        assertEquals(null, auth.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CERT_AUTH_SUCESS_TAG));

        // Switches PayTask's next answer to paid for the second tap on the same sheet.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick();
        AppRun.idleUntil("the deposit paid", () -> auth.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CERT_AUTH_SUCESS_TAG) instanceof AuthSucessFragment);
        assertEquals(auth.getString(R.string.auth_desposit_money_charge_str), AppRun.text(auth, R.id.tv_auth_info));
        // The provider's notice is sent only now, and credits the deposit of 1000.
        assertNotNull("the provider's notice", PayEndpoints.settleLatest(BackendStandIn.state(), user));
        synchronized (BackendStandIn.state()) {
            assertEquals(1000, user.deposit, 0);
        }

        // Empties the queue of screens started for a result, so the wait below sees only the
        // UnionPay screen this tap opens.
        while (shadowOf(auth).getNextStartedActivityForResult() != null) {
            // the screens opened for a result so far
        }
        // UPPayAssistEx's next answer is "success", for the pre-authorisation dialog still showing
        // since the first attempt.
        UPPayAssistEx.setNextResult("success"); // the held booking's pre-authorisation goes through too
        preAuthor.findViewById(R.id.tv_pre_auth).performClick();
        AppRun.idleUntil("the UnionPay screen", () -> shadowOf(auth).peekNextStartedActivityForResult() != null);
        assertNotNull("the provider's notice", PayEndpoints.settleLatest(BackendStandIn.state(), user));
        PayRun.hostAnswers(auth, PayActivity.class);
        // Once the notice is in and the UnionPay screen answers, the page closes and the held
        // order's preauthorised turns "1".
        AppRun.idleUntil("the page closed", auth::isFinishing);
        synchronized (BackendStandIn.state()) {
            assertEquals("1", Json.str(BackendStandIn.state().openOrder(user, false), "preauthorised"));
        }
    }
}
