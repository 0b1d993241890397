/*
 * Builds a Firebase ComponentRuntime with two version registrations and LibraryVersionInfo's
 * component, then reads the UserAgentPublisher it provides. The user agent joins entries as
 * name/version separated by spaces. Versions registered later in DependencyConfig's registry show
 * up on the next call.
 */
package app.versions;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user agent lists the registered libraries as name/version, then the registry's.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryVersionInfoTest {

    @Test
    public void userAgentListsRegisteredVersions() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run runs the runtime's work on the calling thread, so the components are ready
        // when build returns.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(FeatureRegistrar.registerStatic("fire-core", "19.5.0"))
                .addComponent(FeatureRegistrar.registerWithContext("app-id", Context::getPackageName))
                .addComponent(LibraryVersionInfo.component())
                .build();
        UserAgentPublisher publisher = runtime.get(UserAgentPublisher.class);

        // The user agent is compared as a set, so the order of the registered entries does not
        // matter.
        assertEquals(Set.of("fire-core/19.5.0", "app-id/net.dratelin.app"),
                Set.of(publisher.getUserAgent().split(" ")));

        DependencyConfig.getInstance().registerVersion("kotlin", OptionalRuntimeInfo.describeRuntime());
        assertEquals(Set.of("fire-core/19.5.0", "app-id/net.dratelin.app", "kotlin/1.9.22"),
                Set.of(publisher.getUserAgent().split(" ")));
        // Entries from the registry come after the registered components, so the last
        // space-separated entry is the kotlin one.
        assertEquals("kotlin/1.9.22", publisher.getUserAgent().substring(publisher.getUserAgent().lastIndexOf(' ') + 1));
    }
}
