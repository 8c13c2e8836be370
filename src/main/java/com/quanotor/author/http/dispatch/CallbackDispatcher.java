/*
 * Lazily creates one shared dispatcher whose handler is bound to the main looper, so execute()
 * queues any runnable to run later on the UI thread, whichever thread calls it.
 */
package com.quanotor.author.http.dispatch;

import android.os.Handler;
import android.os.Looper;

/**
 * 把结果回调切换到主线程执行
 */
public class CallbackDispatcher
{
    /**
     * volatile lets the double-checked lock below publish a fully constructed instance to other
     * threads.
     */
    private static volatile CallbackDispatcher instance = null;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CallbackDispatcher getInstance()
    {
        if (instance == null)
        {
            synchronized (CallbackDispatcher.class)
            {
                if (instance == null)
                {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable)
    {
        handler.post(runnable);
    }
}
