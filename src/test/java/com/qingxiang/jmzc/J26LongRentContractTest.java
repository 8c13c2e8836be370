/*
 * Books a long rental, signs its contract, pays for it, then checks the contract and car documents
 * reached from the order's menu, all through Robolectric against the backend's state. The order id
 * from the detail screen's intent links each screen back to the backend order record. Signing must
 * come before paying, because the test expects the paid order's contract to carry the hand
 * signature. A second test calls the signing SDK's crash handler directly and checks that it
 * writes to its own crash file and leaves the running log unchanged.
 */
package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.LinearLayout;

import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.android.api.exceptions.CrashHandler;
import com.valvavo.ucarselfdrive.actitvity.ConstractImageViewActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.ShowRentAllContractActivity;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * J26: a long rental's contract signed by hand on the BJCA pad (after giving a contact address, an empty one first),
 * then paid for, and the order's contract and the car's documents browsed.
 */
@RunWith(RobolectricTestRunner.class)
public class J26LongRentContractTest {

    @Test
    public void signsContractThenBrowsesOrderAndCarContracts() throws Exception {
        LongRentRun run = new LongRentRun("13900000226", 30000);
        LongRentOrderDetailAndPayActivity detail = run.book(0, 0);
        String orderId = detail.getIntent().getStringExtra("orderId");
        run.sign(detail);
        // Once signing is done, the backend order no longer asks for a signature, and the contact
        // address given while signing is stored on the user's info as contractAddress.
        assertEquals("0", run.order(orderId).lr("needSign"));
        assertEquals("北京市朝阳区建国路88号", backend.Json.str(run.user.info, "contractAddress"));

        run.payByBalance(detail);
        detail.findViewById(R.id.ib_title_right).performClick();
        // The title's right button opens a popup menu. It is reached as Robolectric's latest popup
        // window, and its check-contract entry is clicked.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_check_contract).performClick();
        ShowRentAllContractActivity contracts = AppRun.awaitNext(ShowRentAllContractActivity.class);
        GridView documents = contracts.findViewById(R.id.gv_contract_docuents);
        // The grid gets its adapter only once the contracts arrive, so its count is read only
        // after this wait.
        AppRun.idleUntil("the contracts", () -> documents.getAdapter() != null);
        assertEquals(1, documents.getAdapter().getCount());
        // The cell is built straight from the adapter and clicked, which runs the click listener
        // the adapter set on it.
        documents.getAdapter().getView(0, null, documents).performClick();
        WebActivity page = AppRun.awaitNext(WebActivity.class);
        assertEquals("长租合同", page.getIntent().getStringExtra("TITLE"));
        String html;
        // The page's data URL is fetched and read as UTF-8. The contract's HTML must name the
        // signer next to the electronic-signature marker.
        try (InputStream in = new URL(page.getIntent().getDataString()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("乙方（签字）：用户0226（电子签名"));

        LinearLayout cars = contracts.findViewById(R.id.ll_contracts);
        assertEquals(run.order(orderId).get("plateNum"), text(contracts, R.id.tv_car_plate_number));
        GridView carDocuments = cars.findViewById(R.id.gv_car_douments);
        // The car has two documents. The second opens the image viewer titled with the
        // compulsory-insurance policy, and the indicator 1/1 shows it holds one image.
        assertEquals(2, carDocuments.getAdapter().getCount());
        carDocuments.getAdapter().getView(1, null, carDocuments).performClick();
        ConstractImageViewActivity images = AppRun.awaitNext(ConstractImageViewActivity.class);
        assertEquals("交强险保单", text(images, R.id.tv_title));
        assertEquals("1/1", text(images, R.id.indicator));
    }

    @Test
    public void signingSdkCrashGoesToItsCrashFileNotOverTheRunningLog() throws Exception {
        // the signature SDK has logged a line, then a crash reaches its crash handler
        AppRun.begin();
        // The log directory is created so that saveLog can write. Any earlier crash file is
        // deleted so the later read sees only this crash.
        new File(CrashHandler.LOG_PATH).getParentFile().mkdirs();
        Files.deleteIfExists(Paths.get(CrashHandler.LAST_CRASH_PATH));
        AnySignLogger.saveLog("pad shown", false);
        String log = new String(Files.readAllBytes(Paths.get(CrashHandler.LOG_PATH)), StandardCharsets.UTF_8);
        assertTrue(log, log.endsWith("pad shown"));
        new CrashHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("pad crashed"));
        // The running log must be byte-for-byte what it was before the crash.
        assertEquals(log, new String(Files.readAllBytes(Paths.get(CrashHandler.LOG_PATH)), StandardCharsets.UTF_8));
        String crash = new String(Files.readAllBytes(Paths.get(CrashHandler.LAST_CRASH_PATH)), StandardCharsets.UTF_8);
        // The crash file starts with the exception's message and holds this test's class name,
        // which comes from the exception's stack trace.
        assertTrue(crash, crash.startsWith("pad crashed") && crash.contains(getClass().getName()));
    }
}
