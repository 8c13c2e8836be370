/*
 * Drives a new member through identity verification end to end: sign-in, the profile page, the
 * authentication screen, then one gallery upload per step until the deposit fragment appears.
 * upload answers the app's pick intent with a freshly written blank JPEG and returns the backend's
 * answer dialog, which typeNumber fills through the number dialog it opens. awaitStep holds each
 * next upload until the step label changes, so uploads must go in label order: licence front,
 * licence file page, ID card front, ID card back, hand-held photo. The last checks read the
 * backend's user record under its lock, then wait for the app's cached user info to catch up.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.AuthenticationActivity;
import com.valvavo.ucarselfdrive.actitvity.CertNumberInputDialog;
import com.valvavo.ucarselfdrive.actitvity.InsureCertDialog;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.TakeCertPhotoActivity;
import com.valvavo.ucarselfdrive.actitvity.UserInfoActivity;
import com.valvavo.ucarselfdrive.fragment.CertAuthDepositFragment;
import com.valvavo.ucarselfdrive.manager.FragmentHelp;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J03: a new member verifies from the profile page: licence front and file pages, ID card both sides and the
 * hand-held photo from the gallery (the camera screen opens, but no camera is had here), the numbers typed in
 * where the backend reads none off a photo, until the review passes and the deposit step follows.
 */
@RunWith(RobolectricTestRunner.class)
public class J03VerificationTest {
    /**
     * Typed both as the licence number and as the ID card number, so the two match when the
     * backend compares them; an ID card number that differs is refused.
     */
    private static final String ID = "11010519491231002X";

    @Test
    public void photosAndNumbersPassTheReview() throws IOException {
        MainActivity main = TimeShareRun.startMain();
        State.User user = AppRun.signIn(main, "13900000301");
        main.findViewById(R.id.tv_menu_user).performClick();
        UserInfoActivity profile = AppRun.startNext(UserInfoActivity.class);
        // The verification entry is clicked only once it is visible, because it appears only after
        // the profile has loaded.
        AppRun.idleUntil("the profile", () -> profile.findViewById(R.id.tv_user_auth).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.tv_user_auth).performClick();
        AuthenticationActivity auth = AppRun.startNext(AuthenticationActivity.class);
        // The screen must open on the certificate-upload fragment at the licence front step, or
        // every later step label would differ.
        assertNotNull(auth.getSupportFragmentManager().findFragmentByTag(FragmentHelp.UPLOAD_CERT_IMAGE_TAG));
        assertEquals(auth.getString(R.string.cert_auth_driver_card_str), AppRun.text(auth, R.id.tv_current_auth_step_lable));

        // The camera path is only checked for opening on the licence front page and cancelling;
        // all photos are then picked from the gallery.
        auth.findViewById(R.id.rl_take_photo).performClick();
        sheetItem(R.string.choose_image_resouce_from_takepic).performClick();
        TakeCertPhotoActivity camera = AppRun.startNext(TakeCertPhotoActivity.class);
        assertEquals("驾驶证正页", AppRun.text(camera, R.id.tv_cert_type));
        camera.findViewById(R.id.tv_cancle_take_photo).performClick();
        assertTrue(camera.isFinishing());

        // The backend reads no number, so typeNumber opens the number dialog and enters the wrong
        // number with the name; the app refuses it with a toast, and the number dialog stays the
        // latest one.
        typeNumber(upload(auth), ID, "110101199003074515", "张三"); // a wrong check digit first
        assertEquals(auth.getString(R.string.error_input_driver_number), ShadowToast.getTextOfLatestToast());
        // This is a CertNumberInputDialog, not an InsureCertDialog, so typeNumber skips the
        // error-panel step and types the correct ID straight into the still open dialog.
        typeNumber(lastNumberDialog(), ID, null, "张三");
        awaitStep(auth, R.string.drive_back_sure_str);
        // A null name selects the et_drive_number field: the file page takes only this number,
        // with no name.
        typeNumber(upload(auth), "110100123456", null, null);
        awaitStep(auth, R.string.cert_auth_id_card_front_str);
        // The number passes the app's own check but differs from the licence's, so the refusal
        // comes from the backend as a message dialog and the step stays on the ID card front.
        typeNumber(upload(auth), "110101199003074514", null, "张三"); // not the licence's number
        AppRun.idleUntil("the backend's refusal", () -> "身份证号与驾驶证号不一致".equals(PayRun.dialogMessage()));
        typeNumber(upload(auth), ID, null, "张三");
        awaitStep(auth, R.string.cert_auth_id_card_back_str);
        // The back side and hand-held steps need no typing, so the returned dialog is ignored.
        upload(auth);
        awaitStep(auth, R.string.cert_auth_hander_id_card_str);
        upload(auth);

        AppRun.idleUntil("the deposit step", () -> auth.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CERT_AUTH_DEPOSIT_TAG) instanceof CertAuthDepositFragment);
        // The user record is read while holding the backend state's monitor, as every test here
        // does.
        synchronized (BackendStandIn.state()) {
            assertEquals("5", Json.str(user.info, "lastStatus"));
            assertEquals("张三", Json.str(user.info, "realName"));
            assertEquals("true", Json.str(user.info.getAsJsonObject("rentalCertificationStatusMap"), "smrzycjz"));
        }
        // The backend already passed the review; this waits for the app's UserDataManager to
        // reload the user and report it.
        AppRun.idleUntil("the profile refreshed", () -> UserDataManager.instance().getUserInfo().isCertAuthAutoPassed());
    }

    /** Picks a photo in the gallery for the current step; returns the dialog that shows what the backend read. */
    private static InsureCertDialog upload(AuthenticationActivity auth) throws IOException {
        auth.findViewById(R.id.rl_take_photo).performClick();
        sheetItem(R.string.choose_image_resouce_from_xiangche).performClick();
        // The pick request is taken from the activity's queue of screens started for a result, so
        // it can be answered with receiveResult below.
        Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 400×300 RGB JPEG is written so that the app has a decodable image at the returned
        // file URI.
        File photo = File.createTempFile("cert", ".jpg");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The dialog shown before the pick lets the wait tell a new answer dialog from the old
        // one, or see the old one close.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Done when the progress bar is gone or hidden and the latest dialog has changed or the
        // earlier one is no longer showing.
        AppRun.idleUntil("the upload", () -> (auth.findViewById(R.id.pb_user_cert_upload) == null || auth.findViewById(R.id.pb_user_cert_upload).getVisibility() != View.VISIBLE)
                && (ShadowDialog.getLatestDialog() != before || !before.isShowing()));
        // Returns null when the latest dialog is not an answer dialog, as for the back side and
        // hand-held steps.
        return ShadowDialog.getLatestDialog() instanceof InsureCertDialog ? (InsureCertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** On the backend's "not read" answer, types the number (and name) by hand; wrong is tried first when given. */
    private static void typeNumber(Dialog dialog, String number, String wrong, String name) {
        // Only the answer dialog carries the error panel; after checking it is shown, the input
        // link opens the number dialog, which becomes the one typed into.
        if (dialog instanceof InsureCertDialog) {
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_cert_error_message_info).getVisibility());
            dialog.findViewById(R.id.tv_input_cert_number).performClick();
            dialog = lastNumberDialog();
        }
        // With a name the ID card number field is used, without one the licence file number field;
        // for example the file-page call puts "110100123456" in et_drive_number.
        int field = name == null ? R.id.et_drive_number : R.id.et_cert_number;
        ((TextView) dialog.findViewById(field)).setText(wrong != null ? wrong : number);
        if (name != null) {
            ((TextView) dialog.findViewById(R.id.et_cert_name)).setText(name);
        }
        dialog.findViewById(R.id.tv_dialog_next).performClick();
    }

    /**
     * The cast fails with ClassCastException if the latest dialog is any other kind.
     */
    private static CertNumberInputDialog lastNumberDialog() {
        return (CertNumberInputDialog) ShadowDialog.getLatestDialog();
    }

    private static void awaitStep(AuthenticationActivity auth, int label) {
        // The step label's own text serves as the wait's description.
        AppRun.idleUntil(auth.getString(label), () -> auth.getString(label).equals(AppRun.text(auth, R.id.tv_current_auth_step_lable)));
    }

    /**
     * Finds the option with the given text in the latest dialog's window, the photo source sheet,
     * and fails naming the text when none matches.
     */
    private static View sheetItem(int label) {
        String text = RuntimeEnvironment.getApplication().getString(label);
        View item = AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, item);
        return item;
    }
}
