package androidx.databinding;

/**
 * The binding component of this app. The data-binding compiler generates this interface per app
 * with one getter for each class that holds instance binding adapters; the app's bindings use no
 * instance adapters, so it declares none.
 */
public interface DataBindingComponent {
}
