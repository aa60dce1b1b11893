/*
 * Turns draw parameters into a shape renderable and, in apply, fills that renderable's shape
 * builder with text runs, an outline effect and either the plain outlines or bevelled ones. apply
 * works on the ShapeRenderable held in content, of the kind createRenderable makes, and attaches
 * the effect, formatter and bevel builder to it before building. For a bevel, each contour of the
 * first outline is packed into longs, inset through the StrokeBuilder carried by the bevel's
 * renderer, raised to the bevel offset, and joined to the outer contour by quads chosen by bevel
 * kind. Unsupported shape and bevel combinations are reported through Diagnostics against
 * bevelHost and leave the shape flat rather than failing.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.Outline;
import app.codec.Point2;
import app.codec.Point3;
import app.codec.PointChain;
import app.codec.PointList;
import app.codec.PointSource;
import app.codec.ItemList;
import app.codec.ShapeBuilder;
import app.codec.Bounds;
import app.codec.Geometry;
import app.codec.StringUtils;
import app.codec.Color2;
import app.codec.LineStyle;
import app.codec.SolidColorBrush;
import app.codec.Subpath;
import app.codec.StrokeBuilder;
import app.codec.ValueSource;
import app.codec.ZeroPadding;
import app.effects.OutlineEffect;
import app.geometry.PointCodec;
import app.graphics.PathUtils;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

public final class BevelledShape extends RenderableBase {
    /**
     * Receives the warnings for unsupported bevels and is handed to BevelBuilder and ShapeLayout;
     * it is public and reassignable, so apply uses whatever value it holds at call time.
     */
    public ShapeContext bevelHost;

    /**
     * Only stores the host; the params given to the base class are what createRenderable and apply
     * read later.
     */
    public BevelledShape(DrawParams params, ValueSource<Object> payload, ShapeContext bevelHost) {
        super(params, 1);
        this.bevelHost = bevelHost;
    }

    @Override
    public final Renderable createRenderable() {
        // Built from the geometry, bevel width, shape type and colour in params; apply later adds
        // the effect, formatter, bevel and builder to this object.
        return new ShapeRenderable(
                this.params.geometry,
                this.params.bevelWidth,
                this.params.shapeType,
                this.params.color);
    }

    /**
     * When content is null this only marks the object initialized; otherwise content must be a
     * ShapeRenderable, as any other type makes the cast throw.
     */
    @Override
    public final void apply() {
        ShapeRenderable shapeRenderable = (ShapeRenderable) content;
        if (shapeRenderable != null) {
            // A positive bevel width turns on both the outline effect and the text formatter; zero
            // or less leaves both null, which later skips text runs and the effect pass and makes
            // countItems 0.
            if (this.params.bevelWidth > 0.0f) {
                shapeRenderable.effect = new OutlineEffect(6);
                shapeRenderable.formatter = new DefaultWordFormatter();
            }

            if (this.params.beveled) {
                // Types 0, 1, 3 and 4 are accepted if the shape allows them; any other type, 2
                // included, only logs a warning and leaves bevel null.
                switch (this.params.bevelType) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        int shapeType = this.params.shapeType;
                        // Some shapes cannot be bevelled at all, shape 183 only not with bevel type 1
                        boolean z = shapeType == 73 || shapeType == 99 || shapeType == 115 || shapeType == 131 || shapeType == 183 && this.params.bevelType == 1 || shapeType == 233;

                        // The warning and the builder creation exclude each other, so an
                        // unsupported pair yields no bevel and a flat shape. Example: shape 183
                        // with type 3 passes, with type 1 it warns.
                        if (z) {
                            Diagnostics.warn(this.bevelHost, 16711680, 4,
                                    StringUtils.format("Unsupported bevel \"{0}\" type for shape \"{1}\".", Integer.valueOf(this.params.bevelType), Integer.valueOf(this.params.shapeType)));
                        }

                        if (!z) {
                            // The ContentRenderer's payload is later cast to StrokeBuilder to
                            // inset contours, so it must hold one.
                            shapeRenderable.bevel = new BevelBuilder(this.params, this.bevelHost, new ContentRenderer(13));
                            break;
                        }
                        break;
                    default:
                        Diagnostics.warn(this.bevelHost, 16711680, 4, "Unsupported bevel type for shape.");
                        break;
                }
            }

            Outline[] outlines = shapeRenderable.getOutlines();
            // With no outlines nothing is built here and builder keeps whatever value it already
            // had.
            if (outlines.length != 0) {
                Outline outline = outlines[0];
                // A single very dense contour keeps only every second point
                PointSource pointSource = (outline.size() > 1 || ((PointSource) outline.get(0)).size() < 300 || (shapeRenderable.shapeType == 53 || shapeRenderable.shapeType == 99 || shapeRenderable.shapeType == 101 || shapeRenderable.shapeType == 131)) ? null : (PointSource) outline.get(0);
                if (pointSource != null) {
                    // Keeps even indices, so 301 points become 151 (0, 2, ..., 300); size/2 is
                    // only the starting capacity. The closed flag carries over and the thinned
                    // contour replaces the old one at index 0.
                    PointSource pointSource2 = new PointSource(pointSource.size() / 2, pointSource.closed);
                    for (int i = 0; i < pointSource.size(); i += 2) {
                        pointSource2.add(pointSource.get(i));
                    }
                    outline.contours.set(0, pointSource2);
                }

                // Number of output slots for the bevel: one per outline, plus for each contour of
                // the first outline as many faces as the chosen bevel kind emits below.
                int i2 = 0;
                if (shapeRenderable.bevel != null) {
                    i2 = outlines.length;
                    // Interpolation steps of the face loop for kinds 0 and 1: 1/0.09+1 truncates
                    // to 12 and 1/0.03+1 to 34, which is how many times 0.09 or 0.03 can be added
                    // from 0 while staying below 1.
                    int i3 = shapeRenderable.bevel.kind == 1 ? (int) ((1.0f / 0.09f) + 1.0f) : (int) ((1.0f / 0.03f) + 1.0f);
                    for (int j = 0; j < outlines.length; j++) {
                        Outline outline2 = outlines[j];
                        // Only index 0 can be bevelled, and only when it has a brush or no line
                        // style; the same test picks bevelled outlines further down, so the two
                        // must stay in step or the output array is sized wrong.
                        if (j <= 0 && (outline2.brush != null || outline2.lineStyle == null)) {
                            Iterator it = outline2.contours.iterator();
                            while (it.hasNext()) {
                                PointList next = (PointSource) it.next();
                                int size = next.size();
                                // For a contour of n points: kinds 0 and 1 add n times the step
                                // count, kind 3 adds two quads per edge (2n), kind 4 one quad per
                                // edge (n), kind 2 and others nothing. Example: kind 4 with a
                                // 10-point contour adds 10.
                                switch (shapeRenderable.bevel.kind) {
                                    case 0:
                                    case 1:
                                        i2 += size * i3;
                                        break;
                                    case 2:
                                    default:
                                        break;
                                    case 3:
                                        i2 += size * 2;
                                        break;
                                    case 4:
                                        i2 += size;
                                        break;
                                }
                            }
                        }
                    }
                }
                int countItems = shapeRenderable.formatter != null ? shapeRenderable.formatter.countItems(outlines) : 0;
                // Created after the count so its total can size the bevel output array further
                // down.
                shapeRenderable.builder = new ShapeBuilder(outlines.length, outlines.length, countItems, i2);
                if (shapeRenderable.shapeType == 125) {
                    // A six-point contour whose third and sixth points coincide is split into two triangles
                    for (Outline outline3 : outlines) {
                        int i4 = 0;
                        // The index advances only when no split happens, because removing at i4
                        // shifts the next contour into that slot; the triangles appended at the
                        // end have three points and are never split again.
                        while (i4 < outline3.size()) {
                            PointSource pointSource3 = (PointSource) outline3.get(i4);
                            // Points are compared by exact x and y only; z plays no part.
                            if (pointSource3.size() == 6 && ((Point3) pointSource3.get(2)).x == ((Point3) pointSource3.get(5)).x && ((Point3) pointSource3.get(2)).y == ((Point3) pointSource3.get(5)).y) {
                                outline3.contours.remove(i4);
                                PointSource pointSource4 = new PointSource();
                                pointSource4.add(pointSource3.get(0));
                                pointSource4.add(pointSource3.get(1));
                                pointSource4.add(pointSource3.get(2));
                                pointSource4.closed = true;
                                outline3.add(pointSource4);
                                PointSource pointSource5 = new PointSource();
                                pointSource5.add(pointSource3.get(3));
                                pointSource5.add(pointSource3.get(4));
                                pointSource5.add(pointSource3.get(5));
                                pointSource5.closed = true;
                                outline3.add(pointSource5);
                                continue;
                            }
                            i4++;
                        }
                    }
                }

                // The fill brush is null when the colour equals Color2.NONE.
                SolidColorBrush solidColorBrush = !Color2.sameColor(shapeRenderable.color, Color2.NONE) ? new SolidColorBrush(shapeRenderable.color) : null;
                LineStyle lineStyle = null;
                // A shared stroke is taken only when outlines pair up: an even count above one and
                // every odd index stroke-only (no brush, a line style). Example: four outlines
                // with 1 and 3 stroke-only give outlines[1]'s style; two outlines where 1 has a
                // brush give none.
                if (outlines.length > 1 && outlines.length % 2 == 0) {
                    boolean z2 = true;
                    for (int i5 = 1; i5 < outlines.length && z2; i5 += 2) {
                        if (outlines[i5].brush != null || outlines[i5].lineStyle == null) {
                            z2 = false;
                        }
                    }
                    if (z2) {
                        lineStyle = outlines[1].lineStyle;
                    }
                }

                if (shapeRenderable.formatter != null) {
                    // A single outline or shape 106 lays text across all outlines, passing how
                    // many items builder already holds; otherwise only the first outline is used
                    // and builder capacity is passed.
                    if (outlines.length <= 1 || shapeRenderable.shapeType == 106) {
                        ShapeBuilder shapeBuilder = shapeRenderable.builder;
                        shapeBuilder.addItems(shapeRenderable.formatter.layoutRuns(outlines, shapeRenderable.width, lineStyle, solidColorBrush, ((Outline[]) shapeRenderable.builder.items.toArray(new Outline[0])).length));
                    } else {
                        ShapeBuilder shapeBuilder2 = shapeRenderable.builder;
                        shapeBuilder2.addItems(shapeRenderable.formatter.layoutRuns(new Outline[]{outlines[0]}, shapeRenderable.width, lineStyle, solidColorBrush, shapeBuilder2.capacity));
                    }
                }

                if (shapeRenderable.effect != null) {
                    // The effect width adds the bevel width to the renderable's line width.
                    shapeRenderable.builder.addItems(OutlineEffect.build(outlines, shapeRenderable.bevelWidth + shapeRenderable.width));
                }

                if (shapeRenderable.bevel != null) {
                    BevelBuilder bevelBuilder = shapeRenderable.bevel;
                    ShapeBuilder shapeBuilder3 = shapeRenderable.builder;
                    // The output array is sized to builder's total and outlineCount is reset, so
                    // each apply call refills it from the start.
                    int i6 = shapeBuilder3.total;
                    bevelBuilder.outlineCount = 0;
                    bevelBuilder.output = new Outline[i6];
                    // Outlines failing the bevel test are copied through unchanged, keeping their
                    // order among the results.
                    for (int i7 = 0; i7 < outlines.length; i7++) {
                        Outline outline4 = outlines[i7];
                        if (i7 <= 0 && (outline4.brush != null || outline4.lineStyle == null)) {
                            Outline[] outlineArr = bevelBuilder.output;
                            // Slot i8 is reserved before any faces are written, so the cap outline
                            // comes ahead of its faces in output although it is filled last.
                            int i8 = bevelBuilder.outlineCount;
                            bevelBuilder.outlineCount = i8 + 1;
                            // With more than one contour, the inset below is retried with smaller
                            // widths until a single inner contour results.
                            boolean z3 = outline4.size() > 1;
                            Outline outline5 = new Outline(outline4.order, 1, outline4.width, null, outline4.brush);
                            for (int i9 = 0; i9 < outline4.size(); i9++) {
                                PointList pointList = (PointSource) outline4.get(i9);
                                // x and y of each point are packed into one long; decoding takes x
                                // from the low 32 bits as float bits and y through PointCodec.yOf.
                                // z is dropped here.
                                long[] jArr = new long[pointList.size()];
                                for (int i10 = 0; i10 < pointList.size(); i10++) {
                                    Point3 point3 = (Point3) pointList.get(i10);
                                    jArr[i10] = PointCodec.pack((float) point3.x, (float) point3.y);
                                }
                                ContentRenderer contentRenderer = bevelBuilder.renderer;
                                float f = bevelBuilder.inset;
                                // Kind 3 insets by half the configured width; its faces further
                                // down are built in two rings.
                                if (bevelBuilder.kind == 3) {
                                    f /= 2.0f;
                                }
                                Objects.requireNonNull(contentRenderer);
                                PointChain pointChain = new PointChain(jArr.length);
                                for (long j3 : jArr) {
                                    FloatBits.append(pointChain.items, new Point2(Float.intBitsToFloat((int) j3), PointCodec.yOf(j3)));
                                }
                                ZeroPadding zeroPadding = new ZeroPadding((byte) 0);
                                FloatBits.append(zeroPadding.items, pointChain);
                                ZeroPadding zeroPadding2 = new ZeroPadding((byte) 0);
                                // The sign of the inset handed to generate depends on the winding
                                // of the first path: counter-clockwise input gives +1, clockwise
                                // gives -1.
                                boolean z4 = !Geometry.isClockwise(zeroPadding.get(0));
                                float f2 = z4 ? 1.0f : -1.0f;
                                StrokeBuilder strokeBuilder = (StrokeBuilder) contentRenderer.payload;
                                Objects.requireNonNull(strokeBuilder);
                                Iterator it2 = zeroPadding.iterator();
                                while (it2.hasNext()) {
                                    PointChain pointChain2 = (PointChain) it2.next();
                                    // count is the last index, so an empty chain gives -1 and is
                                    // skipped.
                                    int count = pointChain2.getCount() - 1;
                                    if (count >= 0) {
                                        Subpath alloc = new Subpath();
                                        alloc.closed = 2;
                                        // Drop trailing points equal to the first one
                                        int i11 = count;
                                        while (i11 > 0 && Point2.equal((Point2) pointChain2.get(0), (Point2) pointChain2.get(i11))) {
                                            i11--;
                                        }
                                        alloc.kind.items.ensureCapacity(i11 + 1);
                                        ItemList itemList = alloc.kind;
                                        FloatBits.append(itemList.items, pointChain2.get(0));
                                        int i12 = 0;
                                        int i13 = 0;
                                        // Copy the points without repeats and remember the lowest one
                                        for (int i14 = 1; i14 <= i11; i14++) {
                                            if (!Point2.equal((Point2) alloc.kind.get(i12), (Point2) pointChain2.get(i14))) {
                                                i12++;
                                                ItemList itemList2 = alloc.kind;
                                                FloatBits.append(itemList2.items, pointChain2.get(i14));
                                                // The tracked point is the one with the largest y,
                                                // with ties going to the smaller x.
                                                if (((Point2) pointChain2.get(i14)).y > ((Point2) alloc.kind.get(i13)).y || (((Point2) pointChain2.get(i14)).y == ((Point2) alloc.kind.get(i13)).y && ((Point2) pointChain2.get(i14)).x < ((Point2) alloc.kind.get(i13)).x)) {
                                                    i13 = i12;
                                                }
                                            }
                                        }
                                        // At least three distinct points are needed; shorter
                                        // subpaths are neither stored nor considered for origin.
                                        if (i12 >= 2) {
                                            Subpath subpath = strokeBuilder.contours;
                                            subpath.children.size();
                                            FloatBits.append(subpath.children, alloc);
                                            // origin holds a subpath index in x and a point index
                                            // in y; x below 0 means nothing stored yet, so the
                                            // first accepted subpath sets it directly.
                                            long j6 = strokeBuilder.origin.x;
                                            Point2 point2;
                                            if (j6 < 0L) {
                                                point2 = new Point2(strokeBuilder.contours.children.size() - 1, i13);
                                            } else {
                                                Point2 lowest = (Point2) ((Subpath) strokeBuilder.contours.children.get((int) j6)).kind.get((int) strokeBuilder.origin.y);
                                                if (((Point2) alloc.kind.get(i13)).y <= lowest.y && (((Point2) alloc.kind.get(i13)).y != lowest.y || ((Point2) alloc.kind.get(i13)).x >= lowest.x)) {
                                                    // Skips the origin update when the new candidate is
                                                    // not further out (larger y, or equal y and smaller
                                                    // x) than the current one; the while loop then moves
                                                    // to the next chain.
                                                    continue;
                                                }
                                                point2 = new Point2(strokeBuilder.contours.children.size() - 1, i13);
                                            }
                                            strokeBuilder.origin = point2;
                                        }
                                    }
                                }
                                Bounds bounds = Geometry.getBounds(zeroPadding);
                                // The inset is clamped to half the smaller side of the bounds: 100
                                // wide and 40 tall with inset 30 gives 20.
                                float min = Math.min(bounds.bottom - bounds.top, bounds.right - bounds.left) / 2.0f;
                                if (f > min) {
                                    f = min;
                                }
                                if (z3) {
                                    // Tries f, f-2, f-4 and so on while positive, stopping once
                                    // the result is exactly one chain; inset 5 tries 5, 3 and 1,
                                    // and if none gives one chain the last attempt's result stays.
                                    while (zeroPadding2.getCount() != 1 && f > 0.0f) {
                                        ((StrokeBuilder) contentRenderer.payload).generate(zeroPadding2, f * f2);
                                        f -= 2.0f;
                                    }
                                } else {
                                    ((StrokeBuilder) contentRenderer.payload).generate(zeroPadding2, f2 * f);
                                }
                                long[] jArr2 = null;
                                // Only the first generated chain is used; no chains means no inner
                                // contour and a warning further down.
                                if (zeroPadding2.getCount() != 0) {
                                    PointChain pointChain3 = (PointChain) zeroPadding2.get(0);
                                    // The inset chain of counter-clockwise input is reversed
                                    // before packing.
                                    if (z4) {
                                        Collections.reverse(pointChain3.items);
                                    }
                                    jArr2 = new long[pointChain3.getCount()];
                                    for (int i15 = 0; i15 < pointChain3.getCount(); i15++) {
                                        jArr2[i15] = PointCodec.pack(((Point2) pointChain3.get(i15)).x, ((Point2) pointChain3.get(i15)).y);
                                    }
                                    // Rotation only happens when point counts match, so inner
                                    // point i can pair with outer point i. Example: nearest index
                                    // 2 of 5 gives the order 2, 3, 4, 0, 1.
                                    if (jArr.length == jArr2.length) {
                                        // Rotate the inner contour so it starts nearest to the offset first corner
                                        long j8 = PathUtils.splitCurveEnds(jArr[jArr.length - 1], jArr[0], jArr[1], f)[0];
                                        double d = Double.MAX_VALUE;
                                        int i16 = 0;
                                        for (int i17 = 0; i17 < jArr2.length; i17++) {
                                            double distanceSquared = PathUtils.distanceSquared(jArr2[i17], j8);
                                            // Strict comparison keeps the earliest index when
                                            // distances tie.
                                            if (d > distanceSquared) {
                                                d = distanceSquared;
                                                i16 = i17;
                                            }
                                        }
                                        long[] jArr3 = new long[jArr2.length];
                                        int i18 = 0;
                                        for (int i19 = i16; i19 < jArr2.length; i19++) {
                                            jArr3[i18] = jArr2[i19];
                                            i18++;
                                        }
                                        for (int i20 = 0; i20 < i16; i20++) {
                                            jArr3[i18] = jArr2[i20];
                                            i18++;
                                        }
                                        jArr2 = jArr3;
                                    }
                                }
                                StrokeBuilder strokeBuilder6 = (StrokeBuilder) contentRenderer.payload;
                                // The StrokeBuilder is shared through the renderer, so its
                                // contours and origin are cleared before the next contour;
                                // otherwise the next origin search would compare against this
                                // contour's points.
                                strokeBuilder6.contours.children.clear();
                                strokeBuilder6.origin.x = -1L;

                                if (jArr2 != null) {
                                    // The outer contour is reconciled with the inner one when it
                                    // has more points or the shape is 72; otherwise the inner
                                    // contour replaces it outright. Example: 200 outer against 180
                                    // inner aligns the raw outer, 200 against 195 offsets its
                                    // corners first.
                                    if (jArr.length > jArr2.length || bevelBuilder.shapeType == 72) {
                                        int length = jArr.length - jArr2.length;
                                        if (jArr.length <= 150 || jArr.length >= 350 || length <= 10) {
                                            // Offset every corner from its neighbours
                                            long[] jArr4 = new long[jArr.length];
                                            // Uses the configured inset, halved for kind 3, not
                                            // the clamped f from above.
                                            float f3 = bevelBuilder.inset;
                                            if (bevelBuilder.kind == 3) {
                                                f3 /= 2.0f;
                                            }
                                            int last = jArr.length - 1;
                                            long previous = jArr[last];
                                            long current = 0L;
                                            long before = 0L;
                                            // A sliding window over the ring: at index 0 previous
                                            // is the last point, later it is the prior current,
                                            // and at the last index following wraps to point 0.
                                            for (int i21 = 0; i21 < jArr.length; i21++) {
                                                long following;
                                                if (i21 == 0) {
                                                    current = jArr[i21];
                                                    following = jArr[i21 + 1];
                                                } else {
                                                    following = i21 == last ? jArr[0] : jArr[i21 + 1];
                                                    previous = before;
                                                }
                                                jArr4[i21] = PathUtils.splitCurveEnds(previous, current, following, f3)[0];
                                                before = current;
                                                current = following;
                                            }
                                            jArr = BevelBuilder.alignPoints(jArr4, jArr2);
                                        } else {
                                            jArr = BevelBuilder.alignPoints(jArr, jArr2);
                                        }
                                    } else {
                                        jArr = jArr2;
                                    }
                                } else {
                                    jArr = null;
                                }

                                PointList pointList2 = null;
                                if (jArr != null) {
                                    // The inner contour's z is the bevel offset, or two thirds of
                                    // it for kind 0: offset 9 gives 6.
                                    float f4 = bevelBuilder.offset;
                                    if (bevelBuilder.kind == 0) {
                                        f4 -= f4 / 3.0f;
                                    }
                                    pointList2 = new PointSource(true);
                                    for (int i22 = 0; i22 < jArr.length; i22++) {
                                        long j12 = jArr[i22];
                                        pointList2.add(new Point3(Float.intBitsToFloat((int) j12), PointCodec.yOf(j12), f4));
                                    }
                                }

                                // Without an inner contour the original flat contour becomes the
                                // cap and no faces are made.
                                if (pointList2 == null) {
                                    outline5.add(pointList);
                                    Diagnostics.warn(bevelBuilder.target, 16711680, 4, "Unsupported bevel options for shape.");
                                } else {
                                    // Faces between the outer contour and the inner contour
                                    switch (bevelBuilder.kind) {
                                        case 0:
                                        case 1:
                                            // t steps from 0 by 0.09 for kind 1 or 0.03 for kind
                                            // 0; each step adds one quad per edge between lerped
                                            // points at t and t+step, splitting the band between
                                            // outer and inner contour into strips. Edge i joins
                                            // point i and i+1, the last wrapping to 0.
                                            float f5 = bevelBuilder.kind == 1 ? 0.09f : 0.03f;
                                            float f6 = 0.0f;
                                            while (f6 < 1.0f) {
                                                for (int i23 = 0; i23 < pointList.size(); i23++) {
                                                    float f7 = f6 + f5;
                                                    // Outer points are copied before lerp, while inner
                                                    // points are passed as they are.
                                                    Point3 point32 = (Point3) ((Point3) pointList.contours.get(i23)).copy();
                                                    Point3 point33 = (Point3) ((Point3) (i23 < pointList.size() - 1 ? pointList.get(i23 + 1) : pointList.get(0))).copy();
                                                    Point3 point34 = (Point3) pointList2.contours.get(i23);
                                                    Point3 point35 = (Point3) (i23 < pointList.size() - 1 ? pointList2.get(i23 + 1) : pointList2.get(0));
                                                    Point3 lerp = bevelBuilder.lerp(point32, f6, point34);
                                                    Point3 lerp2 = bevelBuilder.lerp(point33, f6, point35);
                                                    Point3[] point3Arr = {lerp, bevelBuilder.lerp(point32, f7, point34), bevelBuilder.lerp(point33, f7, point35), lerp2};
                                                    bevelBuilder.output[bevelBuilder.outlineCount] = BevelBuilder.createQuad(point3Arr, outline4);
                                                    bevelBuilder.outlineCount++;
                                                }
                                                f6 += f5;
                                            }
                                            break;
                                        case 2:
                                        default:
                                            break;
                                        case 3:
                                            // Two quads per edge: the outer edge to the inner edge
                                            // flattened to z 0, then that flattened edge up to the
                                            // raised inner edge.
                                            for (int i24 = 0; i24 < pointList.size(); i24++) {
                                                int nextIndex = i24 < pointList.size() - 1 ? i24 + 1 : 0;
                                                Point3 point310 = (Point3) ((Point3) pointList2.get(i24)).copy();
                                                Point3 point311 = (Point3) ((Point3) pointList2.get(nextIndex)).copy();
                                                point310.z = 0.0d;
                                                point311.z = 0.0d;
                                                Point3[] point3Arr2 = {(Point3) pointList.get(i24), point310, point311, (Point3) pointList.get(nextIndex)};
                                                bevelBuilder.output[bevelBuilder.outlineCount] = BevelBuilder.createQuad(point3Arr2, outline4);
                                                bevelBuilder.outlineCount++;
                                                Point3[] point3Arr3 = {point310, (Point3) pointList2.get(i24), (Point3) pointList2.get(nextIndex), point311};
                                                bevelBuilder.output[bevelBuilder.outlineCount] = BevelBuilder.createQuad(point3Arr3, outline4);
                                                bevelBuilder.outlineCount++;
                                            }
                                            break;
                                        case 4:
                                            int size2 = pointList.size();
                                            // One quad per edge, straight from the outer edge to
                                            // the raised inner edge.
                                            for (int i25 = 0; i25 < size2; i25++) {
                                                int nextIndex = i25 < size2 - 1 ? i25 + 1 : 0;
                                                Point3[] point3Arr4 = {(Point3) pointList.get(i25), (Point3) pointList2.get(i25), (Point3) pointList2.get(nextIndex), (Point3) pointList.get(nextIndex)};
                                                bevelBuilder.output[bevelBuilder.outlineCount] = BevelBuilder.createQuad(point3Arr4, outline4);
                                                bevelBuilder.outlineCount++;
                                            }
                                            break;
                                    }
                                    // The raised inner contour becomes the cap of the bevelled
                                    // outline.
                                    outline5.add(pointList2);
                                }
                            }
                            outlineArr[i8] = outline5;
                        } else {
                            bevelBuilder.output[bevelBuilder.outlineCount] = outline4;
                            bevelBuilder.outlineCount++;
                        }
                    }

                    // When fewer slots were used than allocated the result is copied to an
                    // exact-length array: 40 allocated and 37 used give 37 elements; a full array
                    // is passed as is.
                    Outline[] outlineArr2 = bevelBuilder.outlineCount < bevelBuilder.output.length ? new Outline[bevelBuilder.outlineCount] : bevelBuilder.output;
                    if (bevelBuilder.outlineCount < bevelBuilder.output.length) {
                        for (int i26 = 0; i26 < bevelBuilder.outlineCount; i26++) {
                            outlineArr2[i26] = bevelBuilder.output[i26];
                        }
                    }
                    shapeBuilder3.addItems(outlineArr2);
                } else {
                    // Without a bevel the outlines reach the builder unchanged.
                    shapeRenderable.builder.addItems(outlines);
                }
            }

            // True when the builder holds any primary or secondary items.
            boolean z5 = shapeRenderable.builder.primary.size() > 0 || shapeRenderable.builder.secondary.size() > 0;
            int i27 = this.params.shapeType;
            Float.intBitsToFloat((int) this.params.strokeBits);
            PointCodec.yOf(this.params.strokeBits);
            DrawParams drawParams = this.params;
            new ShapeLayout(drawParams, drawParams.bevelWidth + drawParams.offset, z5, this.bevelHost);
            this.context.target = this.payload;
        }
        // Set even when content was null, so apply counts as done in both cases.
        this.initialized = true;
    }
}
