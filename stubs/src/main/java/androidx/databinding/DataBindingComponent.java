// Stand-in for androidx.databinding.DataBindingComponent (not the real library: the data-binding
// runtime is not served by Maven Central). Holds the binding adapters of an app; this one has none.
package androidx.databinding;

public interface DataBindingComponent {
}
