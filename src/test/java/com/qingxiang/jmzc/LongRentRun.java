package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.applibrary.ui.view.XListView;
import com.google.gson.Gson;
import com.valvavo.ucarselfdrive.actitvity.CaSignActivity;
import com.valvavo.ucarselfdrive.actitvity.ContractUploadUserHasAddressDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarChooseActivity2;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderSubmitActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.actitvity.TestDriveRentFailedDialog;
import com.valvavo.ucarselfdrive.bean.LongRentCars;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.State;
import cn.org.bjca.anysign.android.api.core.SignatureActivity;

/** The long rental's screens as its user goes through them (J22-J26): the form, the quote, the contract, payment. */
final class LongRentRun {
    final State state;
    final State.User user;
    final MainActivity main;
    /** The order page the latest book() opened, to close it as the system does. */
    ActivityController<LongRentOrderDetailAndPayActivity> detailScreen;

    /** A signed-in user with the operator's deposit paid and balance in the wallet, on the home screen. */
    LongRentRun(String phone, double balance) {
        this(phone, balance, true);
    }

    LongRentRun(String phone, double balance, boolean depositPaid) {
        AppRun.begin();
        state = BackendStandIn.state();
        synchronized (state) {
            user = state.register(phone, "1070");
            user.deposit = depositPaid ? user.operatorDeposit() : 0;
            user.balance = balance;
        }
        UserDataManager.instance().setUserInfo(new Gson().fromJson(user.info(), UserInfo.class));
        main = AppRun.startToMain();
    }

    /** The long-rent tab of the home screen, once its form is filled from the backend. */
    void openLongRentTab() {
        AppRun.tab(main, 3);
        AppRun.idleUntil("the long-rent form", () -> text(main, R.id.tv_rentcar_months).endsWith("个月"));
    }

    /** From the form: months (the picker's row), the first model, the pay way (0 at once, 1 monthly), agreed, submitted. */
    LongRentOrderDetailAndPayActivity book(int monthsRow, int payWay) {
        return book(monthsRow, payWay, false);
    }

    /** As book(monthsRow, payWay), the first model of the fuel tab when fuel. */
    LongRentOrderDetailAndPayActivity book(int monthsRow, int payWay, boolean fuel) {
        openLongRentTab();
        main.findViewById(R.id.rl_pick_car_month).performClick();
        AppRun.pick(monthsRow, -1);
        main.findViewById(R.id.tv_goto_pickcar).performClick();
        LongRentCarChooseActivity2 choose = AppRun.awaitNext(LongRentCarChooseActivity2.class);
        XListView list = choose.findViewById(R.id.xl_list_car_choose);
        AppRun.idleUntil("the models", () -> list.getAdapter().getCount() > 2);
        if (fuel) {
            choose.findViewById(R.id.tv_gasoline).performClick();
            AppRun.idleUntil("the fuel models", () -> ((LongRentCars.LongRentCarBean) list.getAdapter().getItem(1)).getCarInfo().isOilCar());
        }
        list.performItemClick(list.getChildAt(1), 1, 1);
        LongRentOrderSubmitActivity submit = AppRun.awaitNext(LongRentOrderSubmitActivity.class);
        AppRun.idleUntil("the quote", () -> ((ViewGroup) submit.findViewById(R.id.lin_pay_way)).getChildCount() > 0);
        if (payWay > 0) {
            String before = text(submit, R.id.tv_final_pay);
            ((ViewGroup) submit.findViewById(R.id.lin_pay_way)).getChildAt(payWay).findViewById(R.id.rl_pay_way).performClick();
            AppRun.idleUntil("the new price", () -> !text(submit, R.id.tv_final_pay).equals(before));
        }
        ((CheckBox) submit.findViewById(R.id.cb_agree)).setChecked(true);
        submit.findViewById(R.id.tv_order_submit).performClick();
        detailScreen = AppRun.awaitController(LongRentOrderDetailAndPayActivity.class);
        LongRentOrderDetailAndPayActivity detail = detailScreen.get();
        awaitStatus(detail, "正在预订");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TestDriveRentFailedDialog && d.isShowing()) {
                d.findViewById(R.id.tv_goto_pay).performClick();
            }
        }
        return detail;
    }

    /** "签订合同": the contact address (an empty one first), the signature pad, the signed document confirmed; then the order asks for payment. */
    void sign(LongRentOrderDetailAndPayActivity detail) {
        signOn(detail.findViewById(R.id.tv_goto_pay));
        AppRun.idleUntil("payment after signing", () -> text(detail, R.id.tv_goto_pay).equals("立即支付"));
    }

    /** The sign button of an order's page tapped: the contact address (an empty one first), the signature pad, the signed document confirmed. */
    static void signOn(View button) {
        button.performClick();
        Dialog address = AppRun.dialog(ContractUploadUserHasAddressDialog.class);
        address.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入有效联系地址", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.et_user_address_input)).setText("北京市朝阳区建国路88号");
        address.findViewById(R.id.tv_submit).performClick();
        CaSignActivity sign = AppRun.awaitNext(CaSignActivity.class);
        AppRun.idleUntil("the contract", () -> shadowOf((WebView) sign.findViewById(R.id.wv_sign_document)).getLastLoadedUrl() != null);
        sign.findViewById(R.id.tv_sign).performClick();
        ActivityController<SignatureActivity> padScreen = AppRun.awaitController(SignatureActivity.class);
        SignatureActivity pad = padScreen.get();
        draw(((ViewGroup) pad.findViewById(R.id.customsignview)).getChildAt(0));
        pad.findViewById(R.id.btn_ok).performClick();
        padScreen.pause().stop().destroy();
        AppRun.idleUntil("the signed document", () -> sign.findViewById(R.id.tv_next_step).isEnabled());
        sign.findViewById(R.id.tv_next_step).performClick();
        AppRun.idleUntil("the sign screen to close", sign::isFinishing);
    }

    /** "立即支付" from the wallet's balance through the payment sheet, until the car is ready. */
    void payByBalance(LongRentOrderDetailAndPayActivity detail) {
        detail.findViewById(R.id.tv_goto_pay).performClick();
        payOnSheet();
        awaitStatus(detail, "车辆已备好");
    }

    static Dialog payOrRechargeDialog() {
        AppRun.idleUntil("the payment sheet", () -> AppRun.shown(PayOrRechargeDialog.class) != null
                && AppRun.shown(PayOrRechargeDialog.class).findViewById(R.id.cb_blance_pay).isEnabled());
        return AppRun.shown(PayOrRechargeDialog.class);
    }

    /** The balance chosen (unless it is already) and paid on the payment sheet the app shows. */
    static void payOnSheet() {
        Dialog sheet = payOrRechargeDialog();
        if (!((CheckBox) sheet.findViewById(R.id.cb_blance_pay)).isChecked()) {
            sheet.findViewById(R.id.rl_blance_pay).performClick();
        }
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick();
    }

    /** A stroke across the signature pad. */
    static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 60, 0));
        for (int i = 1; i < 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50 + i * 15, 60 + (i % 3) * 10, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 200, 70, 0));
    }

    /** Whether the app started an activity of this class (the started ones are used up). */
    static boolean started(Class<? extends Activity> cls) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent;
        boolean found = false;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            found |= intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName());
        }
        return found;
    }

    static void awaitStatus(LongRentOrderDetailAndPayActivity detail, String status) {
        AppRun.idleUntil("status " + status, () -> text(detail, R.id.tv_order_status).equals(status));
    }

    JsonOrder order(String orderId) {
        synchronized (state) {
            return new JsonOrder(state.order(user, orderId).deepCopy());
        }
    }

    /** A backend order, read for asserts. */
    static final class JsonOrder {
        final com.google.gson.JsonObject json;

        JsonOrder(com.google.gson.JsonObject json) {
            this.json = json;
        }

        String get(String key) {
            return backend.Json.str(json, key);
        }

        String lr(String key) {
            return backend.Json.str(json.getAsJsonObject("lr"), key);
        }
    }
}
