/*
 * Stand-in for EventBusActivityScope (me.yokeyword.eventbusactivityscope), which this build's
 * registry does not serve: one EventBus per activity, dropped when the activity is destroyed.
 * The bus is dropped just after the activity's onDestroy (posted), so that fragments which
 * unregister in their own onDestroyView, during the activity's onDestroy, still get it.
 */
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class EventBusActivityScope {

    private static final Map<Activity, EventBus> BUSES = new WeakHashMap<>();
    private static final Set<Application> WATCHED =
            Collections.newSetFromMap(new WeakHashMap<Application, Boolean>());

    private EventBusActivityScope() {
    }

    /** The bus of the given activity; EventBus.getDefault() when activity is null. */
    public static EventBus getDefault(Activity activity) {
        if (activity == null) {
            return EventBus.getDefault();
        }
        synchronized (BUSES) {
            watch(activity.getApplication());
            EventBus bus = BUSES.get(activity);
            if (bus == null) {
                bus = new EventBus();
                if (!activity.isDestroyed()) {
                    BUSES.put(activity, bus);
                }
            }
            return bus;
        }
    }

    private static void watch(Application application) {
        if (application == null || WATCHED.contains(application)) {
            return;
        }
        WATCHED.add(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
            public void onActivityDestroyed(final Activity activity) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (BUSES) {
                            BUSES.remove(activity);
                        }
                    }
                });
            }
        });
    }
}
