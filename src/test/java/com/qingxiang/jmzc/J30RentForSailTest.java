package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;
import backend.State;

/**
 * J30: the rent-to-own tab, shown when the operator turns it on (the seed's operator has it off, so the run turns it on
 * in the stand-in's state before the app starts), opens the operator's page and hands car pages to WebActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class J30RentForSailTest {

    @Test
    public void rentToOwnTabShowsTheOperatorsPageAndOpensCarPages() {
        AppRun.begin();
        String page = AppRun.backendUrl() + "rent_sale/list";
        State state = BackendStandIn.state();
        synchronized (state) {
            JsonObject info = state.operators.get(0).getAsJsonObject("info");
            // p15 and p16 are set before startToMain so the first load of the operator's info
            // already sees them; p16 is the page the loaded URL must start with.
            info.addProperty("p15", "1");
            info.addProperty("p16", page);
        }
        TimeShareRun.position(TimeShareRun.LAT, TimeShareRun.LON);
        MainActivity main = AppRun.startToMain();
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        // Waits for six tabs, with the added tab last at index 5.
        AppRun.idleUntil("the rent-to-own tab", () -> tabs.getChildCount() == 6);
        assertEquals("租售同权", ((android.widget.TextView) tabs.getChildAt(5)).getText().toString());

        AppRun.tab(main, 5);
        AppRun.idleUntil("the page", () -> main.findViewById(R.id.wv_webpage) != null);
        WebView web = main.findViewById(R.id.wv_webpage);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(page + "?operatorId=1070&type=0&"));
        // Before sign-in the query carries no userId.
        assertFalse(url, url.contains("userId="));

        String carPage = AppRun.backendUrl() + "rent_sale/detail?carId=C001&jump=1";
        // A link with jump=1 returns true, so the WebView does not load it; WebActivity is started
        // instead, with the link as its data and 车辆详情 as its TITLE.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, carPage));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(carPage + "|车辆详情", opened.getDataString() + "|" + opened.getStringExtra("TITLE"));
        String inPage = page + "?operatorId=1070&page=2";
        // Without jump the link is loaded in the same WebView; the return value is not checked
        // here.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, inPage);
        assertEquals(inPage, shadowOf(web).getLastLoadedUrl());

        // signed in, the tab keeps its page, which asks for the page again with the user
        State.User user = TimeShareRun.signIn(main, "13700000030");
        AppRun.idleAWhile();
        // Sign-in keeps the same WebView instance rather than rebuilding the tab.
        assertSame(web, main.findViewById(R.id.wv_webpage));
        url = shadowOf(web).getLastLoadedUrl();
        // The reload keeps the page prefix and ends with the signed-in user's id.
        assertTrue(url, url.startsWith(page) && url.endsWith("&userId=" + user.userId));
    }
}
