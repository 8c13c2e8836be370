package com.qingxiang.jmzc;
import com.amap.api.maps.model.Marker;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.utils.MarkerCluster;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest {
    @Test
    public void debug() throws Exception {
        MainActivity main = TimeShareRun.startMain();
        AppRun.idleUntil("x", () -> DataAndMarkerManager.instance().getCarStationMarkerMap().size() > 0);
        System.err.println("camera " + main.aMap.getCameraPosition() + " view " + main.mapView.getWidth() + "x" + main.mapView.getHeight());
        for (java.util.Map.Entry<String, Marker> e : DataAndMarkerManager.instance().getCarStationMarkerMap().entrySet()) {
            Marker m = e.getValue();
            System.err.println(e.getKey() + " " + m.getPosition() + " " + main.aMap.getProjection().toScreenLocation(m.getPosition()) + " single=" + ((MarkerCluster) m.getObject()).isSingleMaker() + " n=" + ((MarkerCluster) m.getObject()).getCarStations().size() + " vis=" + m.isVisible() + " click=" + m.isClickable()+" z="+m.getZIndex());
        }
        for (Marker m : DataAndMarkerManager.instance().getChargeMarkerMap().values()) System.err.println("charge " + m.getPosition() + " " + main.aMap.getProjection().toScreenLocation(m.getPosition())+" z="+m.getZIndex());
    }
}
