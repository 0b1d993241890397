/*
 * Immutable value holding a library name and version, which may not be null. Equality and hashing
 * use both fields, so a HashSet keeps one entry for each name and version pair and drops repeats.
 */
package app.versions;

/**
 * One library's name and version, as listed in the user agent. Stands where Firebase's
 * package-private platforminfo.LibraryVersion would.
 */
public final class LibraryInfo {
    private final String name;
    private final String version;

    /**
     * Null is rejected here, so equals and hashCode never need a null check.
     */
    private LibraryInfo(String name, String version) {
        if (name == null) {
            throw new NullPointerException("Null libraryName");
        }
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.name = name;
        this.version = version;
    }

    public static LibraryInfo create(String name, String version) {
        return new LibraryInfo(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LibraryInfo)) {
            return false;
        }
        LibraryInfo other = (LibraryInfo) o;
        // Two entries match only when both name and version are equal, so one name registered with
        // two versions gives two entries.
        return name.equals(other.name) && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + version.hashCode();
    }
}
