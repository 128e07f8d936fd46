package androidx.databinding;

/**
 * The app's binding component (written by the data-binding compiler in a Gradle build): the app
 * has no binding adapters that need one, so it is empty.
 */
public interface DataBindingComponent {
}
