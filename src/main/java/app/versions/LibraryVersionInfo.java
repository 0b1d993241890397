/*
 * Publishes a user-agent string made of name/version pairs. These pairs come from every
 * LibraryInfo in the Firebase container set, plus any versions the DependencyConfig singleton
 * holds when getUserAgent is called.
 */
package app.versions;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

public class LibraryVersionInfo implements UserAgentPublisher {

    private final String userAgent;
    private final DependencyConfig registry;

    LibraryVersionInfo(Set<LibraryInfo> set, DependencyConfig registry) {
        this.userAgent = join(set);
        this.registry = registry;
    }

    public static Component<UserAgentPublisher> component() {
        return Component.builder(UserAgentPublisher.class)
                .add(Dependency.setOf(LibraryInfo.class))
                .factory(container -> create(container))
                .build();
    }

    private static UserAgentPublisher create(ComponentContainer container) {
        return new LibraryVersionInfo(container.setOf(LibraryInfo.class), DependencyConfig.getInstance());
    }

    /**
     * Joins entries as name/version separated by single spaces, with no trailing space; for
     * example, a/1 and b/2 give "a/1 b/2", and an empty set gives "".
     */
    private static String join(Set<LibraryInfo> set) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryInfo> it = set.iterator();
        while (it.hasNext()) {
            LibraryInfo info = it.next();
            builder.append(info.getName());
            builder.append('/');
            builder.append(info.getVersion());
            if (it.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String getUserAgent() {
        // The container set is joined once in the constructor, while registry versions are joined
        // again on every call, so entries added later still appear.
        if (this.registry.getVersions().isEmpty()) {
            return this.userAgent;
        }
        return this.userAgent + ' ' + join(this.registry.getVersions());
    }
}
