/*
 * Returns the Kotlin runtime version string, or null when the Kotlin standard library is not
 * present at runtime.
 */
package app.versions;

public final class OptionalRuntimeInfo {
    public static String describeRuntime() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
