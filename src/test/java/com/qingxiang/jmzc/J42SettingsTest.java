/*
 * Walks the settings screen of a signed-in member with the backend's operator data. The support
 * and complaints numbers and a newer-version mark are checked, then home and company addresses are
 * picked from search-history rows inserted into the app's SQLite table by searchedBefore and
 * confirmed on the backend. The emergency contact is refused on the page when empty and by the
 * backend when it is the member's own phone, then saved and reread. The update offer starts a
 * download service, and both phone numbers are dialled through call, which confirms the alert and
 * returns the ACTION_CALL intent.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.db.DbConstants;
import com.android.applibrary.db.SqliteUtils;
import com.valvavo.ucarselfdrive.actitvity.AboutUsActivity;
import com.valvavo.ucarselfdrive.actitvity.ComplaintsAccountDialog;
import com.valvavo.ucarselfdrive.actitvity.EmergerSettingsActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.SearchAddressActivity;
import com.valvavo.ucarselfdrive.actitvity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J42: the settings show the operator's phones and a newer version; home and company addresses are picked from
 * the search history (keyword search needs the platform's geocoder, which the host lacks) and reach the backend;
 * the emergency contact is saved past the page's and the backend's checks; the update downloads; about us and
 * the complaints line.
 */
@RunWith(RobolectricTestRunner.class)
public class J42SettingsTest {

    @Test
    public void addressesContactUpdateAndPhones() {
        MainActivity main = TimeShareRun.startMain();
        // CALL_PHONE is granted up front for the two calls dialled at the end of the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        State.User user = AppRun.signIn(main, "13900000421");
        AppRun.idleAWhile();
        main.findViewById(R.id.tv_menu_settings).performClick();
        SettingsActivity settings = AppRun.startNext(SettingsActivity.class);
        // Both numbers are shown as the backend gives them, with dashes; the dial intents at the
        // end carry the same digits without them.
        assertEquals("400-000-0000", AppRun.text(settings, R.id.tv_custom_server_number));
        assertEquals("400-000-0001", AppRun.text(settings, R.id.tv_complaints_phone));
        // The red mark appears once the version check reports a newer release, which is awaited
        // rather than read at once.
        AppRun.idleUntil("the newer version's mark", () -> settings.findViewById(R.id.iv_new_version_red).getVisibility() == View.VISIBLE);

        // Rows must be in the history before the search page opens, since it lists them instead of
        // running a keyword search.
        searchedBefore(settings, "B01", "国贸大厦", 39.9087, 116.4605);
        searchedBefore(settings, "B02", "中关村广场", 39.9834, 116.3162);
        pickAddress(settings, R.id.rl_add_home, "国贸大厦");
        pickAddress(settings, R.id.rl_add_company_address, "中关村广场");
        assertEquals("国贸大厦", AppRun.text(settings, R.id.tv_home_address));
        assertEquals("中关村广场", AppRun.text(settings, R.id.tv_company_address));
        // The company address is picked last, so once it is on the backend both picks have been
        // sent.
        AppRun.idleUntil("the addresses on the backend", () -> {
            synchronized (BackendStandIn.state()) {
                return "中关村广场".equals(Json.str(user.settings, "companyAddress"));
            }
        });
        assertEquals("国贸大厦", Json.str(user.settings, "homeAddress"));
        // The stored coordinates are longitude first: the row's lat 39.9087 and lon 116.4605
        // become "116.4605,39.9087".
        assertEquals("116.4605,39.9087", Json.str(user.settings, "homeAddressGps"));

        settings.findViewById(R.id.rl_emgergency_settings).performClick();
        EmergerSettingsActivity contact = AppRun.startNext(EmergerSettingsActivity.class);
        contact.findViewById(R.id.tv_title_right).performClick();
        // With every field empty the page itself refuses the save, asking for the contact's name.
        assertEquals(contact.getString(R.string.please_input_emegency_person_name), ShadowToast.getTextOfLatestToast());
        ((TextView) contact.findViewById(R.id.et_emergence_person_name)).setText("李四");
        ((TextView) contact.findViewById(R.id.et_emergence_person_relationship)).setText("父亲");
        ((TextView) contact.findViewById(R.id.et_emergence_person_phone_number)).setText("13900000421");
        contact.findViewById(R.id.tv_title_right).performClick();
        // The contact's phone equals the member's own 13900000421, which passes the page's checks
        // but is refused by the backend.
        AppRun.idleUntil("the backend's refusal", () -> "紧急联系人不能是本人".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) contact.findViewById(R.id.et_emergence_person_phone_number)).setText("13900000999");
        contact.findViewById(R.id.tv_title_right).performClick();
        AppRun.idleUntil("the contact saved", () -> contact.getString(R.string.save_emegency_contact_sucess).equals(ShadowToast.getTextOfLatestToast()));
        AppRun.idleAWhile();
        settings.findViewById(R.id.rl_emgergency_settings).performClick();
        EmergerSettingsActivity again = AppRun.startNext(EmergerSettingsActivity.class);
        // Reopening the page shows the saved phone, so the contact was stored and reloaded, not
        // only kept in the first page's fields.
        assertEquals("13900000999", AppRun.text(again, R.id.et_emergence_person_phone_number));

        settings.findViewById(R.id.rl_version_check).performClick();
        AppRun.idleUntil("the update offer", () -> AppRun.dialogWith(R.id.lib_alert_title) != null
                && "最新版本 V1.1.0".equals(AppRun.text(AppRun.dialogWith(R.id.lib_alert_title), R.id.lib_alert_title)));
        AppRun.dialogWith(R.id.lib_alert_title).findViewById(R.id.lib_alert_positive).performClick();
        assertEquals(settings.getString(R.string.apk_start_download_str), ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The download runs as a service whose url extra points at the release's APK under the
        // backend's address.
        assertEquals(AppRun.backendUrl() + "app/download/jmzc-1.1.0.apk", download.getStringExtra("url"));

        settings.findViewById(R.id.rl_about_us).performClick();
        assertEquals(settings.getString(R.string.about_us_str), AppRun.text(AppRun.startNext(AboutUsActivity.class), R.id.tv_title));
        settings.findViewById(R.id.tv_complaints_phone).performClick();
        // Tapping the complaints number 400-000-0001 dials tel:4000000001 once the alert is
        // confirmed.
        assertEquals("tel:4000000001", call().getDataString());
        settings.findViewById(R.id.rl_log_out).performClick();
        Dialog complaints = ShadowDialog.getLatestDialog();
        // The assertion passes only when the newest dialog is a ComplaintsAccountDialog, because
        // anything else maps to null.
        assertNotNull(complaints instanceof ComplaintsAccountDialog ? complaints : null);
        complaints.findViewById(R.id.tv_call_phone).performClick();
        // The dialog's call button dials the customer service number, 400-000-0000.
        assertEquals("tel:4000000000", call().getDataString());
    }

    /** A place the member looked up earlier, kept in the app's search history. */
    private static void searchedBefore(SettingsActivity settings, String id, String title, double lat, double lon) {
        // The row is keyed by the POI id, has type 1 and is not a favourite; its address is the
        // title prefixed with the city name.
        ContentValues place = new ContentValues();
        place.put(DbConstants.POI_ID, id);
        place.put(DbConstants.POI_TYPE, 1);
        place.put(DbConstants.POI_TITLE, title);
        place.put(DbConstants.POI_ADDRESS, "北京市" + title);
        place.put(DbConstants.POI_LAT, lat);
        place.put(DbConstants.POI_LON, lon);
        place.put(DbConstants.POI_FAVORITE, 0);
        SqliteUtils.getInstance(settings).insert(DbConstants.HISTORY_POI_TABLE, place);
    }

    private static void pickAddress(SettingsActivity settings, int row, String title) {
        settings.findViewById(row).performClick();
        SearchAddressActivity search = AppRun.startNext(SearchAddressActivity.class);
        // With no address saved yet the settings page passes no original address, so the search
        // starts blank.
        assertFalse("no address yet: the search starts blank", search.getIntent().hasExtra("origin_address_key"));
        ListView places = search.findViewById(R.id.xlist_address_poi_info);
        AppRun.idleUntil("the search history", () -> AppRun.withText(places, title) != null);
        // The history row whose text matches the title is clicked, which picks it and closes the
        // search page.
        AppRun.clickRow(places, AppRun.withText(places, title));
        AppRun.idleUntil("the search page to close", search::isFinishing);
    }

    /** Confirms the call dialog; the dialler's intent. */
    private static Intent call() {
        // The call is only started after the confirmation alert's positive button, so the intent
        // is read right after that tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_alert_positive).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }
}
