/*
 * Covers starting a trip with a booked car, in two tests. The first takes the condition photos
 * needed before use: one photo alone is refused, one is previewed, and the second lets the car
 * open over the network, so the backend's order turns "2" holding both photos. The second makes
 * Bluetooth LE present and on, puts the rider about 100 m from a Bluetooth car, skips the photos
 * and picks Bluetooth anyway; the search finds no box and the car opens over the network.
 * takePhoto works the camera screen by hand, since its surface callbacks must be fired by the
 * test.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.BluetoothOperatorAvailableAreaDialog;
import com.valvavo.ucarselfdrive.actitvity.BluetoothPrograssDialog;
import com.valvavo.ucarselfdrive.actitvity.ImagePagerActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.TakePhotoActivity;
import com.valvavo.ucarselfdrive.actitvity.TakePhotoToUseOrReturnCarActivity;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendStandIn;
import backend.State;

/**
 * J08: the booked car asks for condition photos before use; the rider photographs it (the camera is Robolectric's),
 * tries to go on with one photo, previews one, takes the second, and the car opens over the network: the trip runs.
 */
@RunWith(RobolectricTestRunner.class)
public class J08StartUsingCarTest {

    @Test
    public void conditionPhotosThenTheCarOpensAndTheTripStarts() {
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000008");
        CarBookedOrderFragment booked = TimeShareRun.bookFirstCar(main, "R1001");
        View photoStart = booked.getView().findViewById(R.id.ll_take_photo_start_use_car);
        assertEquals(View.VISIBLE, photoStart.getVisibility());

        photoStart.performClick();
        TakePhotoToUseOrReturnCarActivity photos = AppRun.startNext(TakePhotoToUseOrReturnCarActivity.class);
        assertEquals("拍照用车", AppRun.text(photos, R.id.tv_title));
        // Only the first required slot is filled, so the upload is refused with a toast.
        takePhoto(photos, R.id.rl_must1);
        photos.findViewById(R.id.tv_upload_imgs).performClick();
        assertEquals("请完成必传照片拍照", ShadowToast.getTextOfLatestToast());

        photos.findViewById(R.id.rl_must1).performClick();
        // The preview is started as a plain activity; the intent is taken from the application's
        // queue and the screen built from it, so its indicator can be read.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, preview).setup().get();
        assertEquals("1/1", AppRun.text(pager, R.id.indicator));

        takePhoto(photos, R.id.rl_must2);
        photos.findViewById(R.id.tv_upload_imgs).performClick();
        // With both required slots filled the photo screen closes at once, and the trip panel
        // follows after the backend answers.
        assertTrue(photos.isFinishing());
        AppRun.idleUntil("the trip's panel", () -> TimeShareRun.panel(main, CarControllFragment.class) != null);
        synchronized (BackendStandIn.state()) {
            JsonObject order = BackendStandIn.state().openOrder(rider, false);
            assertEquals("2", order.get("orderStatus").getAsString());
            JsonObject taken = order.getAsJsonObject("ts").getAsJsonObject("photos");
            assertEquals(2, taken.size());
            // The two photos are stored under the keys "11" and "12".
            assertTrue(taken.toString().contains("\"11\"") && taken.toString().contains("\"12\""));
        }
    }

    /**
     * The Bluetooth car 京A00003, 100 m away: the rider still chooses Bluetooth; the backend checks its key, the app
     * searches for the car's Bluetooth box with a progress dialog, finds none (Robolectric's Bluetooth has no device unless a run adds one) and opens the car
     * over the network instead, reporting the Bluetooth failure.
     */
    @Test
    public void bluetoothCarIsSearchedForThenOpenedOverTheNetwork() {
        // Bluetooth LE and an enabled adapter are set before the app starts, so every check it
        // makes sees them.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000018");
        CarBookedOrderFragment booked = TimeShareRun.bookFirstCar(main, "R1002");
        // The rider's location is placed about 100 m from the car, which brings the distance
        // question.
        TimeShareRun.locate(39.914950, 116.411050);
        booked.getView().findViewById(R.id.ll_take_photo_start_use_car).performClick();
        // The photo step is skipped so the test goes straight to the choice of how to open.
        AppRun.startNext(TakePhotoToUseOrReturnCarActivity.class).findViewById(R.id.tv_skip).performClick();
        BluetoothOperatorAvailableAreaDialog far = AppRun.dialog(BluetoothOperatorAvailableAreaDialog.class);
        assertNotNull(AppRun.withText(far.getWindow().getDecorView(), "您距离车辆超过50米，蓝牙可能连接不上车辆，请选择操作方式")); // tells why it asks
        far.findViewById(R.id.tv_use_bluetooth).performClick();

        assertEquals(main.getString(R.string.main_ble_searching), AppRun.text(AppRun.dialog(BluetoothPrograssDialog.class), R.id.tv_blue_status));
        // Advances the main looper's clock six seconds, so the timed Bluetooth search ends without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppRun.idleUntil("the trip's panel", () -> TimeShareRun.panel(main, CarControllFragment.class) != null);
        synchronized (BackendStandIn.state()) {
            String log = BackendStandIn.state().openOrder(rider, false).getAsJsonObject("ts").get("commands").toString();
            // The command log must show the key check before the Bluetooth failure, and the
            // network start command.
            assertTrue(log, log.indexOf("ble-start-auth") < log.indexOf("ble-start-failed") && log.contains("\"start\""));
        }
    }

    /** Opens the camera for the slot, lets the camera's surface come up, shoots, uses the photo and waits for it. */
    static void takePhoto(Activity photos, int slot) {
        View slotView = photos.findViewById(slot);
        int before = ((android.view.ViewGroup) slotView).getChildCount();
        slotView.performClick();
        TakePhotoActivity camera = AppRun.startNext(TakePhotoActivity.class);
        SurfaceView surface = camera.findViewById(R.id.cameraSurfaceView);
        SurfaceHolder holder = surface.getHolder();
        // Each callback registered on Robolectric's surface holder is called with created then
        // changed, which lets the camera screen finish its set-up.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, surface.getWidth(), surface.getHeight());
        }
        camera.findViewById(R.id.takePic).performClick();
        // One second on the main looper lets the shot finish and the use-photo panel come up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_use_photo).getVisibility());
        camera.findViewById(R.id.tv_use_take_photo).performClick();
        // The helper returns only after the camera screen closes, once the photo is uploaded, so
        // the next slot starts from a finished one.
        AppRun.idleUntil("the photo's upload", camera::isFinishing);
    }
}
