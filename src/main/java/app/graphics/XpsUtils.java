/*
 * Static helpers grouped together: decoding a compact glyph encoding and rebuilding the glyf and
 * loca tables, writing package relationship parts and print ticket XML, binary polynomial
 * arithmetic on arrays of longs, byte and integer conversions, Kotlin range helpers, and coroutine
 * resume helpers. In the font path, writeGlyphTables calls readGlyph once per glyph. readGlyph
 * reads from the GlyphStream's primary reader and calls readFontProgram, which also reads from the
 * secondary and tertiary readers, so glyphs must be decoded strictly in order. The gf methods
 * share one layout: seven-word operands, thirteen- or fourteen-word unreduced products, and
 * seven-word reduced results. writePrintTicketHeader leaves its root element open, and
 * writePageSize completes and closes it.
 */
package app.graphics;

import app.codec.BitReader;
import app.codec.ByteBuf;
import app.codec.ByteReader2;
import app.codec.ByteSink;
import app.codec.ByteWriter;
import app.codec.FloatBits;
import app.codec.FontHeader;
import app.codec.FontWriter;
import app.codec.GlyphCodec;
import app.codec.GlyphEncoding;
import app.codec.GlyphPoint;
import app.codec.GlyphStream;
import app.codec.Glyph;
import app.codec.IntArrayList;
import app.codec.ObjectStreamWriter2;
import app.codec.PackagePart;
import app.codec.PackageModel;
import app.codec.PaperSizes;
import app.codec.PartWriter;
import app.codec.Preconditions;
import app.codec.Relationship;
import app.codec.RelationshipList;
import app.codec.ShortUtils;
import app.codec.SimpleGlyph;
import app.codec.StringUtils;
import app.codec.XmlOutput;
import app.codec.XmlWriter;

import app.render.DocumentUtils;
import app.render.VectorGraphicsUtils;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.DispatchedTask;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.ThreadContextKt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class.
 */
public class XpsUtils {
  /**
   * Reads one signed 16-bit value and moves back two bytes, so either branch can read that value
   * again. A negative value selects the SimpleGlyph form, whose count, bounds and body are read
   * directly; that form reads a program only when hasInstructions is set. Any other value selects
   * the compact form: delta-coded contour end points, one flag byte per point, packed coordinate
   * bits, then a program.
   */
  public static Glyph readGlyph(GlyphStream glyphStream) {
    var contours = ((ByteReader2) glyphStream.primary).readShort();
    var baseStream = ((ByteReader2) glyphStream.primary).input.sink;
    baseStream.seek(baseStream.position() - 2L);
    if (contours < 0) {
      var simpleGlyph = new SimpleGlyph();
      simpleGlyph.contourCount = ((ByteReader2) glyphStream.primary).readShort();
      simpleGlyph.xMin = ((ByteReader2) glyphStream.primary).readShort();
      simpleGlyph.yMin = ((ByteReader2) glyphStream.primary).readShort();
      simpleGlyph.xMax = ((ByteReader2) glyphStream.primary).readShort();
      simpleGlyph.yMax = ((ByteReader2) glyphStream.primary).readShort();
      simpleGlyph.readBody(((ByteReader2) glyphStream.primary));
      if (simpleGlyph.hasInstructions) {
        simpleGlyph.instructions = readFontProgram(glyphStream);
      }

      return simpleGlyph;
    } else {
      // Reads the same value that the peek consumed, because the position was moved back.
      contours = ((ByteReader2) glyphStream.primary).readShort();
      var argPointsXy = new ObjectStreamWriter2();
      // 32767 marks a glyph that stores its bounding box explicitly
      var isExtendedGlyf = contours == 32767;

      if (isExtendedGlyf) {
        argPointsXy.contourCount = ((ByteReader2) glyphStream.primary).readShort();
        argPointsXy.xMin = ((ByteReader2) glyphStream.primary).readShort();
        argPointsXy.yMin = ((ByteReader2) glyphStream.primary).readShort();
        argPointsXy.xMax = ((ByteReader2) glyphStream.primary).readShort();
        argPointsXy.yMax = ((ByteReader2) glyphStream.primary).readShort();
      } else {
        argPointsXy.contourCount = contours;
      }

      // Nothing more is read from any stream for a glyph reported as empty, including its program.
      if (!argPointsXy.isEmpty()) {
        var contourEndPoints = new IntArrayList(argPointsXy.contourCount);
        var contourOffset = 0;
        // End points are stored as deltas and summed here: deltas 3 and 4 give end points 3 and 7.
        for (var i = 0; i < argPointsXy.contourCount; i++) {
          contourOffset += PathUtils.readCompactInt(((ByteReader2) glyphStream.primary));
          contourEndPoints.add(contourOffset);
        }

        // The last end point is the index of the final point, so adding one gives the point count;
        // in the example, 7 becomes 8.
        contourOffset++;

        var flags = ((ByteReader2) glyphStream.primary).readBytes(contourOffset);
        argPointsXy.entries = new GlyphPoint[contourOffset];

        var prevX = 0;
        var prevY = 0;

        for (var i = 0; i < contourOffset; i++) {
          // A clear high bit marks an on-curve point. The low seven bits select the
          // GlyphEncoding.TABLE row, which fixes how many bytes follow (byteCount minus one) and
          // how their bits turn into x and y deltas.
          var flag = flags[i] & 255;
          var onCurve = (flag & 128) == 0;
          var encodingIndex = flag & 127;
          var template = GlyphEncoding.TABLE[encodingIndex];
          var buf = ((ByteReader2) glyphStream.primary).readBytes(template.byteCount - 1);
          var bitReader = new BitReader(new ByteBuf(buf, true), true);
          short rawX;
          short rawY;
          try {
            var xBits = bitReader.readBits(template.xBits);
            var yBits = bitReader.readBits(template.yBits);
            // Each delta is (bits + offset) * scale. The short cast wraps any result outside the
            // 16-bit range.
            rawX = (short) ((xBits + template.xOffset) * template.xScale);
            rawY = (short) (template.yScale * (yBits + template.yOffset));
          } finally {
            bitReader.dispose();
          }

          // Running sums turn the deltas into absolute positions; each point stores both its raw
          // delta and the running position.
          prevX += rawX;
          prevY += rawY;

          var glyphPoint = new GlyphPoint(rawX, rawY, prevX, prevY, onCurve, contourEndPoints.getFlag(i));
          argPointsXy.entries[i] = glyphPoint;
        }

        // When the bounds were not stored, they are computed from the decoded points: the box
        // starts at the first point and widens over the rest.
        if (!isExtendedGlyf && argPointsXy.entries.length != 0) {
          var points = argPointsXy.entries;
          argPointsXy.xMin = (short) points[0].x;
          argPointsXy.xMax = (short) points[0].x;
          argPointsXy.yMin = (short) points[0].y;
          argPointsXy.yMax = (short) points[0].y;

          for (var i = 1; i < argPointsXy.entries.length; i++) {
            argPointsXy.xMin = (short) Math.min(argPointsXy.xMin, (short) argPointsXy.entries[i].x);
            argPointsXy.xMax = (short) Math.max(argPointsXy.xMax, (short) argPointsXy.entries[i].x);
            argPointsXy.yMin = (short) Math.min(argPointsXy.yMin, (short) argPointsXy.entries[i].y);
            argPointsXy.yMax = (short) Math.max(argPointsXy.yMax, (short) argPointsXy.entries[i].y);
          }
        }

        argPointsXy.data = readFontProgram(glyphStream);
      }

      return argPointsXy;
    }
  }

  /**
   * Decodes every glyph in glyfData, writes the non-empty ones into a new "glyf" table, then
   * builds a matching "loca" table and sets indexToLocFormat in the header. The three input
   * buffers are closed in the outer finally, even when decoding throws.
   */
  public static void writeGlyphTables(FontWriter fontWriter, byte[] glyfData, byte[] locaData, byte[] hmtxData, FontHeader fontObj) {
    var glyfStream = new ByteBuf(glyfData, true);
    var locaStream = new ByteBuf(locaData, true);
    var hmtxStream = new ByteBuf(hmtxData, true);
    try {
      var glyphStream = new GlyphStream(glyfStream, locaStream, hmtxStream, 13);
      var glyfOut = new ByteBuf(0);
      try {
        var glyfWriter = new ByteWriter(glyfOut, 0);

        var offsets = IntArrayList.create();
        // Each glyph's start offset is recorded before it is written, so an empty glyph gets the
        // same offset as the glyph after it.
        while (glyfStream.position() < glyfStream.size()) {
          offsets.add((int) glyfOut.position());
          var glyph = readGlyph(glyphStream);
          if (!glyph.isEmpty()) {
            glyph.writeTo(glyfWriter);
          }

          VectorGraphicsUtils.ensureLength(glyfOut, 4);
        }

        // The closing offset gives one more entry than there are glyphs, so each glyph's length is
        // the difference between neighbouring entries.
        offsets.add((int) glyfOut.position());

        // Short offsets store offset / 2, so they need even offsets no larger than 131070
        var useShortLoca = true;
        var maxOffset = 0;
        for (var i = 0; i < offsets.size; i++) {
          if (offsets.get(i) % 2 != 0) {
            useShortLoca = false;
            break;
          }
          maxOffset = Math.max(maxOffset, offsets.get(i));
        }
        // Example: the offsets 0, 40 and 131072 are all even, but 131072 exceeds the limit, so
        // 32-bit entries are chosen.
        if (maxOffset > 131070) {
          useShortLoca = false;
        }

        // Format 0 stands for halved 16-bit entries and 1 for full offsets, matching what the loop
        // below writes.
        fontObj.indexToLocFormat = (short) (useShortLoca ? 0 : 1);

        var glyfBytes = glyfOut.toByteArray();
        fontWriter.tables.addTable("glyf", glyfBytes);

        var locaOut = new ByteBuf(0);
        var locaWriter = new GlyphStream(locaOut, 17);
        for (var i = 0; i < offsets.size; i++) {
          var offset = offsets.get(i);
          if (useShortLoca) {
            // A short entry stores half the offset, so 40 is written as 20.
            locaWriter.writeShort(ShortUtils.encodeShort((short) (offset / 2)));
          } else {
            locaWriter.writeInt(ShortUtils.toOffset(offset));
          }
        }

        byte[] locaBytes;
        try {
          locaBytes = locaOut.toByteArray();
        } finally {
          locaOut.close();
        }
        fontWriter.tables.addTable("loca", locaBytes);
      } finally {
        glyfOut.close();
      }
    } finally {
      glyfStream.close();
      locaStream.close();
      hmtxStream.close();
    }
  }

  /**
   * Builds the relationships part for partName and passes it to the model's part storage. The name
   * is split after the last slash, "_rels/" is inserted before the file name and ".rels" is
   * appended: "/Documents/1/FixedDoc.fdoc" becomes "/Documents/1/_rels/FixedDoc.fdoc.rels".
   */
  public static void writeRelationships(PackageModel model, RelationshipList relationships, String partName, boolean indent) {
    var nameStart = partName.lastIndexOf('/') + 1;
    var directory = partName.substring(0, nameStart + 0);
    var fileName = partName.substring(nameStart);
    var relsName = StringUtils.format("{0}{1}_rels/{2}.rels", StringUtils.endsWithDelimiter(directory, "/", 5) ? "" : "/", directory, fileName);
    var relsPart = new PackagePart(relsName, "application/vnd.openxmlformats-package.relationships+xml");
    var writer = new XmlWriter(relsPart.output, indent);
    ((XmlOutput) writer.output).writeRaw("\"yes\"");
    // The Relationships element is never ended explicitly, so the close call below must finish it.
    writer.startElement("Relationships");
    writer.attribute("xmlns", "http://schemas.openxmlformats.org/package/2006/relationships");
    for (Relationship relationship : relationships) {
      writer.startElement("Relationship");
      writer.attribute("Id", relationship.id);
      writer.attribute("Type", relationship.type);
      writer.attribute("Target", relationship.target);
      // TargetMode appears only for external targets; internal targets omit the attribute.
      if (relationship.external) {
        writer.attribute("TargetMode", "External");
      }

      writer.endElement(false);
    }
    writer.close();

    ((PartWriter) model.parts.storage).writePart(relsPart.uri, relsPart);
  }

  /**
   * Writes the package-level relationships first, using an empty part name. It then writes a part
   * for each part that has at least one relationship; parts without relationships get none.
   */
  public static void writeAllRelationships(PackageModel model, boolean indent) {
    writeRelationships(model, model.rootRelationships, "", indent);
    var partsWithRelationships = new ArrayList<PackagePart>();
    // All parts are gathered before any is written, so no writePart call happens while model.parts
    // is being iterated.
    for (PackagePart part : model.parts) {
      if (part.relationships.items.count > 0) {
        partsWithRelationships.add(part);
        partsWithRelationships.size();
      }
    }

    for (var part : partsWithRelationships) {
      writeRelationships(model, part.relationships, part.uri, indent);
    }
  }

  /**
   * The size value packs two floats: the low 32 bits are raw float bits and the high half is read
   * through FloatBits.highFloat. The smaller value becomes the width and the larger the height,
   * and orientation records which way round they came. For example, low 842 and high 595 give
   * landscape, with width 595 and height 842. The writer is closed at the end, so nothing can be
   * appended afterwards.
   */
  public static void writePageSize(XmlWriter writer, long size, boolean pageInputBin) {
    writePrintTicketHeader(writer);

    var sizeWidth = (int) size;
    var isLandscape = Float.intBitsToFloat(sizeWidth) > FloatBits.highFloat(size);

    var pointWidth = isLandscape ? FloatBits.highFloat(size) : Float.intBitsToFloat(sizeWidth);
    var pointHeight = isLandscape ? Float.intBitsToFloat(sizeWidth) : FloatBits.highFloat(size);

    var width = VectorGraphicsUtils.dipsToHundredths(pointWidth);
    var height = VectorGraphicsUtils.dipsToHundredths(pointHeight);

    writer.startElement("psf:Feature");
    writer.attribute("name", "psk:PageMediaSize");

    var mediaName = "psk:CustomMediaSize";
    for (var i = 0; i < PaperSizes.sizes.length; i++) {
      // The first PaperSizes entry that pointsMatch accepts within the given tolerance names the
      // option. With no match, psk:CustomMediaSize is kept, and the width and height values are
      // written in either case.
      if (PathUtils.pointsMatch(PaperSizes.sizes[i], size, isLandscape, 5.669291338582678)) {
        mediaName = PaperSizes.names[i];
        break;
      }
    }

    writer.startElement("psf:Option");
    writer.attribute("name", mediaName);

    {
      writer.startElement("psf:ScoredProperty");
      writer.attribute("name", "psk:MediaSizeWidth");

      var widthStr = Integer.toString(width);
      writer.startElement("psf:Value");
      writer.attribute("xsi:type", "xsd:integer");
      writer.text(widthStr);
      writer.endElement(false);

      writer.endElement(false);
    }

    {
      writer.startElement("psf:ScoredProperty");
      writer.attribute("name", "psk:MediaSizeHeight");

      var heightStr = Integer.toString(height);
      writer.startElement("psf:Value");
      writer.attribute("xsi:type", "xsd:integer");
      writer.text(heightStr);
      writer.endElement(false);

      writer.endElement(false);
    }

    // Option End (PageMediaSize)
    writer.endElement(false);
    // Feature End (PageMediaSize)
    writer.endElement(false);

    writer.startElement("psf:Feature");
    writer.attribute("name", "psk:PageOrientation");

    {
      var name = isLandscape ? "psk:Landscape" : "psk:Portrait";
      writer.startElement("psf:Option");
      writer.attribute("name", name);
      writer.endElement(false);
    }

    writer.endElement(false);

    // The flag chooses between a page-level and a job-level input bin feature; both always request
    // psk:AutoSelect.
    var en = pageInputBin ? "psk:PageInputBin" : "psk:JobInputBin";
    writer.startElement("psf:Feature");
    writer.attribute("name", en);

    {
      var option = "psk:AutoSelect";
      writer.startElement("psf:Option");
      writer.attribute("name", option);
      writer.endElement(false);
    }

    // Feature End (JobInputBin/PageInputBin)
    writer.endElement(false);
    writer.close();
  }

  /**
   * The byte order follows the platform, so the same value yields different bytes on little-endian
   * and big-endian machines.
   */
  public static byte[] longToBytes(long l) {
    var buffer = ByteBuffer.allocate(8);
    buffer.order(ByteOrder.nativeOrder());
    buffer.putLong(l);
    return buffer.array();
  }

  public static <T> T firstNonNull(T first, T second) {
    return first != null ? first : second;
  }

  /**
   * Lowest byte first: 0x11223344 becomes 44 33 22 11.
   */
  public static byte[] intToBytes(int i) {
    var result = new byte[4];
    result[0] = (byte) i;
    i >>>= 8;
    result[1] = (byte) i;
    i >>>= 8;
    result[2] = (byte) i;
    i >>>= 8;
    result[3] = (byte) i;
    return result;
  }

  /**
   * Returns three entries: the header as given, the pre-skip in nanoseconds, and the fixed value
   * 80000000, the last two in native byte order. The header needs at least twelve bytes. Example:
   * a pre-skip of 312 samples gives 312 * 1000000000 / 48000 = 6500000.
   */
  public static List<byte[]> buildOpusHeaders(byte[] headerData) {
    var preskip = (headerData[11] & 255) << 8 | headerData[10] & 255;
    // Multiplying before dividing keeps precision. Even 65535 * 10^9 fits in a long.
    var l = (long) preskip * 1000000000L / 48000L;

    var result = new ArrayList<byte[]>(3);
    result.add(headerData);
    result.add(longToBytes(l));
    result.add(longToBytes(80000000L));

    return result;
  }

  /**
   * An inclusive descending progression: downTo(3, 0) yields 3, 2, 1, 0, and a start below the end
   * yields nothing.
   */
  public static final IntProgression downTo(int start, int end) {
    return new IntProgression(start, end, -1);
  }

  /**
   * Changes the step size but keeps the direction: downTo(10, 0) with a step of 3 gets step -3. A
   * step of zero or less throws.
   */
  public static final IntProgression step(IntProgression step, int stepValue) {
    Preconditions.checkNotNull(step, "<this>");
    var isPositive = stepValue > 0;
    Integer value = stepValue;
    Preconditions.checkNotNull(value, "step");
    if (!isPositive) {
      throw new IllegalArgumentException("Step must be positive, was: " + value + ".");
    }
    return new IntProgression(step.getFirst(), step.getLast(), step.getStep() > 0 ? stepValue : -stepValue);
  }

  /**
   * A half-open range: until(0, 5) is 0..4. An end of Integer.MIN_VALUE gives the empty range,
   * because end - 1 would wrap to Integer.MAX_VALUE.
   */
  public static final IntRange until(int start, int end) {
    if (end <= Integer.MIN_VALUE) {
      return IntRange.Companion.getEMPTY();
    } else {
      return new IntRange(start, end - 1);
    }
  }

  /**
   * The format code fixes the array type expected in data, and the first element comes back as an
   * int. A wrong array type fails at the cast, an unknown code throws ClassCastException, and an
   * empty array throws an index error.
   */
  public static int getIntValue(int format, Object data) {
    switch (format) {
      case 1:
      case 7:
        // Formats 1 and 7 read the byte unsigned, while format 6 keeps the sign: 0xFF gives 255
        // here and -1 there.
        return ((byte[]) data)[0] & 255;
      case 2:
        // The string is parsed as a double and truncated: "2.9" gives 2.
        return (int) Double.parseDouble(((String[]) data)[0]);
      case 3:
        return ((char[]) data)[0] & '\uFFFF';
      case 4:
      case 13:
        return (int) ((long[]) data)[0];
      case 5:
        var rational = ((long[][]) data)[0];
        // The rational's quotient is truncated: {7, 2} gives 3. A zero denominator yields infinity
        // or NaN, which the int cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
        return (int) ((double) rational[0] / (double) rational[1]);
      case 6:
        var buf = (byte[]) data;
        return buf[0];
      case 8:
        return ((short[]) data)[0];
      case 9:
        return ((int[]) data)[0];
      case 10:
        var rational2 = ((int[][]) data)[0];
        return (int) ((double) rational2[0] / (double) rational2[1]);
      case 11:
        return (int) ((float[]) data)[0];
      case 12:
        return (int) ((double[]) data)[0];
      default:
        throw new ClassCastException();
    }
  }

  /**
   * Carry-less product of two seven-word polynomials, left unreduced in fourteen words of dst.
   * Both operands are first repacked into 59-bit digits; the unused top bits leave room for the
   * table shifts below. Results are XORed into dst, so dst must start zeroed, and both callers
   * pass a new array.
   */
  public static void gfMultiply(long[] a, long[] b, long[] dst) {
    var aDigits = new long[7];
    var bDigits = new long[7];

    gfReduce(a, aDigits);
    gfReduce(b, bDigits);

    for (var j = 0; j < 7; j++) {
      var aDigit = bDigits[j];

      // m[k] = k * b[j] (carry-less) for k in [0, 7]
      var m = new long[8];
      m[1] = aDigit;
      m[2] = m[1] << 1;
      m[3] = m[2] ^ aDigit;
      m[4] = m[2] << 1;
      m[5] = m[4] ^ aDigit;
      m[6] = m[3] << 1;
      m[7] = m[6] ^ aDigit;

      for (var i = 0; i < 7; i++) {
        var aWord = aDigits[i];
        // Bits 0 to 5 of the digit, handled as two 3-bit table lookups.
        var lo = m[(int) aWord & 7] ^ m[(int) (aWord >>> 3) & 7] << 3;
        var hi = 0L;

        // k steps from 54 down to 6 and covers bits 6 to 59. hi collects the bits shifted past bit
        // 63, because >>> -k shifts by 64 - k.
        var k = 54;
        do {
          var mElem = m[(int) (aWord >>> k) & 7] ^ m[(int) (aWord >>> (k + 3)) & 7] << 3;
          lo ^= mElem << k;
          hi ^= mElem >>> -k;
          k -= 6;
        } while (k > 0);

        // The low 59 bits stay in column i + j and the rest carry into the next column, so every
        // column remains a 59-bit digit.
        dst[i + j] ^= lo & 0x7FFFFFFFFFFFFFFL;
        dst[i + j + 1] ^= (lo >>> 59) ^ (hi << 5);
      }
    }

    var d0 = dst[0];
    var d1 = dst[1];
    var d2 = dst[2];
    var d3 = dst[3];
    var d4 = dst[4];
    var d5 = dst[5];
    var d6 = dst[6];
    var d7 = dst[7];
    var d8 = dst[8];
    var d9 = dst[9];
    var d10 = dst[10];
    var d11 = dst[11];
    var d12 = dst[12];
    var d13 = dst[13];

    // Repacks the 59-bit digits into 64-bit words, the reverse of gfReduce. Digit n starts at bit
    // 59n; for example, digit 1 puts 5 bits at the top of word 0 and 54 bits into word 1.
    dst[0] = d0 ^ (d1 << 59);
    dst[1] = (d1 >>> 5) ^ (d2 << 54);
    dst[2] = (d2 >>> 10) ^ (d3 << 49);
    dst[3] = (d3 >>> 15) ^ (d4 << 44);
    dst[4] = (d4 >>> 20) ^ (d5 << 39);
    dst[5] = (d5 >>> 25) ^ (d6 << 34);
    dst[6] = (d6 >>> 30) ^ (d7 << 29);
    dst[7] = (d7 >>> 35) ^ (d8 << 24);
    dst[8] = (d8 >>> 40) ^ (d9 << 19);
    dst[9] = (d9 >>> 45) ^ (d10 << 14);
    dst[10] = (d10 >>> 50) ^ (d11 << 9);
    dst[11] = (d11 >>> 55) ^ (d12 << 4) ^ (d13 << 63);
    dst[12] = (d12 >>> 60) ^ (d13 >>> 1);
    dst[13] = 0;
  }

  /**
   * XORs the unreduced product into the first thirteen words of dst. This allows several products
   * to be summed before a single gfReduceWide.
   */
  public static void gfMultiplyXor(long[] a, long[] b, long[] dst) {
    var tmp = new long[14];

    gfMultiply(a, b, tmp);

    for (var i = 0; i < 13; i++) {
      dst[i] ^= tmp[i];
    }
  }

  /**
   * Reads two compact counts from the primary reader: the number of push values and the length of
   * the trailing bytes. The push values come from the secondary reader in runs of at most 255,
   * because the run length is one byte, so 300 values become runs of 255 and 45. The trailing
   * bytes come from the tertiary reader and are appended after the runs.
   */
  public static byte[] readFontProgram(GlyphStream glyphStream) {
    int instructionLen = PathUtils.readCompactInt(((ByteReader2) glyphStream.primary));
    int dataLength = PathUtils.readCompactInt(((ByteReader2) glyphStream.primary));

    var bufStream = new ByteBuf(0);
    try {
      GlyphCodec.init();
      var byteBuf = new byte[16];
      short[] args = readRunLengthShorts(((ByteReader2) glyphStream.secondary), instructionLen);
      for (int i = 0; i < args.length; ) {
        int runLength = Math.min(255, args.length - i);
        // NPUSHW opcode, followed by the word count and the words
        byteBuf[0] = 'A';
        ((ByteSink) bufStream).write(byteBuf, 0, 1);
        byteBuf[0] = (byte) runLength;
        ((ByteSink) bufStream).write(byteBuf, 0, 1);

        for (int j = 0; j < runLength; ++j, ++i) {
          // Each value occupies two output bytes, taken from the converted value's low byte and
          // then bits 8 to 15.
          short value = ShortUtils.toUnsigned(args[i]);
          byteBuf[0] = (byte) value;
          byteBuf[1] = (byte) (value >>> 8);
          ((ByteSink) bufStream).write(byteBuf, 0, 2);
        }
      }
      byte[] tail = ((ByteReader2) glyphStream.tertiary).readBytes(dataLength);
      int len = tail.length;
      ((ByteSink) bufStream).write(tail, 0, len);
      return bufStream.toByteArray();
    } finally {
      bufStream.close();
    }
  }

  /**
   * Decodes count 16-bit values. Byte 251 or 252 repeats the value two places back, interleaved
   * with one or two new deltas. Any other byte is pushed back and read as the start of a delta
   * value. Example: after [10, 20], byte 251 followed by the delta 30 gives [10, 20, 10, 30, 10].
   * The returned array always has length count, a count of 0 reads nothing, and a negative count
   * fails at allocation.
   */
  public static short[] readRunLengthShorts(ByteReader2 input, int count) {
    short[] data = new short[Math.min(count, 256)];

    var i = 0;

    while (i < count) {
      var flag = (short) (input.readUnsignedByte() & 255);
      switch (flag) {
        case 251 -> {
          // A run needs two earlier values to repeat and enough remaining slots so it does not
          // pass count.
          if (i < 2 || count - i < 3) {
            throw new IllegalArgumentException("count");
          }
          data = growTo(data, i + 3, count);
          var val = data[i - 2];
          data[i++] = val;
          data[i++] = ShortUtils.readDeltaShort(input);
          data[i++] = val;
          break;
        }
        case 252 -> {
          if (i < 2 || count - i < 5) {
            throw new IllegalArgumentException("count");
          }
          data = growTo(data, i + 5, count);
          var val = data[i - 2];
          data[i++] = val;
          data[i++] = ShortUtils.readDeltaShort(input);
          data[i++] = val;
          data[i++] = ShortUtils.readDeltaShort(input);
          data[i++] = val;
          break;
        }
        default -> {
          var sink = input.input.sink;
          sink.seek(sink.position() - 1L);
          data = growTo(data, i + 1, count);
          data[i++] = ShortUtils.readDeltaShort(input);
        }
      }
    }

    return data;
  }

  /**
   * Grows to the larger of needed and twice the current length, but never beyond count. Example:
   * length 256, needed 257 and count 300 give 300. The long arithmetic keeps the doubling from
   * overflowing.
   */
  private static short[] growTo(short[] data, int needed, int count) {
    if (needed <= data.length) {
      return data;
    }
    return Arrays.copyOf(data, (int) Math.min((long) count, Math.max((long) needed, data.length * 2L)));
  }

  /**
   * Opens psf:PrintTicket with its namespace declarations and leaves it open. The caller adds
   * features and then closes the writer, as writePageSize does.
   */
  public static void writePrintTicketHeader(XmlWriter writer) {
    ((XmlOutput) writer.output).writeRaw("\"yes\"");

    // Print Ticket Header Start (PrintTicket)
    {
      writer.startElement("psf:PrintTicket");
      writer.attribute("version", "1");
      writer.attribute("xmlns:psf",
          "http://schemas.microsoft.com/windows/2003/08/printing/printschemaframework");
      writer.attribute("xmlns:xsi",
          "http://www.w3.org/2001/XMLSchema-instance");
      writer.attribute("xmlns:xsd",
          "http://www.w3.org/2001/XMLSchema");
      writer.attribute("xmlns:ns0000",
          "http://schemas.microsoft.com/windows/2006/06/printing/printschemakeywords/microsoftxpsdocumentwriter");
      writer.attribute("xmlns:psk",
          "http://schemas.microsoft.com/windows/2003/08/printing/printschemakeywords");
    }
  }

  /**
   * Splits the value into its low and high 32-bit halves and passes them to FloatBits.pack in that
   * order.
   */
  public static long normalizeLong(long l) {
    var low = (int) l;
    var high = (int) (l >>> 32);
    return FloatBits.pack(low, high);
  }

  /**
   * srcUnits 0 scales by 28.34645669291339 and srcUnits 1 by 72; any other value throws. A
   * dstUnits of 1 returns the scaled value, and any other value multiplies it, so 0 gives 0.
   * Example: 0.5 with srcUnits 1 and dstUnits 1 gives 36.
   */
  public static double convertUnits(double value, int srcUnits, int dstUnits) {
    double scaleFactor;

    if (srcUnits != 0) {
      if (srcUnits != 1) {
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: srcUnits");
      }
      scaleFactor = 72.0;
    } else {
      scaleFactor = 28.34645669291339;
    }

    var scaledValue = value * scaleFactor;
    return dstUnits == 1 ? scaledValue : scaledValue * dstUnits;
  }

  /**
   * Squares and reduces n times: n = 3 turns x into x^8. The count is checked only after the first
   * pass, so n <= 0 still squares once. x is read completely into tmp before z is written, so x
   * and z may be the same array.
   */
  public static void gfSquareRepeated(long[] x, int n, long[] z) {
    var tmp = new long[13];

    gfSquare(x, tmp);
    while (true) {
      gfReduceWide(tmp, z);
      if (--n <= 0) {
        break;
      }

      gfSquare(z, tmp);
    }
  }

  /**
   * An int[] is returned as-is rather than copied. Chars are zero-extended and shorts
   * sign-extended, so the bit pattern 0xFFFF becomes 65535 from a char and -1 from a short.
   */
  public static int[] toIntArray(Object data) {
    if (data instanceof int[]) {
      return (int[]) data;
    } else if (data instanceof char[]) {
      var chars = (char[]) data;
      var values = new int[chars.length];
      for (var i = 0; i < chars.length; ++i) {
        values[i] = chars[i] & '\uFFFF';
      }

      return values;
    } else if (data instanceof short[]) {
      var shorts = (short[]) data;
      var values = new int[shorts.length];

      for (var i = 0; i < shorts.length; ++i) {
        values[i] = shorts[i];
      }

      return values;
    } else {
      throw new ClassCastException("Data not char[], short[], or int[]!");
    }
  }

  /**
   * Packs two 32-bit integers into a long; the second one becomes the high half.
   */
  public static long packLongs(int lowBits, int highBits) {
    var high = (long) highBits << 32;
    // Masking stops a negative low half from sign-extending over the high half: packLongs(-1, 1)
    // gives 0x1FFFFFFFF.
    return high | (lowBits & 4294967295L);
  }

  /**
   * Low byte first: 0x1234 becomes 34 12.
   */
  public static byte[] shortToBytes(short s) {
    var result = new byte[2];
    result[0] = (byte) s;
    s >>>= 8;
    result[1] = (byte) s;
    return result;
  }

  /**
   * Splits seven 64-bit words into 59-bit digits, where digit n starts at bit 59n; for example,
   * z[1] is bits 59 to 63 of x0 joined with the low 54 bits of x1. The top digit is left unmasked.
   */
  public static void gfReduce(long[] x, long[] z) {
    var x0 = x[0];
    var x1 = x[1];
    var x2 = x[2];
    var x3 = x[3];
    var x4 = x[4];
    var x5 = x[5];
    var x6 = x[6];

    z[0] = x0 & 0x7FFFFFFFFFFFFFFL;
    z[1] = ((x0 >>> 59) ^ (x1 << 5)) & 0x7FFFFFFFFFFFFFFL;
    z[2] = ((x1 >>> 54) ^ (x2 << 10)) & 0x7FFFFFFFFFFFFFFL;
    z[3] = ((x2 >>> 49) ^ (x3 << 15)) & 0x7FFFFFFFFFFFFFFL;
    z[4] = ((x3 >>> 44) ^ (x4 << 20)) & 0x7FFFFFFFFFFFFFFL;
    z[5] = ((x4 >>> 39) ^ (x5 << 25)) & 0x7FFFFFFFFFFFFFFL;
    z[6] = (x5 >>> 34) ^ (x6 << 30);
  }

  /**
   * Each of the first six words is expanded by FloatBits.splitInto into z starting at index 2i.
   * Only the low 32 bits of x[6] are widened, into z[12], which gives a thirteen-word unreduced
   * square.
   */
  public static void gfSquare(long[] x, long[] z) {
    for (var i = 0; i < 6; ++i) {
      long word = x[i];
      FloatBits.splitInto(word, z, i << 1);
    }
    z[12] = FloatBits.widen((int) x[6]);
  }

  /**
   * Folds a thirteen-word value back into seven words, keeping 25 bits in the top word, for 6 * 64
   * + 25 = 409 bits. Each high word is folded down at three fixed shifts.
   */
  public static void gfReduceWide(long[] x, long[] z) {
    var x0 = x[0];
    var x1 = x[1];
    var x2 = x[2];
    var x3 = x[3];
    var x4 = x[4];
    var x5 = x[5];
    var x6 = x[6];
    var x7 = x[7];
    var x8 = x[8];
    var x9 = x[9];
    var x10 = x[10];
    var x11 = x[11];
    var x12 = x[12];

    // The contributions of x12 and x11 that land on words 6 and 7 are folded first. After that,
    // the bits of x6 above bit 25 (t) can be folded into z[0] and z[1] in one step.
    x7 ^= x12 >>> 2;
    x6 ^= ((x12 >>> 25) ^ (x12 << 62)) ^ x11 >>> 2;

    var t = x6 >>> 25;
    z[0] = x0 ^ (x7 << 39) ^ t;
    z[1] = x1 ^ (x8 << 39) ^ ((x7 >>> 25) ^ (x7 << 62)) ^ (t << 23);
    z[2] = x2 ^ (x9 << 39) ^ ((x8 >>> 25) ^ (x8 << 62)) ^ x7 >>> 2;
    z[3] = x3 ^ (x10 << 39) ^ ((x9 >>> 25) ^ (x9 << 62)) ^ x8 >>> 2;
    z[4] = x4 ^ (x11 << 39) ^ ((x10 >>> 25) ^ (x10 << 62)) ^ x9 >>> 2;
    z[5] = x5 ^ (x12 << 39) ^ ((x11 >>> 25) ^ (x11 << 62)) ^ x10 >>> 2;
    z[6] = x6 & 0x1FFFFFFL;
  }

  public static void gfMultiplyReduce(long[] a, long[] b, long[] dst) {
    // Fourteen words are needed because gfMultiply writes fourteen, even though only thirteen are
    // reduced.
    var tmp = new long[14];

    gfMultiply(a, b, tmp);
    gfReduceWide(tmp, dst);
  }

  /**
   * Sizes are compared first, then elements by DocumentUtils.equalsNullSafe, stopping at the first
   * mismatch. Two empty lists are equal, and a null list throws from size().
   */
  public static <T> boolean listsEqual(ArrayList<T> first, ArrayList<T> second) {
    if (first.size() != second.size()) {
      return false;
    }

    boolean result = true;

    for (int i = 0; i < first.size(); i++) {
      result &= DocumentUtils.equalsNullSafe(first.get(i), second.get(i));
      if (!result) {
        break;
      }
    }

    return result;
  }

  /**
   * Little-endian: bytes 01 02 03 04 give 0x04030201. A null array throws NullPointerException,
   * and fewer than four bytes from startIndex throws IllegalArgumentException.
   */
  public static int readIntLE(byte[] value, int startIndex) {
    if (value == null) {
      throw new NullPointerException("value");
    }

    if (startIndex > value.length - 4) {
      throw new IllegalArgumentException("startIndex");
    }

    int a = value[startIndex] & 0xFF;
    a |= (value[startIndex + 1] & 0xFF) << 8;
    a |= (value[startIndex + 2] & 0xFF) << 16;
    a |= (value[startIndex + 3] & 0xFF) << 24;

    return a;
  }

  public static short readShortLE(byte[] value, int startIndex) {
    if (value == null) {
      throw new NullPointerException("value");
    }

    if (startIndex > value.length - 2) {
      throw new IllegalArgumentException("startIndex");
    }

    int a = value[startIndex] & 0xFF;
    a |= (value[startIndex + 1] & 0xFF) << 8;

    // The cast restores the sign: bytes 00 80 give -32768.
    return (short) a;
  }

  /**
   * Null gives false, a Boolean is unboxed, and "true" or "false" in any letter case is accepted.
   * Any other string, such as "yes", or any other type throws with the property name in the
   * message.
   */
  public static boolean toBooleanProperty(String propertyName, Object value) {
    if (value == null) {
      return false;
    }
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    if (value instanceof String) {
      var s = (String) value;
      if (s.equalsIgnoreCase("false")) {
        return false;
      }
      if (s.equalsIgnoreCase("true")) {
        return true;
      }
      throw new IllegalArgumentException("Invalid String value for property '" + propertyName + "': expected Boolean value.");
    }
    throw new IllegalArgumentException("Invalid value type (" + value.getClass() + ") for property '" +
        propertyName + "': expected Boolean value.");
  }

  /**
   * A non-dispatched delegate always gets a new continuation in mode 1. A dispatched delegate
   * reuses its claimed continuation only when resetStateReusable succeeds; otherwise it gets a new
   * one in mode 2. isCancellableMode counts both modes.
   */
  public static final <T> CancellableContinuationImpl<T> getOrCreateCancellableContinuation(Continuation<? super T> delegate) {
    if (!(delegate instanceof DispatchedContinuation)) {
      return new CancellableContinuationImpl<>(delegate, 1);
    }
    CancellableContinuationImpl reusable = ((DispatchedContinuation) delegate).claimReusableCancellableContinuation();
    if (reusable != null) {
      if (!reusable.resetStateReusable()) {
        reusable = null;
      }
      if (reusable != null) {
        return reusable;
      }
    }
    return new CancellableContinuationImpl<>(delegate, 2);
  }

  public static final boolean isCancellableMode(int mode) {
    return mode == 1 || mode == 2;
  }

  /**
   * A null throwable throws before the severity check. The message is logged only when the
   * logger's minimum severity is at most 6.
   */
  public static final void logError(Logger logger, String message, Throwable throwable) {
    Preconditions.checkNotNull(throwable, "throwable");
    // 6 is the error severity
    if (logger.getMinSeverity() <= 6) {
      logger.log(message, 6, null, throwable);
    }
  }

  /**
   * Takes the task's state once and turns it into a result: a failure when an exception is
   * present, otherwise the successful value. When undispatched, the delegate must be a
   * DispatchedContinuation; its inner continuation is resumed on the current thread with its
   * context elements installed.
   */
  public static final <T> void resume(DispatchedTask<? super T> task, Continuation<? super T> delegate, boolean undispatched) {
    Object state = task.takeState();
    Throwable exception = task.getExceptionalResult(state);
    Object result;
    if (exception != null) {
      result = ResultKt.createFailure(exception);
    } else {
      result = task.getSuccessfulResult(state);
    }
    if (undispatched) {
      DispatchedContinuation dispatched = (DispatchedContinuation) delegate;
      Continuation continuation = dispatched.continuation;
      Object countOrElement = dispatched.countOrElement;
      CoroutineContext context = continuation.getContext();
      Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
      UndispatchedCoroutine undispatchedCompletion;
      if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
        undispatchedCompletion = CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue);
      } else {
        undispatchedCompletion = null;
      }
      try {
        dispatched.continuation.resumeWith(result);
      } finally {
        // The thread context is restored unless an undispatched completion exists and its
        // clearThreadContext returns false.
        if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
          ThreadContextKt.restoreThreadContext(context, oldValue);
        }
      }
    } else {
      delegate.resumeWith(result);
    }
  }
}
