package net.dratelin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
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
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.myvne.model.LoginHolder;
import net.dratelin.core.util.AppUtils;

import newsserver.NewsServer;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the host for the app under Robolectric: runs the news server replacement, points the
 * app's settings at it, starts the activities that the app starts and hands their results back.
 */
public final class AppHost {

    public final NewsServer server;
    public final Application app;
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private final Map<Activity, Caller> callers = new HashMap<>();

    private AppHost() throws IOException {
        server = NewsServer.start();
        app = RuntimeEnvironment.getApplication();
        // The route config (raw android_data_api_extra) is a setting that remote config may
        // override through these preferences; here it names the server's address.
        String config = AppUtils.getRawData(app, R.raw.android_data_api_extra)
                .replace("http://localhost:8765", server.baseUrl());
        app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit()
                .putString("android_data_api_extra", config).commit();
        // Remote config fetches from the server too (the stand-in's setting).
        System.setProperty("firebase.remoteconfig.url", server.baseUrl() + "/api/config");
        // A new process: nothing parsed from the settings is held yet, no event is pending, no
        // screen is made yet.
        DrateLin.clearDataStore();
        EventBus.getDefault().removeAllStickyEvents();
        // Frames come when the clock reaches them instead of moving it on: else a task that
        // repeats every few milliseconds and draws (a playing video) never lets the looper idle.
        ShadowChoreographer.setPaused(true);
        for (Class<?> type : new Class<?>[]{app.home.HomeFragment.class, app.home.VideoFragment.class,
                app.home.PhotoFragment.class, app.home.StarFeedFragment.class, net.dratelin.core.view.Progress.class}) {
            try {
                java.lang.reflect.Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // As the device does at process start, installs the content providers of the manifest
        // (the Facebook SDK initialises itself from one). The file provider's folders, which it
        // keeps for the process, are this test's.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo provider : providers != null ? providers : new ProviderInfo[0]) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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

    /**
     * A user signed in before: the server login with a social token from the server's user store,
     * and the user it answers stored, as the settings sheet does once the sign-in SDK gives a token.
     */
    public AppHost loggedIn(String facebookToken) throws InterruptedException {
        ApiAdapter.login(app, LoginHolder.facebook(facebookToken), (holder, error) -> {
            if (holder != null && holder.isSuccessful() && holder.user != null) {
                MyVnExpress.updateUser(holder.user, app);
            }
        });
        if (!settle(10_000, () -> MyVnExpress.isLoggedIn(app))) {
            throw new IllegalStateException("The server refused the login");
        }
        return this;
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        reportTask();
        return controller.get();
    }

    /** Reports the app's task as a device does: the activities it keeps open, the root first. */
    private void reportTask() {
        List<Activity> open = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : running) {
            if (!controller.get().isFinishing()) {
                open.add(controller.get());
            }
        }
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!open.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.numActivities = open.size();
            task.baseActivity = open.get(0).getComponentName();
            task.topActivity = open.get(open.size() - 1).getComponentName();
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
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
            // Runs the due tasks a bounded number at a time: a task that reposts itself (a
            // playing video's 10 ms subtitle check) would keep idle() from ever returning.
            for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // The looper's clock moves on with the real one, so delayed posts come due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                Activity activity = controller.get();
                ShadowActivity shadow = shadowOf(activity);
                // Started activities are queued app-wide; a result goes to the open activity on
                // top, the one the user works in.
                ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
                if (forResult != null) {
                    Activity parent = running(Activity.class);
                    start(forResult.intent, parent != null ? parent : activity, forResult.requestCode);
                }
                if (activity.isFinishing() && running.remove(controller)) {
                    Caller caller = callers.remove(activity);
                    if (caller != null) {
                        shadowOf(caller.parent).receiveResult(caller.intent, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    controller.pause().stop().destroy();
                } else {
                    drawFrame(activity.getWindow().getDecorView());
                }
            }
            reportTask();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Draws the window as the screen would each frame; scrolling views (a pager moving to the
     * chosen page) move on only while they are drawn.
     */
    private static void drawFrame(View decor) {
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            android.graphics.Picture frame = new android.graphics.Picture();
            decor.draw(frame.beginRecording(decor.getWidth(), decor.getHeight()));
            frame.endRecording();
        }
    }

    private void start(Intent intent, Activity parent, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        if (requestCode >= 0) {
            callers.put(controller.get(), new Caller(parent, intent));
        }
    }

    /** Who started an activity for a result, which it gets when the activity finishes. */
    private static final class Caller {
        final Activity parent;
        final Intent intent;

        Caller(Activity parent, Intent intent) {
            this.parent = parent;
            this.intent = intent;
        }
    }

    /** The user leaves the app (home button) and comes back to the activity. */
    public void leaveAndReturn(Activity activity) {
        for (ActivityController<? extends Activity> controller : running) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
            }
        }
    }

    /** The newest running activity of the type that is not finishing, or null. */
    public <T extends Activity> T running(Class<T> type) {
        for (int i = running.size() - 1; i >= 0; i--) {
            if (type.isInstance(running.get(i).get()) && !running.get(i).get().isFinishing()) {
                return type.cast(running.get(i).get());
            }
        }
        return null;
    }

    /** The activity on top: the one the app started last that is still open. */
    public Activity top() {
        return running.get(running.size() - 1).get();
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

    /**
     * Taps the shown text as a user would: clicks the nearest view, from the text view up, that
     * listens for clicks. Fails when no such text shows.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" among " + visibleTexts(root));
        }
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        while (!target.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        (target.hasOnClickListeners() ? target : view).performClick();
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
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void stop() {
        for (ActivityController<? extends Activity> controller : running) {
            controller.pause().stop().destroy();
        }
        // Time goes on after the screens close: what the app scheduled for the next seconds
        // (a paused screen re-arms the no-network notice after one) still runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        server.stop();
    }
}
