/*
 * Reads a DrawingML xfrm or txXfrm element into BoxMetrics: flip and rotation come from the
 * element's own attributes, then size and offset from its ext and off children. Each length is
 * read through the reader with the relation context.
 */
package app.layout;

import app.util.AttributeTable;

public final class TransformReader extends ReaderBase {
    /**
     * Only indices 0 (ext) and 1 (off) are read; chExt, chOff and unknown names fall to the
     * default branch and are reported and skipped.
     */
    public static final AttributeTable ATTRS = new AttributeTable("ext", "off", "chExt", "chOff");
    public XmlReader reader;
    public RelationContext context;

    public TransformReader(XmlReader reader, RelationContext context) {
        this.reader = reader;
        this.context = context;
    }

    public final void readExtent(BoxMetrics metrics) {
        metrics.width = this.reader.readLength("cx", this.context);
        metrics.height = this.reader.readLength("cy", this.context);
    }

    public final void readOffset(BoxMetrics metrics) {
        metrics.x = this.reader.readLength("x", this.context);
        metrics.y = this.reader.readLength("y", this.context);
    }

    /**
     * flipMode becomes 1 for flipH, 2 for flipV and 3 for both; with neither it keeps its prior
     * value. Rotation is converted from rot, which defaults to 0 when absent.
     */
    public final void readFlags(BoxMetrics metrics) {
        boolean flipH = this.reader.readBool("flipH", false);
        boolean flipV = this.reader.readBool("flipV", false);
        if (flipH) {
            metrics.flipMode = 1;
        }

        if (flipV) {
            metrics.flipMode = 2;
        }

        if (flipH && flipV) {
            metrics.flipMode = 3;
        }

        metrics.rotation = AngleUtils.toAngle(this.reader.readDouble("rot", 0.0D));
    }

    /**
     * Returns null unless the reader is on an xfrm or txXfrm element. Flags are read before the
     * child loop while the reader is still on the parent element, and the parent's name bounds
     * that loop.
     */
    public static BoxMetrics read(XmlReader reader, RelationContext context) {
        if (!"xfrm".equals(reader.getName()) && !"txXfrm".equals(reader.getName())) {
            return null;
        } else {
            TransformReader transformReader = new TransformReader(reader, context);
            BoxMetrics metrics = new BoxMetrics();
            String parentName = transformReader.reader.getName();
            transformReader.readFlags(metrics);

            while (transformReader.reader.nextChild(parentName)) {
                switch (ATTRS.indexOf(transformReader.reader.getName())) {
                    case 0:
                        transformReader.readExtent(metrics);
                        break;
                    case 1:
                        transformReader.readOffset(metrics);
                        break;
                    default:
                        XmlReader child = transformReader.reader;
                        ReaderBase.reportSkipped(child);
                        child.skipChildElements();
                }
            }

            return metrics;
        }
    }
}
