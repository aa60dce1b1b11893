/*
 * Pairs a long offset with one backing object whose type depends on the constructor, and reads
 * that object in several ways. The SegmentIndex methods treat it as a ChunkIndex, currentSpan as a
 * Rect2, withOffset as a Color2, and the read methods as a ByteReader2. Each method casts bbIn, so
 * calling one on a cursor built with another type throws ClassCastException.
 */
package app.codec;

import chunk.ChunkIndex;
import manifest.RangedUri;
import segment.SegmentIndex;
import util.StringFormatter;

public final class SpanCursor implements SegmentIndex {

    public long offset=0;
    public Object bbIn;

    public SpanCursor(long off, SpanCursor cursorIn) {
        offset=off;
        bbIn=cursorIn;
    }

    public SpanCursor(long off, Color2 inIn) {
        offset=off;
        bbIn=inIn;
    }

    public SpanCursor(Rect2 block2In, long off) {
        bbIn=block2In;
        offset=off;
    }

    public SpanCursor(ChunkIndex block2In,long offIn) {
        offset=offIn;
        bbIn=block2In;
    }

    public SpanCursor(final ByteReader2 inIn) {
        bbIn=inIn;
        // Captures the stream's current position so that later seeks count from here.
        offset=inIn.buffer.stream.position();
    }

    public SpanCursor(long offIn, long[] narray2In) {
        offset = offIn;
        bbIn = narray2In;
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    @Override
    public long getFirstIndex() {
        return 0;
    }

    @Override
    public long getAvailableCount(long time, long movietimescale) {
        return ((ChunkIndex)bbIn).length;
    }

    @Override
    public long getFirstAvailableIndex(long time, long movietimescale) {
        return 0;
    }

    @Override
    public long getSyncOffset(long index) {
        return ((ChunkIndex) bbIn).length;
    }

    @Override
    public RangedUri getSampleInfo(long index) {
        int fixed = (int)index;
        // The sample's byte range comes from offsets and sizes at the same index, with the index
        // truncated to int.
        long offset1 = ((ChunkIndex)bbIn).offsets[fixed];
        long percent = ((ChunkIndex)bbIn).sizes[fixed];
        return new RangedUri(null,offset1,percent);
    }

    @Override
    public long getSampleTime(long index,long percent) {
        int fixed = (int)index;
        return ((ChunkIndex) bbIn).durations[fixed];
    }

    @Override
    public long getSampleSize(long index) {
        int fixed = (int)index;
        // Stored times are shifted by offset here, and findIndex adds offset to the requested time
        // before its floor search.
        return ((ChunkIndex) bbIn).times[fixed] - offset;
    }

    @Override
    public long findIndex(long time, long movietimescale) {
        return StringFormatter.searchFloor(((ChunkIndex) bbIn).times, time + offset,true,true);
    }

    @Override
    public long getNextAvailableTime(long time, final long percent) {
        return -9_223_372_036_854_775_807L;
    }

    public SpanCursor withOffset(PathBuilder2 inIn) {
        return new SpanCursor(inIn.transform(offset),(Color2) bbIn);
    }

	public Rect2 currentSpan() {
        // top is the offset as a float minus the rectangle's top, while x, width and height are
        // kept.
        float top=ListUtil.toFloat(offset)-((Rect2)bbIn).getTop();
        Rect2 span=(Rect2)bbIn;
        return new Rect2(span.x,top,span.width,span.height);
    }

    public void seek(int anticipated) {
        ((ByteReader2)bbIn).buffer.stream.seek(offset+anticipated);
    }

    public byte[] readBytes(int length) {
        return ((ByteReader2)bbIn).buffer.readBytes(length);
    }

    public short readShort() {
        return ((ByteReader2)bbIn).readShort();
    }

    public short readUnsignedByte() {
        return (short) (((ByteReader2)bbIn).readByte() & 0xff);
    }

    public ByteSink getHeader() {
        return ((ByteReader2)bbIn).buffer.stream;
    }
}
