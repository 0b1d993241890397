// Stands in for androidx.databinding:databinding-runtime DataBindingComponent (not served by the registry).
package androidx.databinding;

public interface DataBindingComponent {
}
