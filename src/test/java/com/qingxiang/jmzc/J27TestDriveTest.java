package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.ui.view.pickerview.lib.WheelView;
import com.valvavo.ucarselfdrive.actitvity.ChoosePartsetForTestDriveActivty;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.TestDriveActivity;
import com.valvavo.ucarselfdrive.actitvity.TestDriveCarParamsActivity;
import com.valvavo.ucarselfdrive.actitvity.TestDriveOfficeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.State;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class J27TestDriveTest {

    @Test
    public void explore() {
        MainActivity main = TimeShareRun.startMain();
        State.User user = null;
        try { user = TimeShareRun.signIn(main, "13700000027"); } finally { System.out.println("LOGIN " + AppRun.screen(null)); }
        tab(main, 4);
        ListView list = main.findViewById(R.id.xlv_car_lists);
        AppRun.idleUntil("the models", () -> list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2);
        System.out.println(AppRun.screen(main));
        main.findViewById(R.id.tv_brand_name).performClick();
        pick(1, -1);
        AppRun.idleUntil("one brand", () -> ((TextView) main.findViewById(R.id.tv_brand_name)).getText().toString().equals("比亚迪"));
        System.out.println(AppRun.screen(main));
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, 0);
        TestDriveActivity drive = AppRun.startNext(TestDriveActivity.class);
        AppRun.idleUntil("the model", () -> TimeShareRun.text(drive, R.id.tv_car_plate).length() > 0);
        System.out.println(AppRun.screen(drive));
        drive.findViewById(R.id.tv_car_params).performClick();
        TestDriveCarParamsActivity params = AppRun.startNext(TestDriveCarParamsActivity.class);
        AppRun.idleUntil("the specs", () -> TimeShareRun.text(params, R.id.tv_car_name).length() > 0);
        System.out.println(AppRun.screen(params));
        drive.findViewById(R.id.rl_package_cost).performClick();
        pick(1, -1);
        drive.findViewById(R.id.rl_pick_car_time).performClick();
        pick(1, 2);
        System.out.println(AppRun.screen(drive));
        drive.findViewById(R.id.rl_return_pick).performClick();
        ChoosePartsetForTestDriveActivty sites = AppRun.startNext(ChoosePartsetForTestDriveActivty.class);
        ListView rails = sites.findViewById(R.id.lv_partset_list);
        AppRun.idleUntil("the rails", () -> rails != null && rails.getChildCount() > 1);
        rails.getChildAt(1).performClick();
        shadowOf(rails).populateItems();
        rails.getChildAt(1).findViewById(R.id.tv_choose_partset_sure).performClick();
        AppRun.idleUntil("the rail chosen", sites::isFinishing);
        System.out.println(AppRun.screen(drive));
        drive.findViewById(R.id.tv_goto_test).performClick();
        AppRun.idleUntil("the quote page", () -> shadowOf(RuntimeEnvironmentHolder.app()).peekNextStartedActivity() != null);
        TestDriveOfficeActivity office = AppRun.startNext(TestDriveOfficeActivity.class);
        AppRun.idleUntil("the quote", () -> TimeShareRun.text(office, R.id.tv_final_pay).length() > 0);
        System.out.println(AppRun.screen(office));
        office.findViewById(R.id.tv_office_car).performClick();
        System.out.println(AppRun.screen(office));
    }

    static void tab(MainActivity main, int tab) {
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        AppRun.idleUntil("the tabs", () -> tabs.getChildCount() > 1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (Integer.valueOf(tab).equals(tabs.getChildAt(i).getTag())) {
                tabs.getChildAt(i).performClick();
            }
        }
    }

    static void pick(int first, int second) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) picker.findViewById(R.id.lib_picker_options1)).setCurrentItem(first);
        if (second >= 0) {
            ((WheelView) picker.findViewById(R.id.lib_picker_options2)).setCurrentItem(second);
        }
        picker.findViewById(R.id.lib_picker_submit).performClick();
    }

    static final class RuntimeEnvironmentHolder {
        static android.app.Application app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
