/*
 * Static helpers for a vector-graphics export path, alongside codec, text and collection
 * utilities. Geometry builders assemble PathGeometry objects from PathFigure, ArcSegment and
 * PolyLineSegment pieces. writeBrush turns brushes into XamlWriter output and routes raster data
 * through writeBitmapBrush and writeImageBrush, which register images with the ExportContext.
 * Other groups pack and unpack three-block MTX data, and findSigningBlock locates an APK Signing
 * Block whose buffer parseSigningBlockPairs then splits into ID-value pairs. Binary-field helpers
 * chain unpackGfElement, multiplyChunk and gfMultiply into an eight-word product that
 * reduceGfElement folds back to four words, and the only shared state is the lazily built
 * grayscale matrix.
 */
package app.render;

import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.camera.core.b0_2;
import androidx.camera.core.k_2;

import app.apk.SigningBlockException;
import app.apk.ValuePair;
import app.codec.ArcSegment;
import app.codec.ArgbColor;
import app.codec.BidiClassifier;
import app.codec.BinaryReader;
import app.codec.BinaryWriter;
import app.codec.Brush;
import app.codec.BrushConverter;
import app.codec.CharNormalizer;
import app.codec.Compressor;
import app.codec.DelegatingWrapper;
import app.codec.ExportContext;
import app.codec.FloatChecks;
import app.codec.GradientStop;
import app.codec.ImageAttributes;
import app.codec.ImageInfo;
import app.codec.ImageResource;
import app.codec.ImageUtils;
import app.codec.LinearGradientBrush;
import app.codec.MathHelpers;
import app.codec.MemoryStream;
import app.codec.MtxDecoder;
import app.codec.MtxEncoder;
import app.codec.NullChecks;
import app.codec.NumberFormatting;
import app.codec.ObjectTriple;
import app.codec.PathFigure;
import app.codec.PathGeometry;
import app.codec.PatternBrush;
import app.codec.PatternRenderer;
import app.codec.PolyLineSegment;
import app.codec.RasterImage;
import app.codec.RectangleF;
import app.codec.SolidColorBrush;
import app.codec.StringHelpers;
import app.codec.TextureBrush;
import app.codec.TransformMatrix;
import app.codec.VectorImageBrush;
import app.codec.XamlWriter;

import app.collections.ArrayCollection;
import app.collections.EmptyReadOnlyList;

import app.context.TaskContext;

import app.coroutines.ExceptionHandler;
import app.coroutines.FallbackExceptionHandler;

import app.errors.ThrowableHelpers;

import app.geometry.PointCodec;

import app.logging.ErrorLog;

import app.text.Encodings;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class VectorGraphicsUtils {

    /**
     * Cache for getGrayscaleMatrix: it stays null until the first call builds the matrix, and
     * after that every call returns this same instance. Assigning null here makes the next call
     * build a fresh one.
     */
    public static DelegatingWrapper grayscaleMatrix = null;

    /**
     * Splits value into groups of decimal digits, least significant group first. Factor 1 gives
     * single digits, 3 gives groups of three and 4 gives groups of four. For example, 12345 with
     * factor 3 yields [345, 12]. Zero yields [0], because the loop body runs before the stop test.
     */
    public static ArrayList<Integer> splitDigits(long value, int factor) {
        long divisor = 10;
        ArrayList<Integer> results = new ArrayList<>(10);
        // Callers must pass 1, 3 or 4; any other factor leaves a divisor of zero, and the first
        // remainder then throws ArithmeticException.
        if (factor != 1) {
            if (factor == 3) {
                divisor = 1000;
            } else if (factor != 4) {
                divisor = 0;
            } else {
                divisor = 10000;
            }
        }

        long current = value;
        while (true) {
            results.add((int) (current % divisor));

            results.size();
            current /= divisor;
            // A negative value also stops after one pass, and its negative remainder is the only
            // element; for -15 with factor 1 the result is [-5].
            if (current <= 0) {
                return results;
            }
        }
    }

    /**
     * Builds a one-figure geometry: an arc over segmentRect from startAngle through sweepAngle,
     * made with mode 1 of MathHelpers.createArc. The arc is followed by a polyline whose single
     * point is the arc's own end point.
     */
    public static PathGeometry createSegmentDrawing(RectangleF segmentRect, long startAngle, long sweepAngle) {
        PathGeometry geometry = new PathGeometry();
        PathFigure geometryGroup = new PathFigure();
        MathHelpers.addTo(geometry.figures, geometryGroup);

        ArcSegment arcSegment = MathHelpers.createArc(segmentRect, startAngle, sweepAngle, 1);
        geometryGroup.addSegment(arcSegment);

        PolyLineSegment pathFigure = new PolyLineSegment();
        pathFigure.points.add(arcSegment.getEndPoint());
        MathHelpers.addTo(geometryGroup.segments, pathFigure);

        return geometry;
    }

    /**
     * Uses the same arc as createSegmentDrawing, but the trailing polyline holds the arc's start
     * point and then its end point.
     */
    public static PathGeometry createDualSegmentDrawing(RectangleF segmentRect, long startAngle, long sweepAngle) {
        PathGeometry geometry = new PathGeometry();
        PathFigure geometryGroup = new PathFigure();
        MathHelpers.addTo(geometry.figures, geometryGroup);

        ArcSegment arcSegment = MathHelpers.createArc(segmentRect, startAngle, sweepAngle, 1);
        geometryGroup.addSegment(arcSegment);

        PolyLineSegment pathFigure = new PolyLineSegment();
        pathFigure.points.add(arcSegment.getStartPoint());
        pathFigure.points.add(arcSegment.getEndPoint());
        MathHelpers.addTo(geometryGroup.segments, pathFigure);

        return geometry;
    }

    // Carry-less multiplication of two packed binary-field elements into an 8-word product.
    public static void gfMultiply(long[] x, long[] y, long[] zz) {
        // Both operands are unpacked into four limbs of 49 bits, with the fourth taking the
        // remaining high bits. Each limb product from multiplyChunk therefore spans at most two
        // slots of zz.
        long[] a = new long[4];
        long[] b = new long[4];

        unpackGfElement(x, a);
        unpackGfElement(y, b);

        // Diagonal products a[i]*b[i] are XORed into zz starting at slot i. Because multiplyChunk
        // XORs rather than assigns, zz must start all zero, as the fresh arrays from the callers
        // do.
        multiplyChunk(a[0], b[0], zz, 0);
        multiplyChunk(a[1], b[1], zz, 1);
        multiplyChunk(a[2], b[2], zz, 2);
        multiplyChunk(a[3], b[3], zz, 3);

        // Folding each slot into the next and then adding the products of XORed limb pairs builds
        // the cross terms Karatsuba-style. This uses sums of limbs instead of multiplying every
        // pair.
        int i = 5;
        while (i > 0) {
            zz[i] = zz[i] ^ zz[i - 1];
            i--;
        }

        multiplyChunk(a[0] ^ a[1], b[0] ^ b[1], zz, 1);
        multiplyChunk(a[2] ^ a[3], b[2] ^ b[3], zz, 3);

        // The second fold, two slots apart, repeats that step one level up, combining the limb
        // pairs (0,1) and (2,3).
        i = 7;
        while (i > 1) {
            zz[i] = zz[i] ^ zz[i - 2];
            i--;
        }

        // Top-level step: the two halves are combined limb-wise, and their three products supply
        // the remaining cross terms.
        long a0 = a[0] ^ a[2];
        long a1 = a[1] ^ a[3];
        long b0 = b[0] ^ b[2];
        long b1 = b[1] ^ b[3];

        multiplyChunk(a0 ^ a1, b0 ^ b1, zz, 3);
        // These two products are kept in a separate array and XORed into zz[2] to zz[5] below,
        // where they overlap the middle of the result.
        long[] partial = new long[3];
        multiplyChunk(a0, b0, partial, 0);
        multiplyChunk(a1, b1, partial, 1);

        long p0 = partial[0];
        long p1 = partial[1];
        long p2 = partial[2];

        zz[2] = zz[2] ^ p0;
        zz[3] = zz[3] ^ p0 ^ p1;
        zz[4] = zz[4] ^ p1 ^ p2;
        zz[5] = zz[5] ^ p2;

        // At this point zz holds limbs spaced 49 bits apart. The shifts are the multiples of 49
        // taken modulo 64 (49, 34, 19, 4, 53, 38, 23), which move the limbs back into contiguous
        // 64-bit words and leave zz[7] zero.
        long z0 = zz[0];
        long z1 = zz[1];
        long z2 = zz[2];
        long z3 = zz[3];
        long z4 = zz[4];

        zz[0] = z0 ^ (z1 << 49);
        zz[1] = (z1 >>> 15) ^ (z2 << 34);
        zz[2] = (z2 >>> 30) ^ (z3 << 19);
        zz[3] = (z3 >>> 45) ^ (z4 << 4) ^ (zz[5] << 53);
        zz[4] = (z4 >>> 60) ^ (zz[6] << 38) ^ (zz[5] >>> 11);
        zz[5] = (zz[6] >>> 26) ^ (zz[7] << 23);
        zz[6] = (zz[7] >>> 41);
        zz[7] = 0;
    }

    /**
     * Builds a rounded rectangle as one figure of four straight edges and four corner arcs,
     * running clockwise from the top edge. cornerRadius packs two floats: intBitsToFloat of the
     * low 32 bits is the horizontal size, and MathHelpers.unpackSecond gives the vertical one.
     */
    public static PathGeometry createCornerDrawing(RectangleF roundedRect, long cornerRadius) {
        // If either size is negligible the corners would be degenerate, so a plain rectangle
        // geometry is returned instead.
        if (FloatChecks.isNegligible(Float.intBitsToFloat((int) cornerRadius))
                || FloatChecks.isNegligible(MathHelpers.unpackSecond(cornerRadius))) {
            return PathGeometry.fromRectangle(roundedRect);
        }

        // Each size is clamped to the rectangle's width or height. The clamped pair is the size of
        // the box holding each corner arc, and the arcs reach in half of it. Example: a 100 x 50
        // rectangle at the origin with sizes (20, 10) gives arcRadius (10, 5).
        long clampedRadius = MathHelpers.packFloats(Math.min(Float.intBitsToFloat((int) cornerRadius), roundedRect.width),
                Math.min(MathHelpers.unpackSecond(cornerRadius), roundedRect.height));
        PathGeometry ellipseGeometry = new PathGeometry();
        PathFigure pathGeometry = new PathFigure();
        MathHelpers.addTo(ellipseGeometry.figures, pathGeometry);

        long arcRadius = MathHelpers.packFloats(Float.intBitsToFloat((int) clampedRadius) / 2.0f,
                MathHelpers.unpackSecond(clampedRadius) / 2.0f);

        // The top edge runs from (x + arcRadius, y) to (right - arcRadius, y), which is (10, 0) to
        // (90, 0) in the example.
        PolyLineSegment moveToFigure = new PolyLineSegment();
        moveToFigure.points.add(PointCodec.pack(Float.intBitsToFloat((int) arcRadius) + roundedRect.x, roundedRect.y));
        moveToFigure.points.add(PointCodec.pack(roundedRect.getRight() - Float.intBitsToFloat((int) arcRadius), roundedRect.y));
        MathHelpers.addTo(pathGeometry.segments, moveToFigure);

        // The top-right corner box is the clamped size placed inside that corner, (80, 0, 20, 10)
        // in the example, and the arc runs from (90, 0) to (100, 5). This createArc overload
        // receives explicit start and end points with mode 2.
        RectangleF topRightShapeRect = new RectangleF(roundedRect.getRight() - Float.intBitsToFloat((int) clampedRadius),
                roundedRect.y, Float.intBitsToFloat((int) clampedRadius), MathHelpers.unpackSecond(clampedRadius));
        long topRightStartPoint = PointCodec.pack(roundedRect.getRight() - Float.intBitsToFloat((int) arcRadius),
                roundedRect.y);
        long topRightEndPoint = PointCodec.pack(roundedRect.getRight(),
                MathHelpers.unpackSecond(arcRadius) + roundedRect.y);
        pathGeometry.addSegment(MathHelpers.createArc(topRightShapeRect, topRightStartPoint, topRightEndPoint, 2));

        // The right side goes down to bottom - arcRadius. Each later corner repeats the same
        // pattern of box, start point and end point, turning clockwise.
        PolyLineSegment rightSideMoveToFigure = new PolyLineSegment();
        rightSideMoveToFigure.points.add(PointCodec.pack(roundedRect.getRight(),
                roundedRect.getBottom() - MathHelpers.unpackSecond(arcRadius)));
        MathHelpers.addTo(pathGeometry.segments, rightSideMoveToFigure);

        RectangleF bottomRightShapeRect = new RectangleF(roundedRect.getRight() - Float.intBitsToFloat((int) clampedRadius),
                roundedRect.getBottom() - MathHelpers.unpackSecond(clampedRadius),
                Float.intBitsToFloat((int) clampedRadius), MathHelpers.unpackSecond(clampedRadius));
        long bottomRightStartPoint = PointCodec.pack(roundedRect.getRight(),
                roundedRect.getBottom() - MathHelpers.unpackSecond(arcRadius));
        long bottomRightEndPoint = PointCodec.pack(roundedRect.getRight() - Float.intBitsToFloat((int) arcRadius),
                roundedRect.getBottom());
        pathGeometry.addSegment(MathHelpers.createArc(bottomRightShapeRect, bottomRightStartPoint, bottomRightEndPoint, 2));

        // The bottom edge ends at x + arcRadius, where the bottom-left arc begins.
        PolyLineSegment bottomSideMoveToFigure = new PolyLineSegment();
        bottomSideMoveToFigure.points.add(PointCodec.pack(Float.intBitsToFloat((int) arcRadius) + roundedRect.x,
                roundedRect.getBottom()));
        MathHelpers.addTo(pathGeometry.segments, bottomSideMoveToFigure);

        RectangleF bottomLeftShapeRect = new RectangleF(roundedRect.x,
                roundedRect.getBottom() - MathHelpers.unpackSecond(clampedRadius),
                Float.intBitsToFloat((int) clampedRadius), MathHelpers.unpackSecond(clampedRadius));
        long bottomLeftStartPoint = PointCodec.pack(Float.intBitsToFloat((int) arcRadius) + roundedRect.x,
                roundedRect.getBottom());
        long bottomLeftEndPoint = PointCodec.pack(roundedRect.x,
                roundedRect.getBottom() - MathHelpers.unpackSecond(arcRadius));
        pathGeometry.addSegment(MathHelpers.createArc(bottomLeftShapeRect, bottomLeftStartPoint, bottomLeftEndPoint, 2));

        // The left side reaches y + arcRadius. The top-left arc then ends at the top edge's
        // starting point, (x + arcRadius, y).
        PolyLineSegment leftSideMoveToFigure = new PolyLineSegment();
        leftSideMoveToFigure.points.add(PointCodec.pack(roundedRect.x,
                MathHelpers.unpackSecond(arcRadius) + roundedRect.y));
        MathHelpers.addTo(pathGeometry.segments, leftSideMoveToFigure);

        RectangleF topLeftShapeRect = new RectangleF(roundedRect.x,
                roundedRect.y, Float.intBitsToFloat((int) clampedRadius), MathHelpers.unpackSecond(clampedRadius));
        long topLeftStartPoint = PointCodec.pack(roundedRect.x,
                MathHelpers.unpackSecond(arcRadius) + roundedRect.y);
        long topLeftEndPoint = PointCodec.pack(Float.intBitsToFloat((int) arcRadius) + roundedRect.x,
                roundedRect.y);
        pathGeometry.addSegment(MathHelpers.createArc(topLeftShapeRect, topLeftStartPoint, topLeftEndPoint, 2));

        return ellipseGeometry;
    }

    /**
     * Returns the horizontal line across the brush rectangle at its vertical middle, from left
     * edge to right edge. For a rectangle at (10, 20) sized 100 x 40, the points are (10, 40) and
     * (110, 40).
     */
    public static long[] getGradientEndpoints(LinearGradientBrush linearGradientBrush) {
        final RectangleF rect = linearGradientBrush.rectangle;
        final float x = rect.x;
        final float right = rect.getRight();
        final float halfHeight = (linearGradientBrush.rectangle.getBottom() - linearGradientBrush.rectangle.y) / 2.0f;

        return new long[]{
                PointCodec.pack(x, rect.y + halfHeight),
                PointCodec.pack(right, rect.y + halfHeight)
        };
    }

    /**
     * Copies the string one code point at a time, joining valid surrogate pairs and rebuilding
     * each code point with codePointToString. A null input counts as empty. A code point of 0 ends
     * the copy, so text after the first U+0000 is dropped, and an unpaired surrogate passes
     * through as its own char.
     */
    public static String reencodeCodePoints(String inputString) {
        StringBuilder builder = new StringBuilder();
        String codes = inputString != null ? inputString : "";

        int index = 0;
        int charCode = 0;

        while (true) {
            int nextCharCode;
            boolean moveNextResult;

            if (index >= codes.length()) {
                moveNextResult = false;
                nextCharCode = 0;
            } else {
                charCode = (int) codes.charAt(index);
                index++;

                // A high surrogate is combined only when a low surrogate follows it, so a high
                // surrogate at the end of the string stays alone.
                if (isHighSurrogate((char) charCode) && index < codes.length() &&
                        isLowSurrogate(codes.charAt(index))) {
                    charCode = combineSurrogates((char) charCode, codes.charAt(index));
                    index++;
                }
                nextCharCode = charCode;
                moveNextResult = true;
            }

            if (moveNextResult) {
                if (index == 0) {
                    throw new IllegalStateException("Enumerator has not been started.");
                }
                int currentCharCode = Integer.valueOf(nextCharCode);
                if (currentCharCode != 0) {
                    builder.append(codePointToString(currentCharCode));
                    continue;
                }
            }

            return builder.toString();
        }
    }

    /**
     * Wraps the single figure from PathFigure.fromPoints in a new geometry, passing false and the
     * fill flag straight through.
     */
    public static PathGeometry createCurveGroup(long[] points, boolean isFilled) {
        PathGeometry curveGeometry = new PathGeometry();
        PathFigure curveGeometryGroup = PathFigure.fromPoints(points, false, isFilled);
        MathHelpers.addTo(curveGeometry.figures, curveGeometryGroup);
        return curveGeometry;
    }

    /**
     * Turns points[start] to points[start + count] into a cubic Bezier path. Each step from point
     * i to i + 1 gets control points offset by tension times the chord between the neighbours,
     * divided by three. The array needs at least start + count + 1 points, because point i + 1 is
     * always read; the neighbours are clamped at index 0 and at the last point.
     */
    public static PathGeometry smoothPathToBezier(long[] points, int start, int count, float tension) {
        // There are three slots per segment plus one for the last end point; for example, count 2
        // gives 7 points: P0 C C P1 C C P2.
        int numSmoothPoints = 3 * count + 1;
        long[] smoothPoints = new long[numSmoothPoints];
        int smoothPointIndex = 0;

        int i = start;
        while (i < start + count) {
            long[] segment = new long[4];
            int prevIndex = i > 0 ? i - 1 : 0;
            int nextIndex = i + 1;
            int nextNextIndex;

            if (i + 2 <= points.length - 1) {
                nextNextIndex = i + 2;
            } else {
                nextNextIndex = nextIndex;
            }

            long cp1 = points[i];
            long cp2 = points[nextIndex];
            // t1 is the tangent at point i, taken from neighbours i - 1 and i + 1. t2 is the
            // tangent at i + 1, taken from i and i + 2.
            long t1 = PointCodec.pack((Float.intBitsToFloat((int) points[nextIndex]) -
                            Float.intBitsToFloat((int) points[prevIndex])) * tension,
                    (PointCodec.getY(points[nextIndex]) - PointCodec.getY(points[prevIndex])) * tension);
            long t2 = PointCodec.pack((Float.intBitsToFloat((int) points[nextNextIndex]) -
                            Float.intBitsToFloat((int) points[i])) * tension,
                    (PointCodec.getY(points[nextNextIndex]) - PointCodec.getY(points[i])) * tension);

            // Example along x with points 0, 10, 20, i = 0 and tension 0.5: t1 = (10 - 0) * 0.5 =
            // 5, so bezier1 = 0 + 5/3 ≈ 1.67. Then t2 = (20 - 0) * 0.5 = 10, so bezier2 = 10 -
            // 10/3 ≈ 6.67.
            long bezier1 = PointCodec.pack((Float.intBitsToFloat((int) t1) +
                            3.0f * Float.intBitsToFloat((int) cp1)) / 3.0f,
                    (PointCodec.getY(t1) + 3.0f * PointCodec.getY(cp1)) / 3.0f);
            long bezier2 = PointCodec.pack((3.0f * Float.intBitsToFloat((int) cp2) -
                            Float.intBitsToFloat((int) t2)) / 3.0f,
                    (3.0f * PointCodec.getY(cp2) - PointCodec.getY(t2)) / 3.0f);

            segment[0] = cp1;
            segment[1] = bezier1;
            segment[2] = bezier2;
            segment[3] = cp2;

            smoothPoints[smoothPointIndex++] = segment[0];
            smoothPoints[smoothPointIndex++] = segment[1];
            smoothPoints[smoothPointIndex++] = segment[2];
            // the end point is shared with the start of the next segment
            smoothPoints[smoothPointIndex] = segment[3];

            i = nextIndex;
        }

        // The flattened control points go to createPathGroup, which builds the figure with
        // PathFigure.fromBezierPoints.
        return createPathGroup(smoothPoints);
    }

    /**
     * Reverses the layout packTables writes. It reads a 10-byte header (a version byte and three
     * 24-bit fields) and cuts the rest into three blocks. Each block is decompressed with
     * PointCodec.decompress and handed to MtxDecoder.decode, and the stream is closed on every
     * path.
     */
    public static byte[] decompressMtx(byte[] data) {
        MemoryStream inputStream = new MemoryStream(data, true);

        try {
            BinaryReader reader = new BinaryReader(inputStream);
            short version = (short) (reader.readByte() & 0xff);

            // Only version 3 is accepted, which is the value packTables writes.
            if (version != 3) {
                throw new IllegalStateException("Unsupported MTX version.");
            }

            // the first 24-bit header value is read but not used
            byte[] copyLimitBytes = reader.readBytes(3);
            for (int i = 2; i >= 0; i--) {
                byte copyLimitByte = copyLimitBytes[i];
            }

            // Offsets are big-endian: the loop walks from the last byte while the multiplier grows
            // by 256, so byte 0 is the most significant. For the bytes 00 01 0A, the offset is
            // 266.
            byte[] secondBlockOffsetBytes = reader.readBytes(3);
            int secondBlockOffset = 0;
            int secondBlockOffsetMultiplier = 1;
            for (int i = 2; i >= 0; i--) {
                secondBlockOffset += (secondBlockOffsetBytes[i] & 255) * secondBlockOffsetMultiplier;
                secondBlockOffsetMultiplier <<= 8;
            }

            byte[] thirdBlockOffsetBytes = reader.readBytes(3);
            int thirdBlockOffset = 0;
            int thirdBlockOffsetMultiplier = 1;
            for (int i = 2; i >= 0; i--) {
                thirdBlockOffset += (thirdBlockOffsetBytes[i] & 255) * thirdBlockOffsetMultiplier;
                thirdBlockOffsetMultiplier <<= 8;
            }

            // The offsets are absolute positions in data, so the second block must not start after
            // the third, and the third must start inside the array.
            if (secondBlockOffset > thirdBlockOffset || thirdBlockOffset >= data.length) {
                throw new IllegalStateException("The MTX data is not valid.");
            }

            // Each read length is the distance from the current stream position to the next
            // offset. The three blocks are therefore exactly [10, second), [second, third) and
            // [third, end).
            byte[] copyTable = reader.readBytes(secondBlockOffset - (int) inputStream.getPosition());
            byte[] leftDictTable = reader.readBytes(thirdBlockOffset - (int) inputStream.getPosition());
            byte[] rightDictTable = reader.readBytes(data.length - (int) inputStream.getPosition());

            byte[] decompressedCopy = PointCodec.decompress(copyTable);
            byte[] decompressedLeftDict = PointCodec.decompress(leftDictTable);
            byte[] decompressedRightDict = PointCodec.decompress(rightDictTable);

            return MtxDecoder.decode(decompressedCopy, decompressedLeftDict, decompressedRightDict);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Builds one geometry with a separate figure for each point array, in array order. An empty
     * outer array gives a geometry with no figures.
     */
    public static PathGeometry createMultiCurveGroup(long[][] curves, boolean isFilled) {
        PathGeometry multiCurveGeometry = new PathGeometry();

        for (long[] points : curves) {
            PathFigure curveGeometryGroup = PathFigure.fromPoints(points, false, isFilled);
            MathHelpers.addTo(multiCurveGeometry.figures, curveGeometryGroup);
        }

        return multiCurveGeometry;
    }

    /**
     * Encodes table with MtxEncoder into three parts and compresses each one. They are written
     * behind a 10-byte header: version 3, a 24-bit field with all bits set (16777215), and the
     * start offsets of the second and third blocks — the layout decompressMtx parses. Returns null
     * when the encoder does, and the stream is closed either way.
     */
    public static byte[] packTables(byte[] table) {
        MemoryStream stream = new MemoryStream(0);
        try {
            BinaryWriter writer = new BinaryWriter(stream, 0);
            writer.writeByte((byte) 3);
            writer.writeUInt24(16777215);

            ObjectTriple tableSet = MtxEncoder.encode(table);
            if (tableSet == null) {
                return null;
            }

            byte[] table1 = Compressor.compress((byte[]) tableSet.first);
            byte[] table2 = Compressor.compress((byte[]) tableSet.second);
            byte[] table3 = Compressor.compress((byte[]) tableSet.third);

            // The first block starts right after the 10-byte header, so compressed sizes of 100
            // and 50 give offsets of 110 and 160.
            int t1Size = 10 + table1.length;
            int t2Size = t1Size + table2.length;

            writer.writeUInt24(t1Size);
            writer.writeUInt24(t2Size);
            writer.writeBytes(table1);
            writer.writeBytes(table2);
            writer.writeBytes(table3);

            return stream.toByteArray();
        } finally {
            stream.close();
        }
    }

    /**
     * Renders an 8 x 8 one-bit pattern, one byte per row, with the top bit as the leftmost pixel;
     * set bits take the background colour and clear bits the foreground. Uniform data shortcuts to
     * a solid brush: null, empty or all-0xFF data gives the background colour, and all-zero data
     * gives the foreground. Any other input must have at least eight bytes, since rows 0 to 7 are
     * read.
     */
    public static Brush createBitmapBrush(byte[] bitmapData, ArgbColor foregroundColor, ArgbColor backgroundColor) {
        if (bitmapData == null || allBytesEqual(bitmapData, (byte) 255)) {
            return new SolidColorBrush(backgroundColor);
        } else if (allBytesEqual(bitmapData, (byte) 0)) {
            return new SolidColorBrush(foregroundColor);
        } else {
            RasterImage bitmap = new RasterImage(8, 8, 96.0f, 96.0f);
            byte[] pngBytes;
            try {
                for (int y = 0; y < 8; y++) {
                    for (int x = 0; x < 8; x++) {
                        // The mask is 128 for x = 0 and 1 for x = 7, so a row byte of 0xF0 gives
                        // four background pixels followed by four foreground pixels.
                        boolean mask = (bitmapData[y] & 255 & (128 >> x)) > 0;
                        bitmap.setPixel(x, y, mask ? backgroundColor : foregroundColor);
                    }
                }
                MemoryStream stream = new MemoryStream(0);
                // The image is saved with format code 6 into a memory stream, and those bytes
                // become the texture brush data. The bitmap is disposed even when saving throws.
                bitmap.save(stream, 6);
                pngBytes = DocumentUtils.readAllBytes(stream);
            } finally {
                bitmap.dispose();
            }
            return new TextureBrush(pngBytes, 0);
        }
    }

    /**
     * Writes one GradientStop element with its Color and Offset attributes and closes it without
     * content.
     */
    public static void writeGradientStop(XamlWriter writer, ArgbColor color, float offset) {
        writer.writeStartElement("GradientStop");
        writer.writeColor("Color", color);
        writer.writeFloat("Offset", offset);
        writer.writeEndElement(false);
    }

    // Locates the APK Signing Block that precedes the ZIP Central Directory.
    public static ValuePair<ByteBuffer, Long> findSigningBlock(FileChannel fileChannel) throws IOException, SigningBlockException {
        // Finds the End of Central Directory record by scanning backwards over every possible
        // comment length, then reads the Central Directory offset from it. It checks the 24-byte
        // footer just before that offset and returns the whole signing block as a little-endian
        // buffer, paired with its file offset. The channel position is moved as a side effect.
        long fileSize = fileChannel.size();
        if (fileSize < 22) {
            throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
        }

        // The EOCD record is 22 bytes plus a comment of up to 65535 bytes. Candidate starts
        // therefore run from fileSize - 22 back by at most that many bytes, fewer for small files.
        long maxCommentLength = Math.min(fileSize - 22, 65535);
        for (int uint16Length = 0; uint16Length <= maxCommentLength; uint16Length++) {
            long eocdOffset = (fileSize - 22) - uint16Length;
            ByteBuffer uint32Buffer = ByteBuffer.allocate(4);
            fileChannel.position(eocdOffset);
            fileChannel.read(uint32Buffer);
            uint32Buffer.order(ByteOrder.LITTLE_ENDIAN);

            // The first four bytes must equal the EOCD signature constant. A hit is accepted only
            // when the comment length stored at offset 20 equals the distance scanned, which rules
            // out signature bytes that happen to lie inside a comment.
            if (uint32Buffer.getInt(0) == 101010256) {
                ByteBuffer uint16Buffer = ByteBuffer.allocate(2);
                fileChannel.position(eocdOffset + 20);
                fileChannel.read(uint16Buffer);
                uint16Buffer.order(ByteOrder.LITTLE_ENDIAN);

                short commentLength = uint16Buffer.getShort(0);
                if (commentLength == uint16Length) {
                    uint32Buffer = ByteBuffer.allocate(4);
                    uint32Buffer.order(ByteOrder.LITTLE_ENDIAN);
                    // The Central Directory offset field sits 6 bytes before the comment, which is
                    // eocdOffset + 16.
                    fileChannel.position((fileChannel.size() - commentLength) - 6);
                    fileChannel.read(uint32Buffer);
                    long centralDirOffset = uint32Buffer.getInt(0);

                    // At least 32 bytes must come before the Central Directory: 24 for the footer
                    // plus 8 for the block's leading size field.
                    if (centralDirOffset < 32) {
                        throw new SigningBlockException(b0_2.a("APK too small for APK Signing Block. ZIP Central Directory offset: ", centralDirOffset));
                    }

                    fileChannel.position(centralDirOffset - 24);
                    // The footer is an 8-byte block size followed by two 8-byte magic words, and
                    // both words must match for a signing block to be present.
                    ByteBuffer signatureFooter = ByteBuffer.allocate(24);
                    fileChannel.read(signatureFooter);
                    signatureFooter.order(ByteOrder.LITTLE_ENDIAN);

                    final long SIG_MAGIC_LOW = 2334950737559900225L;
                    final long SIG_MAGIC_HIGH = 3617552046287187010L;

                    if (signatureFooter.getLong(8) != SIG_MAGIC_LOW || signatureFooter.getLong(16) != SIG_MAGIC_HIGH) {
                        throw new SigningBlockException("No APK Signing Block before ZIP Central Directory");
                    }

                    // The stored size does not count the leading 8-byte size field. It must
                    // therefore be at least the 24-byte footer, and small enough that adding 8
                    // still fits in an int.
                    long signatureBlockSize = signatureFooter.getLong(0);
                    if (signatureBlockSize < signatureFooter.capacity() ||
                            signatureBlockSize > Integer.MAX_VALUE - 8) {
                        throw new SigningBlockException(b0_2.a("APK Signing Block size out of range: ", signatureBlockSize));
                    }

                    // Example: a Central Directory at 1000 and a stored size of 200 give a
                    // 208-byte block starting at 792.
                    int totalSignatureBlockSize = (int) (signatureBlockSize + 8);
                    long signatureBlockOffset = centralDirOffset - totalSignatureBlockSize;

                    if (signatureBlockOffset < 0) {
                        throw new SigningBlockException(b0_2.a("APK Signing Block offset out of range: ", signatureBlockOffset));
                    }

                    fileChannel.position(signatureBlockOffset);
                    ByteBuffer signatureBlock = ByteBuffer.allocate(totalSignatureBlockSize);
                    fileChannel.read(signatureBlock);
                    signatureBlock.order(ByteOrder.LITTLE_ENDIAN);

                    // The block's first 8 bytes repeat the size, and this header value must agree
                    // with the footer before the buffer is returned.
                    long signatureBlockHeaderSize = signatureBlock.getLong(0);
                    if (signatureBlockHeaderSize != signatureBlockSize) {
                        throw new SigningBlockException(k_2.a("APK Signing Block sizes in header and footer do not match: ",
                                signatureBlockHeaderSize, " vs ").append(signatureBlockSize).toString());
                    }

                    return new ValuePair<>(signatureBlock, Long.valueOf(signatureBlockOffset));
                }
            }
        }

        throw new IOException("ZIP End of Central Directory (EOCD) record not found");
    }

    public static void writeBitmapBrush(XamlWriter xamlWriter, ExportContext externalResources,
                                        TextureBrush bitmapBrush) {
        // Encodes the texture through the export context's image encoder. If building or encoding
        // the image throws, a level-2 warning is reported and a placeholder image is used so the
        // export continues. The viewport is the encoded image's own pixel size at the origin, with
        // the brush's wrap mode and transform.
        byte[] pngData;
        try {
            RasterImage bitmap = new RasterImage(bitmapBrush);
            try {
                pngData = externalResources.imageEncoder.encode(bitmap);
            } finally {
                bitmap.dispose();
            }
        } catch (Exception e) {
            externalResources.reportWarning(2, "Image can not be processed. Possibly unsupported image format.");
            pngData = ImageUtils.createPlaceholder();
        }

        ImageInfo info = ImageUtils.readInfo(pngData);
        writeImageBrush(xamlWriter, externalResources, pngData, null,
                new RectangleF(0, 0, info.width, info.height), bitmapBrush.wrapMode, bitmapBrush.getTransform().toMatrix());
    }

    public static Map<Integer, ByteBuffer> parseSigningBlockPairs(ByteBuffer signatureBlock) throws SigningBlockException {
        // Splits a signing block, as returned by findSigningBlock, into ID-value pairs. Entries
        // lie between the 8-byte leading size and the 24-byte footer; each one is an 8-byte
        // length, a 4-byte ID and length - 4 bytes of value. Values are slices that share the
        // block's content, the map keeps entry order, and a repeated ID replaces the earlier
        // value.
        if (signatureBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }

        int pairStart = 8;
        int pairEnd = signatureBlock.capacity() - 24;

        // A buffer shorter than 32 bytes has no room for pairs and is rejected.
        if (pairEnd < pairStart) {
            throw new IllegalArgumentException(androidx.emoji2.text.flatbuffer.d_2.a("end < start: ", pairEnd, " < ", pairStart));
        }

        int originalBufferCapacity = signatureBlock.capacity();
        if (pairEnd > signatureBlock.capacity()) {
            throw new IllegalArgumentException(androidx.emoji2.text.flatbuffer.d_2.a("end > capacity: ", pairEnd, " > ",
                    originalBufferCapacity));
        }

        // The block's position and limit are restored in the finally clause, so callers see the
        // buffer unchanged after slicing.
        int originalLimit = signatureBlock.limit();
        int originalPosition = signatureBlock.position();

        ByteBuffer pairsBuffer;
        try {
            signatureBlock.position(0);
            signatureBlock.limit(pairEnd);
            signatureBlock.position(pairStart);
            pairsBuffer = signatureBlock.slice();
            pairsBuffer.order(signatureBlock.order());
        } finally {
            signatureBlock.position(0);
            signatureBlock.limit(originalLimit);
            signatureBlock.position(originalPosition);
        }

        Map<Integer, ByteBuffer> idValueMap = new LinkedHashMap<>();
        int entryIndex = 0;

        while (pairsBuffer.hasRemaining()) {
            entryIndex++;
            if (pairsBuffer.remaining() < 8) {
                throw new SigningBlockException(
                        android.support.v4.media.b.a("Insufficient data to read size of APK Signing Block entry #", entryIndex));
            }

            long entrySize = pairsBuffer.getLong();
            // The length must cover at least the 4-byte ID and fit in an int; for example, a
            // length of 12 means an ID plus 8 value bytes.
            if (entrySize < 4 || entrySize > 2147483647L) {
                throw new SigningBlockException("APK Signing Block entry #" + entryIndex + " size out of range: " + entrySize);
            }

            int pairSize = (int) entrySize;
            int nextEntryOffset = pairsBuffer.position() + pairSize;
            // The whole entry must fit in what is left of the pair region; otherwise it is
            // reported by its 1-based entry number.
            if (pairSize > pairsBuffer.remaining()) {
                throw new SigningBlockException(androidx.recyclerview.widget.a_2.a("APK Signing Block entry #", entryIndex,
                        " size out of range: ", pairSize, ", available: ").append(pairsBuffer.remaining()).toString());
            }

            int lengthPrefixedID = pairsBuffer.getInt();
            int lengthPrefixedValueLength = pairSize - 4;

            int valueStart;
            int valueEnd;
            int originalBufferLimit;
            if (lengthPrefixedValueLength < 0) {
                throw new IllegalArgumentException(android.support.v4.media.b.a("size: ", lengthPrefixedValueLength));
            }

            originalBufferLimit = pairsBuffer.limit();
            valueStart = pairsBuffer.position();
            valueEnd = valueStart + lengthPrefixedValueLength;

            if (valueEnd < valueStart || valueEnd > originalBufferLimit) {
                throw new BufferUnderflowException();
            }

            // Setting the limit to valueEnd makes the slice exactly the value. The original limit
            // is then restored so the next entry can be read.
            pairsBuffer.limit(valueEnd);
            ByteBuffer value;
            try {
                value = pairsBuffer.slice();
                value.order(pairsBuffer.order());
                pairsBuffer.position(valueEnd);
            } finally {
                pairsBuffer.limit(originalBufferLimit);
            }

            idValueMap.put(lengthPrefixedID, value);
            // nextEntryOffset was computed before the ID was read, so jumping to it moves past the
            // entire entry.
            pairsBuffer.position(nextEntryOffset);
        }

        return idValueMap;
    }

    public static void writeBrush(XamlWriter xamlWriter, ExportContext externalResources, Brush brush) {
        // Dispatches on brush.type: 0 is a solid colour, 1 a pattern rendered to an image, 2 a
        // texture, 3 a linear gradient and 4 a vector image converted to a texture. Any other type
        // throws UnsupportedOperationException.
        int brushID = brush.type;
        if (brushID == 0) {
            SolidColorBrush solidColorBrush = (SolidColorBrush) brush;
            xamlWriter.writeStartElement("SolidColorBrush");
            xamlWriter.writeColor("Color", solidColorBrush.color);
            xamlWriter.writeEndElement(false);
        } else if (brushID == 1) {
            PatternBrush imageBrush = (PatternBrush) brush;
            // The pattern image gets empty bounds, no transform and wrap mode 0, which
            // writeImageBrush writes as Tile.
            byte[] imageData = PatternRenderer.render(imageBrush);
            writeImageBrush(xamlWriter, externalResources, imageData, null,
                    RectangleF.EMPTY, 0, null);
        } else if (brushID == 2) {
            writeBitmapBrush(xamlWriter, externalResources, (TextureBrush) brush);
        } else if (brushID == 3) {
            LinearGradientBrush linearGradientBrush = (LinearGradientBrush) brush;

            xamlWriter.writeStartElement("LinearGradientBrush");
            // Absolute mapping with both points on the top edge gives a horizontal gradient across
            // the rectangle's width, repeated beyond it.
            xamlWriter.writeAttribute("MappingMode", "Absolute");
            xamlWriter.writePoint("StartPoint", linearGradientBrush.rectangle.x, linearGradientBrush.rectangle.y);
            xamlWriter.writePoint("EndPoint", linearGradientBrush.rectangle.getRight(), linearGradientBrush.rectangle.y);
            xamlWriter.writeAttribute("SpreadMethod", "Repeat");

            if (linearGradientBrush.getTransform() != null) {
                xamlWriter.writeTransform("Transform", linearGradientBrush.getTransform());
            }

            xamlWriter.writeStartElement("LinearGradientBrush.GradientStops");

            // Without an explicit stop list, the brush's start and end colours become stops at
            // offsets 0 and 1.
            if (linearGradientBrush.stops == null) {
                writeGradientStop(xamlWriter, linearGradientBrush.startColor, 0.0f);
                writeGradientStop(xamlWriter, linearGradientBrush.endColor, 1.0f);
            } else {
                for (GradientStop stop : linearGradientBrush.stops) {
                    writeGradientStop(xamlWriter, stop.color, stop.offset);
                }
            }

            // The first call closes the GradientStops property element and the second closes the
            // brush element.
            xamlWriter.writeEndElement(false);
            xamlWriter.writeEndElement(false);
        } else if (brushID == 4) {
            writeBitmapBrush(xamlWriter, externalResources, BrushConverter.toTextureBrush((VectorImageBrush) brush));
        } else {
            throw new UnsupportedOperationException("Unsupported brush type.");
        }
    }

    public static void writeImageBrush(XamlWriter writer, ExportContext externalResources,
                                       byte[] imageData, ImageAttributes imageMetadata, RectangleF bounds,
                                       int alignmentY, TransformMatrix transform) {
        // Registers the image with the export context, then writes an ImageBrush whose Viewbox is
        // the whole image in converted units. Its Viewport is bounds, adjusted by the image
        // attributes when they are present. alignmentY selects the TileMode: 0 Tile, 1 FlipX, 2
        // FlipY, 3 FlipXY and any other value None.
        ImageResource resources = externalResources.registerImage(imageData, imageMetadata);

        writer.writeStartElement("ImageBrush");
        writer.writeAttribute("ImageSource", resources.source);

        ImageInfo imageInfo = resources.info;
        // The Viewbox starts at 0,0, and its size comes from the pixel size through
        // DocumentUtils.pointsToDipsScaled.
        double imageWidthDips = DocumentUtils.pointsToDipsScaled(imageInfo.getPixelWidth());
        double imageHeightDips = DocumentUtils.pointsToDipsScaled(imageInfo.getPixelHeight());

        writer.writeAttribute("Viewbox", StringHelpers.format("{0},{1},{2},{3}", NumberFormatting.format(0.0f),
                NumberFormatting.format(0.0f),
                NumberFormatting.format((float) imageWidthDips), NumberFormatting.format((float) imageHeightDips)));

        RectangleF imageRect;
        if (ImageAttributes.isNullOrEmpty(imageMetadata)) {
            imageRect = bounds;
        } else {
            imageRect = imageMetadata.apply(bounds);
        }

        float xPos = imageRect.x;
        float yPos = imageRect.y;

        // A width or height of zero or less falls back to the image's pixel size, so an empty
        // rectangle yields a viewport at its origin that matches the image.
        float width = imageRect.width > 0.0f ? imageRect.width : (float) imageInfo.getPixelWidth();
        float height = imageRect.height > 0.0f ? imageRect.height : (float) imageInfo.getPixelHeight();

        writer.writeAttribute("Viewport", StringHelpers.format("{0},{1},{2},{3}", NumberFormatting.format(xPos),
                NumberFormatting.format(yPos),
                NumberFormatting.format(width), NumberFormatting.format(height)));

        writer.writeAttribute("ViewboxUnits", "Absolute");
        writer.writeAttribute("ViewportUnits", "Absolute");

        if (transform != null) {
            writer.writeTransform("Transform", transform);
        }

        String tileMode = "None";
        if (alignmentY == 0) {
            tileMode = "Tile";
        } else if (alignmentY == 1) {
            tileMode = "FlipX";
        } else if (alignmentY == 2) {
            tileMode = "FlipY";
        } else if (alignmentY == 3) {
            tileMode = "FlipXY";
        }
        writer.writeAttribute("TileMode", tileMode);

        writer.writeEndElement(false);
    }

    public static final void handleCoroutineException(TaskContext context, Throwable exception) {
        // Passes the exception to the handler registered in the context under
        // ExceptionHandler.Key.INSTANCE, or to FallbackExceptionHandler when none is registered.
        // If the registered handler itself throws a different throwable, that throwable is wrapped
        // in a RuntimeException carrying the original as suppressed, and the wrapper goes to the
        // fallback.
        try {
            int key = ExceptionHandler.MARKER;
            ExceptionHandler coroutineExceptionHandler = context.get(ExceptionHandler.Key.INSTANCE);
            if (coroutineExceptionHandler != null) {
                coroutineExceptionHandler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerException) {
            // When the handler rethrows the same exception, it is passed on unchanged instead of
            // being wrapped around itself.
            if (exception != handlerException) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                ThrowableHelpers.addSuppressed(runtimeException, exception);
                exception = runtimeException;
            }
            FallbackExceptionHandler.handle(context, exception);
            return;
        }
        FallbackExceptionHandler.handle(context, exception);
    }

    public static PathGeometry createCircleGroup(RectangleF circleFrame) {
        // Builds a single arc with a full sweep of 360 from angle 0 over circleFrame; a frame with
        // unequal width and height gives an ellipse.
        PathGeometry pathGeometry = new PathGeometry();
        PathFigure group = new PathFigure();
        MathHelpers.addTo(pathGeometry.figures, group);

        ArcSegment arcSegment = new ArcSegment(circleFrame, 0.0d, 360.0d);
        group.addSegment(arcSegment);
        return pathGeometry;
    }

    public static PathGeometry createPathGroup(long[] nodes) {
        // Wraps the figure that PathFigure.fromBezierPoints builds from nodes, in the point layout
        // smoothPathToBezier produces.
        PathGeometry pathGeometry = new PathGeometry();
        PathFigure group = PathFigure.fromBezierPoints(nodes);
        MathHelpers.addTo(pathGeometry.figures, group);
        return pathGeometry;
    }

    public static boolean isRtlChar(char c) {
        // True for any character in the Hebrew ranges of isHebrewChar or the Arabic ranges of
        // isArabicCodePoint.
        return isHebrewChar(c) || isArabicCodePoint(c);
    }

    public static void unpackGfElement(long[] r, long[] u) {
        // Splits a four-word element into 49-bit limbs for gfMultiply, where limb k holds bits
        // from 49k upward. Limb 1, for instance, joins the top 15 bits of r[0] with the low bits
        // of r[1]. The last limb is not masked and takes every bit from 147 up.
        long r0 = r[0];
        long r1 = r[1];
        long r2 = r[2];
        long r3 = r[3];

        u[0] = r0 & 0x1ffffffffffffL;
        u[1] = ((r0 >>> 49) ^ (r1 << 15)) & 0x1ffffffffffffL;
        u[2] = ((r1 >>> 34) ^ (r2 << 30)) & 0x1ffffffffffffL;
        u[3] = (r2 >>> 19) ^ (r3 << 45);
    }

    public static DelegatingWrapper createIdentityColorMatrix() {
        // As laid out here, rows are the input channels R, G, B and A plus a constant term, and
        // columns are the output channels. This identity matrix leaves colours unchanged.
        final float[][] matrix = new float[][]{
                new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f},
                new float[]{0.0f, 1.0f, 0.0f, 0.0f, 0.0f},
                new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f},
                new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f},
                new float[]{0.0f, 0.0f, 0.0f, 0.0f, 1.0f},
        };
        return new DelegatingWrapper(matrix);
    }

    public static DelegatingWrapper getGrayscaleMatrix() {
        // Each input channel adds its weight to all three colour outputs, so every output gets
        // 0.2125 R + 0.7154 G + 0.0721 B. The weights add up to 1, which keeps white at white, and
        // alpha passes through.
        if (grayscaleMatrix == null) {
            final float[][] matrix = new float[][]{
                    new float[]{0.2125f, 0.2125f, 0.2125f, 0.0f, 0.0f},
                    new float[]{0.7154f, 0.7154f, 0.7154f, 0.0f, 0.0f},
                    new float[]{0.0721f, 0.0721f, 0.0721f, 0.0f, 0.0f},
                    new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f},
                    new float[]{1.0e-7f, 1.0e-7f, 1.0e-7f, 0.0f, 1.0f},
            };
            grayscaleMatrix = new DelegatingWrapper(matrix);
        }
        return grayscaleMatrix;
    }

    public static DelegatingWrapper createColorTintMatrix(ArgbColor tintColor) {
        // Replaces red, green and blue with the tint colour's channels scaled to 0..1 while
        // keeping alpha. The result is then combined with createAlphaMatrix so alpha is scaled by
        // the tint's alpha. Example: a tint with alpha 128 and red 255 gives output colour (1, 0,
        // 0) and alpha times about 0.502.
        float[][] alphaMatrix = new float[][]{
                new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
                new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
                new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
                new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f},
                new float[]{tintColor.getRed() / 255.0f, tintColor.getGreen() / 255.0f, tintColor.getBlue() / 255.0f, 0.0f, 1.0f}
        };
        DelegatingWrapper colorMatrix = new DelegatingWrapper(alphaMatrix);
        DelegatingWrapper tintAlpha = createAlphaMatrix(tintColor.getAlpha());
        return DelegatingWrapper.multiply(colorMatrix, tintAlpha);
    }

    public static void packGfElement(long[] u, long[] r) {
        // Expands a four-word element into the seven-word form that reduceGfElement reads;
        // squareRepeatedly repeats this pair of calls. Only the lowest bit of u[3] is kept,
        // matching the single bit reduceGfElement leaves there.
        MathHelpers.spreadBits(u[0], r, 0);
        MathHelpers.spreadBits(u[1], r, 2);
        MathHelpers.spreadBits(u[2], r, 4);

        r[6] = u[3] & 1;
    }

    public static boolean isSupplementary(int utf32Char) {
        // Covers code points from 0x10000 to 0x10FFFF, the ones that need a surrogate pair in
        // UTF-16.
        return utf32Char >= 65536 && utf32Char <= 1114111;
    }

    public static boolean isValidCodePoint(int utf32Char) {
        // Accepts any value from 0 to 0x10FFFF; surrogate code points themselves are not excluded.
        return utf32Char >= 0 && utf32Char <= 1114111;
    }

    public static String codePointToString(int codePoint) {
        // Example: 128512 (0x1F600) minus 65536 is 62976. Then 62976 / 1024 = 61 gives the high
        // surrogate 55296 + 61 = 0xD83D, and 62976 % 1024 = 512 gives the low surrogate 56320 +
        // 512 = 0xDE00. Values below 65536 come back as a one-char string.
        if (!isValidCodePoint(codePoint)) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: utf32Char");
        }

        if (isSupplementary(codePoint)) {
            int utf32Offset = codePoint - 65536;
            char leadingSurrogate = (char) ((utf32Offset / 1024) + 55296);
            char trailingSurrogate = (char) ((utf32Offset % 1024) + 56320);

            return new String(new char[]{leadingSurrogate, trailingSurrogate});
        }

        return StringHelpers.repeat((char) codePoint, 1);
    }

    public static void reduceGfElement(long[] u, long[] r) {
        // Folds a seven-word product back into four words, with the top word keeping one bit, so
        // results have at most 193 bits. The shifts move each high word's bits down into the low
        // words. y and z are intermediate words that still need folding before the final words are
        // assembled.
        long u0 = u[0];
        long u1 = u[1];
        long u2 = u[2];
        long u3 = u[3];
        long u4 = u[4];
        long u5 = u[5];
        long u6 = u[6];

        long y = u4 ^ (u6 >>> 50);
        long z = u3 ^ ((u6 >>> 1) ^ (u6 << 14)) ^ (u5 >>> 50);

        long c = z >>> 1;
        long b = (u0 ^ (y << 63) ^ c ^ (c << 15));
        long a = u1 ^ (u5 << 63) ^ ((y >>> 1) ^ (y << 14));

        r[0] = b;
        r[1] = (c >>> 49) ^ a;
        r[2] = (u2 ^ (u6 << 63) ^
                ((u5 >>> 1) ^ (u5 << 14)) ^ (y >>> 50));
        r[3] = z & 1L;
    }

    public static void gfMultiplyXor(long[] r, long[] v, long[] s) {
        // Adds the full seven-word product of r and v into s by XOR, without reducing it, so s
        // accumulates unreduced products.
        long[] t = new long[8];
        gfMultiply(r, v, t);
        xorElements(s, t, s);
    }

    public static int combineSurrogates(char leadingSurrogate, char trailingSurrogate) {
        // Inverts the split in codePointToString: 0xD83D and 0xDE00 give 65536 + 61 * 1024 + 512 =
        // 128512. Either char outside its surrogate range throws IllegalArgumentException.
        if (!isHighSurrogate(leadingSurrogate)) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: leadSurrogate");
        }
        if (!isLowSurrogate(trailingSurrogate)) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: tailSurrogate");
        }

        int leadingPlaneOffset = (leadingSurrogate - '\ud800') * 1024;
        int trailingPlaneOffset = trailingSurrogate - 56320;
        return 65536 + leadingPlaneOffset + trailingPlaneOffset;
    }

    public static void gfMultiplyReduce(long[] r, long[] u, long[] s) {
        // Runs the full multiplication and then the reduction, leaving a four-word result in s.
        long[] t = new long[8];
        gfMultiply(r, u, t);
        reduceGfElement(t, s);
    }

    public static Paint createTextPaint(String typefaceName, float textSize, int textStyle) {
        // Creates a Paint with the platform typeface for the given family name and style constant,
        // set to the given text size.
        Typeface typeface = Typeface.create(typefaceName, textStyle);
        Paint paint = new android.graphics.Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        return paint;
    }

    public static DelegatingWrapper createContrastMatrix(float contrast, float translation) {
        // Maps contrast to a scale for the three colour channels. Below 0.5 the scale is 2 *
        // contrast (0 to 1), above 0.99 it is fixed at 500, and in between it is 1 + 1.1 * tan(pi
        // * (contrast - 0.5)), capped at 500. For contrast 0.75, tan(pi/4) = 1 gives 2.1, and
        // alpha passes through.
        float scalingFactor;
        if (contrast < 0.5f) {
            scalingFactor = contrast * 2.0f;
        } else if (contrast > 0.99f) {
            scalingFactor = 500.0f;
        } else {
            scalingFactor = 1.0f + (1.1f * (float) Math.tan(3.141592653589793d * (contrast - 0.5f)));
            scalingFactor = Math.min(scalingFactor, 500.0f);
        }

        // One offset, taken from this helper with the translation, 1 and the scale, is shared by
        // the red, green and blue outputs in the constant row.
        float offset = androidx.appcompat.graphics.drawable.a_2.a(translation, 1.0f, scalingFactor, translation);

        final float[][] matrix = new float[][]{
                new float[]{scalingFactor, 0.0f, 0.0f, 0.0f, 0.0f},
                new float[]{0.0f, scalingFactor, 0.0f, 0.0f, 0.0f},
                new float[]{0.0f, 0.0f, scalingFactor, 0.0f, 0.0f},
                new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f},
                new float[]{offset, offset, offset, 0.0f, 1.0f},
        };
        return new DelegatingWrapper(matrix);
    }

    public static DelegatingWrapper createColorRangeMatrix(ArgbColor fromColor, ArgbColor toColor) {
        // Maps each channel value c in 0..1 to from + c * (to - from). For red from 0 to 255 the
        // channel is unchanged; from 255 to 0 it is inverted.
        final float[][] matrix = new float[][]{
                new float[]{(toColor.getRed() - fromColor.getRed()) / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f},
                new float[]{0.0f, (toColor.getGreen() - fromColor.getGreen()) / 255.0f, 0.0f, 0.0f, 0.0f},
                new float[]{0.0f, 0.0f, (toColor.getBlue() - fromColor.getBlue()) / 255.0f, 0.0f, 0.0f},
                new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f},
                new float[]{fromColor.getRed() / 255.0f, fromColor.getGreen() / 255.0f, fromColor.getBlue() / 255.0f, 0.0f, 1.0f},
        };
        return new DelegatingWrapper(matrix);
    }

    public static void xorElements(long[] u, long[] v, long[] r) {
        // XORs seven words, the length of an unreduced product. Since each word is handled on its
        // own, an input may also be the output, as gfMultiplyXor does with s.
        r[0] = u[0] ^ v[0];
        r[1] = u[1] ^ v[1];
        r[2] = u[2] ^ v[2];
        r[3] = u[3] ^ v[3];
        r[4] = u[4] ^ v[4];
        r[5] = u[5] ^ v[5];
        r[6] = u[6] ^ v[6];
    }

    public static String normalizeChars(String inputChars) {
        // The first pass only checks whether any char would change, so unchanged input comes back
        // as the same instance without allocating. Otherwise every char is mapped one to one,
        // which keeps the length.
        boolean normalizationRequired = false;
        for (int i = 0; i < inputChars.length(); i++) {
            char normalizedChar = CharNormalizer.normalize(inputChars.charAt(i));
            if (normalizedChar != inputChars.charAt(i)) {
                normalizationRequired = true;
                break;
            }
        }

        if (!normalizationRequired) {
            return inputChars;
        }

        char[] normalChars = new char[inputChars.length()];
        for (int i = 0; i < inputChars.length(); i++) {
            normalChars[i] = CharNormalizer.normalize(inputChars.charAt(i));
        }

        return new String(normalChars);
    }

    public static final <T> ArrayList<T> arrayListOf(T... elements) {
        // An empty argument list gives a new empty ArrayList. Otherwise the elements are copied
        // into a new ArrayList through an ArrayCollection wrapper.
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(new ArrayCollection(elements, true));
    }

    // Multiplies one word of u by the low bits of v using a 3-bit lookup table.
    public static void multiplyChunk(long u, long v, long[] r, int i) {
        // vu[k] is the carry-less product of v and k for k from 0 to 7, built from shifts and
        // XORs; for example, vu[3] = (v << 1) ^ v.
        long[] vu = new long[8];
        vu[1] = v;
        vu[2] = vu[1] << 1;
        vu[3] = vu[2] ^ v;
        vu[4] = vu[2] << 1;
        vu[5] = vu[4] ^ v;
        vu[6] = vu[3] << 1;
        vu[7] = vu[6] ^ v;

        // The lowest six bits of u are handled first, three bits at a time.
        long rLower = vu[((int) u) & 7];
        long lowWord = vu[((int) u >>> 3) & 7] << 3 ^ rLower;

        long highWord = 0;
        // The loop takes 15 bits at a time at shifts 36, 21 and 6, with five table lookups each,
        // so it covers bits 6 to 50 of u. Bits that move past the low word are caught by the shift
        // by -shift, which Java takes modulo 64, meaning 64 - shift.
        int shift = 36;
        do {
            int index = (int) (u >>> shift);
            long chunk = vu[index & 7] ^ vu[(index >>> 3) & 7] << 3 ^ vu[(index >>> 6) & 7] << 6
                    ^ vu[(index >>> 9) & 7] << 9;
            chunk = vu[(index >>> 12) & 7] << 12 ^ chunk;
            lowWord ^= chunk << shift;
            highWord ^= chunk >>> (-shift);

            shift -= 15;
        } while (shift > 0);

        // The product is split at bit 49: the low 49 bits go into r[i] and the rest into r[i + 1].
        // Both are XORed in, so earlier contents accumulate.
        r[i] = r[i] ^ (lowWord & 0x1ffffffffffffL);
        r[i + 1] = ((lowWord >>> 49) ^ (highWord << 15)) ^ r[i + 1];
    }

    public static String buildQueryString(Map<String, String> map) {
        // Joins entries as name=value with '&' between them, in the map's iteration order. Only
        // the values are URL-encoded, using the default charset's name, and a null or empty map
        // gives an empty string.
        StringBuilder sb = new StringBuilder();

        if (map != null && map.size() > 0) {
            boolean firstEntry = true;
            for (String paramName : map.keySet()) {
                if (firstEntry) {
                    firstEntry = false;
                } else {
                    sb.append("&");
                }

                try {
                    sb.append(paramName);
                    sb.append("=");
                    sb.append(URLEncoder.encode(map.get(paramName), Encodings.DEFAULT_CHARSET.displayName()));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return sb.toString();
    }

    public static boolean allBytesEqual(byte[] collection, byte value) {
        // An empty array counts as uniform and returns true.
        for (int i = 0; i < collection.length; i++) {
            if (collection[i] != value) {
                return false;
            }
        }
        return true;
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and an IOException is logged instead of thrown; other exceptions still
        // propagate.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                ErrorLog.log("Error closing resource", ex);
            }
        }
    }

    public static DelegatingWrapper createAlphaMatrix(int alpha) {
        // Scales only alpha, by alpha / 255: 255 keeps it, 128 multiplies it by about 0.502, and 0
        // makes the colour fully transparent.
        final float percent = alpha / 255.0f;
        final float[][] matrix = new float[][]{
                new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f},
                new float[]{0.0f, 1.0f, 0.0f, 0.0f, 0.0f},
                new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f},
                new float[]{0.0f, 0.0f, 0.0f, percent, 0.0f},
                new float[]{0.0f, 0.0f, 0.0f, 0.0f, 1.0f},
        };
        return new DelegatingWrapper(matrix);
    }

    public static String urlDecode(String escapedText) {
        try {
            // Decodes percent escapes, and '+' as a space, using UTF-8.
            return URLDecoder.decode(escapedText, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error decoding url", e);
        }
    }

    /**
     * This method returns true if the specified objects are equal. This method accepts null object
     * references.
     */
    public static boolean equalsNullSafe(Object a, Object b) {
        // Returns true for the same instance and for two nulls.
        if (a == b) {
            // same instance or both null
            return true;
        }

        if (a == null || b == null) {
            // one is null and the other isn't
            return false;
        }

        return a.equals(b);
    }

    public static final <T> int lastIndex(List<? extends T> receiver) {
        // Gives the index of the last element; an empty list gives -1.
        NullChecks.checkParameter(receiver, "<this>");
        return receiver.size() - 1;
    }

    public static String getSecurityCategoryName(int i) {
        // Maps 5 and 6 to their parameter-set names; any other value throws
        // IllegalArgumentException.
        if (i != 5) {
            if (i == 6) {
                return "qTESLA-p-III";
            }
            throw new IllegalArgumentException(android.support.v4.media.b.a("unknown security category: ", i));
        }
        return "qTESLA-p-I";
    }

    public static void appendCodePoint(StringBuilder sBuilder, int utf32Char) {
        // Appends the UTF-16 form of utf32Char in place: a supplementary value adds the high
        // surrogate first and then the low one, and any other value adds one char.
        if (!isValidCodePoint(utf32Char)) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: utf32Char");
        }

        char endChar;
        if (isSupplementary(utf32Char)) {
            int utf32Offset = utf32Char - 65536;
            char leadingSurrogate = (char) ((utf32Offset / 1024) + 55296);
            endChar = (char) ((utf32Offset % 1024) + 56320);
            sBuilder.append(leadingSurrogate);
        } else {
            endChar = (char) utf32Char;
        }

        sBuilder.append(endChar);
    }

    public static void squareRepeatedly(long[] u, int n, long[] u_sq) {
        // Applies the pack-and-reduce step n times, feeding each result back in. The step runs
        // once before the count is tested, so an n of 0 or below still performs one step.
        long[] v = new long[8];
        packGfElement(u, v);

        int i = n;
        while (true) {
            reduceGfElement(v, u_sq);
            i--;
            if (i <= 0) {
                return;
            } else {
                packGfElement(u_sq, v);
            }
        }
    }

    public static boolean isStrongDirectional(char c) {
        // True only when BidiClassifier returns code 0 or 1.
        int dp = BidiClassifier.classify(c);
        return dp == 0 || dp == 1;
    }

    public static boolean isPunctuation(char c, boolean includePercents) {
        // Accepts comma, full stop, colon and the Arabic comma, decimal separator and thousands
        // separator. With includePercents it also accepts '%', '+', '-' and '/'.
        return c == ',' || c == '.' || c == ':'
                || c == '\u060c' || c == '\u066b' || c == '\u066c'
                || (includePercents && (c == '%' || c == '+' || c == '-' || c == '/'));
    }

    public static final <T> List<T> listOfOne(T t) {
        // Returns an immutable one-element list; checkExpression guards against a null result from
        // singletonList.
        List<T> listOf = Collections.singletonList(t);
        NullChecks.checkExpression(listOf, "singletonList(element)");
        return listOf;
    }

    public static boolean isArabicCodePoint(int utf32Char) {
        // Tests the inclusive ranges U+0600–06FF, U+0750–077F, U+FB50–FDFF and U+FE70–FEFF.
        return utf32Char >= 1536 && utf32Char <= 1791 || utf32Char >= 1872 && utf32Char <= 1919 ||
                utf32Char >= 64336 && utf32Char <= 65023 || utf32Char >= 65136 && utf32Char <= 65279;
    }

    public static final <T> List<T> listOfElements(T... elements) {
        // Works like arrayListOf, but first checks that the array itself is not null.
        NullChecks.checkParameter(elements, "elements");
        return elements.length == 0 ? new ArrayList<T>() : new ArrayList<T>(new ArrayCollection(elements, true));
    }

    public static final <T> List<T> simplifyList(List<? extends  T> t) {
        // An empty list becomes the shared EmptyReadOnlyList and a one-element list becomes an
        // immutable singleton. Longer lists are returned as the same instance, not copied.
        switch(t.size()) {
            case 0:
                return (List<T>) EmptyReadOnlyList.INSTANCE;
            case 1:
                return (List<T>) listOfOne(t.get(0));
            default:
        }
        return (List<T>) t;
    }

    public static final int roundToInt(double value) {
        // NaN throws. Values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE, and the
        // rest use Math.round, so 2.5 gives 3 and -2.5 gives -2.
        if (Double.isNaN(value))
            throw new IllegalArgumentException("Cannot round NaN value.");
        else {
            return value > 2.147483647E9 ? Integer.MAX_VALUE : (value < -2.147483648E9 ? Integer.MIN_VALUE : (int)Math.round(value));
        }
    }

    public static final void throwIndexOverflow() {
        // Always throws ArithmeticException and never returns normally.
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static boolean isLowSurrogate(char utf16Char) {
        // Accepts the low surrogate range U+DC00–DFFF.
        return utf16Char >= '\udc00' && utf16Char <= '\udfff';
    }

    public static boolean isHighSurrogate(char utf16Char) {
        // Accepts the high surrogate range U+D800–DBFF.
        return utf16Char >= '\ud800' && utf16Char <= '\udbff';
    }

    public static boolean isSurrogatePairAt(String s, int position) {
        // A position outside the string throws. A high surrogate in the last position returns
        // false because nothing follows it.
        if (position < 0 || position >= s.length()) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: position");
        } else {
            return isHighSurrogate(s.charAt(position))
                    && position + 1 < s.length()
                    && isLowSurrogate(s.charAt(position + 1));
        }
    }

    public static int codePointAt(String s, int position) {
        // A valid pair at position is combined into one code point. Otherwise, including for a
        // lone surrogate, the char value itself is returned.
        Objects.requireNonNull(s, "s");
        if (position >= 0 && position < s.length()) {
            if (isSurrogatePairAt(s, position)) {
                return combineSurrogates(s.charAt(position), s.charAt(position + 1));
            }

            return s.charAt(position);
        } else {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: position");
        }
    }

    public static boolean isSameReference(Object x, Object y) {
        // Compares references only, without calling equals.
        return x == y;
    }

    public static boolean isCjkChar(char c) {
        // Tests the inclusive ranges U+2E80–A4CF, U+A960–A97F, U+AC00–D7FF, U+F900–FAFF,
        // U+FE30–FE4F and U+FF00–FFEF.
        return c >= '\u2e80' && c <= '\ua4cf' || c >= '\ua960' && c <= '\ua97f'
                || c >= 44032 && c <= '\ud7ff' || c >= 63744 && c <= '\ufaff'
                || c >= 65072 && c <= 65103 || c >= 65280 && c <= 65519;
    }

    public static boolean isHebrewChar(char c) {
        // Tests the inclusive ranges U+0590–05FF and U+FB1D–FB4F.
        return c >= 1424 && c <= 1535 || c >= 64285 && c <= 64335;
    }
}
