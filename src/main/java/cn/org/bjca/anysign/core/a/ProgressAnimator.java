/*
 * Holds progress state that ProgressThread reads and writes directly through the package-private
 * fields progress, maxProgress and running. startAnimation launches that thread, cancel clears
 * running to stop it, and onComplete is left for a subclass. The constructor is private, so only a
 * nested class can extend it.
 */
package cn.org.bjca.anysign.core.a;

//后台线程按100毫秒步进累计进度，达到上限或被取消时结束
public abstract class ProgressAnimator {
    public boolean cancelled;
    private int counter;
    float progress;
    float maxProgress;
    private Object result;
    boolean running;

    //构造函数，设定进度上限（毫秒）
    private ProgressAnimator(float maxProgress) {
        progress = 0.0F;
        counter = 0;
        running = true;
        cancelled = false;
        result = null;
        this.maxProgress = maxProgress;
    }

    public abstract void onComplete();

    private void setResult(Object result) {
        this.result = result;
    }

    private Object getResult() {
        return result;
    }

    /**
     * The thread checks running before each step, so a cancel takes effect within one 100 ms step.
     */
    private void cancel()
    {
        running = false;
    }

    private synchronized void resetProgress()
    {
        progress = 0.0F;
    }

    private void startAnimation() {
        ProgressThread thread = new ProgressThread(this);
        thread.start();
    }
}
