package app.versions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of library versions registered outside the component system. Stands where
 * Firebase's GlobalLibraryVersionRegistrar would; its getter there is package-private.
 */
public class DependencyConfig {
    private static volatile DependencyConfig instance;

    private final Set<LibraryInfo> versions = new HashSet<>();

    DependencyConfig() {
    }

    public static DependencyConfig getInstance() {
        DependencyConfig local = instance;
        if (local == null) {
            synchronized (DependencyConfig.class) {
                local = instance;
                if (local == null) {
                    instance = local = new DependencyConfig();
                }
            }
        }
        return local;
    }

    public void registerVersion(String name, String version) {
        synchronized (versions) {
            versions.add(LibraryInfo.create(name, version));
        }
    }

    /**
     * A copy, safe to iterate while others register.
     */
    Set<LibraryInfo> getVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
