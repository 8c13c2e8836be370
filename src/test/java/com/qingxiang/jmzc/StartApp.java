package com.qingxiang.jmzc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.valvavo.ucarselfdrive.actitvity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start (not a test: surefire's default includes leave it out): runs the app under Robolectric
 * against the backend stand-in, from the Application the manifest names through SplashActivity, following
 * the activities it starts, and prints what the screen shows. The signature check stays in force, so the run
 * ends with its toast and System.exit; a shutdown hook prints the screen at that point.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Wall-clock length of the loop below; the signature check's System.exit can end the run
     * sooner.
     */
    private static final long RUN_MS = 30000;
    /**
     * volatile because the shutdown hook reads it on its own thread.
     */
    private static volatile Activity current;

    @Test
    public void start() throws Exception {
        AppRun.pointBaseUrl();
        System.out.println("backend stand-in: " + AppRun.backendUrl());
        // The hook is registered before any activity starts, so a System.exit at any point still
        // prints the screen.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.print("screen at exit:\n" + AppRun.screen(current))));
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both creation and resume set current, so it holds whichever activity came last.
                current = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        Robolectric.buildActivity(SplashActivity.class).setup();
        long end = System.currentTimeMillis() + RUN_MS;
        // Robolectric only records started intents. Each pass builds at most one recorded
        // activity, and only for an intent that names its component.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(cls, next).setup();
                System.out.println("started " + cls.getSimpleName());
            }
            Thread.sleep(50);
        }
        System.out.print("screen:\n" + AppRun.screen(current));
    }
}
