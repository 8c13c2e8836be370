package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.ui.view.pickerview.lib.WheelView;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarChooseActivity2;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderSubmitActivity;
import com.valvavo.ucarselfdrive.actitvity.CaSignActivity;
import com.valvavo.ucarselfdrive.actitvity.ContractUploadUserHasAddressDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.SplashActivity;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.fragment.LongRentFragment;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class J22LongRentBookingTest {
    @After
    public void freshBackend() {
        BackendStandIn.reset();
    }

    @Test
    public void explore() {
        AppRun.begin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        State state = BackendStandIn.state();
        State.User user;
        synchronized (state) {
            user = state.register("13900000221", "1070");
            user.deposit = 1000;
            user.balance = 30000;
        }
        UserDataManager.instance().setUserInfo(new Gson().fromJson(user.info(), UserInfo.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.idleUntil("the privacy agreement", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        AppRun.idleUntil("the splash to close", splash::isFinishing);
        MainActivity main = AppRun.startNext(MainActivity.class);
        assertNotNull(main);
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        AppRun.idleUntil("the tabs", () -> tabs.getChildCount() > 1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (Integer.valueOf(3).equals(tabs.getChildAt(i).getTag())) {
                tabs.getChildAt(i).performClick();
            }
        }
        AppRun.idleUntil("the long rent form", () -> {
            View v = main.findViewById(R.id.tv_pickcar_city);
            return v != null && ((TextView) v).getText().length() > 0;
        });
        // months
        main.findViewById(R.id.rl_pick_car_month).performClick();
        pick(2, -1);
        main.findViewById(R.id.rl_pick_car_time).performClick();
        pick(1, 0);
        System.out.println(AppRun.screen(main));
        main.findViewById(R.id.tv_goto_pickcar).performClick();
        LongRentCarChooseActivity2 choose = AppRun.startNext(LongRentCarChooseActivity2.class);
        assertNotNull(choose);
        XListView list = choose.findViewById(R.id.xl_list_car_choose);
        AppRun.idleUntil("the models", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        System.out.println(AppRun.screen(choose));
        list.performItemClick(list.getChildAt(1), 1, 1);
        LongRentOrderSubmitActivity submit = await(LongRentOrderSubmitActivity.class);
        AppRun.idleUntil("the quote", () -> ((TextView) submit.findViewById(R.id.tv_final_pay)).getText().length() > 0);
        System.out.println(AppRun.screen(submit));
        ViewGroup ways = submit.findViewById(R.id.lin_pay_way);
        ways.getChildAt(1).findViewById(R.id.rl_pay_way).performClick();
        AppRun.idleUntil("monthly price", () -> ((TextView) submit.findViewById(R.id.tv_final_pay)).getText().toString().equals("￥3310.00"));
        submit.findViewById(R.id.tv_order_submit).performClick();
        System.out.println(AppRun.screen(submit));
        ((android.widget.CheckBox) submit.findViewById(R.id.cb_agree)).setChecked(true);
        submit.findViewById(R.id.tv_order_submit).performClick();
        LongRentOrderDetailAndPayActivity detail = await(LongRentOrderDetailAndPayActivity.class);
        AppRun.idleUntil("the order", () -> ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString().equals("正在预订"));
        System.out.println(AppRun.screen(detail));
        for (Dialog d : ShadowDialog.getShownDialogs()) { System.out.println("shown " + d + " " + d.isShowing()); }
        detail.findViewById(R.id.tv_goto_pay).performClick();
        AppRun.idleUntil("address dialog", () -> ShadowDialog.getLatestDialog() instanceof ContractUploadUserHasAddressDialog);
        Dialog address = ShadowDialog.getLatestDialog();
        address.findViewById(R.id.tv_submit).performClick();
        System.out.println(AppRun.screen(detail));
        ((android.widget.EditText) address.findViewById(R.id.et_user_address_input)).setText("北京市朝阳区建国路88号");
        address.findViewById(R.id.tv_submit).performClick();
        CaSignActivity sign = await(CaSignActivity.class);
        AppRun.idleUntil("the contract", () -> shadowOf((android.webkit.WebView) sign.findViewById(R.id.wv_sign_document)).getLastLoadedUrl() != null);
        System.out.println(shadowOf((android.webkit.WebView) sign.findViewById(R.id.wv_sign_document)).getLastLoadedUrl());
        sign.findViewById(R.id.tv_sign).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        System.out.println("next: " + next);
    }

    static <T extends android.app.Activity> T await(Class<T> cls) {
        java.util.List<android.content.Intent> seen = new java.util.ArrayList<>();
        AppRun.idleUntil(cls.getSimpleName(), () -> {
            android.content.Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    seen.add(i);
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, seen.get(0)).setup().get();
    }

    private static void pick(int first, int second) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.lib_picker_options1)).setCurrentItem(first);
        if (second >= 0) {
            ((WheelView) d.findViewById(R.id.lib_picker_options2)).setCurrentItem(second);
        }
        d.findViewById(R.id.lib_picker_submit).performClick();
        AppRun.idleUntil("the picker to close", () -> !d.isShowing());
    }
}
