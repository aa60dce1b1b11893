/*
 * Pairs a label with its owning scope and a lazy text target that may be null, which hasTarget
 * checks.
 */
package app.layout;

public class Binding {
    public String label;
    public LazyTextNode target;
    public Scope owner;

    public Binding(Scope owner, String label, LazyTextNode target) {
        this.owner = owner;
        this.label = label;
        this.target = target;
    }

    public final boolean hasTarget() {
        if (target != null) {
            return true;
        }
        return false;
    }
}
