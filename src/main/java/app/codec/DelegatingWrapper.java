/*
 * Bundles many unrelated adapters behind one class: the int field kind records what target holds,
 * and each method casts target to the type it expects, so calling a method on an instance built
 * for another kind fails with a cast error or a null dereference. The largest part decodes picture
 * data: readPicture resets the GraphicsState and reads the header, then readPictOpcodes dispatches
 * each 16-bit opcode to static readers such as readRect, readLong and readPixData, which pull
 * operands from a ByteReader2 and feed drawing calls. Other parts write ASN.1 tag, length and
 * content bytes to an OutputStream, and write opcode-prefixed bytes to a ByteSink or PixelData. It
 * also forwards database calls to one of two SQLite implementations, forwards pull-parser calls to
 * an XmlSource, merges several EventSource instances, and holds 5x5 and 3x3 float matrices for
 * color and scale-translate math.
 */
package app.codec;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import app.asn1.Asn1Entry;
import app.asn1.Asn1Object;
import app.asn1.DerEncoder;
import app.asn1.DlEncoder;
import app.crypto.KeyUtil;
import app.db.DbStatement;
import app.db.SqlDatabase;
import app.events.EventSource;
import app.geometry.PackedPoint;
import app.graphics.XpsUtils;
import app.io.Sink;
import app.layout.KeyParams;
import app.media.SegmentIndex;
import app.text.PairParser;
import app.text.StringPair;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import okhttp3.Route;

import rx.Scheduler;

/**
 * Each interface works only for the kinds whose target matches it: XmlSource calls need kind 12,
 * EventSource calls kind 14, and SqlDatabase calls kind 23 or 24. The SegmentIndex methods return
 * constants, except partAt, which needs kind 15.
 */
public class DelegatingWrapper implements XmlSource, EventSource, SegmentIndex, SqlDatabase {

    /**
     * Set by the constructor and read by the switch statements in the methods to choose how target
     * is cast; it must stay consistent with the runtime type of target.
     */
    public int kind;
    /**
     * The single delegate or state object; its runtime type depends on kind, for example a
     * GraphicsState for kind 2, a 5x5 float array for kind 7 or an OutputStream for kind 20.
     */
    public Object target;

    /**
     * Creates internal state for the kinds that own their data; kinds 9 and 25 leave target null,
     * and any value not listed falls to default, which allocates the eight counters that nextName
     * increments.
     */
    public DelegatingWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                target = new ResultBuffer();
                return;
            case 3: {
                RangeMap map = new RangeMap<>();
                target = map;
                // Seeds the map with one record at key 0, so it holds an entry from the start.
                map.put(0, new GlyphRecord(0, 0, 65535));
                return;
            }
            case 7:
                // identity 5x5 matrix
                target = new float[5][5];
                // Only the diagonal is set and Java zero-fills the rest, giving the identity
                // matrix that multiply and transformColor treat as a no-op.
                for (int i = 0; i < 5; i++) {
                    ((float[][]) target)[i][i] = 1.0f;
                }
                return;
            case 9:
                // Kind 9 keeps target at its default null.
                return;
            case 25:
                // Same state as kind 9; the Scheduler constructor also uses kind 25 but supplies a
                // non-null target.
                target = null;
                return;
            case 16:
                target = new SparseArray<>();
                return;
            case 17:
                // Nine floats in the layout invertMatrix assumes: scales at indices 0 and 4,
                // translations at 2 and 5.
                target = new float[9];
                return;
            case 18:
                target = new LinkedHashSet<>();
                return;
            default:
                // Eight zeroed counters, one per name type in nextName.
                target = new int[8];
                return;
        }
    }

    /**
     * Kind 26: queryId reaches the content resolver through this Context.
     */
    public DelegatingWrapper(Context context) {
        kind = 26;
        target = context;
    }

    /**
     * Kind 24: the platform database that the default branch of every SqlDatabase method casts to.
     */
    public DelegatingWrapper(SQLiteDatabase sQLiteDatabase) {
        kind = 24;
        target = sQLiteDatabase;
    }

    /**
     * Validates a key held as params.len digests of params.digestSize bytes each, then stores a
     * copy made by KeyUtil.copyOf. The checks run in this order: null params, null array, outer
     * length, then each inner length; a null inner element fails when its length is read.
     */
    public DelegatingWrapper(KeyParams keyParams, byte[][] arrby) {
        this.kind = 22;
        Objects.requireNonNull(keyParams, "params == null");
        if (KeyUtil.isNull(arrby)) {
            throw new NullPointerException("publicKey byte array == null");
        }
        if (arrby.length != keyParams.len) {
            throw new IllegalArgumentException("wrong publicKey size");
        }
        for (byte[] arrby2 : arrby) {
            if (arrby2.length != keyParams.digestSize) {
                throw new IllegalArgumentException("wrong publicKey format");
            }
        }
        this.target = KeyUtil.copyOf(arrby);
    }

    /**
     * Kind 2: a fresh drawing state built from the header, which readPicture and readPictOpcodes
     * then mutate.
     */
    public DelegatingWrapper(PictHeader pictHeader) {
        kind = 2;
        target = new GraphicsState(pictHeader);
    }

    /**
     * Reads a palette of count four-byte entries. The header holds four 16-bit words, a 32-bit
     * offset measured from where the reader stood on entry, and a 16-bit extra count. The seek
     * goes extra further 4-byte units past that offset, so offset 14 with extra 2 lands at start +
     * 22.
     */
    public DelegatingWrapper(ByteReader2 byteReader2) {
        this.kind = 8;
        // The position is captured before any read so that the later seek is relative to the start
        // of this header.
        long start = byteReader2.input.channel.position();
        byteReader2.readShort();
        // Masking with 0xffff makes the count unsigned, so a stored 0xFFFF gives 65535 entries
        // rather than -1.
        int count = byteReader2.readShort() & 0xffff;
        byteReader2.readShort();
        byteReader2.readShort();
        int offset = byteReader2.readInt();
        int extra = 0xffff & byteReader2.readShort();
        byteReader2.input.channel.seek(start + offset + extra * 4);
        this.target = new Color2[count];
        for (int i = 0; i < count; ++i) {
            byte blue = byteReader2.readByte();
            byte green = byteReader2.readByte();
            byte red = byteReader2.readByte();
            byte alpha = byteReader2.readByte();
            ((Color2[]) this.target)[i] = new Color2(alpha & 0xff, red & 0xff, green & 0xff, blue & 0xff);
        }
    }

    /**
     * Kind 6: the PixelData that the default branches of the write methods send ints, shorts and
     * bytes to.
     */
    public DelegatingWrapper(PixelData pixelData) {
        kind = 6;
        target = pixelData;
    }

    /**
     * Kind 5: a byte sink; multi-byte writes are split into bytes by XpsUtils and pushed one at a
     * time through writeBytesN.
     */
    public DelegatingWrapper(ByteSink outputSink) {
        kind = 5;
        target = outputSink;
    }

    /**
     * Kind 12: each XmlSource method, and close, forwards to this parser.
     */
    public DelegatingWrapper(XmlSource xmlSource) {
        kind = 12;
        target = xmlSource;
    }

    /**
     * Kind 20: the destination of the ASN.1 tag, length and content bytes, and the stream that
     * newDerEncoder and newDlEncoder wrap.
     */
    public DelegatingWrapper(OutputStream outputStream) {
        kind = 20;
        target = outputStream;
    }

    /**
     * Kind 13: an arbitrary object whose only use here is toString.
     */
    public DelegatingWrapper(Object object) {
        this.kind = 13;
        this.target = object;
    }

    /**
     * Kind 23: each SqlDatabase method routes to a private helper that casts target to this type.
     */
    public DelegatingWrapper(net.sqlcipher.database.SQLiteDatabase sQLiteDatabase) {
        kind = 23;
        target = sQLiteDatabase;
    }

    /**
     * Kind 15: partAt returns this sink for any position.
     */
    public DelegatingWrapper(Sink sink) {
        kind = 15;
        target = sink;
    }

    public DelegatingWrapper(Scheduler scheduler) {
        kind = 25;
        target = scheduler;
    }

    /**
     * Kind 7 5x5 matrix: false gives all zeros, which multiply uses as its accumulator, and true
     * gives the identity.
     */
    public DelegatingWrapper(boolean bl) {
        this.kind = 7;
        this.target = new float[5][5];
        if (bl) {
            int n = 0;
            while (n < 5) {
                ((float[][]) this.target)[n][n] = 1.0f;
                ++n;
            }
        }
    }

    /**
     * Parses the bytes into a flat list read as key, value, key, value. The integer division drops
     * an odd trailing value, so five values give two pairs.
     */
    public DelegatingWrapper(byte[] arrby, int length) {
        kind = 19;
        String[] values = (String[]) new PairParser(2, arrby, length).values;
        int count = values.length / 2;
        target = new StringPair[count];
        for (int i = 0; i < count; i++) {
            int index = i * 2;
            ((StringPair[]) target)[i] = new StringPair(values[index], values[index + 1]);
        }
    }

    /**
     * Copies a flat 3x3 matrix into the nine-float target made by this(17). Input shorter than
     * nine leaves trailing zeros; longer input overruns the target and throws
     * ArrayIndexOutOfBoundsException.
     */
    public DelegatingWrapper(float[] arrf) {
        this(17);
        int length = arrf.length;
        for (int i = 0; i < length; i++) {
            ((float[]) target)[i] = arrf[i];
        }
    }

    /**
     * Kind 14: the composite behind nextEventTime, firstEventTime, advanceTo, advance and
     * isLoading; the array reference is stored as given.
     */
    public DelegatingWrapper(EventSource[] arreventSource) {
        this.kind = 14;
        this.target = arreventSource;
    }

    /**
     * Copies the top-left 5x5 block of the argument into a new array, so later changes to the
     * argument do not reach this matrix; an argument smaller than 5x5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public DelegatingWrapper(float[][] arrf) {
        this.kind = 7;
        this.target = new float[5][5];
        int n = 0;
        while (n < 5) {
            int n2 = 0;
            while (n2 < 5) {
                ((float[][]) this.target)[n][n2] = arrf[n][n2];
                ++n2;
            }
            ++n;
        }
    }

    /**
     * Reads three unsigned 16-bit channels and scales each to 0..255 as value / 65535 * 255,
     * truncated: 65535 gives 255 and 32768 gives 127. Alpha is always 255.
     */
    public static Color2 readColor(ByteReader2 byteReader2) {
        byte red = (byte) (int) ((byteReader2.readShort() & 0xffff) / 65535.0 * 255.0);
        byte green = (byte) (int) ((byteReader2.readShort() & 0xffff) / 65535.0 * 255.0);
        byte blue = (byte) (int) ((byteReader2.readShort() & 0xffff) / 65535.0 * 255.0);
        return new Color2(255, red & 0xff, green & 0xff, blue & 0xff);
    }

    /**
     * Reads a polygon. A 16-bit byte size counts itself and an 8-byte bounding box, and 4-byte
     * points follow, so size 22 gives (22 - 10) / 4 = 3 points. The box words are consumed and
     * discarded.
     */
    public static long[] readLongs(ByteReader2 byteReader2) {
        int n = byteReader2.readShort() & 65535;
        byteReader2.readWord();
        byteReader2.readWord();
        byteReader2.readWord();
        byteReader2.readWord();
        int count = (n - 10) / 4;
        long[] arrl = new long[count];
        for (int i = 0; i < count; ++i) {
            arrl[i] = DelegatingWrapper.readLong(byteReader2);
        }
        return arrl;
    }

    /**
     * Reads the fixed header that readPixData relies on. When bl is true, a leading 32-bit value
     * is skipped first, as the pattern and direct-pixel paths require. Only type, box, x, y,
     * width, height and stroke are stored; the other words are read and dropped so the reader ends
     * exactly after the header.
     */
    public static GlyphInfo readPixMapHeader(ByteReader2 byteReader2, boolean bl) {
        if (bl) {
            byteReader2.readInt();
        }
        GlyphInfo glyphInfo = new GlyphInfo();
        glyphInfo.type = byteReader2.readShort() & 65535;
        glyphInfo.box = DelegatingWrapper.readRect(byteReader2);
        byteReader2.readShort();
        glyphInfo.x = byteReader2.readShort() & 65535;
        byteReader2.readInt();
        byteReader2.readInt();
        byteReader2.readInt();
        glyphInfo.y = byteReader2.readShort() & 65535;
        glyphInfo.width = byteReader2.readShort() & 65535;
        glyphInfo.height = byteReader2.readShort() & 65535;
        glyphInfo.stroke = byteReader2.readShort() & 65535;
        byteReader2.readInt();
        byteReader2.readInt();
        byteReader2.readInt();
        return glyphInfo;
    }

    /**
     * Reads pixel rows for one image. Types 1 and 2 read raw blocks, types 3 to 5 unpack each row,
     * and any other type reads and discards its rows, leaving data as the PixelData constructor
     * set it.
     */
    public static PixelData readPixData(ByteReader2 byteReader2, GlyphInfo glyphInfo, ColorTable colorTable) {
        PixelData pixelData = new PixelData(glyphInfo, colorTable);
        int type = glyphInfo.type;
        // The low 14 bits are bytes per row and the top bits are flags, so type 0x8010 gives
        // rowBytes 16 and forces pack type 5.
        int rowBytes = type & 0x3fff;
        int packType;
        if ((type & 0x8000) > 0) {
            packType = 5;
        } else {
            // Without the flag, x is the pack type; 0 means 3 when width is 16 and 4 otherwise,
            // and any row narrower than 8 bytes is overridden to 1, meaning unpacked.
            packType = glyphInfo.x;
            if (packType == 0) {
                packType = glyphInfo.width == 16 ? 3 : 4;
            }
            if (rowBytes < 8) {
                packType = 1;
            }
        }
        // The start position lets the method add a pad byte at the end when an odd number of bytes
        // was consumed.
        long start = byteReader2.input.channel.position();
        // The row count is the box height, cast to int.
        int rows = (int) glyphInfo.box.height;
        if (packType == 1) {
            pixelData.data = byteReader2.readBytes(rowBytes * rows);
        } else if (packType == 2) {
            // Type 2 stores three of every four bytes, so rowBytes 8 with 2 rows reads 12 bytes.
            pixelData.data = byteReader2.readBytes(rowBytes * rows * 3 / 4);
        } else if (packType != 3 && packType != 4 && packType != 5) {
            for (int row = 0; row < rows; row++) {
                // Each packed row has its own length prefix: two bytes when rows are wider than
                // 250 bytes, one byte otherwise.
                byteReader2.readBytes(rowBytes > 250 ? byteReader2.readShort() & 0xffff : byteReader2.readByte() & 0xff);
            }
        } else {
            int componentCount;
            int unitSize;
            // unitSize is how many bytes each run element copies; a componentCount of 3 or more
            // triggers the planar-to-interleaved step below.
            if (packType == 5) {
                unitSize = glyphInfo.width == 16 ? 2 : 1;
                componentCount = 1;
            } else if (packType == 3) {
                componentCount = 1;
                unitSize = 2;
            } else {
                componentCount = glyphInfo.height;
                unitSize = 1;
            }
            byte[] result = null;
            for (int row = 0; row < rows; row++) {
                byte[] packed = byteReader2.readBytes(rowBytes > 250 ? byteReader2.readShort() & 0xffff : byteReader2.readByte() & 0xff);
                int unit = unitSize & 0xff;
                // The first guess is four times the packed size plus 300; the buffer grows by at
                // least 1024 bytes when a run would overflow it.
                int capacity = packed.length * 4 + 300;
                byte[] unpacked = new byte[capacity];
                int in = 0;
                int out = 0;
                // PackBits: flag < 128 is a literal run, otherwise a repeated unit
                while (in < packed.length - 1) {
                    int flag = packed[in] & 0xff;
                    // Literal flags 0..127 copy flag + 1 units; repeat flags 128..255 copy the
                    // next unit 257 - flag times, so 254 gives 3 copies and 128 gives 129.
                    int units = flag < 128 ? flag + 1 : 257 - flag;
                    // lastIndex is the last byte the run will read. A run that would read past the
                    // packed row ends decoding of this row, and the output already written is
                    // kept.
                    int lastIndex = flag < 128 ? in + units * unit : in + unit;
                    if (lastIndex >= packed.length) {
                        break;
                    }
                    int size = units * unit;
                    // Growing copies the old buffer, so bytes already decoded survive.
                    if (out + size > capacity) {
                        capacity = Math.max(capacity + 1024, out + size);
                        byte[] grown = new byte[capacity];
                        ArrayUtils.copy(unpacked, 0, grown, 0, Math.min(capacity, unpacked.length));
                        unpacked = grown;
                    }
                    if (flag < 128) {
                        // Each literal unit is taken from the bytes after the flag: with unit 2
                        // and flag 1, the four bytes at in+1..in+4 are copied and in moves on by
                        // 5.
                        int runLength = (flag + 1) * unit;
                        for (int k = 0; k < runLength; k += unit) {
                            int source = in + k;
                            unpacked[out++] = packed[source + 1];
                            if (unit == 2) {
                                unpacked[out++] = packed[source + 2];
                            }
                        }
                        in += runLength + 1;
                    } else {
                        // A repeat copies the single unit after the flag, then skips past both the
                        // flag and that unit.
                        for (int k = 0; k < 257 - flag; k++) {
                            unpacked[out++] = packed[in + 1];
                            if (unit == 2) {
                                unpacked[out++] = packed[in + 2];
                            }
                        }
                        in += unit + 1;
                    }
                }
                // Shrinks the buffer to the bytes actually produced, so that later length
                // arithmetic matches out.
                if (capacity != out) {
                    byte[] trimmed = new byte[out];
                    ArrayUtils.copy(unpacked, 0, trimmed, 0, Math.min(out, unpacked.length));
                    unpacked = trimmed;
                }
                if (componentCount >= 3) {
                    // planar RGB to interleaved XRGB
                    byte[] interleaved = new byte[out * 4 / componentCount];
                    int plane = out / componentCount;
                    for (int p = 0; p < plane; p++) {
                        int index = p * 4;
                        interleaved[index] = 0;
                        interleaved[index + 1] = unpacked[p];
                        interleaved[index + 2] = unpacked[plane + p];
                        interleaved[index + 3] = unpacked[out * 2 / componentCount + p];
                    }
                    unpacked = interleaved;
                }
                // Each row is appended by copying the whole result, and data is reassigned after
                // every row; zero rows leave data untouched.
                if (result == null) {
                    result = unpacked;
                } else {
                    byte[] joined = new byte[result.length + unpacked.length];
                    ArrayUtils.copy(result, 0, joined, 0, result.length);
                    ArrayUtils.copy(unpacked, 0, joined, result.length, unpacked.length);
                    result = joined;
                }
                pixelData.data = result;
            }
        }
        // Keeps the stream 16-bit aligned relative to where the pixel data began.
        if ((byteReader2.input.channel.position() - start) % 2L > 0L) {
            byteReader2.readByte();
        }
        return pixelData;
    }

    /**
     * Reads a header, a color table, two rects, a 16-bit flags word and a region whose bounds are
     * discarded, then the pixels decoded with that header and table. The region read is the only
     * difference from readBitmapRecord.
     */
    public static PixmapRecord readPixmapRecord(ByteReader2 byteReader2) {
        PixmapRecord pixmapRecord = new PixmapRecord();
        pixmapRecord.header = DelegatingWrapper.readPixMapHeader(byteReader2, false);
        pixmapRecord.table = DelegatingWrapper.readColorTable(byteReader2);
        pixmapRecord.rect = DelegatingWrapper.readRect(byteReader2);
        pixmapRecord.srcRect = DelegatingWrapper.readRect(byteReader2);
        pixmapRecord.flags = byteReader2.readShort() & 65535;
        DelegatingWrapper.readTextBlock(byteReader2);
        pixmapRecord.data = DelegatingWrapper.readPixData(byteReader2, (GlyphInfo) pixmapRecord.header, (ColorTable) pixmapRecord.table);
        return pixmapRecord;
    }

    /**
     * Same layout as readPixmapRecord, without the region block.
     */
    public static BitsRecord readBitmapRecord(ByteReader2 byteReader2) {
        BitsRecord bitsRecord = new BitsRecord(1);
        bitsRecord.header = DelegatingWrapper.readPixMapHeader(byteReader2, false);
        bitsRecord.table = DelegatingWrapper.readColorTable(byteReader2);
        bitsRecord.rect = DelegatingWrapper.readRect(byteReader2);
        bitsRecord.srcRect = DelegatingWrapper.readRect(byteReader2);
        bitsRecord.flags = byteReader2.readShort() & 65535;
        bitsRecord.data = DelegatingWrapper.readPixData(byteReader2, (GlyphInfo) bitsRecord.header, (ColorTable) bitsRecord.table);
        return bitsRecord;
    }

    /**
     * The 16-bit type decides, through hasPixMap, whether the 8-byte pattern is followed by a full
     * header, color table and pixels, or by a single color.
     */
    public static PatternRecord readPatternRecord(ByteReader2 byteReader2) {
        PatternRecord patternRecord = new PatternRecord(byteReader2.readShort() & 65535);
        patternRecord.patternData = byteReader2.readBytes(8);
        if (patternRecord.hasPixMap()) {
            GlyphInfo glyphInfo = DelegatingWrapper.readPixMapHeader(byteReader2, true);
            if (!patternRecord.hasPixMap()) {
                throw new IllegalArgumentException("Desired pattern cannot have PixMap.");
            }
            patternRecord.header = glyphInfo;
            ColorTable colorTable = DelegatingWrapper.readColorTable(byteReader2);
            if (!patternRecord.hasPixMap()) {
                throw new IllegalArgumentException("Desired pattern cannot have ColorTable.");
            }
            patternRecord.table = colorTable;
            PixelData pixelData = DelegatingWrapper.readPixData(byteReader2, (GlyphInfo) patternRecord.header, colorTable);
            if (!patternRecord.hasPixMap()) {
                throw new IllegalArgumentException("Desired pattern cannot have PixData.");
            }
            patternRecord.data = pixelData;
        } else {
            Color2 color = DelegatingWrapper.readColor(byteReader2);
            if (patternRecord.hasPixMap()) {
                throw new IllegalArgumentException("Non desired pattern cannot have color.");
            }
            patternRecord.color = color;
        }
        return patternRecord;
    }

    /**
     * Reads a 32-bit seed, 16-bit flags and a 16-bit highest index. The loop is inclusive, so a
     * stored 1 reads two entries and a stored 0 reads one. Each entry is an index word and a
     * color, put into the table under that index.
     */
    public static ColorTable readColorTable(ByteReader2 byteReader2) {
        int n = byteReader2.readInt();
        int n2 = byteReader2.readShort() & 65535;
        ColorTable colorTable = new ColorTable(n, n2);
        int n3 = byteReader2.readShort() & 65535;
        for (int i = 0; i <= n3; ++i) {
            int n4 = byteReader2.readShort() & 65535;
            Color2 color = DelegatingWrapper.readColor(byteReader2);
            ((IndexedTable) colorTable.entries).put(n4, color, false);
        }
        return colorTable;
    }

    /**
     * Writes x, y, width and height through writeFloat, so the byte layout follows this wrapper's
     * kind.
     */
    public void writeRect(Rect rect) {
        writeFloat(rect.x);
        writeFloat(rect.y);
        writeFloat(rect.width);
        writeFloat(rect.height);
    }

    /**
     * Kind 23 goes through its helper; any other kind is treated as the platform database, and a
     * different target type fails with ClassCastException.
     */
    @Override
    public Cursor rawQuery2(String string, String[] arrstring) {
        switch (kind) {
            case 23:
                return rawQueryDb(string, arrstring);
            default:
                return ((SQLiteDatabase) this.target).rawQuery(string, arrstring);
        }
    }

    /**
     * Writes the six affine entries in the order m00, m01, m10, m11, m20, m21.
     */
    public void writeMatrix(PathBuilder2 matrix) {
        writeFloat(matrix.m00);
        writeFloat(matrix.m01);
        writeFloat(matrix.m10);
        writeFloat(matrix.m11);
        writeFloat(matrix.m20);
        writeFloat(matrix.m21);
    }

    /**
     * Valid only for kind 6; the packed argb int goes through PixelData.writeInt.
     */
    public void writeColor(Color2 color) {
        ((PixelData) target).writeInt(color.argb);
    }

    // Reads QuickDraw PICT opcodes until the end-of-picture opcode.
    public void readPictOpcodes(ByteReader2 byteReader2) {
        // The first opcode is read before the loop and each later one at the bottom, after
        // alignment, so the end opcode 255 stops parsing without reading past it.
        short opcode = byteReader2.readShort();
        while (true) {
            int n = opcode & 0xffff;
            if (n == 255) {
                return;
            }
            switch (n) {
                // Clip: pops every path that already carries a clip, then pushes a fresh path
                // clipped to the region's bounding rect, so clips replace one another rather than
                // nest.
                case 1: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    Rect clip = DelegatingWrapper.readTextBlock(byteReader2);
                    while (graphicsState.currentPath().clip != null) {
                        graphicsState.pathStack.pop();
                    }
                    graphicsState.pushPath(new FrameResult());
                    graphicsState.currentPath().clip = ClipPath.fromRect(clip);
                    break;
                }
                case 2:
                case 53:
                case 54:
                case 55:
                case 69:
                case 70:
                case 71:
                case 85:
                case 86:
                case 87:
                    // The opcodes in this group carry an 8-byte operand, which is skipped.
                    byteReader2.readBytes(8);
                    break;
                case 3: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    int fontId = 0xffff & byteReader2.readShort();
                    // An unknown font id leaves the current font unchanged; ids become known
                    // through opcode 44.
                    if (graphicsState.fontTable.get(fontId) != null) {
                        graphicsState.font = graphicsState.fontTable.get(fontId);
                    }
                    break;
                }
                case 4: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    int face = byteReader2.readByte() & 0xff;
                    int style;
                    // Face values 1, 2 and 3 map to the same style numbers; 0 and anything above 3
                    // map to 0.
                    if (face == 1) {
                        style = 1;
                    } else if (face == 2) {
                        style = 2;
                    } else if (face == 3) {
                        style = 3;
                    } else {
                        style = 0;
                    }
                    graphicsState.fontStyle = style;
                    break;
                }
                case 5:
                case 8:
                case 21:
                case 22:
                case 160:
                case 256:
                case 511:
                case 767:
                    // Two-byte operands, skipped.
                    byteReader2.readShort();
                    break;
                case 6:
                    byteReader2.readInt();
                    break;
                case 7: {
                    // The pen size is the low half of the packed point, which is the second word
                    // read.
                    long size = DelegatingWrapper.readLong(byteReader2);
                    ((GraphicsState) this.target).penSize = Float.intBitsToFloat((int) size);
                    break;
                }
                case 9:
                    ((GraphicsState) this.target).penPattern = byteReader2.readBytes(8);
                    break;
                case 10:
                    ((GraphicsState) this.target).fillPattern = byteReader2.readBytes(8);
                    break;
                case 11:
                    ((GraphicsState) this.target).ovalSize = DelegatingWrapper.readLong(byteReader2);
                    break;
                case 12: {
                    // Origin: keeps only the bottom path, then pushes a new path translated by the
                    // negative origin, with the first word as x. Origin (10, 20) therefore shifts
                    // later drawing by (-10, -20).
                    short s = byteReader2.readWord();
                    short s2 = byteReader2.readWord();
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    long origin = PackedPoint.pack(s, s2);
                    while (graphicsState.pathStack.size() > 1) {
                        graphicsState.pathStack.pop();
                    }
                    graphicsState.pushPath(new FrameResult());
                    graphicsState.currentPath().transform = new PathBuilder2();
                    graphicsState.currentPath().transform.translate(-Float.intBitsToFloat((int) origin), -PackedPoint.unpackHigh(origin));
                    break;
                }
                case 13:
                    ((GraphicsState) this.target).textSize = 0xffff & byteReader2.readShort();
                    break;
                case 14:
                case 15:
                case 512:
                    byteReader2.readUnsignedInt();
                    break;
                case 16: {
                    // Text ratio: each axis is numerator divided by denominator; a zero
                    // denominator gives an infinite or NaN float, not an exception.
                    long numerator = DelegatingWrapper.readLong(byteReader2);
                    long denominator = DelegatingWrapper.readLong(byteReader2);
                    ((GraphicsState) this.target).textRatio = PackedPoint.pack(
                            Float.intBitsToFloat((int) numerator) / Float.intBitsToFloat((int) denominator),
                            PackedPoint.unpackHigh(numerator) / PackedPoint.unpackHigh(denominator));
                    break;
                }
                case 17:
                    byteReader2.readByte();
                    break;
                case 18:
                case 19:
                case 20:
                    // Pattern records are parsed only to advance the stream; the result is
                    // discarded.
                    DelegatingWrapper.readPatternRecord(byteReader2);
                    break;
                case 26:
                    ((GraphicsState) this.target).foreColor = DelegatingWrapper.readColor(byteReader2);
                    break;
                case 27:
                    ((GraphicsState) this.target).backColor = DelegatingWrapper.readColor(byteReader2);
                    break;
                case 29:
                case 31:
                    DelegatingWrapper.readColor(byteReader2);
                    break;
                case 32: {
                    long from = DelegatingWrapper.readLong(byteReader2);
                    long to = DelegatingWrapper.readLong(byteReader2);
                    ((GraphicsState) this.target).lineTo(from, to);
                    break;
                }
                case 33: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    long to = DelegatingWrapper.readLong(byteReader2);
                    // A line that continues from the current position.
                    graphicsState.lineTo(graphicsState.currentPosition, to);
                    break;
                }
                case 34: {
                    long from = DelegatingWrapper.readLong(byteReader2);
                    // Signed byte deltas allow moves of -128..127 from the start point.
                    byte dh = byteReader2.readSignedByte();
                    byte dv = byteReader2.readSignedByte();
                    ((GraphicsState) this.target).moveRelative(from, dh, dv);
                    break;
                }
                case 35: {
                    byte dh = byteReader2.readSignedByte();
                    byte dv = byteReader2.readSignedByte();
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    graphicsState.moveRelative(graphicsState.currentPosition, dh, dv);
                    break;
                }
                case 36:
                case 37:
                case 38:
                case 39:
                case 46:
                case 47:
                case 146:
                case 147:
                case 148:
                case 149:
                case 150:
                case 151:
                case 156:
                case 157:
                case 158:
                case 159:
                case 162:
                case 175:
                    // Variable-size opcodes: a 16-bit length followed by that many bytes, all
                    // skipped.
                    byteReader2.readBytes(byteReader2.readShort() & 0xffff);
                    break;
                case 40: {
                    // Long text: an explicit position followed by a string with a one-byte length.
                    long position = DelegatingWrapper.readLong(byteReader2);
                    String text = DelegatingWrapper.readString(byteReader2);
                    ((GraphicsState) this.target).drawText(position, text);
                    break;
                }
                case 41: {
                    // The horizontal delta is an unsigned byte added to the stored text position's
                    // x; the y half is unchanged.
                    float x = Float.intBitsToFloat((int) ((GraphicsState) this.target).textPosition)
                            + (byteReader2.readByte() & 0xff);
                    float y = PackedPoint.unpackHigh(((GraphicsState) this.target).textPosition);
                    long position = PackedPoint.pack(x, y);
                    String text = DelegatingWrapper.readString(byteReader2);
                    ((GraphicsState) this.target).drawText(position, text);
                    break;
                }
                case 42: {
                    float x = Float.intBitsToFloat((int) ((GraphicsState) this.target).textPosition);
                    // Only y moves, by an unsigned byte.
                    float y = PackedPoint.unpackHigh(((GraphicsState) this.target).textPosition)
                            + (0xff & byteReader2.readByte());
                    long position = PackedPoint.pack(x, y);
                    String text = DelegatingWrapper.readString(byteReader2);
                    ((GraphicsState) this.target).drawText(position, text);
                    break;
                }
                case 43: {
                    // Both deltas; the horizontal byte is read before the vertical one.
                    float x = Float.intBitsToFloat((int) ((GraphicsState) this.target).textPosition)
                            + (byteReader2.readByte() & 0xff);
                    float y = PackedPoint.unpackHigh(((GraphicsState) this.target).textPosition)
                            + (0xff & byteReader2.readByte());
                    long position = PackedPoint.pack(x, y);
                    String text = DelegatingWrapper.readString(byteReader2);
                    ((GraphicsState) this.target).drawText(position, text);
                    break;
                }
                case 44: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    // Font name record: the 16-bit length covers the 2-byte id, the 1-byte name
                    // length and the name, so length 10 with a 5-byte name skips 2 trailing bytes.
                    // The name is decoded with the platform default charset.
                    int length = byteReader2.readShort() & 0xffff;
                    int fontId = 0xffff & byteReader2.readShort();
                    int nameLength = 0xff & byteReader2.readByte();
                    String name = new String(byteReader2.readByteSlice(nameLength));
                    byteReader2.readBytes(length - nameLength - 3);
                    // Registering the name here is what lets later opcode 3 lookups succeed.
                    graphicsState.fontTable.put(fontId, name, false);
                    break;
                }
                case 45:
                    byteReader2.readBytes(10);
                    break;
                case 48:
                case 49:
                case 50:
                case 51:
                case 52: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    Rect rect = DelegatingWrapper.readRect(byteReader2);
                    // Opcodes 48..52 map to verbs 0..4 by subtracting the group base; the same
                    // pattern holds for each five-opcode group below.
                    graphicsState.drawArc(rect, n - 48);
                    break;
                }
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                    ((GraphicsState) this.target).drawArc(Rect.EMPTY, n - 56);
                    break;
                case 64:
                case 65:
                case 66:
                case 67:
                case 68: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    Rect rect = DelegatingWrapper.readRect(byteReader2);
                    graphicsState.drawRect(rect, n - 64);
                    break;
                }
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                    ((GraphicsState) this.target).drawRect(Rect.EMPTY, n - 72);
                    break;
                case 80:
                case 81:
                case 82:
                case 83:
                case 84: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    Rect rect = DelegatingWrapper.readRect(byteReader2);
                    graphicsState.drawRoundedRect(rect, n - 80);
                    break;
                }
                case 88:
                case 89:
                case 90:
                case 91:
                case 92:
                    ((GraphicsState) this.target).drawRoundedRect(Rect.EMPTY, n - 88);
                    break;
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                    // readFill reads a rect plus two words before drawing.
                    this.readFill(byteReader2, n - 96);
                    break;
                case 101:
                case 102:
                case 103:
                    byteReader2.readBytes(12);
                    break;
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                    // readShortFill reads only the two words and draws against Rect.EMPTY.
                    this.readShortFill(byteReader2, n - 104);
                    break;
                case 109:
                case 110:
                case 111:
                    byteReader2.readBytes(4);
                    break;
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                    ((GraphicsState) this.target).fillPolygon(DelegatingWrapper.readLongs(byteReader2), n - 112);
                    break;
                case 117:
                case 118:
                case 119:
                    // These polygon opcodes are parsed and discarded.
                    DelegatingWrapper.readLongs(byteReader2);
                    break;
                case 128:
                case 129:
                case 130:
                case 131:
                case 132: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    // Region opcodes draw their bounding rect; readTextBlock skips the rest of the
                    // region body.
                    Rect rect = DelegatingWrapper.readTextBlock(byteReader2);
                    graphicsState.drawArc(rect, n - 128);
                    break;
                }
                case 133:
                case 134:
                case 135: {
                    // The length covers itself and the 8-byte bounds, so length - 10 bytes remain
                    // after the four words.
                    int length = byteReader2.readShort() & 0xffff;
                    byteReader2.readWord();
                    byteReader2.readWord();
                    byteReader2.readWord();
                    byteReader2.readWord();
                    byteReader2.readBytes(length - 10);
                    break;
                }
                case 144:
                case 152: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    // Both opcodes in this group use the same reader, which includes a color table
                    // and the pixels.
                    BitsRecord bitsRecord = DelegatingWrapper.readBitmapRecord(byteReader2);
                    graphicsState.drawBitmap(bitsRecord);
                    break;
                }
                case 145:
                case 153: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    BitsRecord bitsRecord = DelegatingWrapper.readPixmapRecord(byteReader2);
                    graphicsState.drawBitmap(bitsRecord);
                    break;
                }
                case 154:
                case 155: {
                    GraphicsState graphicsState = (GraphicsState) this.target;
                    // Direct pixels: the header starts with an extra 32-bit value, the source rect
                    // is dropped, the destination rect sizes the image, and opcode 155 adds a
                    // region. No color table is passed to readPixData.
                    GlyphInfo glyphInfo = DelegatingWrapper.readPixMapHeader(byteReader2, true);
                    DelegatingWrapper.readRect(byteReader2);
                    Rect destination = DelegatingWrapper.readRect(byteReader2);
                    byteReader2.readShort();
                    if (n == 155) {
                        DelegatingWrapper.readTextBlock(byteReader2);
                    }
                    PixelData pixelData = DelegatingWrapper.readPixData(byteReader2, glyphInfo, null);
                    // Null data yields the empty image; a header y of 16 goes through expandRgb
                    // with the current state, and anything else through packBytes.
                    byte[] pixels = pixelData.data == null ? ImageFormats.empty()
                            : ((GlyphInfo) pixelData.header).y == 16 ? pixelData.expandRgb(graphicsState)
                            : pixelData.packBytes();
                    graphicsState.currentPath().addImage(new RasterImage(destination.intWidth(), destination.intHeight(), pixels));
                    break;
                }
                case 161:
                    // A kind word, then a length-prefixed payload; both are skipped.
                    byteReader2.readShort();
                    byteReader2.readBytes(byteReader2.readShort() & 0xffff);
                    break;
                case 208:
                case 254:
                case 33024:
                case 33280:
                case 33281:
                case 65535:
                    // These opcodes carry a 32-bit length before their data.
                    DelegatingWrapper.skipWord(byteReader2);
                    break;
                case 3071:
                    byteReader2.readBytes(22);
                    break;
                case 3072:
                case 3073:
                    byteReader2.readBytes(24);
                    break;
                case 32512:
                case 32767:
                    byteReader2.readBytes(254);
                    break;
                // Opcodes not listed consume no bytes beyond the opcode itself.
                default:
                    break;
            }
            // opcodes are word aligned
            if (byteReader2.input.channel.position() % 2L != 0L) {
                byteReader2.readByte();
            }
            opcode = byteReader2.readShort();
        }
    }

    /**
     * Resets the state to a single empty path, so nothing from an earlier picture carries over.
     * After the 16-bit size word and the bounds rect comes a version word: 273 returns at once
     * with Rect.EMPTY bounds, and 17 requires the next word to be 767 before parsing continues.
     * Any exception from the opcode loop is logged, and the partly built path is still returned.
     */
    public PictImage readPicture(ByteReader2 byteReader2) {
        GraphicsState graphicsState = (GraphicsState) this.target;
        graphicsState.pathStack.clear();
        graphicsState.pushPath(new FrameResult());
        byteReader2.readShort();
        ((GraphicsState) this.target).bounds = DelegatingWrapper.readRect(byteReader2);
        int version = byteReader2.readShort() & 0xffff;
        if (version == 273) {
            return new PictImage(((GraphicsState) this.target).currentPath(), Rect.EMPTY);
        }
        if (version == 17 && (byteReader2.readShort() & 0xffff) != 767) {
            return new PictImage(((GraphicsState) this.target).currentPath(), Rect.EMPTY);
        }
        try {
            readPictOpcodes(byteReader2);
        } catch (Exception e) {
            StringUtils.logFormat("Exception occurred while reading PICT opcodes, some data or formatting might be lose. {0}",
                    e.getMessage());
        }
        GraphicsState finished = (GraphicsState) this.target;
        // Pops the nested paths pushed by the clip and origin opcodes, so the returned path is the
        // bottom one.
        while (finished.pathStack.size() > 1) {
            finished.pathStack.pop();
        }
        return new PictImage(((GraphicsState) this.target).currentPath(), ((GraphicsState) this.target).bounds);
    }

    /**
     * Kind 5 splits the short into bytes with XpsUtils; every other kind hands it to
     * PixelData.writeShort.
     */
    public void writeShortRaw(short s) {
        switch (kind) {
            case 5: {
                byte[] arrby = XpsUtils.shortToBytes(s);
                this.writeBytesN(arrby, arrby.length);
                return;
            }
            default:
                ((PixelData) this.target).writeShort(s);
                return;
        }
    }

    /**
     * The same split as writeShortRaw, applied to a 32-bit value.
     */
    public void writeIntRaw(int n) {
        switch (kind) {
            case 5: {
                byte[] arrby = XpsUtils.intToBytes(n);
                this.writeBytesN(arrby, arrby.length);
                return;
            }
            default:
                ((PixelData) this.target).writeInt(n);
                return;
        }
    }

    /**
     * Inverts a matrix holding only scale and translation: the scales at 0 and 4 become 1/s and
     * the translations at 2 and 5 become -t/s, so scale 2 with offset 6 gives 0.5 and -3. Entries
     * 1 and 3 and the last row are reset to 0, 0, 1. A zero scale yields infinities rather than an
     * exception.
     */
    public DelegatingWrapper invertMatrix() {
        // Round-trips through a new wrapper to get an independent nine-float copy that can be
        // overwritten.
        float[] arrf = new DelegatingWrapper(this.toFloatArray()).toFloatArray();
        float f = arrf[0];
        float f2 = arrf[4];
        arrf[0] = 1.0f / f;
        arrf[1] = 0.0f;
        arrf[2] = ((float[]) this.target)[2] / f * -1.0f;
        arrf[3] = 0.0f;
        arrf[4] = 1.0f / f2;
        arrf[5] = ((float[]) this.target)[5] / f2 * -1.0f;
        arrf[6] = 0.0f;
        arrf[7] = 0.0f;
        arrf[8] = 1.0f;
        return new DelegatingWrapper(arrf);
    }

    /**
     * Kind 23 uses the helper; all other kinds cast target to the platform SQLiteDatabase.
     */
    @Override
    public void beginTransaction() {
        switch (kind) {
            case 23:
                this.beginDbTransaction();
                return;
            default:
                ((SQLiteDatabase) this.target).beginTransaction();
                return;
        }
    }

    /**
     * Kind 12 closes the parser, and anything else closes target as an OutputStream; any
     * throwable, checked or not, is rethrown unchanged through sneakyThrow.
     */
    @Override
    public void close() {
        try {
            switch (kind) {
                case 12:
                    ((XmlSource) this.target).close();
                    return;
                default:
                    ((OutputStream) this.target).close();
                    return;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Both database types return their statement wrapped in MultiHolder.
     */
    @Override
    public DbStatement compileStatement(String string) {
        switch (kind) {
            case 23:
                return compileDbStatement(string);
            default:
                return new MultiHolder(((SQLiteDatabase) this.target).compileStatement(string));
        }
    }

    @Override
    public void endTransaction() {
        switch (kind) {
            case 23:
                this.endDbTransaction();
                return;
            default:
                ((SQLiteDatabase) this.target).endTransaction();
                return;
        }
    }

    @Override
    public void execSQL(String string) {
        switch (kind) {
            case 23:
                this.execDbSql(string);
                return;
            default:
                ((SQLiteDatabase) this.target).execSQL(string);
                return;
        }
    }

    /**
     * Kind 5 writes to the ByteSink; every other kind writes to PixelData.
     */
    public void writeByte(byte by) {
        switch (this.kind) {
            case 5:
                ((ByteSink) this.target).writeByte(by);
                return;
            default:
                ((PixelData) this.target).writeByte(by);
                return;
        }
    }

    /**
     * Writes through the ByteSink held in the wrapped PixelData's data field, with no kind switch.
     */
    public void writeBytes(byte[] arrby) {
        ((ByteSink) ((PixelData) this.target).data).write(arrby, 0, arrby.length);
    }

    /**
     * Writes an optional one-byte tag n, then a length one larger than the content, then the byte
     * n2, then the content; three content bytes give length 4. The +1 counts n2, which sits inside
     * the measured content.
     */
    public void writeField(boolean bl, int n, byte n2, byte[] arrby) throws IOException {
        if (bl) {
            ((OutputStream) this.target).write(n);
        }
        writeVarInt(arrby.length + 1);
        ((OutputStream) this.target).write(n2);
        int length = arrby.length;
        ((OutputStream) this.target).write(arrby, 0, length);
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        switch (kind) {
            case 23:
                return this.isDbLocked();
            default:
                return ((SQLiteDatabase) this.target).isDbLockedByCurrentThread();
        }
    }

    /**
     * A full tag header, which may take several bytes, then a definite length, then the bytes.
     */
    public void handleField(boolean bl, int n, int n2, byte[] arrby) throws IOException {
        writeTagHeader(bl, n, n2);
        writeVarInt(arrby.length);
        int length = arrby.length;
        ((OutputStream) this.target).write(arrby, 0, length);
    }

    /**
     * Returns the underlying database object itself, for either implementation.
     */
    @Override
    public Object getHandle() {
        switch (kind) {
            case 23:
                return this.getDbHandle();
            default:
                return (SQLiteDatabase) this.target;
        }
    }

    /**
     * Like handleField, except that the tag is the single raw byte n, written only when bl is
     * true.
     */
    public void writeKey(boolean bl, int n, byte[] arrby) throws IOException {
        if (bl) {
            ((OutputStream) this.target).write(n);
        }
        writeVarInt(arrby.length);
        int length = arrby.length;
        ((OutputStream) this.target).write(arrby, 0, length);
    }

    /**
     * Writes a constructed value in indefinite-length form: the 0x80 length byte, each entry
     * encoded with its own tag, then the two zero end-of-contents bytes.
     */
    public void writeTaggedArray(boolean bl, int n, Asn1Entry[] arrasn1Entry) throws IOException {
        if (bl) {
            ((OutputStream) this.target).write(n);
        }
        writeRawByte(128);
        for (Asn1Entry entry : arrasn1Entry) {
            writeObjectTagged(entry.getObject(), true);
        }
        writeRawByte(0);
        writeRawByte(0);
    }

    /**
     * Kind 5 uses floatToRawIntBits, which keeps NaN payloads, while the PixelData branch uses
     * floatToIntBits, which folds every NaN into one canonical pattern. All other values give the
     * same bits on both paths.
     */
    public void writeFloat(float f) {
        switch (kind) {
            case 5: {
                byte[] arrby = XpsUtils.intToBytes(Float.floatToRawIntBits(f));
                this.writeBytesN(arrby, arrby.length);
                return;
            }
            default:
                ((PixelData) this.target).writeInt(Float.floatToIntBits(f));
                return;
        }
    }

    public void writeInt(int n) {
        switch (this.kind) {
            case 5: {
                byte[] arrby = XpsUtils.intToBytes(n);
                this.writeBytesN(arrby, arrby.length);
                return;
            }
            default:
                ((PixelData) this.target).writeInt(n);
                return;
        }
    }

    /**
     * Same branches as writeShortRaw.
     */
    public void writeShort(short s) {
        switch (this.kind) {
            case 5: {
                byte[] arrby = XpsUtils.shortToBytes(s);
                this.writeBytesN(arrby, arrby.length);
                return;
            }
            default:
                ((PixelData) this.target).writeShort(s);
                return;
        }
    }

    @Override
    public void setTransactionSuccessful() {
        switch (kind) {
            case 23:
                this.setDbTransactionSuccessful();
                return;
            default:
                ((SQLiteDatabase) this.target).setTransactionSuccessful();
                return;
        }
    }

    /**
     * Kind 13 reports the wrapped object's text; other kinds use Object's default.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 13:
                return target.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Encodes an ASN.1 identifier whose class and form bits are in n. Numbers under 31 fit in the
     * low five bits of one byte. Larger numbers set those bits to 0x1f and follow with the number
     * in 7-bit groups, the high bit set on all but the last, so 200 becomes 0x81 0x48.
     */
    public void writeTagHeader(boolean bl, int n, int n2) throws IOException {
        if (!bl) {
            return;
        }
        if (n2 < 31) {
            writeRawByte(n | n2);
        } else {
            writeRawByte(0x1f | n);
            if (n2 < 128) {
                ((OutputStream) this.target).write(n2);
            } else {
                // base-128 tag number, most significant group first
                byte[] arrby = new byte[5];
                // Filled from the end backwards; five slots cover the 35 bits needed for any
                // non-negative int.
                int n4 = 4;
                arrby[4] = (byte) (n2 & 0x7f);
                do {
                    n2 >>= 7;
                    n4--;
                    arrby[n4] = (byte) (n2 & 0x7f | 0x80);
                } while (n2 > 127);
                ((OutputStream) this.target).write(arrby, n4, 5 - n4);
            }
        }
    }

    @Override
    public void execSQL(String string, Object[] arrobject) {
        switch (kind) {
            case 23:
                this.execDbSqlArgs(string, arrobject);
                return;
            default:
                ((SQLiteDatabase) this.target).execSQL(string, arrobject);
                return;
        }
    }

    /**
     * One unsigned length byte (0..255), then that many bytes, decoded with the platform default
     * charset.
     */
    public static String readString(ByteReader2 byteReader2) {
        int n = byteReader2.readByte() & 255;
        return new String(byteReader2.readByteSlice(n));
    }

    /**
     * Reads a region: a 16-bit size that counts itself and the 8-byte bounds, then the bounds
     * rect, then skips the remaining size - 10 bytes and returns only the bounds. A size of 10
     * means no extra data.
     */
    public static Rect readTextBlock(ByteReader2 byteReader2) {
        int n = byteReader2.readShort() & 65535;
        Rect rect = DelegatingWrapper.readRect(byteReader2);
        byteReader2.readBytes(n - 10);
        return rect;
    }

    /**
     * The stream order is top, left, bottom, right; the fourth word is read inside the argument
     * list, which Java evaluates after the three locals, so it is the right edge.
     */
    public static Rect readRect(ByteReader2 byteReader2) {
        float top = byteReader2.readWord();
        float left = byteReader2.readWord();
        float bottom = byteReader2.readWord();
        return Rect.fromLtrb(left, top, byteReader2.readWord(), bottom);
    }

    /**
     * Packs two words into one long: the first word read becomes the high half, read back with
     * PackedPoint.unpackHigh, and the second the low half, read back as Float.intBitsToFloat of
     * the low 32 bits.
     */
    public static long readLong(ByteReader2 byteReader2) {
        short high = byteReader2.readWord();
        return PackedPoint.pack(byteReader2.readWord(), high);
    }

    private void beginDbTransaction() {
        ((net.sqlcipher.database.SQLiteDatabase) this.target).beginTransaction();
    }

    private DbStatement compileDbStatement(String string) {
        return new MultiHolder(((net.sqlcipher.database.SQLiteDatabase) this.target).compileStatement(string));
    }

    /**
     * Picks the encoder by exact, case-sensitive name; any other string, lowercase forms included,
     * gets a plain kind 20 wrapper. A null encoding throws NullPointerException from equals.
     */
    public static DelegatingWrapper forEncoding(OutputStream stream, String encoding) {
        if (encoding.equals("DER")) {
            return new DerEncoder(stream);
        }
        if (encoding.equals("DL")) {
            return new DlEncoder(stream);
        }
        return new DelegatingWrapper(stream);
    }

    private void endDbTransaction() {
        ((net.sqlcipher.database.SQLiteDatabase) this.target).endTransaction();
    }

    private void execDbSql(String string) {
        ((net.sqlcipher.database.SQLiteDatabase) this.target).execSQL(string);
    }

    private void execDbSqlArgs(String string, Object[] arrobject) {
        ((net.sqlcipher.database.SQLiteDatabase) this.target).execSQL(string, arrobject);
    }

    private Object getDbHandle() {
        return (net.sqlcipher.database.SQLiteDatabase) this.target;
    }

    private boolean isDbLocked() {
        return ((net.sqlcipher.database.SQLiteDatabase) this.target).isDbLockedByCurrentThread();
    }

    private Cursor rawQueryDb(String string, String[] arrstring) {
        return ((net.sqlcipher.database.SQLiteDatabase) this.target).rawQuery(string, arrstring);
    }

    /**
     * Computes the 5x5 product by starting from a zero matrix and accumulating left[i][k] *
     * right[k][j] for k 0..4 into each result[i][j]. Only the left operand gets a null check with
     * a message; a null right operand fails inside getElement.
     */
    public static DelegatingWrapper multiply(DelegatingWrapper matrix, DelegatingWrapper rightMatrix) {
        Objects.requireNonNull(matrix, "leftMatrix");
        DelegatingWrapper resultMatrix = new DelegatingWrapper(false);
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                for (int k = 0; k < 5; k++) {
                    float current = resultMatrix.getElement(i, j);
                    float left = matrix.getElement(i, k);
                    resultMatrix.setElement(i, j, rightMatrix.getElement(k, j) * left + current);
                }
            }
        }
        return resultMatrix;
    }

    private void setDbTransactionSuccessful() {
        ((net.sqlcipher.database.SQLiteDatabase) this.target).setTransactionSuccessful();
    }

    /**
     * Treats the color as the row vector (red, green, blue, alpha, 1) times the 5x5 matrix, with
     * row 4 as offsets scaled by 255. The identity plus 0.5 at row 4, column 0 turns red 0 into
     * 127.5, truncated to 127. This method truncates through the int cast and does not clamp.
     */
    public static Color2 transformColor(Color2 color, DelegatingWrapper wrapper) {
        int red = (int) (color.getRed() * wrapper.getElement(0, 0) + color.getGreen() * wrapper.getElement(1, 0)
                + color.getBlue() * wrapper.getElement(2, 0) + color.getAlpha() * wrapper.getElement(3, 0)
                + wrapper.getElement(4, 0) * 255.0f);
        int green = (int) (color.getRed() * wrapper.getElement(0, 1) + color.getGreen() * wrapper.getElement(1, 1)
                + color.getBlue() * wrapper.getElement(2, 1) + color.getAlpha() * wrapper.getElement(3, 1)
                + wrapper.getElement(4, 1) * 255.0f);
        int blue = (int) (color.getRed() * wrapper.getElement(0, 2) + color.getGreen() * wrapper.getElement(1, 2)
                + color.getBlue() * wrapper.getElement(2, 2) + color.getAlpha() * wrapper.getElement(3, 2)
                + wrapper.getElement(4, 2) * 255.0f);
        int alpha = (int) (color.getRed() * wrapper.getElement(0, 3) + color.getGreen() * wrapper.getElement(1, 3)
                + color.getBlue() * wrapper.getElement(2, 3) + color.getAlpha() * wrapper.getElement(3, 3)
                + wrapper.getElement(4, 3) * 255.0f);
        return new Color2(alpha, red, green, blue);
    }

    /**
     * Reads an unsigned 32-bit length, then skips that many bytes.
     */
    public static void skipWord(ByteReader2 byteReader2) {
        byteReader2.readBytes((int) (byteReader2.readUnsignedInt() & 0xffffffffL));
    }

    /**
     * Each XmlSource method forwards directly to the kind 12 parser, adding no checks.
     */
    @Override
    public String getAttributeName(int n) {
        return ((XmlSource) this.target).getAttributeName(n);
    }

    @Override
    public String getAttributeNamespace(int n) {
        return ((XmlSource) this.target).getAttributeNamespace(n);
    }

    @Override
    public String getAttributePrefix(int n) {
        return ((XmlSource) this.target).getAttributePrefix(n);
    }

    @Override
    public int getAttributeCount() {
        return ((XmlSource) this.target).getAttributeCount();
    }

    /**
     * Fixed answers for the SegmentIndex contract; none of them depend on kind or target, except
     * partAt below.
     */
    @Override
    public boolean isExact() {
        return true;
    }

    @Override
    public long position() {
        return 0L;
    }

    /**
     * Writes a fixed 32-bit value through PixelData, so it is valid only for kind 6.
     */
    public void writeSignature() {
        ((PixelData) this.target).writeInt(-608169982);
    }

    @Override
    public long offset(long l1, long l2) {
        return 1L;
    }

    /**
     * Writes the fixed byte -8 followed by the given byte, straight to the kind 5 sink.
     */
    public void writeAttribute(byte by) {
        ((ByteSink) this.target).writeByte((byte) -8);
        ((ByteSink) this.target).writeByte(by);
    }

    /**
     * Looks up one identifier from a system content provider, chosen by type 0..5; types 1, 2 and
     * 4 append suffix to the path. An unknown type returns null without querying. Only the first
     * row's value column is read. Null is returned when the cursor is null or empty or the query
     * throws, and the cursor is closed on every path.
     */
    public String queryId(int type, String suffix) {
        String value = null;
        Cursor cursor = null;
        Uri uri;
        switch (type) {
            case 0:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                break;
            case 1:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_" + suffix);
                break;
            case 2:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_" + suffix);
                break;
            case 3:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/UDID");
                break;
            case 4:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAIDSTATUS_" + suffix);
                break;
            case 5:
                uri = Uri.parse("content://com.vivo.abe.exidentifier/guid");
                break;
            default:
                uri = null;
                break;
        }
        if (uri == null) {
            return null;
        }
        try {
            cursor = ((Context) this.target).getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex("value"));
                }
            } else {
                Log.d("VMS_SDK_DB", "return cursor is null,return");
            }
        } catch (Exception e) {
            Log.e("VMS_SDK_DB", "return cursor is error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    public void writeUByte(byte by) {
        ((ByteSink) this.target).writeByte((byte) -64);
        ((ByteSink) this.target).writeByte(by);
    }

    /**
     * Removal holds this wrapper's monitor; target is expected to be the kind 18 set.
     */
    public synchronized void removeRoute(Route route) {
        Checks.requireParameter(route, "route");
        ((Set<?>) this.target).remove(route);
    }

    /**
     * Needs kind 5, because the fixed byte -43 goes straight to the ByteSink; x and y then go
     * through writeFloat.
     */
    public void writePoint(float f, float f2) {
        ((ByteSink) this.target).writeByte((byte) -43);
        writeFloat(f);
        writeFloat(f2);
    }

    /**
     * Writes the first n bytes one by one. An n larger than the array throws
     * ArrayIndexOutOfBoundsException, and the bytes already written stay written.
     */
    public void writeBytesN(byte[] arrby, int n) {
        int n2 = 0;
        while (n2 < n) {
            ((ByteSink) this.target).writeByte(arrby[n2]);
            ++n2;
        }
    }

    /**
     * The fixed byte -63, then the short through writeShortRaw.
     */
    public void writeShortValue(short s) {
        ((ByteSink) this.target).writeByte((byte) -63);
        writeShortRaw(s);
    }

    /**
     * Two signed words, then a draw on the empty rect with verb n.
     */
    public void readShortFill(ByteReader2 byteReader2, int n) {
        short s = byteReader2.readWord();
        short s2 = byteReader2.readWord();
        ((GraphicsState) this.target).drawArc(Rect.EMPTY, s, s2, n);
    }

    /**
     * Kind 7 only; indices outside 0..4 throw ArrayIndexOutOfBoundsException.
     */
    public float getElement(int row, int column) {
        return ((float[][]) this.target)[row][column];
    }

    /**
     * The rect comes first, then the two signed words, matching the opcode's operand order.
     */
    public void readFill(ByteReader2 byteReader2, int n) {
        Rect rect = DelegatingWrapper.readRect(byteReader2);
        short s = byteReader2.readWord();
        short s2 = byteReader2.readWord();
        ((GraphicsState) this.target).drawArc(rect, s, s2, n);
    }

    public DerEncoder newDerEncoder() {
        return new DerEncoder((OutputStream) this.target);
    }

    /**
     * Builds a name from a type prefix and a per-type counter held in the int[8] target. The
     * counter is incremented before formatting, so the first image name uses 1 and the next uses
     * 2. Types above 7 get an empty prefix but still index the array, which throws past index 7;
     * negative types throw too.
     */
    public String nextName(int type) {
        StringBuilder builder = new StringBuilder();
        String prefix;
        switch (type) {
            case 0:
                prefix = "image";
                break;
            case 1:
                prefix = "font";
                break;
            case 2:
                prefix = "text";
                break;
            case 3:
                prefix = "svg";
                break;
            case 4:
                prefix = "clip";
                break;
            case 5:
                prefix = "gradient";
                break;
            case 6:
                prefix = "texture";
                break;
            case 7:
                prefix = "hatch";
                break;
            default:
                prefix = "";
                break;
        }
        return builder.append(prefix).append(Numbers.format(++((int[]) this.target)[type])).toString();
    }

    public DelegatingWrapper newDlEncoder() {
        return new DlEncoder((OutputStream) this.target);
    }

    /**
     * The fixed byte -45, then two shorts through writeShort.
     */
    public void writeShortOp(short s, short s2) {
        ((ByteSink) this.target).writeByte((byte) -45);
        writeShort(s);
        writeShort(s2);
    }

    /**
     * Pads a length up to the next multiple of four with zero bytes: 5 adds 3, 6 adds 2 and 8 adds
     * none.
     */
    public void writePadding(int n) {
        int n2 = n % 4;
        int n3 = n2 == 0 ? 0 : 4 - n2;
        for (int i = 0; i < n3; i++) {
            writeByte((byte) 0);
        }
    }

    /**
     * Copies the first nine entries, so target must be a float array of at least nine (kind 17).
     */
    public float[] toFloatArray() {
        float[] arrf = new float[9];
        System.arraycopy((float[]) this.target, 0, arrf, 0, 9);
        return arrf;
    }

    /**
     * The fixed byte -47, then two shorts through writeShortRaw.
     */
    public void writeShortPair(short s, short s2) {
        ((ByteSink) this.target).writeByte((byte) -47);
        writeShortRaw(s);
        writeShortRaw(s2);
    }

    @Override
    public String getAttributeValue(String namespace, String name) {
        return ((XmlSource) this.target).getAttributeValue(namespace, name);
    }

    /**
     * The length is cast to short, and writeAscii keeps only the low 8 bits of each char.
     */
    public void writeStringOp(String string) {
        writeOpHeader((byte) -56, (short) string.length());
        writeAscii(string);
    }

    /**
     * Returns the earliest next event among the sources, skipping Long.MIN_VALUE, which marks a
     * source with none. When no source has one, or the array is empty, the result is
     * Long.MIN_VALUE.
     */
    @Override
    public long nextEventTime() {
        EventSource[] arreventSource = (EventSource[]) this.target;
        long l = Long.MAX_VALUE;
        for (EventSource eventSource : arreventSource) {
            long l2 = eventSource.nextEventTime();
            if (l2 != Long.MIN_VALUE) {
                l = Math.min(l, l2);
            }
        }
        return l == Long.MAX_VALUE ? Long.MIN_VALUE : l;
    }

    /**
     * Indices above 4 are rejected with a descriptive exception; negative indices reach the array
     * and throw ArrayIndexOutOfBoundsException.
     */
    public void setElement(int row, int column, float value) {
        if (row > 4 || column > 4) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: DrColorMatrix has size 5x5.");
        }
        ((float[][]) this.target)[row][column] = value;
    }

    @Override
    public long startOf(long l) {
        return 0L;
    }

    /**
     * OutputStream.write(int) writes the low 8 bits, so callers may pass values above 255.
     */
    public void writeRawByte(int n) throws IOException {
        ((OutputStream) this.target).write(n);
    }

    /**
     * Repeatedly advances every source whose next event is the current minimum or falls at or
     * before l, then re-evaluates, until a pass moves nothing or no events remain. Returns whether
     * any pass advanced a source. A source that reaches a new qualifying time is handled in the
     * following pass.
     */
    @Override
    public boolean advanceTo(long l) {
        boolean bl2 = false;
        boolean bl;
        do {
            long l2 = this.nextEventTime();
            if (l2 == Long.MIN_VALUE) {
                return bl2;
            }
            EventSource[] arreventSource = (EventSource[]) this.target;
            bl = false;
            for (EventSource eventSource : arreventSource) {
                long l3 = eventSource.nextEventTime();
                // The first clause lets the earliest source advance even when its time is beyond
                // l.
                if (l3 == l2 || (l3 != Long.MIN_VALUE && l3 <= l)) {
                    bl |= eventSource.advanceTo(l);
                }
            }
            bl2 |= bl;
        } while (bl);
        return bl2;
    }

    /**
     * Each char is narrowed to its low 8 bits, so characters above 255 do not survive.
     */
    public void writeAscii(String string) {
        for (int i = 0; i < string.length(); i++) {
            ((ByteSink) this.target).writeByte((byte) string.charAt(i));
        }
    }

    /**
     * Writes the given byte, the fixed byte -63, then the short; it prefixes the string and array
     * payloads.
     */
    public void writeOpHeader(byte by, short s) {
        ((ByteSink) this.target).writeByte(by);
        ((ByteSink) this.target).writeByte((byte) -63);
        writeShortRaw(s);
    }

    /**
     * The same reduction as nextEventTime, minimum with Long.MIN_VALUE skipped, over each source's
     * first event.
     */
    @Override
    public long firstEventTime() {
        EventSource[] arreventSource = (EventSource[]) this.target;
        long l = Long.MAX_VALUE;
        for (EventSource eventSource : arreventSource) {
            long l2 = eventSource.firstEventTime();
            if (l2 != Long.MIN_VALUE) {
                l = Math.min(l, l2);
            }
        }
        return l == Long.MAX_VALUE ? Long.MIN_VALUE : l;
    }

    /**
     * A header with byte -55 and the count cast to short, then each value; arrays with more than
     * 32767 entries get a wrapped count.
     */
    public void writeShortArray(short[] arrs) {
        this.writeOpHeader((byte) -55, (short) arrs.length);
        int n = 0;
        while (n < arrs.length) {
            this.writeShortRaw(arrs[n]);
            ++n;
        }
    }

    /**
     * Forwards the same value to every source in array order.
     */
    @Override
    public void advance(long l) {
        EventSource[] arreventSource = (EventSource[]) this.target;
        for (EventSource eventSource : arreventSource) {
            eventSource.advance(l);
        }
    }

    /**
     * Unpacks a point, the low half as a float x and the high half as y; each is converted by
     * ShortUtils and written through writeShortOp.
     */
    public void writeFloatPair(long l) {
        writeShortOp(ShortUtils.toShort(ShortUtils.toFixed(Float.intBitsToFloat((int) l))),
                ShortUtils.toShort(ShortUtils.toFixed(PackedPoint.unpackHigh(l))));
    }

    @Override
    public int getEventType() {
        return ((XmlSource) this.target).getEventType();
    }

    @Override
    public String getLocalName() {
        return ((XmlSource) this.target).getLocalName();
    }

    @Override
    public String getNamespaceURI() {
        return ((XmlSource) this.target).getNamespaceURI();
    }

    @Override
    public String getPrefix() {
        return ((XmlSource) this.target).getPrefix();
    }

    @Override
    public Object getProperty(String string) {
        return ((XmlSource) this.target).getProperty(string);
    }

    @Override
    public String getText() {
        return ((XmlSource) this.target).getText();
    }

    /**
     * Ignores the first argument.
     */
    @Override
    public long selectArgument(long l1, long l2) {
        return l2;
    }

    /**
     * Each element must be an Asn1Entry; otherwise a ClassCastException is thrown partway through,
     * after the earlier elements were written.
     */
    public void writeEnumeration(Enumeration enumeration) throws IOException {
        while (enumeration.hasMoreElements()) {
            writeObjectTagged(((Asn1Entry) enumeration.nextElement()).getObject(), true);
        }
    }

    @Override
    public boolean hasNext() {
        return ((XmlSource) this.target).hasNext();
    }

    /**
     * True as soon as any source reports loading; an empty array gives false.
     */
    @Override
    public boolean isLoading() {
        EventSource[] arreventSource = (EventSource[]) this.target;
        for (EventSource eventSource : arreventSource) {
            if (eventSource.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long remaining(long l, long l2) {
        return 0L;
    }

    @Override
    public long limit(long l, long l2) {
        // The value is Long.MIN_VALUE + 1.
        return -9223372036854775807L;
    }

    /**
     * Returns the kind 15 sink for any position.
     */
    @Override
    public Sink partAt(long l) {
        return (Sink) this.target;
    }

    @Override
    public String getAttributeType(int n) {
        return ((XmlSource) this.target).getAttributeType(n);
    }

    @Override
    public int next() {
        return ((XmlSource) this.target).next();
    }

    /**
     * Writes an ASN.1 definite length: values up to 127 as one byte, larger ones as 0x80 plus the
     * byte count, followed by the value big-endian. 300 needs two bytes and becomes 0x82 0x01
     * 0x2C.
     */
    public void writeVarInt(int n) throws IOException {
        if (n > 127) {
            int n4 = n;
            int n3 = 1;
            while (true) {
                // Counts the significant bytes by shifting without sign until nothing remains.
                n4 >>>= 8;
                if (n4 == 0) {
                    break;
                }
                n3++;
            }
            writeRawByte((byte) (n3 | 0x80));
            for (int n5 = (n3 - 1) * 8; n5 >= 0; n5 -= 8) {
                writeRawByte((byte) (n >> n5));
            }
            return;
        }
        writeRawByte((byte) n);
    }

    @Override
    public long spanOf(long l, long l2) {
        return 0L;
    }

    public void writeEntry(Asn1Entry entry) throws IOException {
        writeObjectTagged(entry.getObject(), true);
    }

    @Override
    public boolean isEmpty() {
        return ((XmlSource) this.target).isEmpty();
    }

    /**
     * Rejects null with an IOException before encoding; writeObjectTagged makes no such check
     * itself.
     */
    public void writeObject(Asn1Object asn1Object) throws IOException {
        if (asn1Object == null) {
            throw new IOException("null object detected");
        }
        writeObjectTagged(asn1Object, true);
    }

    /**
     * Hands control to the object, which receives this wrapper as its output; bl is passed through
     * unchanged.
     */
    public void writeObjectTagged(Asn1Object asn1Object, boolean bl) throws IOException {
        asn1Object.encode(this, bl);
    }

    @Override
    public int getDepth() {
        return ((XmlSource) this.target).getDepth();
    }

    /**
     * Writes the fixed header text; the single bytes go through writeByte and follow the kind
     * switch, while writeAscii sends the text straight to the ByteSink.
     */
    public void writePclHeader() {
        writeByte((byte) 41);
        writeAscii(" ");
        writeAscii("HP-PCL XL;");
        writeAscii("2;");
        writeAscii("0");
        writeByte((byte) 10);
    }

    @Override
    public String getDtdName() {
        return ((XmlSource) this.target).getDtdName();
    }

    @Override
    public long cost(long l) {
        return 1L;
    }

    /**
     * Wraps the sink in a reader starting at offset 0 and decodes one picture into this wrapper's
     * kind 2 state.
     */
    public PictImage read(ByteSink source) {
        return readPicture(new ByteReader2(source, 0));
    }

    @Override
    public String getInputEncoding() {
        return ((XmlSource) this.target).getInputEncoding();
    }

    @Override
    public String getAttributeValueAt(int n) {
        return ((XmlSource) this.target).getAttributeValueAt(n);
    }

    @Override
    public String getNamespaceAt(int n) {
        return ((XmlSource) this.target).getNamespaceAt(n);
    }

    /**
     * Casts the throwable to an inferred unchecked type, so checked exceptions pass without a
     * throws clause. It never returns normally; callers put throw in front only to satisfy the
     * compiler's flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
