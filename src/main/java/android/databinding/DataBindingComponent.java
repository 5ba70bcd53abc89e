package android.databinding;

/**
 * The app's binding component, as the data-binding compiler generates it: empty, because every
 * binding adapter of the app is static.
 */
public interface DataBindingComponent {
}
