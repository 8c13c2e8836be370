/*
 * Smooths a stream of raw points into quadratic curve pieces whose x, y and width can be sampled
 * at any t. Each addPoint moves the previous midpoint to start and the previous raw point to
 * control, then sets mid halfway to the new point, so consecutive pieces meet at midpoints.
 * sample(t) evaluates the piece that runs from start, pulled toward control, to mid.
 */
package cn.org.bjca.anysign.android.api.core.core.signature;

public class QuadraticSmoother {
    private boolean initialized;

    private TimedPoint control;
    private TimedPoint start;
    private TimedPoint latest;
    private TimedPoint mid;

    public QuadraticSmoother() {
        this.control = new TimedPoint();
        this.start = new TimedPoint();
        this.latest = new TimedPoint();
        this.mid = new TimedPoint();
        this.initialized = false;
    }

    private float computeWidth(double v) {
        float strokeSize0 = this.start.width;
        float strokeSize1 = this.control.width;
        float strokeSize2 = this.mid.width;
        return this.interpolate(strokeSize0, strokeSize1, strokeSize2, v);
    }

    /**
     * This is the expanded quadratic Bezier (1-t)²a + 2t(1-t)b + t²c; for a=0, b=4, c=6 at t=0.5
     * it gives 0 + 2 + 1.5 = 3.5.
     */
    private float interpolate(double a, double b, double c, double t) {
        return (float)((2.0 * b - 2.0 * a) * t + a + (a - 2.0 * b + c) * t * t);
    }

    private float computeX(double v) {
        float x0 = this.start.x;
        float x1 = this.control.x;
        float x2 = this.mid.x;
        return this.interpolate(x0, x1, x2, v);
    }

    private float computeY(double v) {
        float y0 = this.start.y;
        float y1 = this.control.y;
        float y2 = this.mid.y;
        return this.interpolate(y0, y1, y2, v);
    }

    public void reset() {
        this.initialized = false;
    }

    public void addPoint(float x, float y, float strokeSize) {
        // After reset, or on the first call, all four points are seeded with the new point, so the
        // first piece collapses to that single point.
        if (!this.initialized) {
            this.start.setXYWidth(x, y, strokeSize);
            this.mid.setXYWidth(x, y, strokeSize);
            this.control.setXYWidth(x, y, strokeSize);
            this.latest.setXYWidth(x, y, strokeSize);
            this.initialized = true;
        }
        this.start.copyFrom(this.mid);
        this.control.copyFrom(this.latest);
        // Uses the control just shifted in above, so the midpoint lies between it and the new
        // raw point.
        this.mid.setXYWidth((this.control.x + x) / 2.0f, (this.control.y + y) / 2.0f, (this.control.width + strokeSize) / 2.0f);
        this.latest.setXYWidth(x, y, strokeSize);
    }

    public void sample(TimedPoint timedPoint, double t) {
        // timedPoint is left unchanged until a point has been added.
        if (!this.initialized) {
            return;
        }
        float x = this.computeX(t);
        float y = this.computeY(t);
        float strokeSize = this.computeWidth(t);
        timedPoint.setXYWidth(x, y, strokeSize);
    }
}
