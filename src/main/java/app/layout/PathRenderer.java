/*
 * Turns lists of path segments into built sub-path geometry, picking path builders and a frame
 * rectangle for each path from the shared GeometryData. The index field advances once per built
 * path and persists across buildPaths calls; when the source reports zero flags, it selects the
 * frame width from scale.
 */
package app.layout;

import com.aspose.words.internal.zzZN;

import java.util.ArrayList;

import app.codec.Brush;
import app.codec.FloatBits;
import app.codec.FrameResult;
import app.codec.LineEndShape;
import app.codec.LineStyle;
import app.util.PathBuilder;
import app.codec.Rect2;
import app.util.ShapeState;

public final class PathRenderer {
    public ContentRenderer source;
    public LineStyle options;
    public FrameResult pen;
    public Brush output;
    public PathWriter writer;
    public ShapeState layout;
    public PathCache cache;
    public GeometryData bounds;
    public Rect2 fillMode;
    public float[] scale;
    public int index;
    public ArrayList<zzZN[]> pendingPaths;
    public ArrayList<zzZN[]> subPaths;
    public int pointCount;
    public boolean closed;
    public long seed;

    public PathRenderer() {
        this.seed = 0L;
        this.fillMode = Rect2.EMPTY;
    }

    /**
     * Packs properties 250, 251 and 252 into bits 1, 2 and 4, so with only 250 and 252 true the
     * result is 5.
     */
    public static int readStyleFlags(ContentRenderer renderer) {
        int flags = 0;
        if ((Boolean)renderer.getProperty(250)) {
            flags |= 1;
        }

        if ((Boolean)renderer.getProperty(251)) {
            flags |= 2;
        }

        if ((Boolean)renderer.getProperty(252)) {
            flags |= 4;
        }

        return flags;
    }

    /**
     * An empty list returns at once and leaves subPaths as it was; otherwise subPaths is replaced
     * by a new list holding one built geometry per input path. An odd lineCount uses one builder
     * and an even one uses two.
     */
    public final void buildPaths(ArrayList<zzZN[]> paths, boolean useFillMode, int lineCount) {
        if (paths.size() != 0) {
            this.subPaths = new ArrayList<>();
            PathBuilder[] builders = lineCount % 2 == 0 ? new PathBuilder[2] : new PathBuilder[1];

            for (int pathIndex = 0; pathIndex < paths.size(); ++pathIndex) {
                LineEndShape[] shapes = (LineEndShape[])paths.get(pathIndex);
                GeometryData geometry = this.bounds;
                PathBuilder[] available = geometry.builders;
                // An even-length builder array stores pairs, so builder index i maps to slots 2i
                // and 2i+1. With index 3 and eight builders, slots 6 and 7 are used; with five
                // builders, slot 3 fills both.
                builders[0] = available[available.length % 2 == 0 ? geometry.builderIndices[pathIndex] * 2 : geometry.builderIndices[pathIndex]];
                if (builders.length == 2) {
                    builders[1] = available[available.length % 2 == 0 ? geometry.builderIndices[pathIndex] * 2 + 1 : geometry.builderIndices[pathIndex]];
                }

                Rect2 frame;
                if (useFillMode) {
                    frame = this.fillMode;
                } else {
                    // width is packed in the low 32 bits, height in the high 32 bits
                    long packedSize = geometry.packedSize;
                    float width = Float.intBitsToFloat((int) packedSize);
                    float height = FloatBits.highBitsToFloat(packedSize);
                    Rect2 fill = this.fillMode;
                    float left;
                    // A packed width narrower than the fill rectangle is widened to it and takes
                    // its left edge; otherwise the frame starts at 0.
                    if (width < fill.width) {
                        left = fill.left;
                        width = fill.width;
                    } else {
                        left = 0.0F;
                    }
                    frame = new Rect2(left, 0.0F, width, height);
                }

                // With zero source flags the width comes from scale at the running index, so scale
                // must hold an entry for every path built so far.
                if (this.source.getFlags() == 0) {
                    frame = new Rect2(frame.left, frame.top, this.scale[this.index], frame.height);
                }

                FrameResult result = new FrameResult();
                result.setShapes(shapes);
                LineEndShape[] built = GeometryOps.buildGeometry(result, frame, builders, true);
                FloatBits.add(this.subPaths, built);
                ++this.index;
            }

        }
    }
}
