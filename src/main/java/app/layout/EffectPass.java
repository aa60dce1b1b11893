/*
 * Renders an effect under a pushed transform and attaches a derived clip path to the result.
 * process pushes the primary group's transform onto the render context, renders into a fresh
 * ChannelState whose bounds are a copy of the secondary shape's geometry bounds, and then calls
 * mergeEffect on the produced node. mergeEffect builds a transform from the shape's inverse scale
 * and adds the resulting path to the node's existing path.
 */
package app.layout;

import app.codec.ChannelState;
import app.codec.EffectNode;
import app.codec.FloatBits;
import app.codec.PathBuilder2;
import app.codec.RenderNode;
import app.codec.RenderResult;

public final class EffectPass extends TransformResult {
    @Override
    public final RenderResult process(ChannelState channelState) {
        ((RenderContext) channelState.context).push(((BaseGroup) this.primary).getTransform());
        try {
            ChannelState innerState = new ChannelState((ChannelSource) channelState.source);
            innerState.bounds = ((AbstractShape) this.secondary).getGeometryBounds().copy();
            RenderNode renderNode = render(innerState);
            // render must return an EffectNode here, or this cast fails.
            mergeEffect((EffectNode) renderNode, (RenderContext) channelState.context);
            return renderNode;
        } finally {
            ((RenderContext) channelState.context).pop();
        }
    }

    public final void mergeEffect(EffectNode effectNode, RenderContext renderContext) {
        // The long packs two floats: the low 32 bits are read back with intBitsToFloat and the
        // high half with FloatBits.highFloat.
        long computeInverseScale = BlockFlowWalker.computeInverseScale((AbstractShape) ((BaseGroup) this.primary).shape);
        TransformResult transform = renderContext.createTransform(Float.intBitsToFloat((int) computeInverseScale), FloatBits.highFloat(computeInverseScale), true);
        PathBuilder2 path = ((PathBuilder2) transform.secondary).duplicate();
        path.apply((PathBuilder2) transform.primary, 1);
        PathBuilder2 pathBuilder2 = effectNode.path;
        // A node with no path takes the new one directly; otherwise the new path is appended to
        // the existing one.
        if (pathBuilder2 == null) {
            effectNode.path = path;
        } else {
            pathBuilder2.append(path);
        }
    }

    public EffectPass(AbstractShape abstractShape) {
        super(abstractShape);
    }
}
