/*
 * Writes objects into a PDF object stream. Object bodies go through getWriter and newLine into an
 * in-memory buffer. writeIndexEntry records each object in the cross-reference table and writes
 * its number and current buffer offset to the index writer. writeHeader then writes CRLF, records
 * firstOffset and copies the buffer after it, and writeDictionary reports the object count and
 * that offset.
 */
package app.codec;

import java.util.Objects;

public final class ObjectStreamWriter extends ObjectWriterBase implements WriteVisitor {
    public int objectCount;
    public int firstOffset;
    public ByteBuf buffer = new ByteBuf(0);
    public ContentWriter streamWriter = new ContentWriter(this.buffer);

    public ObjectStreamWriter(PdfDocument document) {
        super(document);
    }

    @Override
    public final void writeHeader() {
        this.writer.write("\r\n");
        // Taken after the index and CRLF but before the buffer, so it marks where the buffered
        // bodies begin in the output.
        this.firstOffset = (int) this.output.position();
        this.writer.writeBytes(this.buffer.toBytes(), (int) this.buffer.length());
    }

    @Override
    public final void writeIndexEntry(PdfObject obj) {
        StructTable xref = ((PdfDocument) this.document).xref;
        int objectNumber = obj.number;
        int streamNumber = this.number;
        int index = this.objectCount;

        ((SparseArray2) xref.target).add(objectNumber, new GlyphRecord(2, streamNumber, index));

        ContentWriter w = this.writer;
        int number = obj.number;
        Objects.requireNonNull(w);
        ThreadLocal<ThreadLocalValue> holder = ThreadLocals.holder;
        w.write(Integer.toString(number));
        this.writer.write(" ");

        ContentWriter w2 = this.writer;
        int offset = (int) this.buffer.size();
        Objects.requireNonNull(w2);
        w2.write(Integer.toString(offset));
        this.writer.write(" ");

        this.objectCount++;
    }

    @Override
    public final void writeTrailer(ContentWriter out) {
    }

    @Override
    public final void newLine() {
        this.streamWriter.write("\r\n");
    }

    @Override
    public final ContentWriter getWriter() {
        return this.streamWriter;
    }

    @Override
    public final void writeDictionary(ContentWriter w) {
        w.writeNameEntry("/Type", "/ObjStm");
        // /N and /First reflect only the entries and header written before this call.
        w.writeIntEntry("/N", this.objectCount);
        w.writeIntEntry("/First", this.firstOffset);
    }
}
