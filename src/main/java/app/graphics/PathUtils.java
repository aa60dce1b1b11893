/*
 * Static helpers for the graphics code: zlib or raw-deflate compression over byte buffers, Android
 * bitmap size and config queries, geometry on points packed into a long, a polygon union that
 * splits and restitches outlines, line-cap mapping, a compact integer encoding, and argument
 * checks. In a packed point, x is the float whose bits are the low 32 bits, read with
 * intBitsToFloat, and y is read through PointCodec.getY. Compression runs deflateBytes →
 * deflateSource → deflateInto, and inflateBytes → inflateFallback → inflateStream, and checked
 * failures are rethrown unwrapped through sneakyThrow. unionPaths works through isClockwise,
 * splitPath, nonEmptyIndex, removeAt, closeAndAdd and pointsEqual. The class has no fields, so no
 * state is shared between calls, but unionPaths modifies the FigureBuilders it is given.
 */
package app.graphics;

import static java.lang.Float.intBitsToFloat;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import app.codec.ConditionalFilter;
import app.codec.ByteBuf;
import app.codec.ByteReader2;
import app.codec.ByteSink;
import app.codec.ByteSink2;
import app.codec.ByteStreamAdapter;
import app.codec.ByteWriter;
import app.codec.AxisState;
import app.codec.ConnectorEnds;
import app.codec.Contour;
import app.codec.CurveInfoFromPoints;
import app.codec.CurveRenderer;
import app.codec.FigureBuilder;
import app.codec.FloatBits;
import app.codec.FontMetrics2;
import app.codec.ImplementationException;
import app.codec.LineEndShape;
import app.codec.LineStyle;
import app.codec.LongList;
import app.codec.MathUtil;
import app.codec.Outline;
import app.codec.OutlineBuilder;
import app.codec.PathBuilder2;
import app.codec.PdfException;
import app.codec.PdfLexer;
import app.codec.PointSource;
import app.codec.Point3;
import app.codec.ParseOptions;
import app.codec.Rect2;
import app.codec.RenderOptions;
import app.codec.Renderer;
import app.codec.Session;
import app.codec.ResourceSet;
import app.codec.ShortUtils;
import app.codec.SolidRenderer;
import app.codec.StringUtils;
import app.codec.ThreadChecker;
import app.codec.ThreadState;
import app.codec.NumberUtil;
import app.codec.ArrayUtils;

import app.geometry.PointCodec;

import app.render.DocumentUtils;

import j3.j0_2;

import j8.a0_2;
import j8.a1_2;
import j8.x0_2;

import java.io.EOFException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class PathUtils {

    /**
     * @param data            - the bytes to be compressed
     * @param compressionType - zlib or no wrapper
     * @return byte [] compressed data
     */
    public static byte[] deflateBytes(final byte[] data, final int compressionType) {
        // Wraps the caller's array as a ByteSink so the stream-based deflateSource can read it;
        // the finally block closes the wrapper whether compression returns or throws.
        final ByteBuf in = new ByteBuf(data, true);
        try {
            return deflateSource(in, compressionType);
        } finally {
            in.close();
        }
    }

    /**
     * @param data            the compressed bytes
     * @param originalLength  the original length if known, used as the initial buffer size
     * @param compressionType compression type - zlib or no wrapper
     * @return byte [] of raw data uncompressed
     */
    public static byte[] inflateBytes(final byte[] data, final int originalLength, final int compressionType) {
        // Goes through inflateFallback rather than inflateStream, so input that ends early gets a
        // second attempt with a padding byte.
        final ByteBuf in = new ByteBuf(data, true);
        try {
            return inflateFallback(in, originalLength, compressionType);
        } finally {
            in.close();
        }
    }

    /**
     * @param in - the source data stream
     * @param compressionType - zlib or no wrapper
     * @return byte[] of compressed data
     */
    public static byte[] deflateSource(final ByteSink in, final int compressionType) {
        // The buffer starts with capacity 0 and grows as deflateInto writes; toByteArray is taken
        // inside the try, before the finally closes out.
        final ByteBuf out = new ByteBuf(0);
        try {
            deflateInto(in, out, compressionType);
            return out.toByteArray();
        } finally {
            out.close();
        }
    }

    /**
     * @param in - source
     * @param originalLength  - original length, which allows fast size setting
     * @param compressionType - compression type - zlib or no wrapper
     * @return byte[] of raw data uncompressed
     */
    public static byte[] inflateStream(final ByteSink in, final int originalLength, final int compressionType) {
        try {
            int size = originalLength;
            // An originalLength of 0 means unknown, and the input length becomes the starting
            // capacity; for example, 0 with a 400-byte input starts the buffer at 400.
            if (size == 0) {
                size = (int) in.length();
            }

            //Create an ByteBuf to write the uncompressed data
            final ByteBuf out = new ByteBuf(size);

            InflaterInputStream defInputStream;
            // Type 1 builds Inflater(false), which expects the zlib header and checksum; type 0
            // builds Inflater(true) for bare deflate data with no wrapper; any other value reaches
            // the default branch.
            switch (compressionType) {
                //zlib
                case 1:
                    defInputStream = new InflaterInputStream(new ByteStreamAdapter(in), new Inflater(false));
                    break;
                //No wrapper
                case 0:
                    defInputStream = new InflaterInputStream(new ByteStreamAdapter(in), new Inflater(true));
                    break;
                default:
                    // This checked Exception is caught below and rethrown unchanged through
                    // sneakyThrow, so callers see it without a throws clause.
                    throw new Exception("Unknown compression method specified.");
            }

            PointCodec.copyFromStream(defInputStream, out);

            return out.toByteArray();
        } catch (final Throwable e) {
            // Every Throwable, including an EOFException from input that ends too soon, leaves
            // here unwrapped; inflateFallback depends on that to catch EOFException.
            throw sneakyThrow(e);
        }
    }

    /**
     * Tries inflateStream once, and only an EOFException starts the padded retry; every other
     * failure propagates to the caller.
     */
    public static byte[] inflateFallback(final ByteSink in, final int originalLength, final int compressionType) {
        try {
            // lets the catch below compile; inflateStream rethrows checked exceptions unchecked
            if (false) {
                throw (EOFException) null;
            }
            return inflateStream(in, originalLength, compressionType);
        } catch (final EOFException e) {
            // copy the data into a new buffer with a trailing zero byte and retry
            final ByteBuf rawData = new ByteBuf((int) in.length() + 1);
            // Rewinds in because the failed attempt already consumed part of it, so the copy takes
            // the input from its first byte.
            in.seek(0L);
            DocumentUtils.copyStream(in, rawData);
            // Decoding raw deflate with Inflater(true) can need one byte past the end of the
            // compressed data; this extra zero supplies it.
            rawData.writeByte((byte) 0);
            // Rewinds rawData so the second inflateStream reads from the start; an EOFException on
            // this retry is not caught and reaches the caller.
            rawData.seek(0L);
            return inflateStream(rawData, originalLength, compressionType);
        }
    }

    /**
     * Compresses everything read from in onto out at out's current position and returns how many
     * compressed bytes were added.
     */
    public static int deflateInto(final ByteSink in, final ByteBuf out, final int compressionType) {
        try {
            // Records out's position before compressing, so the result counts only the bytes this
            // call appends, even if out already held data.
            final int posStart = (int) out.position();
            DeflaterOutputStream zipOut;
            switch (compressionType) {
                //zlib
                case 1:
                    // Level -1 is Deflater.DEFAULT_COMPRESSION; nowrap false writes the zlib
                    // header and checksum, the format read by case 1 of inflateStream.
                    zipOut = new DeflaterOutputStream(new ByteSink2(out), new Deflater(-1/* 默认压缩率 */, false));
                    break;
                //No wrapper
                case 0:
                    // nowrap true writes bare deflate data, the format read by case 0 of
                    // inflateStream.
                    zipOut = new DeflaterOutputStream(new ByteSink2(out), new Deflater(-1, true));
                    break;
                default:
                    throw new Exception("Unknown compression method specified.");
            }

            try {
                PointCodec.copyToStream(in, zipOut);
            } finally {
                // finish in a finally block writes the remaining compressed data and the trailer
                // even if copying throws; it does not close out, so the caller can keep using the
                // buffer.
                zipOut.finish();
            }
            // Example: out at position 10 before the call and 42 after gives a return of 32.
            return (int) out.position() - posStart;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * get bitmap's data bytes's size
     * @param bitmap the Bitmap to calculate
     * @return the size of the Bitmap
     */
    public static final int bitmapByteSize(final Bitmap bitmap) {
        // A recycled bitmap has no pixel data to measure, so this fails at once, with the
        // dimensions and config in the message.
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x " + bitmap.getHeight() + "] " + "+ " + bitmap.getConfig());
        }

        int bitmapByteCount;
        try {
            // The allocation count can exceed width times height times bytes per pixel for a
            // reused bitmap; the catch branch estimates from the dimensions instead when this call
            // throws an Exception.
            bitmapByteCount = bitmap.getAllocationByteCount();
        } catch (final Exception e) {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();

            final Bitmap.Config config = bitmap.getConfig();
            int bytesPerPixel;
            // Bytes per pixel: 1 for ALPHA_8, 2 for RGB_565 and ARGB_4444, 8 for RGBA_F16 on API
            // 26 and later, and 4 for every other config, including a null one.
            if (config == Bitmap.Config.ALPHA_8)
                bytesPerPixel = 1;
            else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444)
                bytesPerPixel = 2;
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.RGBA_F16)
                bytesPerPixel = 8;
            else //Config.ARGB_8888 and other configs
                bytesPerPixel = 4;
            // Example: a 100 x 50 RGB_565 bitmap gives 100 * 50 * 2 = 10000 bytes.
            final int res = width * height * bytesPerPixel;
            return res;
        }
        return bitmapByteCount;
    }

    public static final Bitmap.Config getSafeConfig(final Bitmap bitmap) {
        final Bitmap.Config config = bitmap.getConfig();
        // A null config is reported as ARGB_8888, so callers always get a value they can pass on.
        return config == null ? Bitmap.Config.ARGB_8888 : config;
    }

    public static final boolean isHardware(final Bitmap.Config config) {
        // The SDK check comes first, so Bitmap.Config.HARDWARE, which exists from API 26, is only
        // read on API 26 and later.
        return Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE;
    }

    public static final Bitmap.Config toSoftwareConfig(final Bitmap.Config config) {
        // Maps null and HARDWARE to ARGB_8888 and passes every other config through; for example,
        // RGB_565 stays RGB_565.
        return config == null || isHardware(config) ? Bitmap.Config.ARGB_8888 : config;
    }

    public static PdfLexer createLexer(Session session, ResourceSet resources, final String description,
                                       final FontMetrics2 fontMetrics, final String baseFont, final ParseOptions options, final Reader reader) {
        final PdfLexer result = new PdfLexer(session, resources, description, baseFont, options, reader, true);
        int ascent = fontMetrics.ascent();
        int descent = fontMetrics.descent;
        // Leading is stored negated, while ascent and descent are copied as read; ascent comes
        // from a method call and descent from a field of the metrics.
        int leading = -fontMetrics.leading();
        result.ascent = ascent;
        result.descent = descent;
        result.leading = leading;
        return result;
    }

    public static final a0_2 createScope(final s7.f_2 context) {
        // An a1_2 element is added only when the lookup by x0_2.b.a returns null, so a context
        // that already has one is used as it is.
        final s7.f_2 scopeContext = context.get(x0_2.b.a) == null ? context.plus(new a1_2(null)) : context;
        return new o8.c(scopeContext);
    }

    public static final <R> Object runInScope(final a8.p_2<? super a0_2, ? super s7.d_2<? super R>, ? extends Object> block,
                                              final s7.d_2<? super R> continuation) {
        final o8.u_2 coroutine = new o8.u_2<>(continuation.getContext(), continuation);
        return m8.e_2.c(coroutine, coroutine, block);
    }

    public static final void addSuppressed(final Throwable e, final Throwable exception) {
        // Passing the same throwable as both arguments does nothing, so a throwable is never
        // recorded against itself.
        if (e != exception) {
            v7.b.a.a(e, exception);
        }
    }

    public static final int checkRadix(final int radix) {
        final f8.b range = new f8.d_2(2, 36);
        // Only the lower bound 2 is a literal; the upper bound is read from range.b. A valid radix
        // is returned unchanged, so the call can be used inline.
        if (!(2 <= radix && radix <= range.b)) {
            throw new IllegalArgumentException(android.support.v4.media.a_2.a("radix ", radix, " was not in valid range ")
                    .append(new f8.d_2(2, 36)).toString());
        }
        return radix;
    }

    @SuppressWarnings("unchecked")
    public static final <E> E[] createArray(final int capacity) {
        // Rejecting negatives here gives an IllegalArgumentException with a message, in place of
        // the NegativeArraySizeException that the array creation would throw.
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity must be non-negative.");
        }
        // The runtime type is Object[] and the cast is unchecked, so the result must stay typed as
        // E[] in generic code; assigning it to a concrete array type such as String[] throws
        // ClassCastException.
        return (E[]) new Object[capacity];
    }

    public static final <E> void clearAt(final E[] array, final int index) {
        array[index] = null;
    }

    public static final <E> void clearRange(final E[] array, int fromIndex, final int toIndex) {
        // Clears from fromIndex up to toIndex, with toIndex excluded; an empty or inverted range
        // such as 2 to 2 clears nothing.
        for (; fromIndex < toIndex; fromIndex++) {
            clearAt(array, fromIndex);
        }
    }

    public static final boolean charEquals(final char c1, final char c2, final boolean ignoreCase) {
        if (c1 == c2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // Comparing the upper-cased forms, and then the lower-cased forms of those, catches
        // letters whose case mapping does not round-trip in one direction; 'a' and 'A' already
        // match at the upper-case step.
        final char upper1 = Character.toUpperCase(c1);
        final char upper2 = Character.toUpperCase(c2);
        return upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2);
    }

    public static final boolean isWhitespace(final char c) {
        // isWhitespace alone rejects no-break spaces such as U+00A0, and isSpaceChar alone rejects
        // tab and newline; the union accepts both groups.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static h3.o_2 localDataSpec(final int port) {
        return new h3.o_2(Uri.parse(j0_2.n("%s:%d", "rtp://0.0.0.0", Integer.valueOf(port))));
    }

    /**
     * Applies a lineCap value to the start or end line ending of the style.
     *
     * @param lineCap      lineCap value
     * @param isLineEndPt1 true to apply the value to the start of the line.
     */
    public static void applyLineCap(final LineStyle thisLineStyle,
                                    final int lineCap, final boolean isLineEndPt1) {
        // Cases 0, 1, 2, 16 and 240 store the lineCap value itself with style mode 0; case 3
        // stores 2 with mode 0; cases 17, 18, 19, 20 and 255 store 0 with modes 3, 4, 3, 1 and 6;
        // any other value throws.
        switch (lineCap) {
            case 16:
                setLineStyleValue(thisLineStyle, lineCap, 0, isLineEndPt1);
                break;
            case 255:
                setLineStyleValue(thisLineStyle, 0, 6, isLineEndPt1);
                break;
            case 17:
                setLineStyleValue(thisLineStyle, 0, 3, isLineEndPt1);
                break;
            case 18:
                setLineStyleValue(thisLineStyle, 0, 4, isLineEndPt1);
                break;
            case 240:
                setLineStyleValue(thisLineStyle, lineCap, 0, isLineEndPt1);
                break;
            case 19:
                setLineStyleValue(thisLineStyle, 0, 3, isLineEndPt1);
                break;
            case 3:
                setLineStyleValue(thisLineStyle, 2, 0, isLineEndPt1);
                break;
            case 1:
            case 2:
                setLineStyleValue(thisLineStyle, lineCap, 0, isLineEndPt1);
                break;
            case 20:
                setLineStyleValue(thisLineStyle, 0, 1, isLineEndPt1);
                break;
            case 0:
                setLineStyleValue(thisLineStyle, lineCap, 0, isLineEndPt1);
                break;
            default:
                // illegal lineCap value
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: lineCap");
        }
    }

    /**
     * Apply the <code>pdfValue</code> either to the start or end line ending
     * of this line.
     *
     * @param thisLineStyle line style to change
     * @param pdfValue      value stored for the line end.
     * @param styleMode     style mode of the line end.
     * @param lineEnd1      flag to mark the need to apply value to the start of the line (lineEnd1 = true)
     */
    public static void setLineStyleValue(
            final LineStyle thisLineStyle, final int pdfValue, final int styleMode,
            final boolean lineEnd1) {
        final ConnectorEnds connectors = thisLineStyle.connectors;
        AxisState lineEnd;

        if (lineEnd1) {
            // startValue goes with connectors.start and endValue with connectors.end, so one flag
            // chooses both the stored value and the end whose style changes.
            thisLineStyle.startValue = pdfValue;
            lineEnd = connectors.start;
        } else {
            thisLineStyle.endValue = pdfValue;
            lineEnd = connectors.end;
        }
        lineEnd.style = styleMode;
        // drawingStyle is set to 1 on every call, whichever end was changed.
        connectors.drawingStyle = 1;
    }

    public static void compactScalar(int i, final ByteWriter bw) {
        // Values 0..252 take one byte; 253..508 are written as 0xFF then i-253; 509..761 as 0xFE
        // then i-506; values above 761 as 0xFD then ShortUtils.encode of the value cast to short.
        // readCompactInt reverses each form.
        if (i >= 253) {
            if (i <= 508) {
                bw.writeByte((byte) 0xFF);
                // Example: 300 becomes 0xFF then 47, and the reader adds 253 back to get 300.
                i -= 253;
            } else {
                if (i > 761) {
                    bw.writeByte((byte) 0xFD);
                    // Only values up to 65535 come back intact, because the reader masks the short
                    // back to the range 0..65535.
                    bw.out.write(ShortUtils.encode((short) i));
                    return;
                }
                bw.writeByte((byte) 0xFE);
                // Example: 600 becomes 0xFE then 94; the offset 506 keeps this range at 3..255, so
                // the second byte always fits.
                i -= 506;
            }
        }
        //a single byte
        bw.writeByte((byte) i);
    }

    public static int readCompactInt(final ByteReader2 r) {
        // Masking with 0xFF turns the signed byte into 0..255, so the markers 0xFD, 0xFE and 0xFF
        // compare as written.
        final int first = r.readByte() & 0xFF;
        return switch (first) {
            case 0xFD -> r.readShort() & 0xFFFF;
            case 0xFE -> (r.readByte() & 0xFF) + 506;
            case 0xFF -> (r.readByte() & 0xFF) + 253;
            default -> first;
        };
    }

    public static long reflectPoint(final long point, final long centre) {
        final float t = CurveUtil.solveParameter((int) centre, intBitsToFloat((int) point), 2.0f);
        return CurveSolver.solveCurve(centre, PointCodec.getY(point), 2.0f, t);
    }

    /**
     * Converts relative coordinates to a point inside the view rect.
     *
     * @return x,y bitpacked coordinate
     */
    public static long mapToPoint(final float t, float y, final Rect2 view) {
        // Example: t 0.5 and y 0.25 in a view at (10, 20) sized 100 by 40 map to (60, 30);
        // fractions outside 0..1 land outside the rect.
        return PointCodec.pack(t * view.width + view.x, y * view.height + view.y);
    }

    /**
     * Compute the center point of a rect.
     *
     * @param rect box to compute midpoint
     * @return center point
     */
    public static long rectCenter(final Rect2 rect) {
        // The x centre is half the width past x; for example, x 10 and width 100 give 60.
        final float centerX = rect.width / 2.0f + rect.x;
        return CurveMath.centerOf(rect.height, 2.0f, rect.y, centerX);
    }

    public static boolean nearlyEqual(final float f1, final float f2) {
        // The margin is absolute and strict: a difference of 0.0005 passes and 0.002 fails,
        // whatever the size of the values.
        final float margin = .001f;
        return Math.abs(f2 - f1) < margin;
    }

    public static String pageModeName(final int pageMode) {
        // Only 0 through 5 are accepted, each mapped to a PDF name with its leading slash;
        // anything else throws.
        switch (pageMode) {
            case 3 -> {
                return "/FullScreen";
            }
            case 0 -> {
                return "/UseNone";
            }
            case 2 -> {
                return "/UseThumbs";
            }
            case 1 -> {
                return "/UseOutlines";
            }
            case 5 -> {
                return "/UseAttachments";
            }
            case 4 -> {
                return "/UseOC";
            }
            default -> throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
    }

    public static long arcPoint(final long point1, final long point2, final float r) {
        // get slope
        final float m = (PointCodec.getY(point2) - PointCodec.getY(point1)) / (intBitsToFloat((int) point2) - intBitsToFloat((int) point1));
        // vertical line: move along y only
        if (intBitsToFloat((int) point2) - intBitsToFloat((int) point1) == 0.0f) {
            // In the vertical case, x stays at point1's x and y moves by r in the direction given
            // by NumberUtil.sign of the y difference.
            return PointCodec.pack(intBitsToFloat((int) point1), r * NumberUtil.sign(PointCodec.getY(point2) - PointCodec.getY(point1)) + PointCodec.getY(point1));
        }
        // xa is the horizontal part of a step of length r along slope m. Example: point1 (0,0),
        // point2 (3,4) and r 5 give m 4/3, xa 3, and a y offset m*xa of 4.
        float xa = r / (float) Math.sqrt(m * m + 1.0f);
        // find left or right of p1
        if (intBitsToFloat((int) point1) > intBitsToFloat((int) point2)) {
            // When point2 lies left of point1, negating xa makes the step go toward point2; m*xa
            // changes sign with it, so the y offset keeps the right direction.
            xa = -xa;
        }
        return CurveFactory.createCurve(point1, m * xa, intBitsToFloat((int) point1) + xa);
    }

    public static void checkThread(final boolean shouldBeApprovedThread, final String which) {
        // Throws when the current thread's approval differs from what the caller expects, with the
        // message naming which side was wrong; only after that passes is the ThreadState violation
        // checked.
        if (ThreadChecker.isApprovedThread() != shouldBeApprovedThread) {
            if (shouldBeApprovedThread)
                throw new PdfException(Messages.format("Attempt to use approved implementation in unapproved thread: ", which));
            else
                throw new PdfException(Messages.format("Attempt to use unapproved implementation in approved thread: ", which));
        }
        if (ThreadState.isViolated())
            throw new ImplementationException(ThreadState.violation());
        return;
    }

    public static boolean isClockwise(final LongList poly, final long[] longArray) {
        // find a point at the "exact" centre
        final int cnt = poly != null ? poly.size : longArray.length;
        float sumX = 0, sumY = 0;
        for (int i = 0; i < cnt; i++) {
            final long p = poly != null ? poly.get(i) : longArray[i];
            sumX += intBitsToFloat((int) p);
            sumY += PointCodec.getY(p);
        }
        // inner is the average of the vertices. With no points the float division is 0/0, giving
        // NaN without throwing, and the result is false because the loop below adds nothing.
        final long inner = PointCodec.pack(sumX / cnt, sumY / cnt);
        // clockwise
        final boolean outerSign;
        final int cnt1 = poly != null ? poly.size : longArray.length;
        // Two points enclose no area, so the result is only whether x increases from the first
        // point to the second.
        if (cnt1 == 2) {
            outerSign = intBitsToFloat((int) (poly != null ? poly.get(1) : longArray[1])) - intBitsToFloat((int) (poly != null ? poly.get(0) : longArray[0])) > 0.0f;
        } else {
            float sign = 0;
            for (int i1 = 0; i1 < cnt1; i1++) {
                int start = i1;
                int end = (i1 == cnt1 - 1) ? 0 : i1 + 1;
                long startPoint = poly != null ? poly.get(start) : longArray[start];
                long endPoint = poly != null ? poly.get(end) : longArray[end];
                // Each term is the cross product of the edge's endpoints taken relative to inner,
                // and the sum is twice the signed area. Example: (0,0), (1,0), (1,1), (0,1) give
                // inner (0.5,0.5), each term 0.5, a sum of 2, and a result of true.
                sign += (intBitsToFloat((int) startPoint) - intBitsToFloat((int) inner)) * (PointCodec.getY(endPoint) - PointCodec.getY(inner)) - (intBitsToFloat((int) endPoint) - intBitsToFloat((int) inner)) * (PointCodec.getY(startPoint) - PointCodec.getY(inner));
            }
            outerSign = sign > 0.0f;

        }
        return outerSign;
    }

    public static boolean isClockwiseArray(final long[] longArray) {
        return isClockwise(null, longArray);
    }

    public static Rect2 scaledBounds(final Rect2 rect, final float strokeWidth) {
        // Measures the corner array returned by scaledRectPoints with the array form of
        // computeBounds.
        return computeBounds(null, scaledRectPoints(rect, strokeWidth));
    }

    public static long[] scaledRectPoints(final Rect2 bbox, final float strokeWidth) {
        final PathBuilder2 gp = new PathBuilder2();
        // The builder gets the stroke width and the rect centre before the corners are handed to
        // it; the builder is then dropped and that same corner array is returned.
        gp.setOffset(strokeWidth, rectCenter(bbox));
        final long[] ll = rectCorners(bbox);
        gp.addPoints(ll, ll.length);
        return ll;
    }

    public static Rect2 transformBounds(final Rect2 rect, final PathBuilder2 builder) {
        final long[] corners = rectCorners(rect);
        // Corners go to the caller's builder before computeBounds measures the same array.
        builder.addPoints(corners, corners.length);
        return computeBounds(null, corners);
    }

    public static long[] rectCorners(final Rect2 bbox) {
        // Corners run round the rect as (x, y), (right, y), (right, bottom), (x, bottom), so each
        // pair of consecutive entries shares an edge.
        return new long[]{
                PointCodec.pack(bbox.x, bbox.y),
                PointCodec.pack(bbox.getRight(), bbox.y),
                PointCodec.pack(bbox.getRight(), bbox.getBottom()),
                PointCodec.pack(bbox.x, bbox.getBottom())};
    }

    public static Rect2 boundsOf(final long[] points) {
        return computeBounds(null, points);
    }

    /**
     * Returns the contained rect for an array of Points regardless if it is open or closed.
     *
     * @return the bounds of this shape.
     */
    public static Rect2 computeBounds(final LongList points, final long[] longArray) {
        // Null input or an empty point set gives Rect2.EMPTY rather than a zero-size rect at some
        // point.
        if (points == null && longArray == null)
            return Rect2.EMPTY;

        final int size = points != null ? points.size : longArray.length;
        if (size == 0)
            return Rect2.EMPTY;

        // Minimum and maximum both start at the first point, so a single point yields a rect of
        // width and height 0 at that point.
        long longPoint = points != null ? points.get(0) : longArray[0];
        float minX = intBitsToFloat((int) longPoint);
        float maxX = minX;
        float minY = PointCodec.getY(longPoint);
        float maxY = minY;

        for (int i = 1; i < size; i++) {
            longPoint = points != null ? points.get(i) : longArray[i];
            if (intBitsToFloat((int) longPoint) > maxX)
                maxX = intBitsToFloat((int) longPoint);
            else if (intBitsToFloat((int) longPoint) < minX)
                minX = intBitsToFloat((int) longPoint);
            if (PointCodec.getY(longPoint) > maxY)
                maxY = PointCodec.getY(longPoint);
            else if (PointCodec.getY(longPoint) < minY)
                minY = PointCodec.getY(longPoint);
        }

        // Example: points (1,5), (4,2), (3,7) give x from 1 to 4 and y from 2 to 7, so Rect2(1, 2,
        // 3, 5).
        return new Rect2(minX, minY, maxX - minX, maxY - minY);
    }

    public static boolean hasStroke(final Outline outline) {
        // A stroke counts only when it is non-null and does not report itself empty.
        return outline.getStroke() != null && !outline.getStroke().isEmpty();
    }

    public static boolean hasContent(final Outline outline) {
        // hasStroke is tested first, so getContour is called only when there is no usable stroke.
        return hasStroke(outline) || hasContours(outline.getContour());
    }

    /**
     * @return true if the contour has at least one segment.
     */
    public static boolean hasContours(final Contour contour) {
        // A null contour returns false instead of throwing.
        return contour != null && contour.segments.size() != 0;
    }

    public static Renderer createRenderer(final LineEndShape lineEndShape, final RenderOptions renderOptions) {
        final LineStyle style = lineEndShape.lineStyle;
        // A missing style or simplified rendering gets ConditionalFilter before any style field is
        // read.
        if ((style == null) || renderOptions.simplified) {
            return new ConditionalFilter(lineEndShape, renderOptions);
        }
        // CurveRenderer is chosen when style.type is not 1, the dashes are absent, empty or
        // exactly {0, 1}, and endType and join are not both 2; otherwise endType 0 gives
        // ConditionalFilter, and every remaining case gets SolidRenderer.
        boolean useCurveStroker = (style.type != 1) &&
                isIdentityRange(style.dashes) && ((style.endType != 2) || (style.join != 2));
        if (useCurveStroker) {
            return new CurveRenderer(lineEndShape, renderOptions);
        } else if (style.endType == 0) {
            return new ConditionalFilter(lineEndShape, renderOptions);
        }
        return new SolidRenderer(lineEndShape, renderOptions);
    }

    public static Point3 bezierPoint(final Point3[] points, final float t) {
        // An empty array returns this new Point3 untouched.
        final Point3 result = new Point3();
        // Each pass weights point i by C(n,i) * t^i * (1-t)^(n-i) and adds it into result, one
        // coordinate at a time. Example: three points at t 0.5 get weights 0.25, 0.5 and 0.25.
        for (int i = 0; i < points.length; i++) {
            final int n = points.length - 1;
            final double time = t;
            final int nFactorial = MathUtil.factorial(n);
            final int iFactorial = MathUtil.factorial(i);
            final int rest = n - i;
            // binomial coefficient, computed with integer division
            final double binomial = nFactorial / (MathUtil.factorial(rest) * iFactorial);
            final double pow = Math.pow(time, i);
            final double weight = Math.pow(1.0 - time, rest) * pow * binomial;
            result.x = points[i].x * weight + result.x;
            result.y = points[i].y * weight + result.y;
            result.z = points[i].z * weight + result.z;
        }
        return result;
    }

    public static ArrayList<FigureBuilder> unionPaths(final ArrayList<FigureBuilder> strokePaths) {
        // Fewer than two paths need no union, and the same list object is returned.
        if (strokePaths.size() < 2)
            return strokePaths;
        // result holds the union so far; each later stroke path is merged with every piece of it,
        // and the rings from that pass become the new result.
        ArrayList<FigureBuilder> result = new ArrayList<>(1);
        result.add(strokePaths.get(0));
        for (int i = 1; i < strokePaths.size(); i++) {
            ArrayList<FigureBuilder> resultNew = new ArrayList<>();
            for (int k = 0; k < result.size(); k++) {
                final FigureBuilder path0 = result.get(k);
                final FigureBuilder path = strokePaths.get(i);
                // Both paths are reversed in place when isClockwise reports false, so the caller's
                // FigureBuilders change; splitPath then sees both with the same orientation.
                if (true != isClockwise(path0.points, null))
                    path0.points.reverse();
                if (true != isClockwise(path.points, null))
                    path.points.reverse();
                // splitPath(a, b) cuts a at its crossings with b's edges, so column 0 holds pieces
                // of path0 cut by path and column 1 holds pieces of path cut by path0.
                final ArrayList<FigureBuilder> pathTxPaneCW = PathUtils.splitPath(path0, path);
                final ArrayList<FigureBuilder> pathTxPaneCCW = PathUtils.splitPath(path, path0);
                FigureBuilder resultPath = new FigureBuilder();
                final ArrayList<ArrayList<FigureBuilder>> paths = new ArrayList<>();
                paths.add(pathTxPaneCW);
                paths.add(pathTxPaneCCW);
                // Starts from the first piece of column 0, or of column 1 when column 0 is empty.
                int[] paneIndex = nonEmptyIndex(paths, 0);
                FigureBuilder passageToClockwisePath;
                // Each pass takes one piece out of paths; the loop ends when removeAt finds no
                // piece at the chosen column and position.
                while ((passageToClockwisePath = PathUtils.removeAt(paths, paneIndex[0], paneIndex[1])) != null) {
                    final long startPoint = passageToClockwisePath.points.get(0);
                    // When the piece starts where resultPath ends, within 0.001, its first point
                    // is skipped so the joint is not stored twice; otherwise the whole piece is
                    // appended.
                    if ((resultPath.points.size == 0) || !pointsEqual(resultPath.points.get(resultPath.points.size - 1), startPoint)) {
                        resultPath.points.addAll(resultPath.points.size, passageToClockwisePath.points);//join (append)
                    } else {
                        // append without the shared first point
                        final LongList source = passageToClockwisePath.points;
                        // count leaves out the first point, so the copy below starts at index 1 of
                        // the backing array.
                        final int count = source.size - 1;
                        source.checkRange(1, count);
                        final LongList tail = new LongList(count);
                        ArrayUtils.copy(source.data, 1, tail.data, 0, count);
                        tail.size = count;
                        resultPath.points.addAll(resultPath.points.size, tail);
                    }
                    // find continuation for passageToClockwisePath
                    final int otherCol = paneIndex[0] == 0 ? 1 : 0;
                    final long endPoint = passageToClockwisePath.points.get(passageToClockwisePath.points.size - 1);
                    int[] continuation = null;
                    int col = otherCol;
                    search:
                    for (int j = 0; j < 2; j++) {
                        final ArrayList<FigureBuilder> candidates = paths.get(col);
                        for (int n = 0; n < candidates.size(); n++) {
                            if (pointsEqual(endPoint, candidates.get(n).points.get(0))) {
                                continuation = new int[]{col, n};
                                break search;
                            }
                        }
                        // Toggles between 0 and 1 to move to the second column.
                        col ^= 1;
                    }
                    if (continuation == null) {
                        // check if resultPath and the last remaining path are linked
                        FigureBuilder link = null;
                        final long resultPathStart = resultPath.points.get(0);
                        // When exactly one piece is left and its last point meets resultPath's
                        // start, it is put in front without that duplicate end point and the loop
                        // stops, closing the ring.
                        if ((paths.get(0).size() + paths.get(1).size()) == 1) {
                            final ArrayList<FigureBuilder> lastPath = paths.get(0).size() == 1 ? paths.get(0) : paths.get(1);
                            link = lastPath.get(0);
                            if (!pointsEqual(resultPathStart, link.points.get(link.points.size - 1)))
                                link = null;
                        }
                        if (link != null) {
                            // prepend without the shared last point
                            final LongList source = link.points;
                            // count drops the last point, which equals resultPath's first point.
                            final int count = source.size - 1;
                            source.checkRange(0, count);
                            final LongList head = new LongList(count);
                            ArrayUtils.copy(source.data, 0, head.data, 0, count);
                            head.size = count;
                            resultPath.points.addAll(0, head);
                            // break leaves the while loop, and resultPath is then closed and added
                            // below.
                            break;
                        }
                        // With no continuation, the finished ring is kept if it is long enough,
                        // and a new one starts from the current column, or from the other column
                        // if the current one is empty.
                        closeAndAdd(resultPath, resultNew);
                        resultPath = new FigureBuilder();
                        continuation = PathUtils.nonEmptyIndex(paths, otherCol ^ 1);
                    }
                    paneIndex = continuation;
                }
                // Adds the last ring built; closeAndAdd discards it when it has two points or
                // fewer.
                closeAndAdd(resultPath, resultNew);
            }
            // If a pass produces no rings, result becomes empty and later passes have no pieces to
            // merge with.
            result = resultNew;
        }
        return result;
    }

    public static int[] nonEmptyIndex(ArrayList<ArrayList<FigureBuilder>> paths, int i) {
        // Always returns position 0; if both columns are empty, the returned column is empty too
        // and removeAt answers null.
        int col = i;
        if (paths.get(col).size() == 0)
            col = col == 0 ? 1 : 0;
        return new int[]{col, 0};
    }

    public static void closeAndAdd(FigureBuilder path, ArrayList<FigureBuilder> result) {
        // Rings of two points or fewer enclose nothing and are dropped; a last point within 0.001
        // of the first is removed so the closing point is not stored twice.
        if (path.points.size <= 2)
            return;
        if (pointsEqual(path.points.get(0), path.points.get(path.points.size - 1)))
            path.points.removeAt(path.points.size - 1);
        result.add(path);
    }

    public static FigureBuilder removeAt(ArrayList<ArrayList<FigureBuilder>> paths, int col, int pos) {
        // Returns null instead of throwing when pos is past the end, which unionPaths uses to end
        // its stitching loop.
        if (paths.get(col).size() <= pos)
            return null;
        FigureBuilder res = paths.get(col).get(pos);
        paths.get(col).remove(res);
        return res;
    }

    public static ArrayList<FigureBuilder> splitPath(FigureBuilder pathTxt, FigureBuilder pane) {
        // An empty path yields no pieces.
        if (pathTxt.points.size == 0)
            return new ArrayList<>();
        FigureBuilder curPart = new FigureBuilder();
        ArrayList<FigureBuilder> res = new ArrayList<FigureBuilder>();
        // The loop runs size + 1 times: at i equal to size, k wraps to 0 and the edge from the
        // first vertex is handled again, so that vertex and any crossing on that edge go into the
        // piece still open at the end.
        for (int i = 0; i <= pathTxt.points.size; i++) {
            int k = i == pathTxt.points.size ? 0 : i;
            // t is the next vertex, wrapping to 0 after the last, so the closing edge is included.
            int t = k == pathTxt.points.size - 1 ? 0 : k + 1;
            long pa = pathTxt.points.get(k);
            long pb = pathTxt.points.get(t);
            boolean isInside = pane.containsPoint(pa);
            boolean isInsideNext = pane.containsPoint(pb);
            // Only vertices outside pane are kept; inside vertices are replaced by the crossing
            // points added below.
            if (!isInside)
                curPart.points.add(pa);
            CurveInfoFromPoints g = new CurveInfoFromPoints(pa, pb);
            LongList intersections = new LongList();
            long[] p = new long[1];
            // Tests the edge from pa to pb against every edge of pane, including pane's closing
            // edge, collecting each crossing from p[0].
            for (int j = 0; j < pane.points.size; j++) {
                int u = j < pane.points.size - 1 ? j + 1 : 0;
                CurveInfoFromPoints g2 = new CurveInfoFromPoints(pane.points.get(j), pane.points.get(u));
                if (CurveInfoFromPoints.intersect(g, g2, p, false))
                    intersections.add(p[0]);
            }
            // Edges with no crossing, or with more than two, contribute only their outside vertex.
            if (intersections.size == 0)//no intersections
                continue;
            if (intersections.size > 2)//degenerate case, more than two intersections
                continue;
            // With two crossings, they are reordered so the one nearer pa comes first, following
            // the direction of travel along the edge.
            if (intersections.size >= 2 && isWithinDistance(pa, intersections.get(1), distance(pa, intersections.get(0))))
                intersections.reverse();
            curPart.points.add(intersections.get(0));
            // Both crossings go into the same piece only when both ends of the edge are inside
            // pane.
            if (intersections.size == 2 && isInsideNext && isInside)
                curPart.points.add(intersections.get(1));
            // The piece is closed and stored when the edge ends inside pane or starts outside it,
            // and a fresh piece then begins.
            if (isInsideNext || !isInside) {
                curPart.close();
                res.add(curPart);
                curPart = new FigureBuilder();
            }
            // For an edge that is outside at both ends and crosses pane twice, the second crossing
            // starts the new piece.
            if (intersections.size == 2 && !(isInsideNext || isInside))
                curPart.points.add(intersections.get(1));
        }
        //if there is intersections and last part is not added
        if (curPart.points.size > 1) {
            curPart.close();
            res.add(curPart);
        }
        return res;
    }

    public static boolean isIdentityRange(float[] range) {
        // Null, empty, or exactly {0, 1} counts as identity; any other length or values does not,
        // so {0, 2} gives false.
        boolean isIdentity = range == null || range.length == 0;
        if (!isIdentity && range.length == 2)
            isIdentity = (range[0] == 0.0f) && (range[1] == 1.0f);
        return isIdentity;
    }

    public static float distance(final long p1, final long p2) {
        float dx = intBitsToFloat((int) p1) - intBitsToFloat((int) p2);
        float dy = PointCodec.getY(p1) - PointCodec.getY(p2);
        // Euclidean distance in float: (0,0) to (3,4) gives 5.
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    public static float distanceSquared(final long p1, final long p2) {
        final double dx2 = Math.pow(intBitsToFloat((int) p2) - intBitsToFloat((int) p1), 2.0);
        return (float) Interpolation.interpolate(PointCodec.getY(p2) - PointCodec.getY(p1), 2.0, dx2);
    }

    public static long addPoints(final long p1, final long p2) {
        return PointCodec.pack(intBitsToFloat((int) p1) + intBitsToFloat((int) p2), PointCodec.getY(p1) + FloatBits.highFloat(p2));
    }

    /**
     * Compares two points to determine if they are within a threshold distance.
     *
     * @param p1             point 1 to compare
     * @param p2             point 2 to compare
     * @param altDirection   flag to compare the coordinates of p1 against the swapped coordinates of p2
     * @param threshold      threshold between the two points to evaluate being the same.
     * @return true, if distance is within the threshold; otherwise return false.
     */
    public static boolean nearlyEquals(final long p1, final long p2,
                                       final boolean altDirection, final double threshold) {
        boolean result = false;
        // compare x against y and y against x
        if (altDirection) {
            // Both differences must be within threshold, inclusive, so with threshold 0.5 a
            // difference of exactly 0.5 still matches; here p1's x is set against p2's high half,
            // and p1's high half against p2's x.
            if ((Math.abs(intBitsToFloat((int) p1) - FloatBits.highFloat(p2)) <= threshold)
                    && (Math.abs(FloatBits.highFloat(p1) - intBitsToFloat((int) p2)) <= threshold)) {
                result = true;
            }
        }
        // basic position comparison
        else {
            if ((Math.abs(intBitsToFloat((int) p1) - intBitsToFloat((int) p2)) <= threshold)
                    && (Math.abs(FloatBits.highFloat(p1) - FloatBits.highFloat(p2)) <= threshold)) {
                result = true;
            }
        }
        return result;
    }

    public static boolean pointsEqual(long p, long q) {
        // Points match when they are closer than 0.001; unionPaths and closeAndAdd use this to
        // find shared joints.
        return distance(p, q) < .001f;
    }

    public static boolean isWithinDistance(long p, long q, float limit) {
        // The comparison is strict, so a distance equal to limit is not within it.
        return distance(p, q) < limit;
    }

    public static long intersectLines(final long p1, final long p2, final long p3, final long p4) {

        // z1 and z2 are the right-hand sides of each line written as a*x + b*y = c, with a the y
        // difference and b the negated x difference, evaluated at the line's first point.
        float z1 = (PointCodec.getY(p2) - PointCodec.getY(p1)) * intBitsToFloat((int) p1) + (intBitsToFloat((int) p1) - intBitsToFloat((int) p2)) * PointCodec.getY(p1);
        float z2 = (PointCodec.getY(p4) - PointCodec.getY(p3)) * intBitsToFloat((int) p3) + (intBitsToFloat((int) p3) - intBitsToFloat((int) p4)) * PointCodec.getY(p3);

        // denomin is the determinant of the two line equations; when MathUtil.isZero reports it as
        // zero, the lines are parallel or coincident and p2 is returned instead of an
        // intersection.
        float denomin = (PointCodec.getY(p2) - PointCodec.getY(p1)) * (intBitsToFloat((int) p3) - intBitsToFloat((int) p4)) - (PointCodec.getY(p4) - PointCodec.getY(p3)) * (intBitsToFloat((int) p1) - intBitsToFloat((int) p2));
        if (MathUtil.isZero(denomin))
            return p2;
        float x = androidx.constraintlayout.motion.widget.b.a(intBitsToFloat((int) p1) - intBitsToFloat((int) p2), z2,
                (intBitsToFloat((int) p3) - intBitsToFloat((int) p4)) * z1, denomin);
        float ynominat = (PointCodec.getY(p2) - PointCodec.getY(p1)) * z2 - (PointCodec.getY(p4) - PointCodec.getY(p3)) * z1;

        // y by Cramer's rule. Example: lines (0,0)-(2,2) and (0,2)-(2,0) give z1 0, z2 -4, denomin
        // -8 and ynominat -8, so y is 1.
        float y = ynominat / denomin;
        return PointCodec.pack(x, y);
    }

    public static boolean pointInShape(final Point3 p, final PointSource polygon) {
        // Each vertex's double x and y are narrowed to float before packing, so precision beyond
        // float is lost before the test.
        final long[] longArray = new long[polygon.size()];

        for (int i = 0, l = longArray.length; i < l; i++) {
            final Point3 tmp = polygon.get(i);
            longArray[i] = PointCodec.pack((float) tmp.x, (float) tmp.y);
        }

        // The test point is packed the same way and checked against the array, with the list
        // argument null.
        return pointInPolygon(PointCodec.pack((float) p.x, (float) p.y), null, longArray);
    }

    public static boolean pointInPolygon(long p, LongList points, long[] longArray) {
        // Cast a ray from p along the X axis toward +Inf
        int crossings = 0;
        int parity = 0, j = 0;

        // Edge i runs from vertex i to vertex j, where j is i+1 wrapping to 0, so the closing edge
        // is included; an empty polygon counts no crossings and gives false.
        final int cnt = points != null ? points.size : longArray.length;
        for (int i = 0; i < cnt; i++) {
            if (++j == cnt)
                j = 0;

            final long ip = points != null ? points.get(i) : longArray[i];
            final long jp = points != null ? points.get(j) : longArray[j];

            final float ax = intBitsToFloat((int) p) - intBitsToFloat((int) ip);
            final float ay = PointCodec.getY(p) - PointCodec.getY(ip);

            final float bx = intBitsToFloat((int) jp) - intBitsToFloat((int) ip);
            final float by = PointCodec.getY(jp) - PointCodec.getY(ip);

            // cross is positive when p lies to the left of the direction from ip to jp.
            final float cross = bx * ay - ax * by;
            final boolean rh = cross > 0;

            // An edge counts when it spans p's y, with its lower end strictly below and its upper
            // end at or above within MathUtil's tolerance, and lies on the +x side of p: cross
            // positive with y rising along the edge, or not positive with y falling. This avoids
            // computing the crossing x.
            if ((rh && PointCodec.getY(ip) < PointCodec.getY(p) && MathUtil.isLessThanOrNearlyEqualStrict(PointCodec.getY(p), PointCodec.getY(jp)))
                    || (!rh && PointCodec.getY(jp) < PointCodec.getY(p) && MathUtil.isLessThanOrNearlyEqualStrict(PointCodec.getY(p), PointCodec.getY(ip)))) {
                ++crossings;
            }
        }

        // Odd number of crossings implies p is inside of the Points
        parity = crossings % 2;
        return (parity != 0);

    }

    public static long[] splitCurveEnds(final long p1, final long p2, final long p3, final float offset) {
        long e1Inter, e2Inter;
        // e and h are the two segments shifted by offset, and p and i are the same segments
        // shifted by -offset; indices 0 and 1 of each serve as the shifted segment's ends.
        final long[] e = OutlineBuilder.offsetPoints(p1, p2, offset);
        final long[] h = OutlineBuilder.offsetPoints(p2, p3, offset);
        final float negOffset = -offset;
        final long[] p = OutlineBuilder.offsetPoints(p1, p2, negOffset);
        final long[] i = OutlineBuilder.offsetPoints(p2, p3, negOffset);
        // A zero-length first segment gives no direction, so the starts of the second segment's
        // shifted copies are used; a zero-length second segment uses the ends of the first
        // segment's copies.
        if (PointCodec.isSame(p1, p2)) {
            e1Inter = h[0];
            e2Inter = i[0];
        } else if (PointCodec.isSame(p2, p3)) {
            e1Inter = e[1];
            e2Inter = p[1];
        } else {
            // Otherwise each side's join point is where the two shifted lines meet; for parallel
            // lines intersectLines returns its second argument, here e[1] and p[1].
            e1Inter = PathUtils.intersectLines(e[0], e[1], h[0], h[1]);//outer
            e2Inter = PathUtils.intersectLines(p[0], p[1], i[0], i[1]);//inner
        }
        return new long[]{e1Inter, e2Inter};
    }

    public static long cubicPoint(final long p0, final long p1, final long p2, final long p3, final float t) {
        // Cubic Bernstein weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3 apply to p0 through p3. t
        // 0 gives p0, t 1 gives p3, and t 0.5 gives weights 0.125, 0.375, 0.375, 0.125.
        final double u = 1.0F - t;
        final double u2 = Math.pow(u, 2.0);
        final double u3 = Math.pow(u, 3.0);
        final double time = t;
        final double t2 = Math.pow(time, 2.0);
        final double t3 = Math.pow(time, 3.0);
        final double x0 = intBitsToFloat((int) p0) * u3;
        final double b1 = t * 3.0F * u2;
        final double x1 = intBitsToFloat((int) p1) * b1 + x0;
        final double b2 = t2 * 3.0 * u;
        final double x2 = intBitsToFloat((int) p2) * b2 + x1;
        final float ax = (float) (intBitsToFloat((int) p3) * t3 + x2);
        final double y0 = PointCodec.getY(p0) * u3;
        final double y1 = b1 * PointCodec.getY(p1) + y0;
        final double y2 = b2 * PointCodec.getY(p2) + y1;
        return PointCodec.pack(ax, (float) (t3 * PointCodec.getY(p3) + y2));
    }

    public static double cubicLength(final long p0, final long p1, final long p2, final long p3) {
        double res = 0.0D;
        long a = cubicPoint(p0, p1, p2, p3, 0.0f);
        long b;
        // Sums ten chords between samples at t = 0, 0.1, ..., 1; the total never exceeds the true
        // arc length and equals it when the curve is a straight segment, so control x values 0, 1,
        // 2, 3 on one line give 3.
        for (int s = 1; s <= 10; s++) {
            b = cubicPoint(p0, p1, p2, p3, s / 10.0f);
            final double dx2 = Math.pow(intBitsToFloat((int) a) - intBitsToFloat((int) b), 2.0D);
            res += Math.sqrt(Math.pow(PointCodec.getY(a) - PointCodec.getY(b), 2.0D) + dx2);
            a = b;
        }

        return res;
    }

    public static double clampValue(final double value, final double min, final double minels, final double max, final double maxels, final boolean throwarg, final String msg) {
        double result;
        // Bounds are inclusive, so a value equal to min or max is returned unchanged. Example:
        // with min 0 and max 10, a value of -1 returns minels, or throws naming msg when throwarg
        // is set.
        if ((value < min)) {
            if (throwarg) throw new IllegalArgumentException(Messages.format("Specified argument was out of the range of valid values.\r\nParameter name: ", msg));
            else result = minels;
        } else if ((value > max)) {
            if (throwarg) throw new IllegalArgumentException(Messages.format("Specified argument was out of the range of valid values.\r\nParameter name: ", msg));
            else result = maxels;
        } else result = value;
        return result;
    }

    public static boolean equalsNonNull(Object a, Object b){
        // Equality here means both non-null, the same runtime class and the same hashCode; equals
        // itself is never called.
        return bothNonNull(a,b) && (
                (a.getClass() == b.getClass()) &&
                        (a.hashCode() == b.hashCode()));
    }

    public static boolean bothNonNull(Object a , Object b){
        return a!=null && b!=null;
    }

    public static boolean bothNull(Object a , Object b){
        return a ==null && b==null;
    }

    public static boolean exactlyOneNull(Object a, Object b){
        // a xor b.
        return (a==null) ^ (b==null);
    }

    public static void require(boolean value) {
        if (!value) {
            // Thrown with no message, so the stack trace is the only clue to which check failed.
            throw new IllegalArgumentException();
        }
    }

    public static void requirePositive(int i, String name){
        // Zero is rejected as well as negatives; requireNonNegative below accepts zero.
        if(i <= 0){
            throw new IllegalArgumentException(Messages.format("Expected a positive value." + "\r\nParameter name: ",name));
        }
    }

    public static void requireNonNegative(int i, String name){
        if(i < 0){
            throw new IllegalArgumentException(Messages.format("Expected a non-negative value." + "\r\nParameter name: ",name));
        }
    }

    public static void requireInRange(int i , int lower , int upper, String name){
        // Both bounds are inclusive, so lower and upper themselves pass.
        if(i < lower || i > upper)
            throw new IllegalArgumentException(StringUtils.format("Expected a value between {0} and {1}.", Integer.valueOf(lower), Integer.valueOf(upper)) + "\r\nParameter name: " + name);
        return;
    }

    public static void requireNonEmpty(String value, String name) {
        // Null and empty are both rejected, as StringUtils.isNullOrEmpty decides.
        if (StringUtils.isNullOrEmpty(value)) {
            throw new IllegalArgumentException(Messages.format("The argument cannot be null or empty string." + "\r\nParameter name: ", name));
        }
    }

    /**
     * At call sites T is inferred as RuntimeException, so any Throwable, checked or not, is thrown
     * without being declared or wrapped; the RuntimeException return type lets callers write throw
     * sneakyThrow(e), so the compiler treats that path as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
