package androidx.databinding;

/** The app's data binding component; the data binding build step generates it per app, with the binding adapters' owners (none here). */
public interface DataBindingComponent {
}
