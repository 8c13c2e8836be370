/*
 * Books a three-month rental paid monthly, signs it and pays the first instalment. It then pays
 * the second instalment from its own screen and checks the balance, the order's count of
 * instalments left and the stored paid flag.
 */
package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvavo.ucarselfdrive.actitvity.LongRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentWaitForPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: a three-month rental paid monthly: the instalments left shown on the order, the next one paid from the balance. */
@RunWith(RobolectricTestRunner.class)
public class J24LongRentInstalmentTest {

    @Test
    public void paysTheNextInstalment() {
        LongRentRun run = new LongRentRun("13900000224", 30000);
        LongRentOrderDetailAndPayActivity detail = run.book(2, 1);
        String orderId = detail.getIntent().getStringExtra("orderId");
        run.sign(detail);
        run.payByBalance(detail);
        // After the first payment, two instalments are still due.
        assertEquals("2期待支付", text(detail, R.id.tv_for_pay_installment));
        double before = run.user.balance;

        detail.findViewById(R.id.ll_order_for_pay).performClick();
        LongRentWaitForPayActivity instalment = AppRun.awaitNext(LongRentWaitForPayActivity.class);
        AppRun.idleUntil("the instalment", () -> text(instalment, R.id.tv_final_pay).startsWith("￥"));
        assertEquals("第2期", text(instalment, R.id.tv_for_payed_title));
        assertEquals("￥2660.00", text(instalment, R.id.tv_final_pay));
        instalment.findViewById(R.id.tv_goto_pay).performClick();
        LongRentRun.payOnSheet();
        // The instalment screen finishes itself once paid, so its finishing marks the end of the
        // payment.
        AppRun.idleUntil("the instalment paid", instalment::isFinishing);
        assertEquals(before - 2660, run.user.balance, 0.001);

        // No action is taken here: the order screen updates itself after the instalment screen
        // closes, and the count drops to one.
        AppRun.idleUntil("one instalment left", () -> text(detail, R.id.tv_for_pay_installment).equals("1期待支付"));
        assertTrue(AppRun.screen(detail).contains("第2期"));
        // The first entry of the stored instalments list is flagged as paid.
        assertTrue(run.order(orderId).json.getAsJsonObject("lr").getAsJsonArray("instalments").get(0).getAsJsonObject().get("paid").getAsBoolean());
    }
}
