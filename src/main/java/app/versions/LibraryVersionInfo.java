package app.versions;

import java.util.Iterator;
import java.util.Set;

import x9.Component;
import x9.ComponentContainer;
import x9.Dependency;

/**
 * Builds a user-agent string from the injected LibraryInfo set, with any registry versions
 * appended each time it is asked.
 */
public class LibraryVersionInfo implements InfoProvider {

    private final String userAgent;
    private final DependencyConfig registry;

    LibraryVersionInfo(Set<LibraryInfo> set, DependencyConfig registry) {
        // The set is joined once here and never re-read.
        this.userAgent = join(set);
        this.registry = registry;
    }

    public static Component<InfoProvider> component() {
        return Component.builder(InfoProvider.class)
                .add(Dependency.setOf(LibraryInfo.class))
                .factory(container -> create(container))
                .build();
    }

    private static InfoProvider create(ComponentContainer container) {
        return new LibraryVersionInfo(container.setOf(LibraryInfo.class), DependencyConfig.getInstance());
    }

    /**
     * Entries are "name/version", separated by single spaces, in the set's iteration order. {a/1,
     * b/2} gives "a/1 b/2", and an empty set gives "".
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
        // With no registry versions, the result has no trailing space.
        if (this.registry.getVersions().isEmpty()) {
            return this.userAgent;
        }
        return this.userAgent + ' ' + join(this.registry.getVersions());
    }
}
