// Stand-in for the AMap map SDK's Marker (not served by any registry here): a marker kept in its map's list, with its
// options, attached object and info-window state; remove() takes it off the map.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public final class Marker {
    private final List<Marker> owner;
    private final BiConsumer<Marker, Boolean> infoWindow;
    private MarkerOptions options;
    private Object object;
    private boolean clickable = true;
    private boolean belowMaskLayer;
    private boolean infoWindowShown;
    private Animation animation;

    public Marker(List<Marker> owner, BiConsumer<Marker, Boolean> infoWindow, MarkerOptions options) {
        this.owner = owner;
        this.infoWindow = infoWindow;
        this.options = options == null ? new MarkerOptions() : options.copy();
    }

    public void remove() {
        if (infoWindowShown) {
            hideInfoWindow();
        }
        owner.remove(this);
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setMarkerOptions(MarkerOptions markerOptions) {
        if (markerOptions != null) {
            options = markerOptions.copy();
        }
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        options.icons(icons);
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
        if (!visible && infoWindowShown) {
            hideInfoWindow();
        }
    }

    public boolean isVisible() {
        return options.visible;
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public float getZIndex() {
        return options.zIndex;
    }

    public void setRotateAngle(float rotateAngle) {
        options.rotateAngle = rotateAngle;
    }

    public void setFlat(boolean flat) {
        options.flat = flat;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * The flag is stored but never read here, so it changes nothing.
     */
    public void setBelowMaskLayer(boolean belowMaskLayer) {
        this.belowMaskLayer = belowMaskLayer;
    }

    public void showInfoWindow() {
        if (owner.contains(this) && options.visible) {
            infoWindow.accept(this, true);
            infoWindowShown = true;
        }
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = false;
            infoWindow.accept(this, false);
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * This only reports whether an animation was set and plays nothing, unlike the SDK, which runs
     * the animation on the map.
     */
    public boolean startAnimation() {
        return animation != null;
    }
}
