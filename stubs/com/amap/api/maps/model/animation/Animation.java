// Stand-in for the AMap map SDK's marker Animation (not served by any registry here): holds duration and interpolator; the
// stand-in map draws nothing, so nothing is played.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    long duration;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
