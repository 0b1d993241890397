package qualalia;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

// Trace each component when it's initialized.
public class TracingComponentRegistrar implements ComponentRegistrarProcessor {

    /**
     * Creates the component inside a trace section named after it.
     */
    private static Object traceComponent(String traceName, Component component, ComponentContainer componentContainer) {
        // A trace section is opened for every named component, and the factory runs inside it.
        try {
            FirebaseTrace.pushTrace(traceName);
            return component.getFactory().create(componentContainer);
        } finally {
            // This runs even when the factory throws, so every push is paired with a pop.
            FirebaseTrace.popTrace();
        }
    }

    /**
     * Processes the components and wraps them with a factory that traces the initialization.
     */
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> wrappedComponents = new ArrayList<>();
        for (Component<?> component : componentRegistrar.getComponents()) {
            final String traceName = component.getName();

            // Components without a name are added unchanged.
            if (traceName == null) {
                wrappedComponents.add(component);
                continue;
            }

            // The lambda calls the original component's factory, so the wrapper never calls
            // itself. The list keeps the registrar's order.
            Component<?> wrapped =
                    ((Component<Object>) component).withFactory(
                            container -> traceComponent(traceName, component, container));
            wrappedComponents.add(wrapped);
        }
        return wrappedComponents;
    }
}
