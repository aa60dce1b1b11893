/*
 * Brackets the visitor's walk over this container's children with an enter call before and an exit
 * call after.
 */
package app.codec;

public final class AcceptingNode extends ContainerNode {
    @Override
    public final void accept(SurfaceSplitter visitor) {
        visitor.enter(this);
        super.accept(visitor);
        visitor.exit();
    }
}
