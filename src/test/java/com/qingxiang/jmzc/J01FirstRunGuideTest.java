/*
 * Registers a user in BackendStandIn's state, adds two notices, puts that user's info into
 * UserDataManager and starts to main. The guide then shows four pages, hides its start button
 * until the last page and keeps Back inside it. Its start button finishes it and records the guide
 * as done in both GuideManager and Settings. The test then waits for the push device id to equal
 * the user's device token, and checks that the NoticeDialog carousel lists both notices and opens
 * a WebActivity for the first.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.android.applibrary.ui.view.CustomeViewPager;
import com.android.applibrary.umengpush.UmPushManager;
import com.google.gson.Gson;
import com.valvavo.ucarselfdrive.actitvity.GuideActivity;
import com.valvavo.ucarselfdrive.actitvity.NoticeDialog;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchView;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.GuideManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J01, the parts after the agreement (AppStartTest): a signed-in user's first start of this install pages through
 * the guide, gets the operator's activities in the notice carousel, and the push token reaches the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class J01FirstRunGuideTest {

    @Test
    public void guideThenActivitiesAndPushTokenForSignedInUser() {
        AppRun.begin();
        State state = BackendStandIn.state();
        State.User user;
        // State is changed under its own lock, the same lock the later token check takes when it
        // reads user.deviceToken.
        synchronized (state) {
            user = state.register("13900000101", "1070");
            state.notices.add(Json.obj("id", "1", "title", "新用户首单立减", "text", "首次分时租车立减20元", "imgUrl", ""));
            state.notices.add(Json.obj("id", "2", "title", "周末长租优惠", "text", "周末起租9折", "imgUrl", ""));
        }
        // The session a previous install left (the app keeps the signed-in user in its preferences).
        UserDataManager.instance().setUserInfo(new Gson().fromJson(user.info(), UserInfo.class));

        assertNotNull(AppRun.startToMain());

        GuideActivity guide = AppRun.startNext(GuideActivity.class);
        assertNotNull("first start of the install shows the guide", guide);
        CustomeViewPager pages = guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.ib_start_use_app);
        // Four pages, so index 3 below is the last one.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        // onKeyDown returning true means Back was consumed, and isFinishing staying false shows
        // that the guide stayed open.
        assertTrue("Back does not leave the guide", guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(guide.isFinishing());
        pages.setCurrentItem(3, false); // a swipe's end: ViewPager's smooth scroll is driven by drawing, which the host does not do
        AppRun.idleUntil("the start button on the last page", () -> start.getVisibility() == View.VISIBLE);
        start.performClick();
        assertTrue(guide.isFinishing());
        // The start button writes both the guide manager's per-activity flag and the launch
        // setting.
        assertFalse(GuideManager.instance().isFirstGuide(GuideActivity.class.getName()));
        assertTrue(Settings.instance().getAppLunchSettings().isAppFirstlunchguideFilished());

        AppRun.idleUntil("the push token on the backend", () -> {
            synchronized (state) {
                // A null device id keeps the wait going instead of failing on equals.
                return UmPushManager.instance().getDeviceId() != null && UmPushManager.instance().getDeviceId().equals(user.deviceToken);
            }
        });

        NoticeDialog notice = AppRun.dialog(NoticeDialog.class);
        AutoSwitchView carousel = notice.findViewById(R.id.loopswitch);
        // Two notices were added, so the carousel holds two items.
        assertEquals(2, carousel.getAdapter().getCount());
        carousel.getChildAt(0).performClick();
        // Takes the intent started by the carousel click; its data must be the backend URL plus
        // the notice path carrying id 1, the first notice's id.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppRun.backendUrl() + "notice/activity?id=1", page.getDataString());
        notice.findViewById(R.id.ib_close_button).performClick();
        assertFalse(notice.isShowing());
    }
}
