package android.databinding;

/**
 * The component that data binding hands to each binding. All binding adapters of this app are
 * static, so it declares no getters.
 */
public interface DataBindingComponent {
}
