/*
 * Reads a metafile one record at a time. Ordinary records go to a painter, and the EMF+ records
 * packed inside comment records are unpacked. initialize must run before parseRecord or getFrame,
 * because both read the context and painter it builds. Inside a comment, each EMF+ header is read
 * and its body is turned into a render op, a transform change, a saved state or a clip node on the
 * shared graphics holder; the stream then jumps to the record's end. The frameReady flag links the
 * two paths: a GetDC record sets it, and the next comment or getFrame copies the painter's frame
 * into the sink.
 */
package app.codec;

import app.render.VectorGraphicsUtils;

/**
 * Parser for EMF+ records carried in EMF comment records.
 *
 * <p>Records that are not comments are forwarded to a {@link RenderHandle}.
 * Comment records that start with the EMF+ signature are read record by record;
 * shapes, images, transforms and clip changes go to the {@link FrameSink} of the
 * current {@link StreamContext}.
 */
public final class RecordParser extends BaseParser implements Disposable {

    /**
     * Handles the records that are not EMF comment records.
     */
    public RenderHandle painter;

    /**
     * Parsing context for the current metafile.
     */
    public StreamContext context;

    /**
     * Constructs a {@code RecordParser} bound to the given input stream
     * and parser options, which control parsing behavior.
     *
     * @param input   the source of the metafile bytes
     * @param options configuration parameters for parsing
     */
    public RecordParser(InputSource input, ParserConfig options) {
        // Only passes the input and options to the base class; context and painter stay null until
        // initialize runs.
        super(input, options);
    }

    /**
     * Initializes the parser with a new context and painter based on the current input.
     * <ul>
     *   <li>Creates a {@link StreamContext} to encapsulate parsing state.</li>
     *   <li>Sets up a {@link RenderHandle} for the other records.</li>
     * </ul>
     */
    @Override
    public final void initialize() {
        // The context is built first because it owns the reader that the painter below is given,
        // so both consume the same byte position of the input.
        this.context = new StreamContext(input, options);
        // skipUnknown here is the inherited field, so the painter uses the same setting that
        // parseRecord later copies into the parser state.
        this.painter = new RenderHandle(input, context.reader, skipUnknown, options);
    }

    /**
     * Processes a single record based on the current header type.
     * <ul>
     *   <li>Records of a type other than 70 are forwarded to the painter while a frame is ready.</li>
     *   <li>Type 70 is an EMF comment record; its payload is read as a sequence of EMF+ records.
     *       <ul>
     *         <li>Publishes the current frame first if one is ready.</li>
     *         <li>Uses {@link ParserState} to manage state.</li>
     *       </ul>
     *   </li>
     * </ul>
     */
    @Override
    public final void parseRecord() {
        int type = header.type;
        // A record of any type other than 70 reaches the painter only while frameReady is set.
        // Otherwise this method takes no action on it and returns.
        if (type != 70) {
            if (context.state.frameReady) {
                painter.handleRecord(type);
            }
            return;
        }
        // The painter's output is published before frameReady is cleared below, so drawing done
        // after a GetDC reaches the sink before the EMF+ records of this comment add to it.
        if (context.state.frameReady) {
            publishFrame();
        }
        final ParserState state = context.state;
        // The inherited flags are copied into locals once, before the record loop reads them.
        final boolean strictMode = this.strictMode;
        final boolean skipUnknown = this.skipUnknown;
        boolean valid;
        // The first int is the payload size, counted from the start of the signature, so the
        // records that follow it span size - 4 bytes.
        int size = state.context.reader.readInt();
        // The comment payload must start with the "EMF+" signature.
        if (size < 4 || 726027589 != state.context.reader.readInt()) {
            valid = false;
        } else {
            state.stream = state.context.reader.stream;
            // endPos is the position just after the signature plus the remaining payload. For
            // example, at position 120 after the signature with size 64, the records end at 120 +
            // 64 - 4 = 180. The long sum is cast to int.
            state.endPos = (int) (state.stream.position() + size - 4L);
            // Clamping to the stream size stops a comment that claims more bytes than the stream
            // holds from driving the loop past the end of the input.
            if (state.endPos > state.stream.size()) {
                state.endPos = (int) state.stream.size();
            }
            valid = true;
        }
        if (valid) {
            // Every valid comment starts with frameReady cleared; only a GetDC record inside it
            // sets the flag again.
            state.frameReady = false;
            state.skipUnknown = skipUnknown;

            // The loop runs while the position is before endPos and at least 8 bytes remain in the
            // stream. When both config.allowPartial and strictMode are true, the loop body never
            // runs.
            while ((state.stream.position() < state.endPos) &&
                    (!state.context.config.allowPartial || !strictMode) &&
                    (state.stream.position() + 8L) <= state.stream.size()) {
                final RecordHeader hdr = state.context.header;
                // The start is captured before the header fields are read, so endPosition counts
                // from the record's first byte and the size field includes the header.
                final long recordStart = hdr.reader.stream.position();
                hdr.type = hdr.reader.readShort();
                hdr.flags.value = hdr.reader.readShort();
                hdr.size = hdr.reader.readInt();
                hdr.dataSize = hdr.reader.readInt();
                hdr.endPosition = recordStart + hdr.size;
                // A size below 8 abandons the rest of this comment at once. Seeking to an
                // endPosition at or before the record start would otherwise leave the loop without
                // progress, for example size 0 seeks back to recordStart.
                if (hdr.size < 8) {
                    return;
                }
                boolean recordParsed = true;
                final int recordType = hdr.type;
                switch (recordType) {
                    // Header
                    case 16385: {
                        // The first two ints of the header body are read and discarded; the next
                        // two are the horizontal and vertical dpi, kept on the context's units
                        // object.
                        state.context.reader.readInt();
                        state.context.reader.readInt();
                        state.context.units.dpiX = state.context.reader.readInt();
                        state.context.units.dpiY = state.context.reader.readInt();
                        break;
                    }
                    // End of file
                    case 16386:
                        // The end-of-file record clears recordParsed, so the method returns right
                        // after the switch, without seeking past this record.
                        recordParsed = false;
                        break;
                    case 16387:
                    case 16389:
                    case 16390:
                    case 16391:
                    case 16413:
                    case 16414:
                    case 16415:
                    case 16416:
                    case 16417:
                    case 16418:
                    case 16419:
                    case 16420:
                    case 16440:
                    case 16441:
                    case 16442:
                        // These record types are accepted with no action; the seek after the
                        // switch skips whatever body they carry.
                        break;
                    // GetDC: following EMF records are drawn by the painter
                    case 16388:
                        // Setting frameReady makes parseRecord forward the following non-comment
                        // records to the painter, until the next comment record publishes the
                        // result.
                        state.frameReady = true;
                        break;
                    // Object, possibly split over several records
                    case 16392: {
                        // The decoder keeps its buffer, expected size and started flag across
                        // records, so an object split into several records is gathered before it
                        // is flushed.
                        final ImageDecoder imageDecoder = state.imageDecoder;

                        // The flags give bit 0 as the fragment bit, bits 1 to 7 as the depth and
                        // bits 8 to 15 as the chunk count. The size and flags are read from the
                        // decoder's own context header.
                        final boolean lastFragment = imageDecoder.context.header.flags.readBit(0);
                        final int fragmentDepth = imageDecoder.context.header.flags.readBits(1, 7);
                        final int chunkCount = imageDecoder.context.header.flags.readBits(8, 15);
                        final int objectDataSize = imageDecoder.context.header.dataSize;
                        // A negative data size, or one larger than the bytes left in the stream,
                        // skips the record and leaves the decoder state as it was.
                        if (objectDataSize < 0 || objectDataSize > state.stream.size() - state.stream.position()) {
                            break;
                        }

                        // For a continuation record, the leading int is read and dropped and the
                        // rest is appended. While the fragment bit is still set and fewer than
                        // expected bytes are buffered, the flush waits. For example, with 1000
                        // expected and 600 buffered it breaks; once 1000 are buffered it flushes.
                        if (imageDecoder.started) {
                            if (objectDataSize < 4) {
                                break;
                            }
                            imageDecoder.context.reader.readInt();
                            byte[] data = imageDecoder.context.reader.readBytes(imageDecoder.context.header.dataSize - 4);
                            imageDecoder.buffer.write(data, 0, data.length);

                            if (lastFragment && imageDecoder.buffer.size() < imageDecoder.expected) {
                                break;
                            }
                        } else {
                            // A fresh record begins with an empty buffer, and offset and count
                            // take the chunk count and depth from the flags.
                            imageDecoder.buffer = new ByteBuf(0);
                            imageDecoder.offset = chunkCount;
                            imageDecoder.count = fragmentDepth;

                            // The first record of a split object carries the total size as its
                            // first int. That value becomes expected, the remaining bytes are
                            // buffered and started is set, so later records take the continuation
                            // branch. The flush is deferred.
                            if (lastFragment) {
                                if (objectDataSize < 4) {
                                    break;
                                }
                                imageDecoder.started = true;
                                imageDecoder.expected = imageDecoder.context.reader.readInt();
                                byte[] data = imageDecoder.context.reader.readBytes(imageDecoder.context.header.dataSize - 4);
                                imageDecoder.buffer.write(data, 0, data.length);
                                break;
                            }

                            // An object that fits in one record is read whole, with expected equal
                            // to its data size, and is flushed at once.
                            imageDecoder.expected = imageDecoder.context.header.dataSize;
                            byte[] data = imageDecoder.context.reader.readBytes(imageDecoder.expected);
                            imageDecoder.buffer.write(data, 0, data.length);
                        }
                        // The flush runs only after the buffered bytes make up a complete object:
                        // either a single record, or a fragment set whose buffer has reached
                        // expected or whose fragment bit is clear.
                        imageDecoder.flush();
                        break;
                    }
                    // Clear
                    case 16393: {
                        final Color2 color = state.context.reader.readColor();
                        // Clear only sets the sink's color; no shape is emitted for it.
                        state.context.graphics.sink.setColor(color);
                        break;
                    }
                    // FillRects
                    case 16394: {
                        // Fill records reset the shared renderState and pass Integer.MAX_VALUE in
                        // the pen slot. Draw records instead pass a pen index and a null render
                        // state, and ShapeFactory chooses between the two from these arguments.
                        state.renderState.reset();
                        // The rectangle count is read first and then that many rectangles follow
                        // in the body.
                        final Rect2[] rects = state.readRects(state.context.reader.readInt());
                        final RenderOp view = state.context.shapes.createRects(rects, Integer.MAX_VALUE, state.renderState);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // DrawRects
                    case 16395: {
                        // For draw records the pen index comes from the object id in the flags,
                        // not from the record body.
                        final int penIndex = hdr.flags.objectId();
                        final Rect2[] rects = state.readRects(state.context.reader.readInt());
                        final RenderOp view = state.context.shapes.createRects(rects, penIndex, null);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // FillPolygon
                    case 16396: {
                        state.renderState.reset();
                        final int dataCount = state.context.reader.readInt();
                        // Whether the points are stored relative or compressed is taken from the
                        // header flags. That decides how readPoints decodes the dataCount points
                        // into packed longs.
                        final long[] pts = state.context.pointReader.readPoints(dataCount,
                                state.context.header.flags.isRelative(), state.context.header.flags.isCompressed());
                        // The true argument closes the figure, so the last point joins back to the
                        // first.
                        final Contour contour = VectorGraphicsUtils.createCurveGroup(pts, true);
                        final RenderOp view = state.context.shapes.createShape(new LineEndShape(contour), Integer.MAX_VALUE, state.renderState);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // DrawLines
                    case 16397: {
                        final int penIndex = hdr.flags.objectId();
                        final int dataCount = state.context.reader.readInt();
                        final long[] pts = state.context.pointReader.readPoints(dataCount,
                                state.context.header.flags.isRelative(), state.context.header.flags.isCompressed());
                        // Unlike FillPolygon, whether the line is closed comes from flag bit 2.
                        final boolean closed = state.context.header.flags.readBit(2);
                        final Contour contour = VectorGraphicsUtils.createCurveGroup(pts, closed);
                        final RenderOp view = state.context.shapes.createShape(new LineEndShape(contour), penIndex, null);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // FillEllipse
                    case 16398: {
                        state.renderState.reset();
                        final Rect2 r = state.readRect();
                        // The ellipse is built from its bounding rectangle, read through the
                        // state's rect reader so that the flags' point encoding applies.
                        final Contour contour = VectorGraphicsUtils.createCircleGroup(r);
                        final RenderOp view = state.context.shapes.createShape(new LineEndShape(contour), Integer.MAX_VALUE, state.renderState);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // DrawEllipse
                    case 16399: {
                        final int penIndex = hdr.flags.objectId();
                        final Rect2 r = state.readRect();
                        final Contour contour = VectorGraphicsUtils.createCircleGroup(r);
                        final RenderOp view = state.context.shapes.createShape(new LineEndShape(contour), penIndex, null);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // FillPie
                    case 16400: {
                        state.renderState.reset();
                        // The angles are stored as raw float bits: the start angle, then the sweep
                        // angle, then the bounding rectangle.
                        final float startAngle = Float.intBitsToFloat(state.context.reader.readInt());
                        final float sweepAngle = Float.intBitsToFloat(state.context.reader.readInt());
                        final Rect2 rect = state.readRect();
                        final RenderOp view = state.context.shapes.createPie(rect, startAngle, sweepAngle, Integer.MAX_VALUE, state.renderState);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // DrawPie
                    case 16401: {
                        final int penIndex = hdr.flags.objectId();
                        final float startAngle = Float.intBitsToFloat(state.context.reader.readInt());
                        final float sweepAngle = Float.intBitsToFloat(state.context.reader.readInt());
                        final Rect2 rect = state.readRect();
                        final RenderOp view = state.context.shapes.createPie(rect, startAngle, sweepAngle, penIndex, null);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // DrawArc
                    case 16402: {
                        final int penIndex = hdr.flags.objectId();
                        final float startAngle = Float.intBitsToFloat(state.context.reader.readInt());
                        final float sweepAngle = Float.intBitsToFloat(state.context.reader.readInt());
                        final Rect2 rect = state.readRect();
                        // The arc is built by hand as a contour with one figure that holds a
                        // single ArcSegment. It is open, so only the arc itself is stroked.
                        final Contour path = new Contour();
                        final PathBuilder figure = new PathBuilder();
                        FloatBits.add(path.figures, figure);
                        figure.addSegment(new ArcSegment(rect, startAngle, sweepAngle));
                        final RenderOp view = state.context.shapes.createShape(new LineEndShape(path), penIndex, null);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // FillRegion
                    case 16403: {
                        // The region id is taken from flag bits 8 to 15. When no region is stored
                        // under that id, view stays null and null is still passed to emit.
                        final int regionId = hdr.flags.readBits(8, 15);
                        state.renderState.reset();
                        final FrameSink sink = state.context.graphics.sink;
                        final ShapeFactory shapes = state.context.shapes;
                        final RenderState renderState = state.renderState;
                        RenderOp view = null;
                        final Layer region = (Layer) shapes.context.objects.regions.get(regionId);
                        if (region != null) {
                            final LineEndShape shape = new LineEndShape(RegionPaths.toContour(region));
                            // A snapshot is taken so that later resets of the shared renderState,
                            // done by the next fill record, do not change the state already
                            // attached to this shape.
                            if (renderState == null) {
                                shape.renderState = null;
                            } else {
                                shape.renderState = renderState.snapshot();
                            }
                            view = shape;
                        }
                        sink.emit(view);
                        break;
                    }
                    // FillPath
                    case 16404: {
                        state.renderState.reset();
                        // The path id comes from the flags' object id, and the path itself is
                        // looked up inside createPath.
                        final int pathId = state.context.header.flags.objectId();
                        final RenderOp view = state.context.shapes.createPath(pathId, Integer.MAX_VALUE, state.renderState);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // DrawPath
                    case 16405: {
                        // DrawPath is the one draw record here whose pen index is read from the
                        // body rather than from the flags; the flags carry the path id instead.
                        final int penIndex = state.context.reader.readInt();
                        final int pathId = state.context.header.flags.objectId();
                        final RenderOp view = state.context.shapes.createPath(pathId, penIndex, null);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // FillClosedCurve
                    case 16406: {
                        // Flag bit 2 selects the fill mode as 1 or 0. It is written into
                        // style.closed only when createClosedCurve returns a LineEndShape.
                        final int fillMode = hdr.flags.readBit(2) ? 1 : 0;
                        state.renderState.reset();
                        final float tension = Float.intBitsToFloat(state.context.reader.readInt());
                        final int dataCount = state.context.reader.readInt();
                        final long[] points = state.context.pointReader.readPoints(dataCount,
                                state.context.header.flags.isRelative(), state.context.header.flags.isCompressed());
                        final RenderOp view = state.context.shapes.createClosedCurve(points, tension, Integer.MAX_VALUE, state.renderState);
                        if (view instanceof LineEndShape) {
                            ((LineEndShape) view).style.closed = fillMode;
                        }
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // DrawClosedCurve
                    case 16407: {
                        final int penIndex = hdr.flags.objectId();
                        // The tension comes first as raw float bits, then the point count and the
                        // points.
                        final float tension = Float.intBitsToFloat(state.context.reader.readInt());
                        final int dataCount = state.context.reader.readInt();
                        final long[] points = state.context.pointReader.readPoints(dataCount,
                                state.context.header.flags.isRelative(), state.context.header.flags.isCompressed());
                        final RenderOp view = state.context.shapes.createClosedCurve(points, tension, penIndex, null);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // DrawCurve
                    case 16408: {
                        final int penIndex = hdr.flags.objectId();
                        final float tension = Float.intBitsToFloat(state.context.reader.readInt());
                        final int offset = state.context.reader.readInt();
                        final int segments = state.context.reader.readInt();
                        final int dataCount = state.context.reader.readInt();
                        // The curve needs offset + segments + 1 points. For example, offset 2 and
                        // segments 3 need 6 points, so a record with 5 points is skipped, and the
                        // seek passes over its unread body.
                        if (offset + segments + 1 > dataCount) {
                            break;
                        }
                        // These points are never decoded as relative; only the compressed flag
                        // applies.
                        final long[] pts = state.context.pointReader.readPoints(dataCount, false, state.context.header.flags.isCompressed());
                        final Contour contour = VectorGraphicsUtils.createCurve(pts, offset, segments, tension);
                        final RenderOp view = state.context.shapes.createShape(new LineEndShape(contour), penIndex, null);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // DrawBeziers
                    case 16409: {
                        final int penIndex = hdr.flags.objectId();
                        final int dataCount = state.context.reader.readInt();
                        final long[] pts = state.context.pointReader.readPoints(dataCount,
                                state.context.header.flags.isRelative(), state.context.header.flags.isCompressed());
                        // createBeziers groups the decoded points into Bezier segments; the point
                        // count is passed on as read.
                        final Contour contour = VectorGraphicsUtils.createBeziers(pts);
                        final RenderOp view = state.context.shapes.createShape(new LineEndShape(contour), penIndex, null);
                        state.context.graphics.sink.emit(view);
                        break;
                    }
                    // DrawImage
                    case 16410: {
                        // A missing image object ends the record; the seek after the switch skips
                        // its body.
                        final int imageId = hdr.flags.objectId();
                        final BrushStyle image = (BrushStyle) state.context.objects.images.get(imageId);
                        if (image == null) {
                            break;
                        }
                        // One int is skipped, then the source unit and source rectangle are read.
                        // The source rectangle is converted to the working unit, and the
                        // destination rectangle is read with the flags' point encoding.
                        state.context.reader.readInt();
                        final int unit = state.context.reader.readUnit();
                        final Rect2 srcRect = state.context.reader.readRect();
                        final Rect2 dstRect = state.readRect();
                        final Rect2 sourceRect = state.context.shapes.context.units.convertRect(srcRect, unit);
                        final FrameResult texture = new FrameResult();
                        // The image's frame is built once, on first use, and cached on the image.
                        // Each draw sets its own matrix and clip on a new FrameResult rather than
                        // on the cached frame.
                        if (image.cachedFrame == null) {
                            image.cachedFrame = image.createFrame();
                        }
                        texture.copyFrom(image.cachedFrame);
                        // The matrix maps the source rectangle onto the destination rectangle. The
                        // clip is the source rectangle, so only that part of the image is shown.
                        texture.matrix = PathBuilder2.rectToRect(sourceRect, dstRect);
                        texture.clip = Contour.fromRect(sourceRect);
                        state.context.graphics.sink.emit(texture);
                        break;
                    }
                    // DrawImagePoints
                    case 16411: {
                        final int imageId = hdr.flags.objectId();
                        final BrushStyle image = (BrushStyle) state.context.objects.images.get(imageId);
                        if (image == null) {
                            break;
                        }
                        state.context.reader.readInt();
                        final int unit = state.context.reader.readUnit();
                        final Rect2 srcRect = state.context.reader.readRect();
                        final int dataCount = state.context.reader.readInt();
                        final long[] pts = state.context.pointReader.readPoints(dataCount,
                                state.context.header.flags.isRelative(), state.context.header.flags.isCompressed());
                        final Rect2 sourceRect = state.context.shapes.context.units.convertRect(srcRect, unit);
                        final FrameResult texture = new FrameResult();
                        if (image.cachedFrame == null) {
                            image.cachedFrame = image.createFrame();
                        }
                        texture.copyFrom(image.cachedFrame);
                        // Exactly three points are required. Any other count throws out of
                        // parseRecord and stops the comment's remaining records.
                        if (pts.length != 3) {
                            throw new IllegalArgumentException("Parallelogram points array should contain 3 points.");
                        }
                        // Maps the source rectangle onto the parallelogram given by three points.
                        final float widthX = (Float.intBitsToFloat((int) pts[1]) - Float.intBitsToFloat((int) pts[0])) / sourceRect.width;
                        // The x of each packed point is its low 32 bits read as a float, and the y
                        // comes from getY. For example, points (10,20), (110,20), (10,70) with
                        // source (0,0,50,25) give widthX 2, heightX 0, widthY 0, heightY 2 and
                        // translation (10,20).
                        final float heightX = (PointMath.PackedPoint.getY(pts[1]) - PointMath.PackedPoint.getY(pts[0])) / sourceRect.width;
                        final float widthY = (Float.intBitsToFloat((int) pts[2]) - Float.intBitsToFloat((int) pts[0])) / sourceRect.height;
                        final float heightY = (PointMath.PackedPoint.getY(pts[2]) - PointMath.PackedPoint.getY(pts[0])) / sourceRect.height;
                        // The translation subtracts the mapped source origin, so the source
                        // rectangle's top-left corner lands exactly on the first point.
                        final float transX = Float.intBitsToFloat((int) pts[0]) - (sourceRect.y * widthY + sourceRect.x * widthX);
                        final float transY = PointMath.PackedPoint.getY(pts[0]) - (sourceRect.y * heightY + sourceRect.x * heightX);
                        texture.matrix = new PathBuilder2(widthX, heightX, widthY, heightY, transX, transY);
                        texture.clip = Contour.fromRect(sourceRect);
                        state.context.graphics.sink.emit(texture);
                        break;
                    }
                    // DrawString
                    case 16412:
                        state.drawString();
                        break;
                    // Save
                    case 16421: {
                        // Save records the page and world transforms and the clip region and path
                        // under the given id with kind 0. Restore passes kind 0 and EndContainer
                        // passes kind 1 to the same restore method.
                        final int stateId = state.context.reader.readInt();
                        final GraphicsStateStack states = state.context.graphics.states;
                        final TransformStack transforms = states.transforms;
                        final ValuePair savedTransforms = new ValuePair(transforms.pageTransform, transforms.worldTransform);
                        final NodeTree clip = states.clip;
                        final ValuePair savedClip = new ValuePair(clip.region, clip.path);
                        states.stack.push(new SavedState(stateId, 0, savedTransforms, savedClip));
                        break;
                    }
                    // Restore
                    case 16422: {
                        final int stateId = state.context.reader.readInt();
                        state.context.graphics.states.restore(stateId, 0);
                        break;
                    }
                    // BeginContainer
                    case 16423: {
                        // The destination rectangle is stored before the source rectangle, and the
                        // container's matrix maps the source onto the destination.
                        final Rect2 dstRect = state.context.reader.readRect();
                        final Rect2 srcRect = state.context.reader.readRect();
                        final int stateId = state.context.reader.readInt();
                        state.context.graphics.states.beginContainer(stateId, PathBuilder2.rectToRect(srcRect, dstRect));
                        break;
                    }
                    // BeginContainerNoParams
                    case 16424: {
                        final int stateId = state.context.reader.readInt();
                        // A container without parameters starts with a new PathBuilder2 in place
                        // of a mapped rectangle.
                        state.context.graphics.states.beginContainer(stateId, new PathBuilder2());
                        break;
                    }
                    // EndContainer
                    case 16425: {
                        final int stateId = state.context.reader.readInt();
                        state.context.graphics.states.restore(stateId, 1);
                        break;
                    }
                    // SetWorldTransform
                    case 16426: {
                        final PathBuilder2 m = state.context.reader.readMatrix();
                        // Set uses mode 4 with the read matrix and Reset uses mode 1 with null.
                        // Multiply, translate, scale and rotate take their mode from readMode.
                        state.context.graphics.transforms.pushTransform(m, 4);
                        break;
                    }
                    // ResetWorldTransform
                    case 16427:
                        state.context.graphics.transforms.pushTransform(null, 1);
                        break;
                    // MultiplyWorldTransform
                    case 16428: {
                        final PathBuilder2 m = state.context.reader.readMatrix();
                        // Multiply reads its matrix before the mode, while translate, scale and
                        // rotate read the mode first, so this order must match the record layout.
                        final int mode = state.readMode();
                        state.context.graphics.transforms.pushTransform(m, mode);
                        break;
                    }
                    // TranslateWorldTransform
                    case 16429: {
                        final int mode = state.readMode();
                        final float dx = Float.intBitsToFloat(state.context.reader.readInt());
                        final float dy = Float.intBitsToFloat(state.context.reader.readInt());
                        final PathBuilder2 m = new PathBuilder2();
                        m.translate(dx, dy);
                        state.context.graphics.transforms.pushTransform(m, mode);
                        break;
                    }
                    // ScaleWorldTransform
                    case 16430: {
                        final int mode = state.readMode();
                        final float sx = Float.intBitsToFloat(state.context.reader.readInt());
                        final float sy = Float.intBitsToFloat(state.context.reader.readInt());
                        final PathBuilder2 m = new PathBuilder2();
                        m.scale(sx, sy);
                        state.context.graphics.transforms.pushTransform(m, mode);
                        break;
                    }
                    // RotateWorldTransform
                    case 16431: {
                        final int mode = state.readMode();
                        final float angle = Float.intBitsToFloat(state.context.reader.readInt());
                        final PathBuilder2 m = new PathBuilder2();
                        m.rotate(angle);
                        state.context.graphics.transforms.pushTransform(m, mode);
                        break;
                    }
                    // SetPageTransform
                    case 16432: {
                        // The unit is the low 16 bits of the flags; any value outside 0 to 6 falls
                        // back to 0 before conversion.
                        int unit = hdr.flags.value & 0xffff;
                        switch (unit) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                break;
                            default:
                                unit = 0;
                                break;
                        }
                        final float pageScale = Float.intBitsToFloat(state.context.reader.readInt());
                        final TransformStack t = state.context.graphics.transforms;
                        t.pageTransform = new PathBuilder2();
                        // The page transform is rebuilt from a new matrix each time rather than
                        // combined with the old one. The converted factor scales both axes equally
                        // and is kept in pageScale, and updateTransform then recomputes the
                        // combined transform.
                        final float factor = (float) t.context.units.convertScale(pageScale, unit);
                        t.pageTransform.scale(factor, factor);
                        t.pageScale = factor;
                        t.updateTransform();
                        break;
                    }
                    // ResetClip
                    case 16433:
                        // Resetting the clip adds an infinite node with combine mode 0.
                        state.context.graphics.clip.addNode(ElementKind.INFINITE, 0);
                        break;
                    // SetClipRect
                    case 16434: {
                        final Rect2 rect = state.context.reader.readRect();
                        // The combine mode is taken from flag bits 4 to 7. The rectangle is turned
                        // into a one-figure contour and moved by the current transform before it
                        // joins the clip.
                        final int combineMode = state.context.header.flags.readBits(4, 7);
                        final ContextHolder frame = state.context.graphics;
                        final PathBuilder2 m = frame.transforms.getTransform();
                        final Contour contour = new Contour();
                        FloatBits.add(contour.figures, PathBuilder.rectangle(rect));
                        contour.transform(m);
                        final PathNode child = new PathNode(contour);
                        frame.clip.addNode(child, combineMode);
                        break;
                    }
                    // SetClipPath
                    case 16435: {
                        final int pathId = hdr.flags.readBits(8, 15);
                        final int combineMode = state.context.header.flags.readBits(4, 7);
                        final ContextHolder frame = state.context.graphics;
                        final Contour path = (Contour) frame.context.objects.paths.get(pathId);
                        if (path == null) {
                            break;
                        }
                        final PathBuilder2 m = frame.transforms.getTransform();
                        // The stored path is copied before it is transformed, so the object kept
                        // under pathId keeps its original coordinates for later records.
                        final Contour copy = path.copy();
                        copy.transform(m);
                        final PathNode child = new PathNode(copy);
                        frame.clip.addNode(child, combineMode);
                        break;
                    }
                    // SetClipRegion
                    case 16436: {
                        final int regionId = hdr.flags.readBits(8, 15);
                        final int combineMode = state.context.header.flags.readBits(4, 7);
                        final ContextHolder frame = state.context.graphics;
                        // The region id is taken from flag bits 8 to 15; an unknown id leaves the
                        // clip unchanged.
                        final Layer region = (Layer) frame.context.objects.regions.get(regionId);
                        if (region == null) {
                            break;
                        }
                        frame.setClipRegion(region, combineMode);
                        break;
                    }
                    // OffsetClip
                    case 16437: {
                        // The x and y offsets are packed, mapped through the current transform and
                        // repacked, and the result is passed to the clip's addPoint.
                        final long offset = FloatBits.pack(Float.intBitsToFloat(state.context.reader.readInt()),
                                Float.intBitsToFloat(state.context.reader.readInt()));
                        final ContextHolder frame = state.context.graphics;
                        final long dest = frame.transforms.getTransform().transformPacked(
                                PointMath.PackedPoint.pack(Float.intBitsToFloat((int) offset), FloatBits.highFloat(offset)));
                        frame.clip.addPoint(FloatBits.pack(Float.intBitsToFloat((int) dest), PointMath.PackedPoint.getY(dest)));
                        break;
                    }
                    // DrawDriverString
                    case 16438:
                        state.drawDriverString();
                        break;
                    default:
                        // An unsupported type is reported with codes 2 and 3. Parsing then goes
                        // on, because the seek below skips the record's body.
                        state.context.config.errors.report(2, 3,
                                "Record with '{0}' type is not supported.", recordType);
                        break;
                }
                // Only the end-of-file record reaches this return; it leaves any later records in
                // the comment unread.
                if (!recordParsed) {
                    return;
                }
                final RecordHeader current = state.context.header;
                // Seeking to endPosition after every record keeps headers aligned, however much or
                // little the handler read, including records skipped by an early break.
                current.reader.stream.seek(current.endPosition);
            }
        }
    }

    /**
     * Copies the painter's current frame, if any, into the {@link FrameSink}
     * and notifies all registered {@link Callback} handlers.
     */
    public final void publishFrame() {
        // Reads the frame through the painter's output, cast to BufferedRenderOutput, so it
        // depends on initialize having run and releaseRenderer not yet. A non-null frame clears
        // the sink's pending value and is copied into the sink's frame.
        FrameSink sink = context.graphics.sink;
        FrameResult out = ((BufferedRenderOutput) painter.output).target.page.frame;
        if (out != null) {
            sink.pending = null;
            sink.frame.copyFrom(out);
        }

        // The listeners run even when there was no frame to copy.
        for (Callback cb : ((BufferedRenderOutput) painter.output).target.listeners) {
            cb.run();
        }
    }

    /**
     * Releases all resources held by the current {@link RenderHandle},
     * if it is initialized. This method disposes the painter
     * and resets its reference to {@code null}.
     *
     * @see RenderHandle#dispose()
     */
    @Override
    public final void releaseRenderer() {
        // The null check and the reset make repeated calls harmless; later calls after the first
        // do nothing.
        if (painter != null) {
            painter.dispose();
            painter = null;
        }
    }

    /**
     * Disposes of this parser instance by releasing the painter.
     */
    @Override
    public final void dispose() {
        // Disposing releases only the painter; the context and its state are kept.
        releaseRenderer();
    }

    /**
     * Publishes any pending painter output before returning the sink's frame. frameReady is not
     * cleared here, so each later call publishes again until a comment record clears the flag.
     */
    @Override
    public final FrameResult getFrame() {
        if (context.state.frameReady) {
            publishFrame();
        }

        return context.graphics.sink.frame;
    }
}
