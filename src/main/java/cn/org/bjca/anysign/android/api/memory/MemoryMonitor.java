/*
 * Reports memory sizes in bytes through static getters: JVM heap figures from a cached Runtime,
 * native heap figures from android.os.Debug.
 */
package cn.org.bjca.anysign.android.api.memory;

import android.os.Debug;

import java.lang.ref.SoftReference;

public class MemoryMonitor {
    private static SoftReference<Runtime> runtimeRef;

    public static final long getTotalMemory() {
        ensureRuntime();
        return runtimeRef.get().totalMemory();
    }

    public static final long getUsedMemory() {
        ensureRuntime();
        Runtime runtime = runtimeRef.get();
        // Used heap is what the JVM currently holds minus its free part, e.g. 64 MB total with 24
        // MB free gives 40 MB.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static final long getMaxMemory() {
        ensureRuntime();
        return runtimeRef.get().maxMemory();
    }

    /**
     * 已从native分配的内存
     */
    public static final long getNativeHeapAllocated() {
        return Debug.getNativeHeapAllocatedSize();
    }

    public static final long getNativeHeapFree() {
        return Debug.getNativeHeapFreeSize();
    }

    private static void ensureRuntime() {
        // Refills the shared reference when it is unset or the collector has cleared it.
        if (runtimeRef == null || runtimeRef.get() == null) {
            runtimeRef = new SoftReference<>(Runtime.getRuntime());
        }
    }
}
