package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.OrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarLightNotPowerOffDialog;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarNotInAreaDialog;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarNotPowerOffDialog;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarSureActivity;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarTypeDialog;
import com.valvavo.ucarselfdrive.actitvity.TakePhotoToUseOrReturnCarActivity;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.FragmentHelp;
import com.valvavo.ucarselfdrive.manager.ListenerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * J10: the rider tries to return the car outside any return area, then at the parking site 东单还车点 with the
 * engine running, then with the lights on, and finally returns it; each refusal shows its own dialog, and the
 * trip ends to be paid with the car parked at that site.
 */
@RunWith(RobolectricTestRunner.class)
public class J10ReturnCarTest {

    @Test
    public void returnIsRefusedOutsideTheAreaWithEngineOrLightsOnThenSucceeds() {
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000010");
        // Counted before the trip starts, so the end can show that the trip left no return-site
        // listener behind.
        int listeners = ListenerManager.instance().getOnPartsetChoosedListener().size();
        CarControllFragment trip = TimeShareRun.startTrip(main, "R1001");
        // Sites load asynchronously, so no return is tried until marker P2002 exists and is
        // visible.
        AppRun.idleUntil("the return sites shown for the trip", () -> {
            Marker site = DataAndMarkerManager.instance().getPartMarkerMap().get("P2002");
            return site != null && site.isVisible();
        });

        TimeShareRun.locate(39.9200, 116.4300);
        // Outside every area, the return button stops at the not-in-area dialog before the photo
        // screen, so returnCar() is not used here.
        trip.getView().findViewById(R.id.lin_carcontroll_panle_return_car).performClick();
        AppRun.dialog(ReturnCarNotInAreaDialog.class).findViewById(R.id.tv_charge_sure).performClick(); // the not-in-area notice

        TimeShareRun.locate(39.9125, 116.4190);
        car("acc", "1");
        // With the engine on, the refusal comes only after the confirmation, so the whole path
        // runs; forgetTick is true just this once, to also check the unticked-box toast.
        returnCar(main, trip, true);
        AppRun.dialog(ReturnCarNotPowerOffDialog.class).dismiss(); // the engine-on notice

        car("acc", "0");
        car("lights", "1");
        returnCar(main, trip, false);
        AppRun.dialog(ReturnCarLightNotPowerOffDialog.class).dismiss(); // the lights-on notice
        // The shown-dialog list still holds the dismissed notices, so all three can be checked
        // here.
        assertTrue(says(ReturnCarNotInAreaDialog.class, "车辆不在还车区域内，请在还车区域内还车")); // each refusal tells why
        assertTrue(says(ReturnCarNotPowerOffDialog.class, "车辆未熄火，请熄火后再还车"));
        assertTrue(says(ReturnCarLightNotPowerOffDialog.class, "车灯未关闭，请关闭车灯后再还车"));

        car("lights", "0");
        returnCar(main, trip, false);
        AppRun.idleUntil("the bill", () -> {
            // peekNextStartedActivity does not consume the intent; getNextStartedActivity takes it
            // below to read its order_id.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && OrderDetailAndPayActivity.class.getName().equals(next.getComponent().getClassName());
        });
        synchronized (BackendStandIn.state()) {
            JsonObject order = BackendStandIn.state().openOrder(rider, false);
            assertEquals("5", order.get("orderStatus").getAsString());
            assertEquals(order.get("orderID").getAsString(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("order_id"));
            // The car's p2 must now name the site where the car was returned.
            assertEquals("P2002", BackendStandIn.state().car("C001").get("p2").getAsString());
        }
        // The trip over, its panel leaves the home screen and takes its return-site listener with it.
        AppRun.idleUntil("the trip's panel to close", () -> main.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CAR_FRAGMENT_TAG) == null);
        // Equal counts mean that removing the trip panel unregistered its return-site listener.
        assertEquals("return-site listeners", listeners, ListenerManager.instance().getOnPartsetChoosedListener().size());
    }

    /** The car's own state, as its device reports it to the backend. */
    private static void car(String key, String value) {
        synchronized (BackendStandIn.state()) {
            BackendStandIn.state().car("C001").addProperty(key, value);
        }
    }

    /** Whether a shown dialog of this kind said this. */
    private static boolean says(Class<? extends Dialog> type, String text) {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Both the dialog's class and a view in its window holding this text must match.
            if (type.isInstance(shown) && AppRun.withText(shown.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Return button, photos skipped, plain return chosen, the confirmation ticked (once forgotten first). */
    static void returnCar(MainActivity main, CarControllFragment trip, boolean forgetTick) {
        TimeShareRun.pause();
        trip.getView().findViewById(R.id.lin_carcontroll_panle_return_car).performClick();
        TakePhotoToUseOrReturnCarActivity photos = AppRun.awaitNext(TakePhotoToUseOrReturnCarActivity.class);
        assertEquals("拍照还车", AppRun.text(photos, R.id.tv_title));
        photos.findViewById(R.id.tv_skip).performClick();
        // Taken as the latest dialog, so it must be the one that skipping the photos opened.
        Dialog type = ShadowDialog.getLatestDialog();
        assertTrue(type instanceof ReturnCarTypeDialog);
        type.findViewById(R.id.tv_return_car).performClick();
        ReturnCarSureActivity sure = AppRun.awaitNext(ReturnCarSureActivity.class);
        if (forgetTick) {
            // Confirming before ticking the box must only show the toast.
            sure.findViewById(R.id.iv_sure_return_car).performClick();
            assertEquals("请确认还车信息后继续操作", ShadowToast.getTextOfLatestToast());
        }
        ((CheckBox) sure.findViewById(R.id.cb_return_car_window)).setChecked(true);
        sure.findViewById(R.id.iv_sure_return_car).performClick();
        // A finishing screen means the return was submitted; the outcome shows later as a refusal
        // dialog or the bill.
        assertTrue(sure.isFinishing());
    }
}
