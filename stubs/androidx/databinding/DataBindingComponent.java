// Stand-in for androidx.databinding.DataBindingComponent (normally generated; no generated getters here).
package androidx.databinding;

public interface DataBindingComponent {
}
