/*
 * A thread that sleeps in 200 ms steps, adding 200 to elapsed each time. When elapsed reaches
 * interval it calls the subclass's onTick, unless paused, and resets elapsed. Pausing skips ticks
 * but keeps the cadence, and halt ends the loop.
 */
package cn.org.bjca.anysign.core.a;

public abstract class PeriodicTask extends Thread {

    private static final int INTERVAL_MS = 200;     //间隔毫秒数

    private boolean running;        //鼓机是否激活
    private boolean paused;         //暂停状态，恢复时鼓点连续
    private boolean stopped;        //线程是否已结束
    private int interval;           //响应鼓点间隔
    private int elapsed;            //鼓点累积时间

    /**
     * The tick period is interval rounded up to a multiple of 200: interval 500 ticks once elapsed
     * hits 600, so every third sleep. An interval of 0 or less ticks on every loop pass.
     */
    public PeriodicTask(int interval) {
        this.interval = 0;
        this.running = true;
        this.paused = false;
        this.stopped = false;
        this.elapsed = 0;
        //设定埋点间隔为毫秒数，用来控制响应的鼓点频率
        this.interval = interval;
    }

    private boolean isStopped() {
        return stopped;
    }

    private void resetElapsed() {
        elapsed = 0;
    }

    public abstract void onTick();

    /**
     * Reports thread liveness, not the running flag, so it stays true until run returns after
     * halt.
     */
    public final boolean isRunning() {
        return isAlive();
    }

    public final void pauseTicks() {
        paused = true;
    }

    public final void resumeTicks() {
        paused = false;
        // Resetting elapsed makes the first tick after resuming come a full interval later.
        elapsed = 0;
    }

    public final void halt() {
        running = false;
        stopped = true;
        // The interrupt cuts the current sleep short so the loop sees running false without
        // waiting out the step; the InterruptedException is printed.
        interrupt();
    }

    @Override
    protected void finalize() throws Throwable {
        running = false;
        super.finalize();
    }

    @Override
    public void run() {
        // Thread.run with no target Runnable does nothing, so the loop below is all the work.
        super.run();
        while (running) {

            if (elapsed >= interval) {
                if (!paused) onTick();
                elapsed = 0;
            }

            elapsed += INTERVAL_MS;
            try {
                //设定每次sleep的时间
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
