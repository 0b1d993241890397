// Stands in for androidx.databinding:databinding-runtime BaseObservable (not served by the registry).
package androidx.databinding;

/**
 * Base of every binding. No property callbacks can be registered here, so a change notice has no
 * listener to reach.
 */
public class BaseObservable {

    public void notifyChange() {
    }

    public void notifyPropertyChanged(int fieldId) {
    }
}
