/*
 * Holds one mutable stroke sample: position, pressure (which StrokeRenderer uses as width) and
 * timestamp. StrokeRenderer updates its four instances in place through set and copyFrom. set
 * overwrites all four values, while copyFrom leaves time alone.
 */
package cn.org.bjca.anysign.core.core.stroke;

public final class TimedPoint
{
    public float pressure;
    public float x;
    public float y;
    public long time;

    public TimedPoint()
    {
        pressure = 0.0f;
        x = 0.0f;
        y = 0.0f;
        time = 0;
    }

    private TimedPoint(float x, float y)
    {
        pressure = 0.0f;
        this.x = 0.0f;
        this.y = 0.0f;
        time = 0;
        this.x = x;
        this.y = y;
    }

    private TimedPoint(float x, float y, long time)
    {
        pressure = 0.0f;
        this.x = 0.0f;
        this.y = 0.0f;
        this.time = 0;
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public TimedPoint(float x, float y, long time, float pressure)
    {
        this.pressure = 0.0f;
        this.x = 0.0f;
        this.y = 0.0f;
        this.time = 0;
        this.x = x;
        this.y = y;
        this.time = time;
        this.pressure = pressure;
    }

    private void setXyPressure(float x, float y, float pressure)
    {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    private void setXyTime(float x, float y, long time)
    {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    private TimedPoint(TimedPoint point)
    {
        this.pressure = 0.0f;
        this.x = 0.0f;
        this.y = 0.0f;
        this.time = 0;
        this.x = point.x;
        this.y = point.y;
        this.time = point.time;
        this.pressure = point.pressure;
    }

    public final void set(float x, float y, long time, float pressure)
    {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.time = time;
    }

    /**
     * Copies position and pressure only; the target keeps its own timestamp.
     */
    public final void copyFrom(TimedPoint point)
    {
        this.x = point.x;
        this.y = point.y;
        this.pressure = point.pressure;
    }
}
