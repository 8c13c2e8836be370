/*
 * Collects memory samples of heap used, native used, heap free and timestamp in a list, in call
 * order. It renders them as CSV text or writes them to a file, which also empties the list.
 * Sample's static getters read current Runtime and Debug figures in bytes but create no samples;
 * callers pass numbers into addSample themselves.
 */
package cn.org.bjca.anysign.core.a;

import android.os.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public final class MemoryProfiler {
    /**
     * Appended in call order; toCsv and saveToFile emit rows in that order, and clear and a
     * successful saveToFile empty it.
     */
    private ArrayList<Sample> samples;

    public class Sample {
        /**
         * Soft reference to the Runtime singleton, rebuilt by ensureRuntimeRef whenever it is null
         * or cleared; each Runtime getter calls ensureRuntimeRef first.
         */
        public static SoftReference<Runtime> runtimeRef;

        public Sample() {
        }

        public Sample(int heapUsed, int nativeUsed, int heapFree, long timestamp) {
            this.heapUsed = heapUsed;
            this.nativeUsed = nativeUsed;
            this.heapFree = heapFree;
            this.timestamp = timestamp;
        }

        public static long getTotalMemory() {
            ensureRuntimeRef();
            return runtimeRef.get().totalMemory();
        }

        public static long getUsedMemory() {
            ensureRuntimeRef();
            Runtime runtime = runtimeRef.get();
            // Used heap is total minus free: 64 MB total with 16 MB free gives 48 MB.
            return runtime.totalMemory() - runtime.freeMemory();
        }

        public static long getMaxMemory() {
            ensureRuntimeRef();
            return runtimeRef.get().maxMemory();
        }

        public static long getNativeAllocated() {
            // Native heap figures come straight from Debug on each call with no caching.
            return Debug.getNativeHeapAllocatedSize();
        }

        public static long getNativeFree() {
            return Debug.getNativeHeapFreeSize();
        }

        public static void ensureRuntimeRef() {
            if (runtimeRef == null || runtimeRef.get() == null) {
                runtimeRef = new SoftReference<>(Runtime.getRuntime());
            }
        }

        private int heapUsed;
        private int nativeUsed;
        private int heapFree;
        private long timestamp;


    }

    public MemoryProfiler() {
        samples = new ArrayList<>();
    }

    private void addSample(Sample sample) {
        samples.add(sample);
    }

    /**
     * createNewFile does nothing if the file exists, and the output stream then truncates it, so
     * old contents are replaced. Rows use the toCsv format. Samples are cleared only after a
     * successful write; on IOException the trace is printed and the list kept.
     */
    private void saveToFile(String file) {
        ArrayList<Sample> snap = samples;
        File outFile = new File(file);
        try {
            outFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(outFile);
            StringBuffer buff = new StringBuffer();
            int i = 0;
            int j = snap.size();

            while (i < j) {
                Sample sample = snap.get(i);
                buff.append(sample.heapUsed + "," + sample.nativeUsed + "," + sample.heapFree + "," + sample.timestamp + "\n");
                i++;
            }

            fos.write(buff.toString().getBytes());

            fos.flush();
            fos.close();
            snap.clear();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private ArrayList<Sample> getSamples() {
        return samples;
    }

    /**
     * Samples per 1000 timestamp units from first to last sample, and only for more than 2
     * samples, otherwise 0. For example, 5 samples spanning 2000 give 5000/2000 = 2. Equal first
     * and last timestamps make the long division throw ArithmeticException.
     */
    private int getSampleRate() {
        ArrayList<Sample> sampleSnap = samples;
        int ret = 0;
        int size = sampleSnap.size();
        if (size > 2) {
            int sample = 1000 * size;
            Sample sampleEnd = sampleSnap.get(size - 1);
            Sample sampleStart = sampleSnap.get(0);
            ret = (int) (sample / (sampleEnd.timestamp - sampleStart.timestamp));
        }
        return ret;
    }

    public final void clear() {
        samples.clear();
    }

    public final void addSample(int heapUsed, int nativeUsed, int heapFree, long timestamp) {
        samples.add(new Sample(heapUsed, nativeUsed, heapFree, timestamp));
    }

    /**
     * One line per sample: (100, 20, 50, 1000) becomes "100,20,50,1000\n", and an empty list gives
     * "".
     */
    public final String toCsv() {
        ArrayList<Sample> snap = samples;
        StringBuffer buff = new StringBuffer();
        int size = snap.size();

        for (int i = 0; i < size; i++) {
            Sample sample = snap.get(i);
            buff.append(sample.heapUsed + "," + sample.nativeUsed + "," + sample.heapFree + "," + sample.timestamp + "\n");
        }

        return buff.toString();
    }

    /**
     * Only heapUsed and nativeUsed, each followed by a comma with no line breaks: samples (100,
     * 20) and (110, 25) give "100,20,110,25,".
     */
    public final String toPartialCsv() {
        StringBuffer buff = new StringBuffer();

        for (int i = 0; i < samples.size(); i++) {
            Sample sample = samples.get(i);
            buff.append(sample.heapUsed + "," + sample.nativeUsed
                    + ",");
        }

        return buff.toString();
    }

    public final int getSampleCount() {
        return samples == null ? 0 : samples.size();
    }
}
