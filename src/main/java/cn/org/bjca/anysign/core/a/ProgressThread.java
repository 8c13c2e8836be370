/*
 * Worker with no state of its own that steps a ProgressAnimator's progress until the limit is
 * reached or running is cleared.
 */
package cn.org.bjca.anysign.core.a;

//工作线程，每100毫秒累加一次进度，被中断时停止
final class ProgressThread extends Thread {
    private ProgressAnimator owner;

    ProgressThread(ProgressAnimator owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        super.run();
        owner.progress = 0.0F;
        // Progress rises in whole steps of 100 and can pass the limit: maxProgress 250 yields 100,
        // 200, 300, and then the loop stops.
        while (owner.running && owner.progress < owner.maxProgress) {
            owner.progress += 100F;

            try {
                Thread.sleep(100L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
                owner.running = false;
            }
        }

        // Whether the loop ended by cancel, interrupt or reaching the limit, running is true
        // afterwards, so the animator can be started again.
        if (!owner.running) {
            owner.running = true;
        }
    }

}
