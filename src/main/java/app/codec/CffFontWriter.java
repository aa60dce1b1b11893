/*
 * Loads the private dictionary that a CFF top dictionary points to, finds further glyphs that
 * accented charstrings depend on, and writes the font back with recomputed offsets. The
 * constructor reads the size/offset pair under top-dictionary key 18. When the private dictionary
 * holds a nonzero key 19, it also reads an index placed relative to that dictionary.
 * expandCharStrings runs each requested glyph's charstring through a CharStringInterpreter; for
 * charstrings that set hasAccent, it adds the glyphs mapped to the base and accent codes through
 * addGlyphMapping. write sets every offset in both dictionaries before any section is emitted,
 * because the top dictionary is serialised from those values.
 */
package app.codec;

public final class CffFontWriter extends CffFontBase
{

    public MultiHolder      privateDict;
    public CffIndex    subrDict;
    public NumberWordFormatter owner;

    public CffFontWriter(SpanCursor bbIn, DelegatingWrapper stringHolderIn, CffIndex headerIn, MultiHolder topDictIn,
        CffIndex charsetIn, CffIndex encodingIn, CffIndex charStringsIn, ContentWriter contentWriterIn, NumberWordFormatter ownerIn)
    {
        super(stringHolderIn, headerIn, topDictIn, charsetIn, encodingIn, charStringsIn, contentWriterIn);
        owner = ownerIn;
        int offsetDif;
        // Key 18 holds two operands. getDirectValue18Alt gives the start of the private
        // dictionary, and a value of zero makes construction fail.
        if ((offsetDif = topDictIn.getDirectValue18Alt()) == 0)
        {
            throw new IllegalStateException("Invalid CFF data.");
        }

        // seek adds the cursor's own offset, so positions here count from where that cursor
        // starts.
        bbIn.seek(offsetDif);
        // getDirectValue18 is the byte length of the private dictionary.
        privateDict = DictCodec.parse(bbIn.readBytes(topDictIn.getDirectValue18()));
        offsetDif = topDictIn.getDirectValue18Alt();
        if (privateDict.getDirectValue19() != 0)
        {
            // Key 19 is an offset from the private dictionary's start, not from the font start,
            // hence the sum. When it is zero, subrDict stays null.
            bbIn.seek(offsetDif + privateDict.getDirectValue19());
            subrDict = CffIndex.read(bbIn);
        }
    }

    @Override
    public final boolean isCidKeyed()
    {
        return false;
    }

    @Override
    public final SparseArray2<Integer> expandCharStrings(SparseArray2<Integer> previousSymbols)
    {
        // charstring type, key 1206, defaults to 2
        if (topDict.getArrayValue(1206, 0, 2) != 2)
        {
            // Charstring types other than 2 are not expanded, and the input is returned as is.
            return previousSymbols;
        }
        // symbols is built from previousSymbols and is only added to below.
        SparseArray2<Integer> symbols = new SparseArray2<>(previousSymbols);
        
        for (int i = 0; i < previousSymbols.size; i++)
        {
            int glyphId = previousSymbols.keyAt(i);
            byte[] bs = charStrings.getData(glyphId);
            final CharStringInterpreter interpreter=new CharStringInterpreter(bs, subrDict, encoding);
            // This is a decode-and-execute loop that ends when the interpreter reports finished or
            // aborted.
            do
            {
                CharStringCommand op;
                final boolean stop;
                if(!(stop=interpreter.finished)) {
                    if(!interpreter.currentReader().hasRemaining()) {
                        // When the current reader is empty, a command is synthesized instead of
                        // read, chosen by whether the stack holds more than one operand.
                        op=interpreter.stack.size()>1?new MultiOperandCommand(0):new SingleOperandCommand(2);
                    }
                    else {
                        final CharStringReader stringHolder = interpreter.currentReader();
                        final int b0 = stringHolder.readByte();
                        // Byte 12 is an escape: the next byte plus 1200 gives the operator code,
                        // so 12 6 becomes 1206, the same numbering used for key 1206 above.
                        if(b0==12) {
                            final int b1=(stringHolder.readByte()&0xff)+1200;
                            op=OperatorTable.forCode(b1);
                        }
                        else {
                            if(((b0&0xff)<=27)||((b0&0xff)>=29&&(b0&0xff)<=31)) {
                                op=OperatorTable.forCode(b0&0xff);
                            }
                            else if((b0&0xff)==28){
                                // Byte 28 takes the next two bytes big-endian, so 01 2C gives 300.
                                op=new NumberOperand(((stringHolder.readByte()&0xff)<<8|(stringHolder.readByte()&0xff)));
                            }
                            else if ((b0 & 0xFF) >= 32 && (b0 & 0xFF) <= 246)
                            {
                                // One-byte numbers map 32..246 to -107..107, so 139 gives 0.
                                op=new NumberOperand(((b0 & 0xff) - 139));
                            }
                            else if ((b0 & 0xFF) >= 247 && (b0 & 0xFF) <= 250)
                            {
                                final int b0b=b0&0xff;
                                final int b1=stringHolder.readByte()&0xff;
                                // Lead bytes 247..250 with one more byte give 108..1131: 247 00
                                // gives 108, and 250 FF gives 3*256+255+108 = 1131.
                                final int number=((b0b-247)*256+b1)+108;
                                op=new NumberOperand(number);
                            }
                            else if ((b0 & 0xFF) >= 251 && (b0 & 0xFF) <= 0xfe)
                            {
                                final int b0b=b0&0xff;
                                final int b1=stringHolder.readByte()&0xff;
                                // Lead bytes 251..254 mirror that range on the negative side: 251
                                // 00 gives -108, and 254 FF gives -1131.
                                final int number=(-(b0b-251)*256)-b1-108;
                                op=new NumberOperand(number);
                            }
                            else {
                                final int b1=stringHolder.readByte()&0xff;
                                final int b2=stringHolder.readByte()&0xff;
                                final int b3=stringHolder.readByte()&0xff;
                                final int b4=stringHolder.readByte()&0xff;
                                // The only remaining lead byte, 255, takes the next four bytes as
                                // one big-endian 32-bit int.
                                final int num=(b1<<24|b2<<16|b3<<8|b4);
                                op=new NumberOperand(num);
                            }

                        }
                        // Reaching eof while decoding drops the partial command and reports it to
                        // the interpreter through endOfData.
                        if(interpreter.currentReader().eof) {
                            interpreter.endOfData();
                            op=null;
                        }
                    }
                    if(interpreter.aborted) {
                        break;
                    }
                    op.execute(interpreter);
                }
                else {
                    break;
                }
            }while(true);
            int id2=0;
            int id1=0;
            // stop is reused here. After an abort it is true but both ids stay 0, and
            // addGlyphMapping ignores 0, so only a charstring that finished with hasAccent adds
            // glyphs.
            boolean stop=interpreter.aborted;
            if(!stop) {
                stop=interpreter.hasAccent;
                if(stop) {
                    final int id2Raw=interpreter.baseCode;
                    final int id1Raw=interpreter.accentCode;
                    id2=CodeLookup.find(GlyphCodes.DEFAULT.codes, id2Raw);
                    // A code missing from GlyphCodes.DEFAULT comes back as Integer.MIN_VALUE and
                    // is turned into 0, which addGlyphMapping skips.
                    if(id2==Integer.MIN_VALUE) {
                        id2=0;
                    }
                    id1=CodeLookup.find(GlyphCodes.DEFAULT.codes, id1Raw);
                    if(id1==Integer.MIN_VALUE) {
                        id1=0;
                    }
                }
            }

            if (stop)
            {
                addGlyphMapping(id2, symbols);
                addGlyphMapping(id1, symbols);
            }
        }
        return symbols;    
    }

    @Override
    public final void write(ByteWriter bbIn)
    {
        // Key 16 is reset and keys without a target are removed before the top dictionary's index
        // size is measured below.
        topDict.setDirectValue(16, 0);
        if (contentWriter == null)
        {
            topDict.removeKey(15);
        }
        if (subrDict == null)
        {
            privateDict.removeKey(18);
        }
        // The offsets follow the write order: wrapper data, header, top-dictionary index, charset
        // and encoding come first, and their sizes sum to the start of owner's block. For example,
        // 10 + 4 + 30 + 20 + 40 gives 104. With owner.getCount() 6 and no contentWriter, key 17
        // becomes 110, and 500 bytes of charStrings put the key 18 offset at 610.
        int length = CffIndex.indexSize(1, topDict.readAllBytes().length);
        int offset = header.size() + ((byte[]) wrapper.data).length + length;
        offset += charset.size();
        offset += encoding.size();
        // Key 16 receives owner's mapping of the offset, not the raw offset.
        topDict.setDirectValue(16, owner.mapIndex(offset));
        offset += owner.getCount();

        int charsetlength = 0;
        if (contentWriter != null)
        {
            topDict.setDirectValue(15, offset);
            charsetlength = ((byte[]) contentWriter.data).length;
        }
        // Key 17 points past owner's block and, when present, the contentWriter bytes.
        topDict.setDirectValue(17, offset + charsetlength);
        length = topDict.getDirectValue17();
        // Key 18's second operand is the offset just after charStrings, and its first operand is
        // the private dictionary's byte length.
        topDict.setArrayValue(18, length + charStrings.size(), 1, 2);
        topDict.setArrayValue(18, privateDict.readAllBytes().length, 0, 2);
        if (subrDict != null)
        {
            // Key 19 is set to the private dictionary's length, which places the index directly
            // after that dictionary; the constructor reads it back by adding key 19 to the
            // dictionary start.
            privateDict.setDirectValue(19, topDict.getDirectValue18());
        }
        // Sections must be written in the same order the offsets were summed above. Moving one
        // without updating the sums leaves the stored offsets pointing at the wrong bytes.
        MultiHolder block = new MultiHolder(bbIn);
        block.writeBytes((byte[]) wrapper.data);
        header.writeTo(block);
        writeTopDict(block);
        charset.writeTo(block);
        encoding.writeTo(block);
        owner.visit(block);
        if (contentWriter != null)
        {
            block.writeBytes((byte[]) contentWriter.data);
        }
        charStrings.writeTo(block);
        DictCodec.write(bbIn, privateDict);
        if (subrDict != null)
        {
            subrDict.writeTo(block);
        }
    }

    public final void addGlyphMapping(int id, SparseArray2<Integer> symbols)
    {
        // Zero stands for a code that was not found or not set, and adds nothing.
        if (id == 0)
        {
            return;
        }
        // This is a reverse lookup: every key in contentWriter.mapping whose value equals id is
        // put into symbols mapped to itself. Several keys sharing one id are all added, and a key
        // already present is simply put again.
        for (int j = 0; j < ((SparseArray2) contentWriter.mapping).size; j++)
        {
            if (((Integer) ((SparseArray2) contentWriter.mapping).valueAt(j)).intValue() == id)
            {
                symbols.put(((SparseArray2) contentWriter.mapping).keyAt(j), ((SparseArray2) contentWriter.mapping).keyAt(j));
            }
        }
    }
}
