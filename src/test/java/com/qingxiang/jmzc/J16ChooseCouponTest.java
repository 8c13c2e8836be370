/*
 * Checks that a short rental's quote follows the chosen coupon or discount. Two coupons are added
 * to the member in backend state before the app opens, so the quote first reports two usable
 * coupons. The help dialog is opened from the icon beside the final price and closed. Choosing the
 * 50-yuan coupon lowers the final price by 50, choosing no coupon restores the first price, and
 * choosing the member-day discount multiplies it by 0.85.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvavo.ucarselfdrive.actitvity.ActivityCouponActivity;
import com.valvavo.ucarselfdrive.actitvity.ChooseDiscountDialog;
import com.valvavo.ucarselfdrive.actitvity.CouponHelpDialog;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortOrderOfficeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/** J16: on a short rental's quote, the coupon help, then one of two coupons chosen, then none, then one of the operator's discounts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class J16ChooseCouponTest {
    @Test
    public void chosenCouponOrDiscountLowersTheQuote() {
        State.User user = ShortRentRun.member("13900000016");
        // The coupons are added under the state's monitor before the app opens, so the first quote
        // already counts both.
        synchronized (BackendStandIn.state()) {
            user.coupons.add(Json.obj("c1", "C161", "c2", "5", "c3", "短租立减券", "c4", "20", "c11", "0", "c7_1", "有效期至2099-12-31"));
            user.coupons.add(Json.obj("c1", "C162", "c2", "5", "c3", "满额立减券", "c4", "50", "c16", "100", "c11", "0", "c7_1", "有效期至2099-12-31"));
        }
        MainActivity main = ShortRentRun.open(user);
        ShortRentRun.choose(ShortRentRun.carTypes(main), "比亚迪秦EV");
        ShortOrderOfficeActivity office = AppRun.startNext(ShortOrderOfficeActivity.class);
        AppRun.idleUntil("the quote", () -> AppRun.text(office, R.id.tv_coupon_choose_info).equals("您有2张可用优惠券"));
        // The undiscounted final price is kept as text, and each later change is compared against
        // it.
        String full = AppRun.text(office, R.id.tv_final_pay);

        // The help icon is searched for among the final price's siblings, so only the icon in that
        // row is clicked.
        ViewGroup form = (ViewGroup) office.findViewById(R.id.tv_final_pay).getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i).getId() == R.id.iv_help) {
                form.getChildAt(i).performClick();
            }
        }
        CouponHelpDialog help = AppRun.dialog(CouponHelpDialog.class);
        assertNotNull(AppRun.withText(help.getWindow().getDecorView(), "每笔订单可使用一张优惠券，优惠券与折扣不能同时使用")); // the help tells its rule
        help.findViewById(R.id.tv_know).performClick();
        assertFalse(help.isShowing());

        office.findViewById(R.id.rl_choose_coupone).performClick();
        ActivityCouponActivity coupons = AppRun.startNext(ActivityCouponActivity.class);
        ListView list = coupons.findViewById(R.id.lv_valid_coupon);
        // Picking the second coupon must show a cut of ￥-50.00 on the quote; for example a full
        // price of ￥300.00 becomes ￥250.00.
        AppRun.clickRow(list, AppRun.withText(list, "满额立减券"));
        AppRun.idleUntil("the coupon's cut", () -> AppRun.text(office, R.id.tv_coupon_choose_info).equals("￥-50.00"));
        assertEquals(yuan(full) - 50, yuan(AppRun.text(office, R.id.tv_final_pay)), 0.001);

        office.findViewById(R.id.rl_choose_coupone).performClick();
        // The not-use button on the coupon list must bring back the coupon count and the original
        // price text exactly.
        AppRun.startNext(ActivityCouponActivity.class).findViewById(R.id.tv_not_use_coupon).performClick();
        AppRun.idleUntil("no coupon", () -> AppRun.text(office, R.id.tv_coupon_choose_info).equals("您有2张可用优惠券"));
        assertEquals(full, AppRun.text(office, R.id.tv_final_pay));

        assertEquals("不使用折扣", AppRun.text(office, R.id.tv_discount_choose_info));
        office.findViewById(R.id.tv_discount_choose_info).performClick();
        ChooseDiscountDialog discounts = AppRun.dialog(ChooseDiscountDialog.class);
        ((View) AppRun.withText(discounts.findViewById(R.id.xls_discount), "会员日八五折").getParent()).findViewById(R.id.cb_choose_discount).performClick();
        // The discount's checkbox is reached through the row that holds its name. The new total
        // must then equal the full price times 0.85 within a cent, so 300 becomes 255.
        AppRun.idleUntil("the discount", () -> AppRun.text(office, R.id.tv_discount_choose_info).equals("会员日八五折"));
        assertEquals(yuan(full) * 0.85, yuan(AppRun.text(office, R.id.tv_final_pay)), 0.01);
    }

    /**
     * Strips the yuan sign and parses the rest, so "￥250.00" becomes 250.0.
     */
    private static double yuan(String text) {
        return Double.parseDouble(text.replace("￥", ""));
    }
}
