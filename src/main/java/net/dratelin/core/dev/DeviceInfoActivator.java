/*
 * Turns a view into a hidden tap trigger: the action runs when the view is tapped max times
 * without a pause of two seconds, after which the count resets. Each click cancels and reposts the
 * reset, so only an idle pause ends a burst.
 */
package net.dratelin.core.dev;

import android.os.Handler;
import android.view.View;

public class DeviceInfoActivator {
    private static final int MAX = 5;
    private static final int DELAY = 2000;
    private int counter = 0;

    /**
     * Bound to the calling thread's Looper, so init must run on a thread that has one, such as the
     * main thread.
     */
    private Handler handler = new Handler();
    private final Runnable callback = new Runnable() {
        @Override
        public void run() {
            counter = 0;
        }
    };

    public static void init(View view, final int max, final Runnable action) {
        new DeviceInfoActivator(view, max, action);
    }

    private DeviceInfoActivator(View view, final int max, final Runnable action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counter++;
                // Uses equality rather than >=, so the action fires once per burst even if tapping
                // continues past max.
                if (counter == max) {
                    if (action != null) {
                        action.run();
                    }
                }
                handler.removeCallbacks(callback);
                handler.postDelayed(callback, DELAY);
            }
        });
    }
}
