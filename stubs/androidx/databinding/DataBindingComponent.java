// Stand-in for the androidx data-binding runtime (not served): the component handed to bindings.
package androidx.databinding;

/**
 * Supplies binding adapters to generated bindings. The app binds no adapters, so it has no members.
 */
public interface DataBindingComponent {
}
