/*
 * Once enable() has set its flag, records each object that reported a throwable in a weak set.
 * When the Facebook SDK's auto app-event logging is on, it also passes the throwable to the SDK's
 * exception analysis and saves it as CrashShield instrumentation data. Callers report through
 * catchAndReport and can later ask isShielded whether an object was reported; before enable()
 * runs, reports are ignored.
 */
package app.fensatix;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.facebook.FacebookSdk;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;

public final class CrashGuard {
    @NotNull
    public static final CrashGuard instance = new CrashGuard();
    private static boolean crashed;
    /**
     * Backed by a WeakHashMap, so a reported object drops out once nothing else references it; no
     * code here removes entries.
     */
    private static final Set<Object> shieldedObjects =
            Collections.newSetFromMap(new WeakHashMap());

    private CrashGuard() {}

    public static final void enable() {
        crashed = true;
    }

    /**
     * Does nothing until enable() has been called. Reporting also depends on FacebookSdk.
     */
    public static final void catchAndReport(@Nullable Throwable throwable, @NotNull Object o) {
        if (!crashed) {
            return;
        }
        // The object is recorded before the SDK check, so isShielded returns true for it even when
        // analysis is skipped.
        shieldedObjects.add(o);
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(throwable);
            InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield).save();
        }
        postCrash(throwable);
    }

    public static final boolean isEnabled() {
        return false;
    }

    public static final boolean isShielded(@NotNull Object o) {
        return shieldedObjects.contains(o);
    }

    public static final void postCrash(@Nullable final Throwable throwable) {
        if (!isEnabled()) {
            return;
        }

        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                if (isShielded(this)) {
                    return;
                }
                try {
                    throw new RuntimeException(throwable);
                } catch (Throwable cause) {
                    catchAndReport(cause, this);
                }
            }
        });
    }
}
