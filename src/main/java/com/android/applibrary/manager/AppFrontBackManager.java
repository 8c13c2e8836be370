/*
 * Tracks whether the app is in the foreground by counting started activities through Application
 * lifecycle callbacks, and notifies registered listeners on each transition. init must run first,
 * because getInstance returns whatever init last stored and is null before that. The count moving
 * from 0 to 1 in onActivityStarted signals front; moving from 1 to 0 in onActivityStopped signals
 * back. The other callbacks do nothing.
 */
package com.android.applibrary.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.applibrary.utils.LogUtils;

import java.util.ArrayList;

public class AppFrontBackManager {

    private static AppFrontBackManager appFrontBackManager;
    private Application application;
    /**
     * Number of activities currently between onStart and onStop.
     */
    private int actitiyCounts = 0;
    /**
     * Starts as true, so the app reads as in front before any activity has started.
     */
    private boolean isAppInFront=true;
    private ArrayList<OnAppFrontBackListener> appFrontBackListeners=new ArrayList<>();

    private AppFrontBackManager(Application application) {
        this.application = application;
        registActityLife();
    }

    public static void init(Application application) {
        appFrontBackManager=new AppFrontBackManager(application);
    }

    public static AppFrontBackManager getInstance() {
        return appFrontBackManager;
    }

    public interface OnAppFrontBackListener {
        void onFront();

        void onBack();
    }

    /**
     * There is no duplicate check, so a listener added twice is notified twice per transition.
     */
    public void registAppFrontBackListener(OnAppFrontBackListener onAppFrontBackListener){
        if (onAppFrontBackListener!=null){
            appFrontBackListeners.add(onAppFrontBackListener);
        }
    }

    public void unRegistAppFrontBackListener(OnAppFrontBackListener onAppFrontBackListener){
        if (onAppFrontBackListener!=null){
            if (appFrontBackListeners.contains(onAppFrontBackListener))
                appFrontBackListeners.remove(onAppFrontBackListener);
        }
    }

    @TargetApi(14)
    private void registActityLife() {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                actitiyCounts++;
                // Switching from activity A to B starts B before stopping A, so the count goes
                // 1→2→1 and no back/front pair fires. Only a step from 0 to 1 reports front.
                if (1==actitiyCounts){
                    isAppInFront=true;
                    LogUtils.i("AppFrontBackManager", "APP in front");
                    for (int i=0;i<appFrontBackListeners.size();i++){
                        appFrontBackListeners.get(i).onFront();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                actitiyCounts--;
                // Reaching zero means no started activity remains, for example after Home is
                // pressed from the only visible activity.
                if (actitiyCounts==0){
                    isAppInFront=false;
                    LogUtils.i("AppFrontBackManager", "APP in back");
                    for (int i=0;i<appFrontBackListeners.size();i++){
                        appFrontBackListeners.get(i).onBack();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

	public boolean isAppInFront() {
		return isAppInFront;
	}
}
