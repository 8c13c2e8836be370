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
        State.User user = PayRun.signIn(main, "13800000035");
        synchronized (BackendStandIn.state()) {
            PayEndpoints.wallet(user).paidForOrders = 300;
        }
        main.findViewById(R.id.tv_menu_wallet).performClick();
        WalletActivity wallet = AppRun.startNext(WalletActivity.class);
        wallet.findViewById(R.id.rl_wallet_invoice).performClick();
        InvoiceMainActivity invoices = AppRun.startNext(InvoiceMainActivity.class);
        AppRun.idleUntil("the amount to invoice", () -> PayRun.text(invoices, R.id.tv_can_invoice_money).equals("300.00"));

        invoices.findViewById(R.id.tv_title_right).performClick();
        InvoiceByMoneyActivity company = AppRun.startNext(InvoiceByMoneyActivity.class);
        AppRun.idleUntil("the invoice kinds", () -> PayRun.text(company, R.id.tx_invoice_des).equals("汽车租赁服务"));
        type(company, R.id.et_invoice_price, "500");
        type(company, R.id.et_invoice_title, "青享科技有限公司");
        company.findViewById(R.id.cb_invoice_company).performClick();
        type(company, R.id.et_invoice_distinguish, "91110000MA01234567");
        type(company, R.id.et_invoice_email, "fapiao@example.cn");
        company.findViewById(R.id.tv_title_right).performClick();
        assertEquals("开票金额不能大于可开票金额", ShadowToast.getTextOfLatestToast());
        type(company, R.id.et_invoice_price, "120");
        company.findViewById(R.id.tx_invoice_des).performClick();
        Dialog pick = PayRun.dialog(InvoicePickDialog.class);
        ((WheelView) pick.findViewById(R.id.lib_picker_options1)).setCurrentItem(1);
        pick.findViewById(R.id.lib_picker_submit).performClick();
        assertEquals("租车服务费", PayRun.text(company, R.id.tx_invoice_des));
        company.findViewById(R.id.rl_moreinfo).performClick();
        Dialog more = PayRun.dialog(InvoiceMoreInfoDialog.class);
        ((TextView) more.findViewById(R.id.et_invoice_address)).setText("北京市朝阳区望京街1号");
        ((TextView) more.findViewById(R.id.et_invoice_openbank)).setText("招商银行北京分行");
        more.findViewById(R.id.tv_sure).performClick();
        company.findViewById(R.id.tv_title_right).performClick();
        AppRun.idleUntil("the company invoice", company::isFinishing);
        assertEquals("发票申请已提交", ShadowToast.getTextOfLatestToast());
        AppRun.idleUntil("the amount left", () -> PayRun.text(invoices, R.id.tv_can_invoice_money).equals("180.00"));

        invoices.findViewById(R.id.tv_title_right).performClick();
        InvoiceByMoneyActivity paper = AppRun.startNext(InvoiceByMoneyActivity.class);
        AppRun.idleUntil("the invoice kinds", () -> PayRun.text(paper, R.id.tx_invoice_des).equals("汽车租赁服务"));
        paper.findViewById(R.id.tv_paper).performClick();
        paper.findViewById(R.id.cb_invoice_name).performClick();
        type(paper, R.id.et_invoice_price, "80");
        type(paper, R.id.et_invoice_title, "王小青");
        type(paper, R.id.et_invoice_receve_person, "王小青");
        type(paper, R.id.et_invoice_receve_person_phone_num, "13800000035");
        paper.findViewById(R.id.tv_invoice_send_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_picker_submit).performClick();
        type(paper, R.id.et_invoice_send_address, "东长安街1号");
        paper.findViewById(R.id.tv_title_right).performClick();
        AppRun.idleUntil("the paper invoice", paper::isFinishing);
        AppRun.idleUntil("the amount left", () -> PayRun.text(invoices, R.id.tv_can_invoice_money).equals("100.00"));

        ListView list = invoices.findViewById(R.id.xlist_invoice_history);
        AppRun.idleUntil("both requests", () -> PayRun.withText(list, "80.00") != null && PayRun.withText(list, "120.00") != null);
        PayRun.clickRow(list, PayRun.withText(list, "120.00"));
        InvoiceDetailActivity detail = AppRun.startNext(InvoiceDetailActivity.class);
        AppRun.idleUntil("the invoice", () -> PayRun.text(detail, R.id.tv_invoice_price).equals("￥120.00"));
        assertEquals("待处理", PayRun.text(detail, R.id.tv_invoice_status));
        assertEquals("青享科技有限公司", PayRun.text(detail, R.id.tv_invoice_title));
        assertEquals("电子发票", PayRun.text(detail, R.id.tv_invoice_eop));
        assertEquals("fapiao@example.cn", PayRun.text(detail, R.id.tv_invoice_email));
        assertEquals("91110000MA01234567", PayRun.text(detail, R.id.tv_invoice_code));
        assertEquals("招商银行北京分行", PayRun.text(detail, R.id.tx_invoice_openbank));
        assertNotNull(PayRun.withText(detail, "租车服务费"));
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
