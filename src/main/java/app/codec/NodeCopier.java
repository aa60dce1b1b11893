/*
 * Copies a node: null yields a new default node, and anything else is cast to NodeImpl and copied
 * through its copy constructor.
 */
package app.codec;

public final class NodeCopier implements NodeUtils.Copier<NodeBase> {
    @Override
    public final NodeBase apply(NodeBase n) {
        return n != null ? new NodeImpl((NodeImpl) n) : NodeUtils.create(NodeUtils.Kind.DEFAULT);
    }
}
