/*
 * Builds a Firebase ComponentRuntime over an inline registrar holding a named String component and
 * an unnamed Integer one, with TracingComponentRegistrar as its processor. Each factory copies the
 * trace sections open while it runs into a shared list.
 */
package qualalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

/**
 * A named component is created inside a trace section of its name; an unnamed one is not.
 */
@RunWith(RobolectricTestRunner.class)
public class TracingComponentRegistrarTest {

    @Test
    public void createsNamedComponentsInsideATraceSection() {
        // Turns on section recording in Robolectric's trace shadow before any factory runs.
        ShadowTrace.setEnabled(true);
        List<String> sections = new ArrayList<>();
        ComponentRegistrar registrar = () -> List.of(
                Component.builder(String.class).name("greeting").factory(container -> {
                    sections.addAll(ShadowTrace.getCurrentSections());
                    return "xin chào";
                }).build(),
                Component.builder(Integer.class).factory(container -> {
                    sections.addAll(ShadowTrace.getCurrentSections());
                    return 7;
                }).build());
        // Runnable::run makes any work the runtime hands to its executor run on the calling
        // thread.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponentRegistrar(registrar)
                .setProcessor(new TracingComponentRegistrar())
                .build();

        assertEquals("xin chào", runtime.get(String.class));
        assertEquals(Integer.valueOf(7), runtime.get(Integer.class));
        // Only the named factory saw an open section, and that section carries the component's
        // name. The unnamed factory added nothing.
        assertEquals(List.of("greeting"), sections);
        // The section is ended once creation returns, so none is left open.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    }
}
