/*
 * Acts as a double-valued function, as a combiner, and as a visitor over layout nodes whose visit
 * and leave callbacks do nothing. process fills in a missing root with a frame of line-end shapes
 * built from a page list, then walks the root with this object. evaluate picks its formula from
 * the mode given at construction: mode 2 has its own formula, and every other mode shares the
 * default.
 */
package app.codec;

import app.layout.DoubleCombiner;
import app.layout.DoubleEvaluator;
import app.render.DocumentUtils;

public class ModeFunction implements DoubleCombiner, DoubleEvaluator {
    public final int mode;

    public ModeFunction(int mode2) {
        this.mode = mode2;
    }

    public void leaveContent(ContentNode content) {
    }

    public void visitLink(LinkAnnotation linkAnnotation) {
    }

    public void leaveRectangle(RectangleNode rectangle) {
    }

    public void leaveFrame(FrameResult frame) {
    }

    public void visitImage(ImageNode image) {
    }

    public void visitForm(FormNode form) {
    }

    public void visitFrame(FrameResult frame) {
    }

    public boolean acceptStream(StreamNode stream) {
        return true;
    }

    public void visitShading(ShadingNode shading) {
    }

    public void leaveArea(AreaNode area) {
    }

    public void visitRectangle(RectangleNode rectangle) {
    }

    public void visitContent(ContentNode content) {
    }

    public void visitShape(LineEndShape strokePath) {
    }

    public void visitArea(AreaNode area) {
    }

    @Override
    public double combine(double end, double width) {
        // Takes the angle of the vector (end, width) from the x axis, with width as the vertical
        // part, and passes it to DocumentUtils for conversion.
        return DocumentUtils.radiansToAngle(Math.atan2(width, end));
    }

    public void process(Document2 d) {
        // A document without a root is cast to PageList. The frame built here is stored as the
        // root, so later calls skip this step.
        if (d.root == null) {
            PageList pageList = (PageList) d;
            FrameResult frame = new FrameResult();
            for (PageEntry ps : pageList.entries) {
                // Each entry's three offsets form one contour. The first offset also keys the
                // group, and the first colour becomes the group's trailer.
                Contour extra = Contour.fromIds(new long[]{ps.first.offset, ps.second.offset, ps.third.offset}, false, true);
                GroupNode gp = new GroupNode(extra.toPath(), ps.first.offset);
                gp.children = new Color2[]{gp.trailer = (Color2) ps.first.source, (Color2) ps.second.source, (Color2) ps.third.source};
                LineEndShape node = new LineEndShape(extra);
                node.group = gp;
                frame.add(node);
            }
            d.root = frame;
        }
        d.root.accept(this);
    }

    @Override
    public double evaluate(double x, double y, double z) {
        switch (this.mode) {
            case 2:
                // Equals x times z divided by the length of (y, z); for example x=2, y=3, z=4
                // gives 1.6.
                return Math.sin(Math.atan2(z, y)) * x;
            default:
                // Gives y for positive x, and z otherwise, including when x is zero or NaN.
                return !(x > 0.0d) ? z : y;
        }
    }
}
