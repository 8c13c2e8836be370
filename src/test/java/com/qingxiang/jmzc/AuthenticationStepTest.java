/*
 * Seeds UserDataManager with a UserInfo parsed from JSON for three combinations of lastStatus,
 * licenseVerifyStatus and the papers and deposit flags. For each one it opens a fresh
 * AuthenticationActivity and checks which fragment sits in rl_fragment_contain and, for the upload
 * step, which text the step label shows.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvavo.ucarselfdrive.actitvity.AuthenticationActivity;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.fragment.AuthSucessFragment;
import com.valvavo.ucarselfdrive.fragment.CertUploadAndAuthenticationFragment;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The verification screen's first step follows the member's papers and deposit (AuthenticationActivity.swithFragment). */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationStepTest {

    @Test
    public void firstStepFollowsPapersAndDeposit() {
        AppRun.begin();
        // No papers and no deposit lead to the upload fragment with the driver-card label.
        AuthenticationActivity noPapers = open("0", "0", "false", "false");
        assertTrue(step(noPapers) instanceof CertUploadAndAuthenticationFragment);
        assertEquals(noPapers.getString(R.string.cert_auth_driver_card_str), label(noPapers));

        // Papers and deposit are present but licenseVerifyStatus is 7, which still gives the
        // upload fragment, now labelled drive_back_sure_str.
        AuthenticationActivity backMissing = open("5", "7", "true", "true");
        assertTrue(step(backMissing) instanceof CertUploadAndAuthenticationFragment);
        assertEquals(backMissing.getString(R.string.drive_back_sure_str), label(backMissing));

        // Identical to the case above except for licenseVerifyStatus 1, which gives
        // AuthSucessFragment instead.
        assertTrue(step(open("5", "1", "true", "true")) instanceof AuthSucessFragment);
    }

    private static AuthenticationActivity open(String lastStatus, String licenseStatus, String papers, String deposit) {
        // The user info is set before the activity is built, so its first step is chosen from this
        // info; Gson's fromJson reads leniently, which accepts the unquoted keys and single
        // quotes, and the papers value fills both smrzwcjz and smrzycjz.
        UserDataManager.instance().setUserInfo(new Gson().fromJson("{userId:'10001',phone:'13900000501',lastStatus:'" + lastStatus
                + "',licenseVerifyStatus:'" + licenseStatus + "',rentalCertificationStatusMap:{smrzwcjz:'" + papers + "',smrzycjz:'"
                + papers + "',yjcz:'" + deposit + "'}}", UserInfo.class));
        return Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
    }

    private static Fragment step(AuthenticationActivity activity) {
        // Returns whichever fragment currently occupies the step container, or null if there is
        // none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_contain);
    }

    private static String label(AuthenticationActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_current_auth_step_lable)).getText().toString();
    }
}
