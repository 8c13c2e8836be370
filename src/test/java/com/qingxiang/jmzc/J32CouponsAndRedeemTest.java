/*
 * Redeems exchange codes on the redeem screen and follows the results into the user's lists. An
 * empty field, an unknown code and a repeat are each refused. A coupon code and a balance code are
 * then redeemed. Their results must appear in my codes, in the wallet's balance and coupon count,
 * and in the coupon list. Each answer is read from the toast the redeem screen shows.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.CouponActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.MyRedeemActivity;
import com.valvavo.ucarselfdrive.actitvity.RedeemActivity;
import com.valvavo.ucarselfdrive.actitvity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J32: redeeming exchange codes (an empty field, a wrong code and a repeat first), my codes, my coupons. */
@RunWith(RobolectricTestRunner.class)
public class J32CouponsAndRedeemTest {
    @Test
    public void redeemedCodeGivesACouponListedInMyCodesAndCoupons() {
        MainActivity main = TimeShareRun.startMain();
        AppRun.signIn(main, "13800000032");
        main.findViewById(R.id.tv_menu_redeem).performClick();
        RedeemActivity redeem = AppRun.startNext(RedeemActivity.class);
        // With the field empty the answer comes at once, so the toast is read without a wait.
        redeem.findViewById(R.id.btn_redeem).performClick();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        assertEquals("兑换码不存在或已失效", redeemCode(redeem, "HUANYING21"));
        // Spaces around a lowercase code still match HUANYING20, so the input is trimmed and
        // upper-cased somewhere before the match.
        assertEquals("兑换成功，20元用车抵用券已发放到您的账户", redeemCode(redeem, " huanying20 "));
        // A successful redeem clears the field.
        assertEquals("", ((TextView) redeem.findViewById(R.id.ed_redeem_cood)).getText().toString());
        // The repeat is refused even though the earlier entry was typed in lowercase.
        assertEquals("您已兑换过该兑换码", redeemCode(redeem, "HUANYING20"));
        assertEquals("兑换成功，50元账户余额已发放到您的账户", redeemCode(redeem, "CHONGZHI50"));

        redeem.findViewById(R.id.tv_title_right).performClick();
        MyRedeemActivity mine = AppRun.startNext(MyRedeemActivity.class);
        AppRun.idleUntil("my codes", () -> AppRun.withText(mine, "HUANYING20") != null && AppRun.withText(mine, "CHONGZHI50") != null);
        assertNotNull(AppRun.withText(mine, "20元用车抵用券"));

        main.findViewById(R.id.tv_menu_wallet).performClick();
        WalletActivity wallet = AppRun.startNext(WalletActivity.class);
        AppRun.idleUntil("the wallet's figures", () -> AppRun.text(wallet, R.id.tv_balance).startsWith("￥")
                && AppRun.text(wallet, R.id.tv_user_coupons).equals("1"));
        // The 50 comes from CHONGZHI50, and the coupon count of 1 from HUANYING20.
        assertEquals("￥50.00", AppRun.text(wallet, R.id.tv_balance));
        wallet.findViewById(R.id.rl_wallet_coupons).performClick();
        CouponActivity coupons = AppRun.startNext(CouponActivity.class);
        AppRun.idleUntil("my coupons", () -> AppRun.withText(coupons, "新人用车抵用券") != null);
        assertNotNull(AppRun.withText(coupons, "有效期至2099-12-31"));
        assertNull("an ordinary coupon has no test-drive rows", AppRun.withText(coupons, "试驾地址"));
        assertEquals(View.GONE, coupons.findViewById(R.id.ll_no_coupon_layout).getVisibility());
    }

    private static String redeemCode(RedeemActivity redeem, String code) {
        // Clears earlier toasts so the wait below ends only on this code's answer; otherwise the
        // previous answer would end it at once.
        ShadowToast.reset();
        ((TextView) redeem.findViewById(R.id.ed_redeem_cood)).setText(code);
        redeem.findViewById(R.id.btn_redeem).performClick();
        AppRun.idleUntil("the answer to " + code, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
