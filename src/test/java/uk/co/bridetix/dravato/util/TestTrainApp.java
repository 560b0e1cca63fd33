package uk.co.bridetix.dravato.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Robolectric runs the tests with this in place of TrainApp (the "Test" name prefix picks it). At
 * the end of each test it ends the activities and closes the windows that the test left open, as
 * the phone does when the app goes. Else they outlive the test: the next test's night-mode switch
 * would make them again, and a layout or snackbar of theirs could stall its message queue.
 */
public class TestTrainApp extends TrainApp {

    private final Set<Activity> open = new LinkedHashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                open.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                open.remove(activity);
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
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
    }

    @Override
    public void onTerminate() {
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : new ArrayList<>(open)) {
            Lifecycle.State state = ((LifecycleOwner) activity).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) phone.callActivityOnPause(activity);
            if (state.isAtLeast(Lifecycle.State.STARTED)) phone.callActivityOnStop(activity);
            phone.callActivityOnDestroy(activity);
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        shadowOf(Looper.getMainLooper()).idle();
        super.onTerminate();
    }
}
