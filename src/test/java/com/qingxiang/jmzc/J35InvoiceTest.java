/*
 * Requests two invoices against 300 yuan of paid orders written straight into the wallet state,
 * then checks the history and one invoice's details. The available amount is read from
 * InvoiceMainActivity, which stays open under the form screens and reloads. It goes from 300 to
 * 180 after a 120 company e-invoice, then to 100 after an 80 personal paper one. Each request uses
 * a new InvoiceByMoneyActivity. The first submission asks for more than is available and is
 * refused before the amount is corrected.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.ui.view.pickerview.lib.WheelView;
import com.valvavo.ucarselfdrive.actitvity.InvoiceByMoneyActivity;
import com.valvavo.ucarselfdrive.actitvity.InvoiceDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.InvoiceMainActivity;
import com.valvavo.ucarselfdrive.actitvity.InvoiceMoreInfoDialog;
import com.valvavo.ucarselfdrive.actitvity.InvoicePickDialog;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.State;
import backend.handlers.PayEndpoints;

/** J35: a company e-invoice (too large an amount first) and a personal paper invoice against 300 yuan of paid orders. */
@RunWith(RobolectricTestRunner.class)
public class J35InvoiceTest {
    @Test
    public void twoInvoicesAreRequestedAndOneIsShown() {
        MainActivity main = TimeShareRun.startMain();
        State.User user = AppRun.signIn(main, "13800000035");
        synchronized (BackendStandIn.state()) {
            // paidForOrders is the amount the invoice screen offers, written under the state lock.
            PayEndpoints.wallet(user).paidForOrders = 300;
        }
        main.findViewById(R.id.tv_menu_wallet).performClick();
        WalletActivity wallet = AppRun.startNext(WalletActivity.class);
        wallet.findViewById(R.id.rl_wallet_invoice).performClick();
        InvoiceMainActivity invoices = AppRun.startNext(InvoiceMainActivity.class);
        AppRun.idleUntil("the amount to invoice", () -> AppRun.text(invoices, R.id.tv_can_invoice_money).equals("300.00"));

        invoices.findViewById(R.id.tv_title_right).performClick();
        InvoiceByMoneyActivity company = AppRun.startNext(InvoiceByMoneyActivity.class);
        // The form loads its invoice kinds first; the test waits for the default one before
        // typing.
        AppRun.idleUntil("the invoice kinds", () -> AppRun.text(company, R.id.tx_invoice_des).equals("汽车租赁服务"));
        // 500 exceeds the 300 available, so the first submit is refused with a toast and the form
        // stays open.
        AppRun.type(company, R.id.et_invoice_price, "500");
        AppRun.type(company, R.id.et_invoice_title, "青享科技有限公司");
        company.findViewById(R.id.cb_invoice_company).performClick();
        AppRun.type(company, R.id.et_invoice_distinguish, "91110000MA01234567");
        AppRun.type(company, R.id.et_invoice_email, "fapiao@example.cn");
        company.findViewById(R.id.tv_title_right).performClick();
        assertEquals("开票金额不能大于可开票金额", ShadowToast.getTextOfLatestToast());
        // 120 fits within 300 and replaces the refused amount.
        AppRun.type(company, R.id.et_invoice_price, "120");
        company.findViewById(R.id.tx_invoice_des).performClick();
        Dialog pick = AppRun.dialog(InvoicePickDialog.class);
        ((WheelView) pick.findViewById(R.id.lib_picker_options1)).setCurrentItem(1);
        pick.findViewById(R.id.lib_picker_submit).performClick();
        assertEquals("租车服务费", AppRun.text(company, R.id.tx_invoice_des));
        company.findViewById(R.id.rl_moreinfo).performClick();
        Dialog more = AppRun.dialog(InvoiceMoreInfoDialog.class);
        ((TextView) more.findViewById(R.id.et_invoice_address)).setText("北京市朝阳区望京街1号");
        ((TextView) more.findViewById(R.id.et_invoice_openbank)).setText("招商银行北京分行");
        more.findViewById(R.id.tv_sure).performClick();
        company.findViewById(R.id.tv_title_right).performClick();
        AppRun.idleUntil("the company invoice", company::isFinishing);
        assertEquals("发票申请已提交", ShadowToast.getTextOfLatestToast());
        // 300 − 120 = 180.
        AppRun.idleUntil("the amount left", () -> AppRun.text(invoices, R.id.tv_can_invoice_money).equals("180.00"));

        invoices.findViewById(R.id.tv_title_right).performClick();
        InvoiceByMoneyActivity paper = AppRun.startNext(InvoiceByMoneyActivity.class);
        AppRun.idleUntil("the invoice kinds", () -> AppRun.text(paper, R.id.tx_invoice_des).equals("汽车租赁服务"));
        // Switches to a paper invoice with a personal title, which needs a recipient, phone and
        // postal address.
        paper.findViewById(R.id.tv_paper).performClick();
        paper.findViewById(R.id.cb_invoice_name).performClick();
        AppRun.type(paper, R.id.et_invoice_price, "80");
        AppRun.type(paper, R.id.et_invoice_title, "王小青");
        AppRun.type(paper, R.id.et_invoice_receve_person, "王小青");
        AppRun.type(paper, R.id.et_invoice_receve_person_phone_num, "13800000035");
        paper.findViewById(R.id.tv_invoice_send_area).performClick();
        // Accepts the area picker with its default choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_picker_submit).performClick();
        AppRun.type(paper, R.id.et_invoice_send_address, "东长安街1号");
        paper.findViewById(R.id.tv_title_right).performClick();
        AppRun.idleUntil("the paper invoice", paper::isFinishing);
        // 180 − 80 = 100.
        AppRun.idleUntil("the amount left", () -> AppRun.text(invoices, R.id.tv_can_invoice_money).equals("100.00"));

        ListView list = invoices.findViewById(R.id.xlist_invoice_history);
        // The history loads on its own, so the test waits until both amounts are listed.
        AppRun.idleUntil("both requests", () -> AppRun.withText(list, "80.00") != null && AppRun.withText(list, "120.00") != null);
        AppRun.clickRow(list, AppRun.withText(list, "120.00"));
        InvoiceDetailActivity detail = AppRun.startNext(InvoiceDetailActivity.class);
        // The detail shows the company request: its amount, title, electronic type, email, tax
        // number, bank from the more-info dialog and the kind picked on the wheel.
        AppRun.idleUntil("the invoice", () -> AppRun.text(detail, R.id.tv_invoice_price).equals("￥120.00"));
        assertEquals("待处理", AppRun.text(detail, R.id.tv_invoice_status));
        assertEquals("青享科技有限公司", AppRun.text(detail, R.id.tv_invoice_title));
        assertEquals("电子发票", AppRun.text(detail, R.id.tv_invoice_eop));
        assertEquals("fapiao@example.cn", AppRun.text(detail, R.id.tv_invoice_email));
        assertEquals("91110000MA01234567", AppRun.text(detail, R.id.tv_invoice_code));
        assertEquals("招商银行北京分行", AppRun.text(detail, R.id.tx_invoice_openbank));
        assertNotNull(AppRun.withText(detail, "租车服务费"));
    }
}
