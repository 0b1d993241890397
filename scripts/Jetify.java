/*
 * Rewrites, in place, each .class file found under each folder named on the command line, so that
 * class names starting with a listed support-library prefix use the mapped replacement name
 * instead. main walks each folder and collects the class files. It reads each one with ASM, sends
 * it through a ClassRemapper driven by REMAPPER, and writes the bytes back over the same file.
 * PACKAGES and REMAPPER are the only shared state, and both are read-only.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites the old support-library class names in the class files below the given folders to
 * their AndroidX names, for the served libraries that were built against the support library.
 */
public class Jetify {

    /**
     * Keys are internal-name prefixes in slash form, and several overlap: the ViewPager key sits
     * inside the broader v4/view/ key. The remapper therefore picks the longest matching key and
     * does not depend on the unspecified iteration order of Map.of.
     */
    private static final Map<String, String> PACKAGES = Map.of(
            "android/support/annotation/", "androidx/annotation/",
            "android/support/v4/app/", "androidx/fragment/app/",
            "android/support/v4/content/", "androidx/core/content/",
            "android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager",
            "android/support/v4/view/", "androidx/core/view/",
            "android/support/v4/widget/", "androidx/core/widget/",
            "android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView",
            "android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout",
            "android/support/design/widget/", "com/google/android/material/appbar/",
            "android/support/media/", "androidx/exifinterface/media/");

    private static final Remapper REMAPPER = new Remapper() {
        @Override
        public String map(String name) {
            // Example: android/support/v4/view/ViewPager$OnPageChangeListener matches both
            // android/support/v4/view/ and the ViewPager key. The longer key wins, giving
            // androidx/viewpager/widget/ViewPager$OnPageChangeListener.
            String best = null;
            for (String prefix : PACKAGES.keySet()) {
                if (name.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            // A name with no matching prefix comes back unchanged. No mapped value starts with
            // android/support/, so running the tool again over rewritten files changes nothing.
            return best == null ? name : PACKAGES.get(best) + name.substring(best.length());
        }
    };

    public static void main(String[] args) throws IOException {
        for (String folder : args) {
            List<Path> classes;
            // The walk is collected into a list and its stream closed before any file is
            // rewritten.
            try (Stream<Path> files = Files.walk(Path.of(folder))) {
                classes = files.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : classes) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                // Flag 0 recomputes no frames or stack sizes; renaming alone leaves the bytecode
                // layout as it is.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, REMAPPER), 0);
                Files.write(file, writer.toByteArray());
            }
        }
    }
}
