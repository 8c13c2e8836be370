/*
 * Mutable point holding position, stroke width and time; the smoothing and rendering code updates
 * these points in place rather than replacing them.
 */
package cn.org.bjca.anysign.android.api.core.core.signature;

public class TimedPoint {
    public float x;
    public float y;
    public float width;
    public long time;

    public TimedPoint(float x, float y, long time, float strokeSize) {
        this.x = x;
        this.y = y;
        this.time = time;
        this.width = strokeSize;
    }

    /**
     * Width is left at 0 here; the next constructor also leaves time at 0.
     */
    public TimedPoint(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public TimedPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public TimedPoint(TimedPoint point) {
        this.x = point.x;
        this.y = point.y;
        this.time = point.time;
        this.width = point.width;
    }

    public TimedPoint() {
    }

    public void setXYWidth(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public void setXYTime(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public void setAll(float x, float y, long time, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.time = time;
    }

    /**
     * Copies position and width only, so time keeps its previous value.
     */
    public void copyFrom(TimedPoint point) {
        this.x = point.x;
        this.y = point.y;
        this.width = point.width;
    }
}
