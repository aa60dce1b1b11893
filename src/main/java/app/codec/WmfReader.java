/*
 * Reads a binary stream of drawing actions into a FrameResult of shapes, text and bitmap
 * operations. parse rewinds the sink and reads a header that gives the header size, width, height
 * and record count. It then loops over the records. For each one, a fresh WmfRecord reads the
 * record header, a switch on the action type reads the parameters through the helper readers and
 * appends output, and skipToOffset moves on to the record end. Pen, brush, text pen, font, char
 * set and the color stack carry over from record to record, so state-setting records must come
 * before the drawing records that use them.
 */
package app.codec;

import app.PointCodec;
import app.graphics.PathUtils;
import app.render.VectorGraphicsUtils;

// 逐条读取元文件动作并转换为图形对象

public final class WmfReader extends ByteReaderBase
{
    /**
     * Font source that font records ask to resolve a name, height and style bit set into a
     * WmfFont.
     */
    public FontSource options;

    /**
     * Selects the code page for readString. Font records zero it while reading the font name, then
     * store the value read from the record, so that value applies to every later string until the
     * next font record.
     */
    public short charSet;

    /**
     * Current stroke for drawing records. Line color and pop records replace it, and polylines
     * replace it with a width-adjusted copy. It starts null, so shapes drawn before any line color
     * record get a null stroke.
     */
    public LineStyle pen;

    /**
     * Current fill taken from the last fill color record; it is null until one is read.
     */
    public Brush brush;

    /**
     * Set only by text color records. Each text record dereferences its brush, so a text color
     * record must come before any text record, or a NullPointerException follows.
     */
    public LineStyle textPen;

    /**
     * Font from the last font record. Text records pass it on as it is, including null before any
     * font record.
     */
    public WmfFont font;

    public ErrorListener log;

    /**
     * parse creates a new FrameResult on each call, and readBitmap appends to it, so readBitmap
     * only works during parse.
     */
    public FrameResult output;

    /**
     * Its width and height become the bitmap size when a bitmap record carries no size of its own.
     */
    public WmfHeader header;

    /**
     * Wrapper for the record being handled; its target is cast to WmfRecord to get the size and
     * the parameter word count.
     */
    public DelegatingWrapper currentRecord;

    /**
     * Colors saved by push records and restored as pens by pop records.
     */
    public ObjectStack<Color2> colorStack;

    /**
     * Line color waiting to be pushed. A push consumes and clears it, so each line color record
     * leads to at most one push.
     */
    public Color2 pendingColor;

    /**
     * Four bytes compared with offset 30 of a bitmap's data; on a match, the data after byte 66 is
     * inflated.
     */
    public byte[] signature = {83, 68, 0, 1};

    public WmfReader(ByteSink sink,
            ErrorListener log,
            FontSource fontFinder)
    {
        super(sink);
        // The stack must exist before parse, because push and pop records use it directly.
        colorStack = new ObjectStack<>();
        this.log = log;
        options = fontFinder;
    }

    /**
     * Reads four bytes. The first three are handed to Color2.fromRgb in reverse order, and the
     * fourth is read only to advance past it.
     */
    public final Color2 readColor()
    {
        int red = readByte() & 255;
        int green = readByte() & 255;
        int blue = readByte() & 255;
        readByte();
        return Color2.fromRgb(blue, green, red);
    }

    /**
     * 若自 beginOffset 起已读取的字节数少于 endOffset，则跳过剩余字节。
     * 
     * @param endOffset 相对 beginOffset 的结束偏移量
     * @param beginOffset 开始偏移量
     */

    public final void skipToOffset(int endOffset, int beginOffset)
    {
        // Bytes consumed since beginOffset. For example, beginOffset 100 and position 110 give 10,
        // so an endOffset of 24 reads 14 more bytes. When the reader is already at or past the
        // end, nothing is read and nothing is rewound.
        int beginOffsetFix = (int)sink.position() - beginOffset;
        if(endOffset > beginOffsetFix)
        {
            readBytes(endOffset - beginOffsetFix);
        }
    }

    /**
     * Reads x and then y as 32-bit ints and packs them. Callers recover x as Float.intBitsToFloat
     * of the low 32 bits, and y through PointCodec.y.
     */
    public final long readLongPair()
    {
        int x = readInt();
        int y = readInt();
        return PointCodec.pack(x, y);
    }

    /**
     * Reads left, top, right and bottom and turns them into an origin plus a size: 10, 20, 50, 80
     * gives a rectangle at (10, 20) sized 40 by 60. A right edge left of x gives a negative width.
     */
    public final Rect2 readRectangle()
    {
        int x = readInt();
        int y = readInt();
        int right = readInt();
        int bottom = readInt();
        return new Rect2(x, y, right - x, bottom - y);
    }
    
    public final long[] readLongArray()
    {
        // The count is unsigned 16-bit, so it ranges from 0 to 65535; zero gives an empty array
        // and reads nothing more.
        int count = readShort() & 65535;
        long[] points = new long[count];
        for(int index = 0; index < points.length; ++index)
        {
            points[index] = readLongPair();
        }

        return points;
    }

    public final String readString()
    {
        // The decoder follows charSet, with 1252 passed as the second argument to nameFor. Its
        // doubleByte flag decides whether the length prefix is 16 or 32 bits wide.
        CodePageDecoder decoder = CodePageDecoder.of(CodePages.nameFor(charSet & 65535, 1252));

        int length;
        if(decoder.doubleByte)
        {
            length = readShort();
        }
        else
        {
            length = readInt();
        }

        // This local copy shadows the field; the read and rewind below both go through it.
        ByteSink sink = this.sink;

        // reset is called on the class, not on the decoder instance, before every string.
        CodePageDecoder.reset();
        // The prefix is read signed, so a prefix with its top bit set comes out negative and fails
        // with IllegalArgumentException.
        if(length < 0)
        {
            throw new IllegalArgumentException("count");
        }
        else
        {
            char[] chars;
            if(length == 0)
            {
                chars = new char[0];
            }
            else
            {
                chars = new char[length];
                // The decoder works out the byte count from the character count. If decode's
                // result differs from the number of bytes actually read, the sink is rewound by
                // that difference, so the position lines up with the next field.
                int byteCount = decoder.byteCount(length);
                byte[] bytes = new byte[byteCount];
                int bytesRead = sink.read(bytes, 0, bytes.length);
                int excess = decoder.decode(bytes, 0, byteCount, chars, 0) - bytesRead;
                if(excess != 0)
                {
                    sink.rewind(excess, 1);
                }

            }

            return new String(chars);
        }
    }

    public final String readWideString()
    {
        // The unsigned 16-bit prefix counts 16-bit units, and each unit is appended as one char. A
        // count of 3 consumes 6 bytes after the prefix, and a count of zero returns an empty
        // string.
        int length = readShort() & 65535;
        String result = "";
        for(int index = 0; index < length; ++index)
        {
            result = StringUtils.format("{0}{1}", result, (char)(readShort() & 65535));
        }

        return result;
    }

    /**
     * Reads as many bytes as the record size and inflates them if they carry the signature. It
     * then takes the position, and the size when dest1Need is true, from the last 16 or 8 bytes of
     * those bytes, and appends a BitmapOp.
     */
    public final void readBitmap(boolean dest1Need)
    {
        byte[] data;
        int dataLength = (int)(((WmfRecord)currentRecord.target).size & 0xFFFFFFFFL);
        data = readBytes(dataLength);
        // Payloads under 66 bytes end the method with nothing added; their bytes stay consumed.
        if((int)(((WmfRecord)currentRecord.target).size & 0xFFFFFFFFL) >= 66)
        {
            // The first 66 bytes are copied so the signature at offset 30 can be tested.
            byte[] bitmapHeader = new byte[66];
            
            for(int index = 0; index < 66; ++index)
            {
                bitmapHeader[index] = data[index];
            }

            boolean matches = true;
            for(int index = 0; index < 4; ++index)
            {
                if(bitmapHeader[30 + index] != this.signature[index])
                {
                    matches = false;
                    break;
                }
            }

            // 若头部含签名，则解压其后的数据并重建 54 字节的位图头
            if(matches)
            {
                // Everything after byte 66 is the compressed payload.
                byte[] newHeader = new byte[data.length - 66];
                for(int index = 0; index < newHeader.length; ++index)
                {
                    newHeader[index] = data[index + 66];
                }

                byte[] inflated = PathUtils.inflateBytes(newHeader, 0, 1);

                // The new data holds the first 54 header bytes followed by the inflated bytes; a
                // 1000-byte inflated result gives 1054 bytes.
                data = new byte[54 + inflated.length];
                for(int index = 0; index < 54; ++index)
                {
                    data[index] = bitmapHeader[index];
                }

                // The four signature bytes inside the kept header are zeroed, so the rebuilt data
                // no longer matches the signature.
                data[30] = 0;
                data[31] = 0;
                data[32] = 0;
                data[33] = 0;
                for(int index = 0; index < inflated.length; ++index)
                {
                    data[54 + index] = inflated[index];
                }

            }
        }
        else
        {
            return;
        }

        // Seeking back from the end of the payload reads its trailing fields: 16 bytes hold x, y,
        // width and height, and 8 bytes hold only x and y. Afterwards the position is back at the
        // payload end.
        sink.seek(sink.position() - (dest1Need ? 16 : 8));
        int x = readInt();
        int y = readInt();
        int w;
        int h;
        if(dest1Need)
        {
            w = readInt();
            h = readInt();
        }
        else
        {
            // Without size fields, the header width and height read in parse are used.
            w = (int)(header.width & 0xFFFFFFFFL);
            h = (int)(header.height & 0xFFFFFFFFL);
        }

        BitmapOp op = new BitmapOp(PointCodec.pack(x, y), ListUtil.packPair(w, h), data);
        output.add(op);

    }

    public final FrameResult parse()
    {
        // Header fields are read at fixed positions from the start of the stream; only the header
        // size, width, height and record count are kept.
        sink.seek(0L);
        header = new WmfHeader(0, null);
        readBytes(6);
        readShort();
        // The header size counts from just after this int, so skipToOffset can skip any header
        // bytes beyond the ones read here.
        int headerSize = readInt();
        int headerStart = (int)sink.position();
        readInt();
        readShort();
        readInt();
        readShort();
        readInt();
        readInt();
        readInt();
        readInt();
        readInt();
        readInt();
        readFlag();
        header.width = readInt();
        header.height = readInt();
        header.recordCount = readInt();

        skipToOffset((int)(headerSize & 0xFFFFFFFFL), headerStart);

        // The field and the local point at the same new result, so whatever readBitmap appends
        // ends up in what parse returns.
        FrameResult output = this.output = new FrameResult();
        // The record count is treated as an unsigned 32-bit value.
        for(int i = 0; i < (header.recordCount & 4294967295L); ++i)
        {
            // Each record gets a fresh wrapper. Its read call consumes the record header and fills
            // in the size and parameter word count before any parameters are read.
            currentRecord = new DelegatingWrapper(1);
            int actionType = readShort() & 0xFFFF;
            WmfRecord wmfrec = (WmfRecord)currentRecord.target;
            wmfrec.read(this);
            // Parameters start here; the final skipToOffset measures the record size from this
            // point.
            int off = (int)sink.position();

            // Only the first case group clears this flag; every other type, including the default,
            // leaves it true.
            boolean supported = true;
            switch(actionType)
            {
                // 不支持的动作
                case 0:
            	case 0x200:
                case 0x73:
                case 0x76:
                case 0x79:
                case 0x7A:
                case 0x7B:
                case 0x7C:
                case 0x7D:
                case 0x7E:
                case 0x7F:
                case 0x80:
                case 0x81:
                case 0x82:
                case 0x83:
                case 0x87:
                case 0x88:
                case 0x89:
                case 0x8D:
                case 0x8E:
                case 0x8F:
                case 0x90:
                case 0x91:
                case 0x92:
                case 0x93:
                case 0x94:
                case 0x95:
                case 0x96:
                case 0x97:
                    supported = false;
                    break;
                case 0x64: // META_PIXEL_ACTION
                case 0x65: // META_POINT_ACTION
                {
                    // A point becomes a 2 by 2 rectangle centred on it: (5, 7) gives a rectangle
                    // at (4, 6).
                    long ptRaw = readLongPair();

                    LineStyle pen = this.pen;

                    Rect2 ptRect = new Rect2(Float.intBitsToFloat((int)ptRaw) - 1.0F, PointCodec.y(ptRaw) - 1.0F, 2.0F, 2.0F);
                    var point = LineEndShape.ofRect(ptRect);
                    point.stroke = pen;
                    output.add(point);
                    break;
                }
                case 0x66: // META_LINE_ACTION
                {
                    // Java evaluates arguments left to right, so the first pair read becomes the
                    // first argument.
                    LineEndShape line = LineEndShape.ofLine(readLongPair(), readLongPair());
                    line.stroke = pen;
                    line.fill = this.brush;
                    output.add(line);
                    break;
                }
                case 0x67: // META_RECT_ACTION
                {
                    // Two corner points give the origin and size: (10, 20) and (30, 50) yield a
                    // rectangle at (10, 20) sized 20 by 30.
                    long pt1 = readLongPair();
                    long pt2 = readLongPair();

                    Rect2 rect = new Rect2(Float.intBitsToFloat((int)pt1), PointCodec.y(pt1), Float.intBitsToFloat((int)pt2) - Float.intBitsToFloat((int)pt1), PointCodec.y(pt2) - PointCodec.y(pt1));

                    LineEndShape line = LineEndShape.ofRect(rect);
                    line.stroke = pen;
                    line.fill = this.brush;
                    output.add(line);
                    break;
                }
                case 0x68: // META_ROUNDRECT_ACTION
                {
                	Rect2 rect = this.readRectangle();
                    // Two more ints give the corner size, which is packed and passed with the
                    // rectangle to createCornerDrawing.
                    long pt = ListUtil.packPair(this.readInt(), this.readInt());
                    
                    Contour cont = VectorGraphicsUtils.createCornerDrawing(rect, pt);
                    LineEndShape line = new LineEndShape(cont);
                    line.stroke = pen;
                    line.fill = this.brush;
                    output.add(line);
                    break;
                }
                case 0x69: // META_ELLIPSE_ACTION
                {
                	long pt1 = readLongPair();
                    long pt2 = readLongPair();

                    // The bounding box comes from two corners, as in the rectangle case, and
                    // createCircleGroup builds its contour inside it.
                    Rect2 rect = new Rect2(Float.intBitsToFloat((int)pt1), PointCodec.y(pt1), Float.intBitsToFloat((int)pt2) - Float.intBitsToFloat((int)pt1), PointCodec.y(pt2) - PointCodec.y(pt1));
                    
                    Contour cont = VectorGraphicsUtils.createCircleGroup(rect);
                    LineEndShape line = new LineEndShape(cont);
                    line.stroke = pen;
                    line.fill = this.brush;
                    output.add(line);
                    break;
                }
                case 0x6A: // META_ARC_ACTION
                {
                	Rect2 rect = this.readRectangle();
                	long s = readLongPair();
                	long s2 = readLongPair();
                	
                	Contour cont = new Contour();
                	PathBuilder builder = new PathBuilder();
                	// fillPath runs on the contour's segments and the builder before the arc is
                	// appended; the contour handed to the shape is the same one passed to
                	// fillPath.
                	ListUtil.fillPath(cont.segments, builder);
        			builder.append(ListUtil.arcSegments(rect, s, s2, 1));
        			
                    LineEndShape line = new LineEndShape(cont);
                    line.stroke = pen;
                    line.fill = this.brush;
                    output.add(line);
                	
                    break;
                }
                case 0x6B: // META_PIE_ACTION
                {
                	Rect2 rect = this.readRectangle();
                	
                	long pt1 = this.readLongPair();
                	long pt2 = this.readLongPair();
                	
                	// The rectangle and both pairs go to createDualSegmentDrawing, while the chord
                	// case below passes the same three values to createSegmentDrawing.
                	Contour cont = VectorGraphicsUtils.createDualSegmentDrawing(rect, pt1, pt2);
                	LineEndShape line = new LineEndShape(cont);
                    line.stroke = pen;
                    line.fill = this.brush;
                    output.add(line);
                	
                    break;
                }
                case 0x6C: // META_CHORD_ACTION
                {
                	Rect2 rect = this.readRectangle();
                	
                	long pt1 = this.readLongPair();
                	long pt2 = this.readLongPair();
                	
                	Contour cont = VectorGraphicsUtils.createSegmentDrawing(rect, pt1, pt2);
                	LineEndShape line = new LineEndShape(cont);
                    line.stroke = pen;
                    line.fill = this.brush;
                    output.add(line);
                	
                    break;
                }
                case 0x6D: // META_POLYLINE_ACTION
                {
                	// createCurveGroup gets false as its second argument, the same as for
                	// polygons.
                	Contour cont = VectorGraphicsUtils.createCurveGroup(this.readLongArray(), false);
                	LineEndShape shape = new LineEndShape(cont);
                    shape.stroke = pen;
                    shape.fill = this.brush;
                    // More than one parameter word means line info follows the points.
                    if((((WmfRecord)currentRecord.target).paramWords & 0xffff) > 1)
                    {
                        short lineInfoVersion = readShort();
                        int lineInfoSize = readInt();
                        // The line info size counts from here, just after the size field, so
                        // skipToOffset can drop any fields not read below.
                        int offCl = (int)sink.position();
                        readShort();
                        int width = readInt();
                        // The width goes on a copy of the pen, so the shapes drawn before keep theirs.
                        if (this.pen != null) {
                            this.pen = this.pen.copy();
                            this.pen.width = width;
                            shape.stroke = this.pen;
                        }
                        int version = lineInfoVersion & 0xFFFF;
                        // Version 2 adds five fields and version 3 adds one more; all of them are
                        // read and dropped.
                        if(version > 1)
                        {
                            readShort();
                            readInt();
                            readShort();
                            readInt();
                            readInt();
                        }

                        if(version > 2)
                        {
                            readShort();
                        }

                        skipToOffset(lineInfoSize, offCl);
                    }

                    // With more than two parameter words, a flag says whether a further block
                    // follows. The block is a short and a length, and because readInt runs before
                    // sink.position() is taken, the length counts from just after the length
                    // field.
                    if((((WmfRecord)currentRecord.target).paramWords & 0xffff) > 2 && readFlag())
                    {
                        readShort();
                        skipToOffset(readInt(), (int)sink.position());
                    }
                	
                	output.add(shape);
                	
                    break;
                }
                case 0x6E: // META_POLYGON_ACTION
                {
                	long cdRaw[] = this.readLongArray();
                	Contour cont = VectorGraphicsUtils.createCurveGroup(cdRaw, false);
                	LineEndShape line = new LineEndShape(cont);
                	line.stroke = pen;
                	line.fill = brush;
                	output.add(line);
                	break;
                }
                case 0x6F: // META_POLYPOLYGON_ACTION
                {
                    // Unsigned 16-bit polygon count; each polygon is a point array with its own
                    // unsigned count, read by readLongArray.
                    int polygonCount = readShort() & 0xFFFF;
                    long[][] polygons = new long[polygonCount][];
                    for(int index = 0; index < polygonCount; ++index)
                    {
                        polygons[index] = this.readLongArray();
                    }
                    Contour cont = VectorGraphicsUtils.createPolyCurveGroup(polygons, false);
                    LineEndShape line = new LineEndShape(cont);
                    line.stroke = pen;
                    line.fill = brush;
                    output.add(line);
                    break;
                }
                case 0x70: // META_TEXT_ACTION
                {
                    // With a font set, the font's baseline offset is added to y and x is kept;
                    // without a font, the raw position is used.
                    long position = readLongPair();
                    if(font != null)
                    {
                        position = PointCodec.pack(Float.intBitsToFloat((int)position), PointCodec.y(position) + font.baselineOffset);
                    }

                    // A code-page string and an int are read and dropped; the drawn text is the
                    // wide string that follows.
                    readString();
                    readInt();
                    String text = readWideString();
                    TextOp textOp = new TextOp(font, textPen.brush, position, text);
                    output.add(textOp);
                    break;
                }
                case 0x71: // META_TEXTARRAY_ACTION
                {
                    long position = readLongPair();
                    String text = readString();
                    // start and length select a substring. For "Hello World" with start 6 and
                    // length 5, the check 5 <= 11 - 6 holds and "World" is drawn; a range past the
                    // end keeps the whole string.
                    short start = readShort();
                    short length = readShort();
                    if((length & 0xFFFF) <= text.length() - (0xFFFF & start))
                    {
                        text = text.substring(start, length + start);
                    }

                    TextOp textOp = new TextOp(font, textPen.brush, position, text);
                    output.add(textOp);
                    break;
                }
                case 0x72: // META_STRETCHTEXT_ACTION
                {
                    long position = readLongPair();
                    // As in the plain text record, the code-page string is dropped, but two ints
                    // are skipped here instead of one.
                    readString();
                    readInt();
                    readInt();
                    String text = readWideString();
                    TextOp textOp = new TextOp(font, textPen.brush, position, text);
                    output.add(textOp);
                    break;
                }
                case 0x74: // META_BMP_ACTION
                case 0x77: // META_BMPEX_ACTION
                    // These variants take the header's width and height as the bitmap size; the
                    // scale variants read their own.
                    readBitmap(false);
                    break;
                case 0x75: // META_BMPSCALE_ACTION
                case 0x78: // META_BMPEXSCALE_ACTION
                    readBitmap(true);
                    break;
                case 0x84: // META_LINECOLOR_ACTION
                {
                    Color2 color = readColor();
                    LineStyle lineStyle = new LineStyle(color, 1.0F);
                    // A cleared flag replaces the pen with a transparent one, yet pendingColor
                    // still takes the color read, so a later push saves it.
                    if(!readFlag())
                    {
                        lineStyle = new LineStyle(Color2.TRANSPARENT, 1.0F);
                    }
                    this.pen = lineStyle;
                    pendingColor = color;
                    break;
                }
                case 0x85: // META_FILLCOLOR_ACTION
                {
                    Color2 color = readColor();
                    SolidColorBrush fill = new SolidColorBrush(color);
                    // A cleared flag makes the fill transparent instead of the color read.
                    if(!readFlag())
                    {
                        fill = new SolidColorBrush(Color2.TRANSPARENT);
                    }
                    brush = fill;
                    break;
                }
                case 0x86: // META_TEXTCOLOR_ACTION
                {
                    Color2 color = readColor();
                    // The text pen always gets width 1; only its color comes from the record.
                    this.textPen = new LineStyle(color, 1.0F);
                    break;
                }
                case 0x8A: // META_FONT_ACTION
                {
                    short fontVersion = readShort();
                    readInt();
                    // 字体名按默认代码页读取
                    this.charSet = 0;
                    String fontName = readString();
                    readString();
                    readInt();
                    int fontHeight = readInt();
                    // The record's own char set is stored after the name is read, so it governs
                    // the next string and every text record until the next font record.
                    this.charSet = readShort();
                    readShort();
                    readShort();
                    short weight = readShort();
                    short underline = readShort();
                    short strikeout = readShort();
                    short italic = readShort();
                    // 组合字体样式标志
                    int style;
                    // Each field equal to 2 sets one bit: strikeout 8, italic 2, underline 4;
                    // weight 8 sets bit 1. Italic 2 together with weight 8 gives style 3.
                    if(strikeout == 2)
                    {
                        style = 8;
                    }
                    else
                    {
                        style = 0;
                    }
                    if(italic == 2)
                    {
                        style |= 2;
                    }
                    if(underline == 2)
                    {
                        style |= 4;
                    }
                    if(weight == 8)
                    {
                        style |= 1;
                    }
                    readShort();
                    readShort();
                    readShort();
                    readFlag();
                    readFlag();
                    readFlag();
                    readByte();
                    // Version 2 adds four fields and version 3 adds one more; all are read and
                    // dropped.
                    int version = fontVersion & 0xFFFF;
                    if(version > 1)
                    {
                        readByte();
                        readShort();
                        readFlag();
                        readShort();
                    }
                    if(version > 2)
                    {
                        readShort();
                    }
                    // The resolved font replaces the current one for all later text records.
                    this.font = options.findFont(fontName, fontHeight, style);
                    break;
                }
	            case 0x8B: // META_PUSH_ACTION
	            	// The short parameter is read and ignored; only a pending line color is
	            	// pushed.
	            	readShort();
	            	if(pendingColor != null)
	            	{
	            		colorStack.push(pendingColor);
	            		this.pendingColor = null;
	            	}
	            	break;
	            case 0x8C: // META_POP_ACTION
	            {
	            	// Popping an empty stack does nothing and leaves the pen as it was.
	            	if(this.colorStack.size() == 0)
	            	{
	            		break;
	            	}
	            	Color2 col = this.colorStack.pop();
	            	// The restored pen always has width 1, whatever width the pen had when its
	            	// color was pushed.
	            	this.pen = new LineStyle(col, 1.0F);
	            	break;
	            }
                default:
                	// Types with no case are logged at level 4 as unexpected, and the final
                	// skipToOffset skips their parameters.
                	log.report(4, 11, StringUtils.format("Action '{0}' is unexpected.", actionType));
            }

            if(!supported)
            {
                // Maps the type to its action name for the message; numbers not listed are printed
                // in decimal.
                String actionName;
                switch(actionType)
                {
                    case 0: actionName = "META_NULL_ACTION"; break;
                    case 0x200: actionName = "META_COMMENT_ACTION"; break;
                    case 0x64: actionName = "META_PIXEL_ACTION"; break;
                    case 0x65: actionName = "META_POINT_ACTION"; break;
                    case 0x66: actionName = "META_LINE_ACTION"; break;
                    case 0x67: actionName = "META_RECT_ACTION"; break;
                    case 0x68: actionName = "META_ROUNDRECT_ACTION"; break;
                    case 0x69: actionName = "META_ELLIPSE_ACTION"; break;
                    case 0x6A: actionName = "META_ARC_ACTION"; break;
                    case 0x6B: actionName = "META_PIE_ACTION"; break;
                    case 0x6C: actionName = "META_CHORD_ACTION"; break;
                    case 0x6D: actionName = "META_POLYLINE_ACTION"; break;
                    case 0x6E: actionName = "META_POLYGON_ACTION"; break;
                    case 0x6F: actionName = "META_POLYPOLYGON_ACTION"; break;
                    case 0x70: actionName = "META_TEXT_ACTION"; break;
                    case 0x71: actionName = "META_TEXTARRAY_ACTION"; break;
                    case 0x72: actionName = "META_STRETCHTEXT_ACTION"; break;
                    case 0x73: actionName = "META_TEXTRECT_ACTION"; break;
                    case 0x74: actionName = "META_BMP_ACTION"; break;
                    case 0x75: actionName = "META_BMPSCALE_ACTION"; break;
                    case 0x76: actionName = "META_BMPSCALEPART_ACTION"; break;
                    case 0x77: actionName = "META_BMPEX_ACTION"; break;
                    case 0x78: actionName = "META_BMPEXSCALE_ACTION"; break;
                    case 0x79: actionName = "META_BMPEXSCALEPART_ACTION"; break;
                    case 0x7A: actionName = "META_MASK_ACTION"; break;
                    case 0x7B: actionName = "META_MASKSCALE_ACTION"; break;
                    case 0x7C: actionName = "META_MASKSCALEPART_ACTION"; break;
                    case 0x7D: actionName = "META_GRADIENT_ACTION"; break;
                    case 0x7E: actionName = "META_HATCH_ACTION"; break;
                    case 0x7F: actionName = "META_WALLPAPER_ACTION"; break;
                    case 0x80: actionName = "META_CLIPREGION_ACTION"; break;
                    case 0x81: actionName = "META_ISECTRECTCLIPREGION_ACTION"; break;
                    case 0x82: actionName = "META_ISECTREGIONCLIPREGION_ACTION"; break;
                    case 0x83: actionName = "META_MOVECLIPREGION_ACTION"; break;
                    case 0x84: actionName = "META_LINECOLOR_ACTION"; break;
                    case 0x85: actionName = "META_FILLCOLOR_ACTION"; break;
                    case 0x86: actionName = "META_TEXTCOLOR_ACTION"; break;
                    case 0x87: actionName = "META_TEXTFILLCOLOR_ACTION"; break;
                    case 0x88: actionName = "META_TEXTALIGN_ACTION"; break;
                    case 0x89: actionName = "META_MAPMODE_ACTION"; break;
                    case 0x8A: actionName = "META_FONT_ACTION"; break;
                    case 0x8B: actionName = "META_PUSH_ACTION"; break;
                    case 0x8C: actionName = "META_POP_ACTION"; break;
                    case 0x8D: actionName = "META_RASTEROP_ACTION"; break;
                    case 0x8E: actionName = "META_TRANSPARENT_ACTION"; break;
                    case 0x8F: actionName = "META_EPS_ACTION"; break;
                    case 0x90: actionName = "META_REFPOINT_ACTION"; break;
                    case 0x91: actionName = "META_TEXTLINECOLOR_ACTION"; break;
                    case 0x92: actionName = "META_TEXTLINE_ACTION"; break;
                    case 0x93: actionName = "META_FLOATTRANSPARENT_ACTION"; break;
                    case 0x94: actionName = "META_GRADIENTEX_ACTION"; break;
                    case 0x95: actionName = "META_LAYOUTMODE_ACTION"; break;
                    case 0x96: actionName = "META_TEXTLANGUAGE_ACTION"; break;
                    case 0x97: actionName = "META_OVERLINECOLOR_ACTION"; break;
                    default: actionName = Integer.toString(actionType); break;
                }

                log.report(0, 11, StringUtils.format("'{0}' action is not supported by DocKit.", new Object[]{
                    actionName
                }));
            }

            // Moves to the record end, measured from the start of the parameters. Records whose
            // handlers read less are skipped past, while handlers that read more are left where
            // they stopped.
            skipToOffset((int)(wmfrec.size & 0xFFFFFFFFL), off);
        }

        return output;
    }
}
