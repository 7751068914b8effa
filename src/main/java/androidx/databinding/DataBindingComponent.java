package androidx.databinding;

/**
 * The binding component that the data binding compiler generates for the whole app. No binding
 * adapter here is an instance method, so it declares no getters.
 */
public interface DataBindingComponent {
}
