/*
 * Builds Firebase components that each add one LibraryInfo to a set. One kind has a fixed name and
 * version. The other computes its version when the component is created, by passing the
 * container's required Context to a resolver.
 */
package app.versions;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class FeatureRegistrar {

    public interface ContextResolver<T> {
        String resolve(T value);
    }

    public static Component<?> registerStatic(String name, String version) {
        return Component.intoSet(LibraryInfo.create(name, version), LibraryInfo.class);
    }

    public static Component<?> registerWithContext(final String name, final ContextResolver<Context> resolver) {
        return Component.intoSetBuilder(LibraryInfo.class)
                .add(Dependency.required(Context.class))
                .factory(container -> create(name, resolver, container))
                .build();
    }

    /**
     * The resolver runs at component creation time, not at registration.
     */
    private static LibraryInfo create(String name, ContextResolver resolver, ComponentContainer container) {
        return LibraryInfo.create(name, resolver.resolve((Context) container.get(Context.class)));
    }
}
