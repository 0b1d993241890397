package net.dratelin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.dratelin.core.DrateLin;
import net.dratelin.core.util.AppUtils;

import newsserver.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the host for the app under Robolectric: runs the news server replacement, points the
 * app's settings at it, starts the activities that the app starts and hands their results back.
 */
public final class AppHost {

    public final NewsServer server;
    public final Application app;
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** Activities started for a result, with the parent that waits for it. */
    private final Map<Activity, Pending> waiting = new HashMap<>();

    private static final class Pending {
        final Activity parent;
        final Intent intent;

        Pending(Activity parent, Intent intent) {
            this.parent = parent;
            this.intent = intent;
        }
    }

    private AppHost() throws IOException {
        server = NewsServer.start();
        app = RuntimeEnvironment.getApplication();
        // The route config (raw android_data_api_extra) is a setting that remote config may
        // override through these preferences; here it names the server's address.
        String config = AppUtils.getRawData(app, R.raw.android_data_api_extra)
                .replace("http://localhost:8765", server.baseUrl());
        app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit()
                .putString("android_data_api_extra", config).commit();
        DrateLin.removeDataStorage("android_data_api_extra");
    }

    public static AppHost start() throws IOException {
        return new AppHost();
    }

    /** A returning user: the introduction was already shown. */
    public AppHost returningUser() {
        app.getSharedPreferences("app_on_boarding", Context.MODE_PRIVATE).edit()
                .putBoolean("on_boarding_show", true).commit();
        return this;
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        return controller.get();
    }

    public ActivityMain launchMain() {
        return launch(ActivityMain.class, new Intent(app, ActivityMain.class));
    }

    /**
     * Runs the main looper, its clock keeping pace, and the app's background work until done()
     * holds or the time is up, starting each activity the app starts and closing each one that
     * finishes (handing its result to the activity that started it for one).
     */
    public boolean settle(long timeoutMs, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // The looper's clock moves on with the real one, so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                Activity activity = controller.get();
                ShadowActivity shadow = shadowOf(activity);
                ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
                if (forResult != null) {
                    start(forResult.intent, activity, forResult.requestCode);
                }
                if (activity.isFinishing() && running.remove(controller)) {
                    controller.pause().stop().destroy();
                    Pending pending = waiting.remove(activity);
                    if (pending != null) {
                        shadowOf(pending.parent).receiveResult(pending.intent, shadow.getResultCode(), shadow.getResultIntent());
                    }
                }
            }
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private void start(Intent intent, Activity parent, int requestCode) throws InterruptedException {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        if (requestCode >= 0) {
            waiting.put(controller.get(), new Pending(parent, intent));
        }
    }

    /** The newest running activity of the type, or null. */
    public <T extends Activity> T running(Class<T> type) {
        for (int i = running.size() - 1; i >= 0; i--) {
            if (type.isInstance(running.get(i).get())) {
                return type.cast(running.get(i).get());
            }
        }
        return null;
    }

    /** Settles until the texts on the screen have not changed for a second and a half. */
    public boolean settleScreen(Activity activity, long timeoutMs) throws InterruptedException {
        final List<String>[] last = new List[]{null};
        final long[] since = {System.currentTimeMillis()};
        return settle(timeoutMs, () -> {
            List<String> now = visibleTexts(activity.getWindow().getDecorView());
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1500;
        });
    }

    /**
     * Taps the text view below view that shows the text: clicks it or, as a touch does, its
     * nearest clickable parent.
     */
    public static void tap(View view, String text) {
        View target = find(view, text);
        if (target == null) {
            throw new AssertionError("\"" + text + "\" not shown in " + visibleTexts(view));
        }
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the text views that show on the screen below view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public void stop() {
        for (ActivityController<? extends Activity> controller : running) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }
}
