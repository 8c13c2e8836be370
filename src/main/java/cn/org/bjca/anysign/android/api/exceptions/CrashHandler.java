/*
 * Acts as a thread's uncaught-exception handler. It turns the throwable and its direct cause into
 * text, logs it, writes it to LAST_CRASH_PATH and then notifies an optional callback.
 * AnySignLogger shares both path constants, using LOG_PATH for routine logs and LAST_CRASH_PATH
 * for saved exceptions.
 */
package cn.org.bjca.anysign.android.api.exceptions;

import android.os.Environment;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    /**
     * Error log will be saved in this file
     */
    public static final String LAST_CRASH_PATH   
    = Environment.getExternalStorageDirectory() + "/AnySign/lastCrash.txt";
    
    /**
     * Both paths are fixed when the class loads, from whatever external storage directory the
     * platform reports at that moment.
     */
    public static final String LOG_PATH   
    = Environment.getExternalStorageDirectory() + "/AnySign/log.txt";
    
    /**
     * Called after the app crashes
     */
    private CrashCallback callback;

    public CrashHandler() {
        super();
    }
    
    public interface CrashCallback {
        abstract void onCrash();
    }

    public CrashCallback getCallback() {
        return callback;
    }

    public void setCallback(CrashCallback callback) {
        this.callback = callback;
    }

    /**
     * Writes the crash text to LAST_CRASH_PATH, then runs the callback. The exception is not
     * passed on to any other handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        
        String saveInfo = "" + ex.getMessage();
        // 对于空指针异常和转型异常等没有message的异常捕获
        StackTraceElement[] stackTraces = ex.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraces) {
            saveInfo += ("at:" + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")" + "\n");
        }
        saveInfo += ("Caused by:");
        // 捕获产生该异常的根源（空指针啊，类型转换啊什么的）
        if (ex.getCause() != null) {
            saveInfo += (ex.getCause().getMessage() + "\n");
            for (StackTraceElement stackTraceElement : ex.getCause().getStackTrace()) {
                saveInfo += ("at:" + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")" + "\n");
            }
        } else {
            saveInfo += ("null pointer exception" );
        }
        AnySignLogger.e(saveInfo);
        // saveStringToPath deletes any old file and creates the parent folders, so only the latest
        // crash is kept. AnySignLogger.saveExceptionInfo, by contrast, can append.
        FileManager.saveStringToPath(saveInfo, LAST_CRASH_PATH);
        
        // The callback runs only after the file is written, so it can read the crash text. With no
        // callback set, the method simply returns.
        if ( callback != null ){
            callback.onCrash();
        }
        
    }

}
