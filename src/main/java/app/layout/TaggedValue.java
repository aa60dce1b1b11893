/*
 * Holds one value whose payload type is chosen by kind, with count as its companion integer: a
 * paged int table, sparse array, object store, root array, dictionary, byte buffer, long or String
 * array, shape, wrapped object or digest. Cubic Bezier bounds run in a fixed order. computeBounds
 * resets count, computeCoefficients hands each derivative to addQuadraticRoots, addUnitRoot keeps
 * roots in [0, 1], and sampleCurve evaluates the curve at the endpoints and those roots. For RTF
 * list output the payload is an RtfContext: writeListTable writes pictures then lists, writeList
 * stores the list type in count for writeListType and emits levels through writeListLevel and
 * encodeText, and writeListOverrideTable reuses writeListLevel. The remaining methods append, look
 * up or pop entries, read varints, hash through a digest or read shape properties.
 */
package app.layout;

import app.codec.FormatContext;
import app.codec.FormatContexts;
import app.codec.Guid;
import app.codec.HashDictionary;
import app.codec.IndexedMap;
import app.codec.IntTriple;
import app.codec.LongList;
import app.codec.ObjectStore;
import app.codec.Rect2;
import app.codec.ShortUtils;
import app.codec.SparseArray2;
import app.codec.StringChecks;
import app.codec.StringUtils;
import buffer.ParsableBytes;
import crypto.DigestId;
import digest.Digest;
import digest.ExtendableDigest;
import geometry.PointCodec;
import hashing.ByteEncoding;
import hashing.DigestFactory;
import input.ByteSource;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import tree.TreeNode;

/**
 * Methods that use payload cast it without consulting kind, except isEmpty and toString, so the
 * caller must pick the constructor whose kind builds the matching payload; a mismatch throws
 * ClassCastException.
 */
public class TaggedValue {
    /**
     * Chosen by the caller in the one- and two-argument int constructors and fixed by every other
     * constructor; isEmpty and toString branch on it.
     */
    public int kind;
    public Object payload;
    /**
     * Its meaning follows the payload. It can be the used length of the long, String or root
     * array, the bytes consumed by readVarint, the digest output length, the id read by
     * normalizeLcid, the list type while writeList runs, or the integer given to a typed
     * constructor.
     */
    public int count;

    public TaggedValue(int kind) {
        this.kind = kind;
        // Each case builds a default payload for its kind; kind 10 leaves payload null and count
        // 0.
        switch (kind) {
            case 2:
                this.payload = new SparseArray2<>();
                return;
            case 3:
                // 65536 equals the 64 pages of 1024 ints allocated below, the full range getInt
                // can address.
                count = 65536;
                payload = new int[64][];
                // Pages 0 to 62 are filled in the loop and page 63 after it, so every page exists
                // before getInt reads one.
                for (int i = 0; i < 63; i++) {
                    ((int[][]) payload)[i] = new int[1024];
                }
                ((int[][]) payload)[63] = new int[1024];
                return;
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            // Listed kinds and any unknown kind share this branch; count starts at 1033, which
            // normalizeLcid returns as 1033.
            default:
                payload = new ObjectStore<>();
                count = 1033;
                return;
            case 5:
                // Receives the roots in [0, 1] from addQuadraticRoots; two quadratics of at most
                // two roots each fill at most these four slots.
                payload = new double[4];
                return;
            case 8:
                payload = new HashDictionary<>(0);
                return;
            case 10:
                return;
            case 14:
                // Scratch buffer that readVarint refills for each varint while count totals the
                // bytes consumed.
                payload = new ParsableBytes(8);
                return;
            case 17:
                // same state as TaggedValue(32, 17)
                payload = new long[32];
                return;
        }
    }

    /**
     * Kind 17 gives a long array for appendLong and getLong; any other kind gives a String array
     * for appendPair, lookupPair, getString, pop and the kind-6 toString; count starts at 0 either
     * way.
     */
    public TaggedValue(int size, int kind) {
        this.kind = kind;
        switch (kind) {
            case 17:
                payload = new long[size];
                return;
            default:
                payload = new String[size];
                return;
        }
    }

    public TaggedValue(int size, int x, int y, int p4) {
        this.kind = 7;
        count = size;
        payload = new IntTriple(x, y, p4);
    }

    public TaggedValue(int childCount, TreeNode node) {
        this.kind = 15;
        count = childCount;
        payload = node;
    }

    /**
     * Property 1921 gets an upper-cased new Guid when it has no value, so findCached and createKey
     * find a key to parse; property 1922 is likewise given a value when it has none.
     */
    public TaggedValue(Shape shape) {
        this.kind = 1;
        payload = shape;
        if (!StringChecks.hasValue((String) ((Shape) payload).getPropertyRaw(1921))) {
            Shape shape2 = (Shape) payload;
            shape2.properties.setPropertyRaw(1921, Guid.newGuid().format("").toUpperCase());
        }
        if (!StringChecks.hasValue((String) ((Shape) payload).getPropertyRaw(1922))) {
            ((Shape) payload).properties.setPropertyRaw(1922, "");
        }
    }

    /**
     * This constructor and the three after it keep the object as payload and the integer in count,
     * under the fixed kinds 9, 13, 11 and 12.
     */
    public TaggedValue(Container container, int i) {
        this.kind = 9;
        payload = container;
        count = i;
    }

    public TaggedValue(Parent parent, int i) {
        this.kind = 13;
        payload = parent;
        count = i;
    }

    public TaggedValue(Owner owner, int i) {
        this.kind = 11;
        payload = owner;
        count = i;
    }

    public TaggedValue(Host host, int i) {
        this.kind = 12;
        payload = host;
        count = i;
    }

    public TaggedValue(DigestId digest, int size) {
        this.kind = 18;
        // A null digest id fails here with the message shown, before the factory is called.
        Objects.requireNonNull(digest, "digest == null");
        this.payload = DigestFactory.create(digest);
        // count is both the output length digestWith produces and the exact key length hashWithKey
        // requires.
        this.count = size;
    }

    /** Stores a root only if it lies within [0, 1]. */
    public void addUnitRoot(double root) {
        // Both comparisons are negated, so the range is closed and 0 and 1 are kept; count is the
        // next free slot, then advances.
        if (!(root < 0.0d) && !(1.0d < root)) {
            double[] roots = (double[]) this.payload;
            int i = this.count;
            roots[i] = root;
            this.count = i + 1;
        }
    }

    /**
     * Evaluates one coordinate at t = d5 in power form: p0 + t·3(p1−p0) + t²·3(p2−2p1+p0) +
     * t³(p3−3p2+3p1−p0). Example with p0=0, p1=0, p2=1, p3=1, t=0.5: the cubic term is −0.25, the
     * square term 0.75 and the linear term 0, giving 0.5.
     */
    public static double cubicBezier(double d, double d2, double d3, double d4, double d5) {
        double d6 = d3 * 3.0d;
        double d7 = d2 * 3.0d;
        double d8 = Math.pow(d5, 3.0d) * (d4 - d6 + d7 - d);
        double d9 = 3.0d * d;
        return (d7 - d9) * d5 + (Math.pow(d5, 2.0d) * (d6 - d2 * 6.0d + d9) + d8) + d;
    }

    /** Adds the roots of the derivative of the curve in x and in y. */
    public void computeCoefficients(long l2, long l3, long l4, long l5) {
        // Each packed point's x is read by reinterpreting its low 32 bits as float bits; y comes
        // from PointCodec.getY.
        double x1 = Float.intBitsToFloat((int) l2);
        double x2 = Float.intBitsToFloat((int) l3);
        double x3 = Float.intBitsToFloat((int) l4);
        // ax, bx and cx are the coefficients of dx/dt = ax·t² + bx·t + cx, namely
        // 3(p3−3p2+3p1−p0), 6(p0−2p1+p2) and 3(p1−p0); the y expressions follow the same pattern.
        double ax = x2 * 9.0d + (Float.intBitsToFloat((int) l5) * 3.0d - x3 * 9.0d) - x1 * 3.0d;
        double bx = x1 * 6.0d + (x3 * 6.0d - x2 * 12.0d);
        double cx = x2 * 3.0d - x1 * 3.0d;
        double y1 = PointCodec.getY(l2);
        double y2 = PointCodec.getY(l3);
        double y3 = PointCodec.getY(l4);
        float y4 = PointCodec.getY(l5);
        double by = y1 * 6.0d + (y3 * 6.0d - y2 * 12.0d);
        double cy = y2 * 3.0d - y1 * 3.0d;
        // The roots of each derivative inside [0, 1] are that coordinate's interior extremes.
        // Together they append up to four entries, so count must be reset first, as computeBounds
        // does.
        addQuadraticRoots(ax, bx, cx);
        addQuadraticRoots(y2 * 9.0d + (y4 * 3.0d - y3 * 9.0d) - y1 * 3.0d, by, cy);
    }

    /**
     * Returns (−b ± √(b²−4ac)) / 2a with the sign picked by positive; a negative discriminant
     * gives NaN and a zero a divides by zero, so addQuadraticRoots screens both cases first.
     */
    public static double solveQuadratic(double a, double b, double c, boolean positive) {
        double d = positive ? 1.0d : -1.0d;
        double sqrt = Math.sqrt(Math.pow(b, 2.0d) - ((4.0d * a) * c)) * d;
        return ((-b) + sqrt) / (2.0d * a);
    }

    /**
     * Fills the {0} placeholder of the pattern with the decimal form of index.
     */
    public static String formatNote(int index) {
        Object[] args = new Object[1];
        ThreadLocal<FormatContext> context = FormatContexts.CURRENT;
        args[0] = Integer.toString(index);
        return StringUtils.format("Note{0}", args);
    }

    /**
     * Writes every list of the document's list table in index order, each through writeList.
     */
    public void writeLists() {
        ListTable listTable = ((RtfContext) payload).documentModel.document.listTable;
        for (int i = 0; i < listTable.getListCount(); i++) {
            writeList(listTable.getList(i));
        }
    }

    /**
     * Opens the destination group, writes list pictures ahead of the lists, closes the group, then
     * ends the line using the writer's own line-break mode.
     */
    public void writeListTable() {
        ((RtfContext) payload).writer.startGroup();
        ((RtfContext) payload).writer.writeControlWord("\\*\\listtable");
        writeListPictures();
        writeLists();
        ((RtfContext) payload).writer.endGroup();
        RtfWriter writer = ((RtfContext) payload).writer;
        writer.writeLineBreak(writer.lineBreakMode);
    }

    /**
     * Emits one \listoverride group per override, holding its list id, level count and position,
     * followed by one \lfolevel group per override level.
     */
    public void writeListOverrideTable() {
        ((RtfContext) payload).writer.startGroup();
        ((RtfContext) payload).writer.writeControlWord("\\*\\listoverridetable");
        ListTable listTable = ((RtfContext) payload).documentModel.document.listTable;
        for (int i = 0; i < listTable.getCount(); i++) {
            ((RtfContext) payload).writer.startGroup();
            ((RtfContext) payload).writer.writeControlWord("\\listoverride");
            ListOverride override = listTable.getOverride(i);
            ((RtfContext) payload).writer.writeIntControlWord("\\listid", override.listId);
            ((RtfContext) payload).writer.writeIntControlWord("\\listoverridecount", override.levels.getCount());
            ((RtfContext) payload).writer.writeIntControlWord("", i + 1);
            for (OverrideLevel overrideLevel : (Iterable<OverrideLevel>) (Iterable) override.levels) {
                ((RtfContext) payload).writer.startGroup();
                ((RtfContext) payload).writer.writeControlWord("\\lfolevel");
                // When the level also carries a full format, \levelstartat is left out here
                // because writeListLevel writes its own \levelstartat inside that format.
                if (overrideLevel.hasStartAt) {
                    ((RtfContext) payload).writer.writeControlWord("\\listoverridestartat");
                    if (!overrideLevel.hasFormat) {
                        ((RtfContext) payload).writer.writeIntControlWord("\\levelstartat", overrideLevel.startAt);
                    }
                }
                if (overrideLevel.hasFormat) {
                    ((RtfContext) payload).writer.writeIntControlWord("\\listoverrideformat", 9);
                    StyleSet styleSet = overrideLevel.level;
                    // The last argument is true only for lists of type 2, which makes
                    // writeListLevel add \leveltemplateid.
                    writeListLevel(styleSet, styleSet.getTemplateId(), override.getList().listType == 2);
                }
                ((RtfContext) payload).writer.endGroup();
            }
            ((RtfContext) payload).writer.endGroup();
        }
        ((RtfContext) payload).writer.endGroup();
        RtfWriter writer = ((RtfContext) payload).writer;
        writer.writeLineBreak(writer.lineBreakMode);
    }

    /**
     * Writes one \listlevel group: number format, alignment and start, optional legacy settings,
     * the level text and its placeholder positions, follow, legal and no-restart flags, character
     * and paragraph formatting, style index and picture; i is written as \leveltemplateid only
     * when z is true.
     */
    public void writeListLevel(StyleSet styleSet, int i, boolean z) {
        ((RtfContext) payload).writer.startGroup();
        ((RtfContext) payload).writer.writeControlWord("\\listlevel");
        // Number format and alignment are each written twice, once under a named control word and
        // once through a second writeIntControlWord call.
        int h = styleSet.getNumberFormat();
        ((RtfContext) payload).writer.writeIntControlWord("\\levelnfc", h);
        ((RtfContext) payload).writer.writeIntControlWord("", h);
        int a = styleSet.getAlignment();
        ((RtfContext) payload).writer.writeIntControlWord("\\leveljc", a);
        ((RtfContext) payload).writer.writeIntControlWord("", a);
        ((RtfContext) payload).writer.writeIntControlWord("\\levelstartat", styleSet.getStartAt());
        if (styleSet.isLegacy()) {
            ((RtfContext) payload).writer.writeTextControlWord("\\levelold", "1");
            ((RtfContext) payload).writer.writeTextControlWord("\\levelprev", styleSet.isLegacyPrev() ? "1" : "0");
            ((RtfContext) payload).writer.writeTextControlWord("\\levelprevspace", styleSet.getLegacySettings().prevSpace ? "1" : "0");
            ((RtfContext) payload).writer.writeIntControlWord("\\levelindent", styleSet.getLegacyIndent());
            ((RtfContext) payload).writer.writeIntControlWord("\\levelspace", styleSet.getLegacySpace());
        }
        ((RtfContext) payload).writer.startGroup();
        ((RtfContext) payload).writer.writeControlWord("\\leveltext");
        if (z) {
            ((RtfContext) payload).writer.writeIntControlWord("\\leveltemplateid", i);
        }
        // encodeText writes the level text into the open \leveltext group and returns the
        // one-based placeholder positions. It must run before that group is terminated and closed,
        // and its result becomes the \levelnumbers content.
        StringBuilder encodeText = encodeText(styleSet.getText());
        ((RtfContext) payload).writer.writeTerminator();
        ((RtfContext) payload).writer.endGroup();
        ((RtfContext) payload).writer.startGroup();
        ((RtfContext) payload).writer.writeControlWord("\\levelnumbers");
        for (int i2 = 0; i2 < encodeText.length(); i2++) {
            ((RtfContext) payload).writer.writeEscapedChar(encodeText.charAt(i2));
        }
        ((RtfContext) payload).writer.writeTerminator();
        ((RtfContext) payload).writer.endGroup();
        ((RtfContext) payload).writer.writeIntControlWord("\\levelfollow", styleSet.getFollow());
        RtfWriter writer = ((RtfContext) payload).writer;
        boolean p = styleSet.isLegal();
        Objects.requireNonNull(writer);
        if (p) {
            writer.writeControlWord("\\levellegal");
        }
        RtfWriter writer2 = ((RtfContext) payload).writer;
        boolean noRestart = styleSet.isNoRestart();
        Objects.requireNonNull(writer2);
        if (noRestart) {
            writer2.writeControlWord("\\levelnorestart");
        }
        ((RtfContext) payload).characterFormatWriter.writeCharacterFormat(styleSet.getCharacterFormat(), false);
        // Style index 12287 suppresses the style entry; any other index is written.
        if (styleSet.getStyleIndex() != 12287) {
            ((RtfContext) payload).writer.writeIntControlWord("", styleSet.getStyleIndex());
        }
        ((RtfContext) payload).paragraphFormatWriter.writeParagraphFormat(styleSet.getParagraphFormat(), false, true);
        if (styleSet.hasPicture()) {
            ((RtfContext) payload).writer.writeIntControlWord("\\levelpicture", styleSet.getPictureIndex());
        }
        ((RtfContext) payload).writer.endGroup();
        RtfWriter writer3 = ((RtfContext) payload).writer;
        writer3.writeLineBreak(writer3.lineBreakMode);
    }

    /**
     * Writes nothing, not even an empty group, when the table holds no pictures; otherwise each
     * picture shape goes through the shape writer inside \*\listpicture.
     */
    public void writeListPictures() {
        ListTable listTable = ((RtfContext) payload).documentModel.document.listTable;
        if (listTable.getPictureCount() == 0) {
            return;
        }
        ((RtfContext) payload).writer.startGroup();
        ((RtfContext) payload).writer.writeControlWord("\\*\\listpicture");
        for (int i = 0; i < listTable.getPictureCount(); i++) {
            Shape picture = listTable.getPicture(i);
            ((RtfContext) payload).shapeWriter.writeShape(picture);
        }
        ((RtfContext) payload).writer.endGroup();
        RtfWriter writer = ((RtfContext) payload).writer;
        writer.writeLineBreak(writer.lineBreakMode);
    }

    /**
     * count holds the list type set by writeList, and the argument is the level count writeList
     * passes. Types other than 0 and 1 give \listhybrid, type 0 or 1 with exactly one level gives
     * \listsimple, and anything else writes nothing; a type-0 list with nine levels writes no type
     * word.
     */
    public void writeListType(int listTypeIn) {
        int i = this.count;
        if (i != 0 && i != 1) {
            ((RtfContext) payload).writer.writeControlWord("\\listhybrid");
        } else {
            if (listTypeIn != 1) {
                return;
            }
            ((RtfContext) payload).writer.writeControlWord("\\listsimple");
        }
    }

    /**
     * Kind 2 checks the sparse array's own size; every other kind treats count as the element
     * count.
     */
    public boolean isEmpty() {
        switch (this.kind) {
            case 2:
                return ((SparseArray2) payload).size == 0;
            default:
                return this.count == 0;
        }
    }

    /** Reads a variable-length integer whose length is given by the leading one bit of the first byte. */
    public long readVarint(ByteSource in) throws IOException {
        // The number of zero bits above the first set bit of the first byte gives the number of
        // extra bytes. A first byte of 0 has no marker bit and returns Long.MIN_VALUE without
        // changing count. Example: bytes 0x41 0x02 find the marker 0x40 after one shift, so one
        // extra byte, and the result is (1 << 8) + 2 = 258.
        in.readFully(((ParsableBytes) payload).data, 0, 1);
        int i = ((ParsableBytes) payload).data[0] & 255;
        if (i == 0) {
            return Long.MIN_VALUE;
        }
        int i2 = 128;
        int i3 = 0;
        while ((i & i2) == 0) {
            i2 >>= 1;
            i3++;
        }
        // Clearing the marker bit leaves only the first byte's value bits; the extra bytes are
        // then shifted in big-endian.
        long i4 = i & (~i2);
        in.readFully(((ParsableBytes) payload).data, 1, i3);
        for (int i5 = 0; i5 < i3; i5++) {
            i4 = (i4 << 8) + (((ParsableBytes) payload).data[i5 + 1] & 255);
        }
        // count accumulates the bytes consumed across calls, the first byte included; 258 above
        // adds 2.
        this.count += i3 + 1;
        return i4;
    }

    /**
     * Every kind returns count.
     */
    public int size() {
        switch (this.kind) {
            case 6:
            default:
                return this.count;
        }
    }

    public StringBuilder encodeText(String text) {
        // The returned builder gets, for each placeholder character at index i, the char with code
        // i + 1. A three-character text with its placeholder at index 0 returns a single char with
        // code 1.
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        int length = text.length();
        // An encoded length prefix precedes the raw text, and the whole of sb2 is written in one
        // call.
        sb2.append(ShortUtils.encodeLength(length));
        for (int i = 0; i < length; i++) {
            char charAt = text.charAt(i);
            sb2.append(charAt);
            if (StyleSet.isPlaceholder(charAt)) {
                sb.append((char) (i + 1));
            }
        }
        ((RtfContext) payload).writer.writeEncodedText(sb2.toString(), 1);
        return sb;
    }

    public NamedSlot getOrCreate(String name) {
        // A missing name gets a new NamedSlot built from the current count, which is inserted
        // under that name and returned.
        NamedSlot slot = (NamedSlot) ((HashDictionary) payload).get(name);
        if (slot == null) {
            NamedSlot slot2 = new NamedSlot(this.count);
            ((HashDictionary) payload).insert(name, slot2, true);
            return slot2;
        }
        return slot;
    }

    public void addQuadraticRoots(double a, double b, double c) {
        // A negative discriminant means no real root and nothing is added. With a equal to 0 the
        // equation is linear and yields −c/b unless b is also 0. Example: a=1, b=−1, c=0.1875
        // gives discriminant 0.25 and roots 0.75 and 0.25, both kept.
        double d = Math.pow(b, 2.0d) - (4.0d * a * c);
        if (d < 0.0d) {
            return;
        }
        if (a == 0.0d) {
            if (b != 0.0d) {
                addUnitRoot((-c) / b);
            }
            return;
        }
        boolean positive = true;
        // A zero discriminant adds the double root once through the positive branch; otherwise the
        // second call takes the negative sign.
        if (d != 0.0d) {
            addUnitRoot(solveQuadratic(a, b, c, true));
            positive = false;
        }
        addUnitRoot(solveQuadratic(a, b, c, positive));
    }

    public void writeList(RootNode rootNode) {
        ((RtfContext) payload).writer.startGroup();
        ((RtfContext) payload).writer.writeControlWord("\\list");
        ((RtfContext) payload).writer.writeIntControlWord("\\listtemplateid", rootNode.templateId);
        // count is overwritten with the list's type so writeListType can read it, and it keeps
        // that value after the call.
        this.count = rootNode.listType;
        ListLevels levels = rootNode.getLevels();
        writeListType(levels.getCount());
        for (int i = 0; i < levels.getCount(); i++) {
            // Each level passes its index as the template id argument, which is written only when
            // the list type is 2.
            writeListLevel(levels.getLevel(i), i, rootNode.listType == 2);
        }
        ((RtfContext) payload).writer.writeDestinationText("\\listname", rootNode.listName);
        ((RtfContext) payload).writer.writeIntControlWord("\\listid", rootNode.listId);
        // A style definition writes the style's name and a style reference writes the referenced
        // definition's id; other lists write neither.
        if (rootNode.isStyleDefinition()) {
            ((RtfContext) payload).writer.writeDestinationText("\\*\\liststylename", rootNode.getStyle().name);
        } else if (rootNode.isStyleReference()) {
            ((RtfContext) payload).writer.writeIntControlWord("\\liststyleid", rootNode.getStyle().getStyleDefinition().styleId);
        }
        RtfWriter writer = ((RtfContext) payload).writer;
        boolean z = rootNode.restartHeadings;
        Objects.requireNonNull(writer);
        if (z) {
            writer.writeControlWord("\\listrestarthdn");
        }
        ((RtfContext) payload).writer.endGroup();
        RtfWriter writer2 = ((RtfContext) payload).writer;
        writer2.writeLineBreak(writer2.lineBreakMode);
    }

    @Override
    public String toString() {
        // Only kind 6 has a custom form: the count, then each string followed by the hex identity
        // hash of its object, which tells apart equal strings stored as distinct objects.
        switch (this.kind) {
            case 6:
                StringBuilder sb = new StringBuilder(this.count * 16);
                sb.append("[(size = ");
                sb.append(this.count);
                sb.append(" ) ");
                for (int i = 0; i < this.count; i++) {
                    if (i > 0) {
                        sb.append(", ");
                    }
                    sb.append('\"');
                    androidx.room.util.a_2.a(sb, ((String[]) this.payload)[i], '\"', " == ");
                    sb.append(Integer.toHexString(System.identityHashCode(((String[]) this.payload)[i])));
                }
                sb.append(']');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public Rect2 computeBounds(long p1, long p2, long p3, long p4) {
        // Four coincident points give a degenerate rectangle at that point. Otherwise the box
        // covers the endpoints and the curve at every derivative root, which holds all extremes,
        // since on [0, 1] a cubic peaks only at the ends or where its derivative is zero.
        if (PointCodec.isSame(p1, p2) && PointCodec.isSame(p1, p3) && PointCodec.isSame(p1, p4)) {
            return new Rect2(p1, 0L);
        }
        this.count = 0;
        computeCoefficients(p1, p2, p3, p4);
        LongList sampleCurve = sampleCurve(p1, p2, p3, p4);
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        // This is the negative of Float.MAX_VALUE, so the first sample replaces both maximum
        // starting values.
        float maxX = -3.4028235E38f;
        float maxY = -3.4028235E38f;
        for (int i = 0; i < sampleCurve.size; i++) {
            long point = sampleCurve.get(i);
            minX = Math.min(Float.intBitsToFloat((int) point), minX);
            minY = Math.min(PointCodec.getY(point), minY);
            maxX = Math.max(Float.intBitsToFloat((int) point), maxX);
            maxY = Math.max(PointCodec.getY(point), maxY);
        }
        // The result is an origin plus width and height, not two corners.
        return new Rect2(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * The two endpoints come first, then one packed point per stored root, evaluated by
     * cubicBezier in x and in y. count decides how many roots are read, so it must describe the
     * current curve.
     */
    public LongList sampleCurve(long p1, long p2, long p3, long p4) {
        LongList longList = new LongList();
        longList.add(p1);
        longList.add(p4);
        for (int i = 0; i < this.count; i++) {
            double d = ((double[]) this.payload)[i];
            longList.add(PointCodec.pack((float) cubicBezier(Float.intBitsToFloat((int) p1), Float.intBitsToFloat((int) p2), Float.intBitsToFloat((int) p3), Float.intBitsToFloat((int) p4), d), (float) cubicBezier(PointCodec.getY(p1), PointCodec.getY(p2), PointCodec.getY(p3), PointCodec.getY(p4), d)));
        }
        return longList;
    }

    public StoreEntry findCached() {
        // Looks up the shape's 1921 key as a Guid in the document's entry store by walking the
        // map's arrays directly. It returns null when the key has no value, when the map has no
        // buckets, or when no entry matches.
        Document document = (Document) ((Shape) payload).getDocument();
        String str = (String) ((Shape) payload).getPropertyRaw(1921);
        EntryStore store = document.entryStore;
        Objects.requireNonNull(store);
        boolean hasKey = StringChecks.hasValue(str);
        StoreEntry entry = null;
        if (hasKey) {
            IndexedMap map = (IndexedMap) store.entries;
            Guid key = new Guid(str);
            int index;
            search: {
                if ((int[]) map.buckets != null) {
                    // Masking the sign bit keeps the modulo non-negative, so it is a valid bucket
                    // index; a chain ends at a negative next index.
                    int hash = key.hashCode() & 0x7fffffff;
                    int[] buckets = (int[]) map.buckets;
                    for (index = buckets[hash % buckets.length]; index >= 0; index = ((int[]) map.nextIndices)[index]) {
                        if (((int[]) map.hashCodes)[index] == hash && Guid.areEqual(((Guid[]) map.keys)[index], key)) {
                            break search;
                        }
                    }
                }
                // Reached when the chain ends without a match or when buckets is null; a match
                // leaves the labelled block with index still set.
                index = -1;
            }
            if (index >= 0) {
                entry = (StoreEntry) map.values.get(index);
            }
        }
        return entry;
    }

    public boolean hasCached() {
        return findCached() != null;
    }

    public byte[] hashWithKey(byte[] key, byte[] address) {
        // key must be exactly count bytes and address exactly 32 bytes; both then go through
        // digestWith with type 3.
        if (key.length != this.count) {
            throw new IllegalArgumentException("wrong key length");
        }
        if (address.length != 32) {
            throw new IllegalArgumentException("wrong address length");
        }
        return digestWith(3, key, address);
    }

    public void appendPair(String key, String value) {
        // Keys sit at count and values at count + 1. When one more pair would not fit, the array
        // is replaced by one three times as long holding the old entries; a length of 4 grows to
        // 12.
        if (this.count + 2 > ((String[]) this.payload).length) {
            String[] old = (String[]) this.payload;
            int length = old.length;
            this.payload = new String[(length << 1) + length];
            System.arraycopy(old, 0, (String[]) this.payload, 0, length);
        }
        ((String[]) this.payload)[this.count] = key;
        ((String[]) this.payload)[this.count + 1] = value;
        this.count += 2;
    }

    public byte[] digestWith(int type, byte[] key, byte[] address) {
        // Feeds a prefix built from type and count, then key, then address, and returns count
        // bytes. An extendable digest writes exactly out.length bytes, and any other digest
        // finishes through finish at offset 0.
        byte[] prefix = ByteEncoding.toBytes(type, this.count);
        ((Digest) this.payload).update(prefix, 0, prefix.length);
        ((Digest) this.payload).update(key, 0, key.length);
        ((Digest) this.payload).update(address, 0, address.length);
        byte[] out = new byte[this.count];
        Digest digest = (Digest) this.payload;
        if (digest instanceof ExtendableDigest) {
            ((ExtendableDigest) digest).finishOutput(out, 0, out.length);
        } else {
            digest.finish(out, 0);
        }
        return out;
    }

    /** Searches the key/value pairs from the end; keys are compared by reference. */
    public String lookupPair(String key) {
        // Starts from the last pair, so a key appended later shadows an earlier pair with the same
        // key. With count 4 it checks slot 2, then slot 0, then returns null.
        int i = this.count;
        String[] pairs;
        do {
            i -= 2;
            if (i < 0) {
                return null;
            }
            pairs = (String[]) this.payload;
        } while (pairs[i] != key);
        return pairs[i + 1];
    }

    public void appendLong(long width) {
        // A full array is doubled before the write, so 32 slots become 64; the value lands at the
        // old count, which then advances.
        if (this.count == ((long[]) this.payload).length) {
            this.payload = Arrays.copyOf((long[]) this.payload, this.count * 2);
        }
        ((long[]) this.payload)[this.count++] = width;
    }

    public int getInt(int i) {
        // The upper bits of i select the 1024-int page and the low ten bits the slot, so i = 1500
        // reads page 1, slot 476.
        return ((int[][]) payload)[i >> 10][i & 1023];
    }

    public long getLong(int i) {
        // The check uses count rather than the array length, so spare capacity beyond the last
        // appended value is never returned.
        if (i < 0 || i >= this.count) {
            throw new IndexOutOfBoundsException(android.support.v4.media.a_2.a("Invalid index ", i, ", size is ").append(this.count).toString());
        }
        return ((long[]) this.payload)[i];
    }

    /** Returns the stored locale id if it belongs to the second group below, otherwise 1033. */
    public int normalizeLcid() {
        // The id comes from count, which the default one-argument constructor seeds with 1033.
        // Example: 1049 returns 1049, 1036 returns 1033, and an id in neither group also returns
        // 1033.
        int lcid = this.count;
        boolean listed;
        switch (lcid) {
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 21:
            case 22:
            case 28:
            case 29:
            case 38:
            case 39:
            case 54:
            case 1027:
            case 1029:
            case 1030:
            case 1031:
            case 1033:
            case 1034:
            case 1035:
            case 1036:
            case 1045:
            case 1046:
            case 1052:
            case 1053:
            case 1062:
            case 1063:
            case 1076:
            case 1077:
            case 1078:
            case 1134:
            case 1136:
            case 1142:
            case 1150:
            case 1156:
            case 2055:
            case 2057:
            case 2058:
            case 2060:
            case 2070:
            case 2077:
            case 3079:
            case 3081:
            case 3082:
            case 3084:
            case 4103:
            case 4105:
            case 4106:
            case 4108:
            case 5127:
            case 5129:
            case 5130:
            case 5132:
            case 5146:
            case 6153:
            case 6154:
            case 6156:
            case 7177:
            case 7178:
            case 7180:
            case 8201:
            case 8202:
            case 8204:
            case 9225:
            case 9226:
            case 9228:
            case 10249:
            case 10250:
            case 10252:
            case 11273:
            case 11274:
            case 11276:
            case 12297:
            case 12298:
            case 12300:
            case 13321:
            case 13322:
            case 13324:
            case 14345:
            case 14346:
            case 14348:
            case 15369:
            case 15370:
            case 15372:
            case 16393:
            case 16394:
            case 17417:
            case 17418:
            case 18441:
            case 18442:
            case 19466:
            case 20490:
                listed = true;
                break;
            default:
                listed = false;
                break;
        }
        boolean kept = !listed && (lcid == 2 || lcid == 47 || lcid == 1026 || lcid == 1071 || lcid == 2073
                || lcid == 3098 || lcid == 4122 || lcid == 7194 || lcid == 8218 || lcid == 31770 || lcid == 25
                || lcid == 26 || lcid == 34 || lcid == 35 || lcid == 63 || lcid == 64 || lcid == 1049
                || lcid == 1050 || lcid == 1058 || lcid == 1059 || lcid == 1087 || lcid == 1088);
        return kept ? lcid : 1033;
    }

    public String getLabel() {
        // Property 1923 with null mapped to an empty result, so callers never see null.
        String str = (String) ((Shape) payload).getPropertyRaw(1923);
        return str == null ? "" : str;
    }

    public String getDescription() {
        // Property 1924, with null handled as in getLabel.
        String str = (String) ((Shape) payload).getPropertyRaw(1924);
        return str == null ? "" : str;
    }

    public String getString(int index) {
        // The bound is count, not the array length, so slots past the last stored entry are
        // rejected.
        if (index < 0 || index >= this.count) {
            throw new IllegalArgumentException(android.support.v4.media.c.a(new StringBuilder("Index ").append(index).append(" out of valid range; current size: "), this.count, ""));
        }
        return ((String[]) this.payload)[index];
    }

    public String pop() {
        // Removes the last stored entry and clears its slot so the array no longer holds the
        // reference.
        String[] items = (String[]) this.payload;
        int i = this.count - 1;
        this.count = i;
        String s = items[i];
        items[i] = null;
        return s;
    }

    public Guid createKey() {
        // Parses the shape's 1921 property, which the Shape constructor fills when it has no
        // value.
        String str = (String) ((Shape) payload).getPropertyRaw(1921);
        return new Guid(str);
    }
}
