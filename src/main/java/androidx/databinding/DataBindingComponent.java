package androidx.databinding;

/**
 * Data binding's plug-in normally generates this into the app; no binding here takes an adapter
 * component, so it stays empty.
 */
public interface DataBindingComponent {
}
