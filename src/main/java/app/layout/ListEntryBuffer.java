/*
 * Buffers list entries for a record reader and writer, with kind choosing the storage: kind 2
 * keeps numeric ids in an IntList, and every other kind keeps strings in an ArrayList. appendText
 * adds to that storage as records are read, and writeBody writes the stored entries back.
 * getLength and writeBody reject kind 0, so that kind only accumulates. The static helpers wrap a
 * caller's string list in a kind-1 buffer, so reading appends directly into that list and writing
 * takes its strings from it.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.IntList;
import app.codec.NumberWordFormatter;
import app.codec.RecordReader;
import app.codec.RecordWriter;
import java.util.ArrayList;
import java.util.Iterator;

public final class ListEntryBuffer extends NumberWordFormatter
{

    @Override
    public final int getCode()
    {
        // Kind 0 reports code 1, kind 1 reports code 0, and any other kind reports code 8.
        switch (this.kind)
        {
            case 0:
                return 1;
            case 1:
                return 0;
            default:
                return 8;
        }
    }

    @Override
    public final int getLength()
    {
        switch (this.kind)
        {
            case 0:
                // Kind 0 only collects entries while reading, so it supports neither length nor
                // writing.
                throw new UnsupportedOperationException();
            case 1:
                return ((ArrayList) this.data).size();
            default:
                return ((IntList) this.data).size;
        }
    }

    @Override
    public final void appendText(final String text, final RecordReader reader)
    {
        switch (this.kind)
        {
            case 0:
                // The count is read as an unsigned byte, giving 0 to 255 copies. For example, byte
                // 0xFF adds the text 255 times, and 0 adds nothing.
                final int count = reader.readByte() & 0xFF;
                for (int i = 0; i < count; ++i)
                {
                    FloatBits.addTo((ArrayList) this.data, text);
                }
                return;
            case 1:
                FloatBits.addTo((ArrayList) this.data, text);
                return;
            default:
                // Masking keeps the id unsigned, so 0xFFFF is stored as 65535 rather than -1.
                final int id = reader.readShort() & 0xFFFF;
                ((IntList) this.data).add(id);
                // The rest of each entry, one short and one int, is read and discarded so that the
                // reader stays aligned on the next entry.
                reader.readShort();
                reader.readInt();
        }
    }

    @Override
    public final void writeBody(final RecordWriter stream)
    {
        switch (this.kind)
        {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
            {
                final Iterator<String> iterator = ((ArrayList) this.data).iterator();
                while (iterator.hasNext())
                {
                    final String text = iterator.next();
                    RtfSupport.writeLengthPrefixedText(text, Integer.MAX_VALUE, stream, true, false);
                }
                return;
            }
            default:
                for (int i = 0; i < ((IntList) this.data).size; ++i)
                {
                    // Each id is written as five shorts (10 bytes): 0, the id, 1, 0, 0. The cast
                    // keeps the low 16 bits, so id 65535 is written as 0xFFFF.
                    stream.writeShort((short) 0);
                    stream.writeShort((short) ((IntList) this.data).get(i));
                    stream.writeShort((short) 1);
                    stream.writeShort((short) 0);
                    stream.writeShort((short) 0);
                }
        }
    }

    public ListEntryBuffer(final ArrayList strings)
    {
        super(4);
        this.kind = 1;
        this.data = strings;
    }

    public static int writeStrings(final RecordWriter stream, final ArrayList<String> strings)
    {
        // The caller's list becomes a kind-1 buffer's data, and the result of write is passed back
        // unchanged.
        return new ListEntryBuffer(strings).write(stream, false);
    }

    public ListEntryBuffer(final int k)
    {
        super(4);
        this.kind = k;
        // Only kind 2 stores ids; kinds 0, 1 and every other value store strings.
        if (k != 2)
        {
            this.data = new ArrayList<String>();
        }
        else
        {
            this.data = new IntList();
        }
    }

    public static void readStrings(final RecordReader reader, final CellAlignment range, final ArrayList<String> list)
    {
        final int start = range.start;
        final int end = range.end;
        // The list is the buffer's own data, so strings read between range start and range end are
        // appended straight into the caller's list.
        new ListEntryBuffer(list).read(reader, start, end);
    }

    public final int kind;
    public Object data;
}
