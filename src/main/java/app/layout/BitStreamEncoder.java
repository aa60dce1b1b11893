package app.layout;

import app.codec.ByteBuf;
import app.codec.DataWriter;
import app.codec.Encodings;
import app.codec.HashIndex;
import app.codec.MathUtil;

public abstract class BitStreamEncoder
{
	/**
	 * Free space starts at 510 of the 512-byte scratch buffer.
	 */
	private static final int MaxNumUIDs =512 - 2;

	public Object index;
	public Object cuts;
	public Object writer;
	public Object scratch;
	public int freeSpace;



	/// <summary>
	/// Determines whether the run table still fits into the free space together with the given number of extra bytes.
	/// </summary>
	/// <param name="extraPos">The extra bytes.</param>
	/// <returns><c>true</c> if there is room; otherwise, <c>false</c>.</returns>
	public boolean hasRoom(int extraPos)
	{
		int amtFree = this.freeSpace - ((RunTable) this.cuts).getUsedBytes();
		RunTable cuts = (RunTable) this.cuts;
		// Needs room for the header, one run (8 bytes in mode 0, else 4) and the extra bytes. For
		// example, header 2 in mode 1 with 6 extra needs 12.
		return amtFree >= cuts.headerSize + (cuts.getMode() == 0 ? 8 : 4) + extraPos;
	}

	/**
	 * Adds an entry to the table, storing the key in the free space if it is new.
	 * @param cur1
	 * @param cur2
	 * @param key
	 * @return false if there is no room left
	 */
	public boolean addEntry(int cur1, int cur2, EncodableKey key)
	{
		int hash = key.hashCode();
		int idx = ((HashIndex) this.index).lookup(hash);
		// An indexed key needs no new space, only room for its run.
		if (!HashIndex.isAbsent(idx)) {
			// The key is already stored.
			if (!hasRoom(0))
				return false;
		}
		else {
			// The key needs to be stored; keep its length even.
			int spareLength = key.length();
			// Odd lengths are rounded up: 5 becomes 6.
			if(MathUtil.isOdd(spareLength)) spareLength++;

			if(hasRoom(spareLength)) {

				if (spareLength > 0) {
					// Take the space from the end of the free area and write the key there.
					this.freeSpace = this.freeSpace - spareLength;
					((ByteBuf) this.scratch).seek(this.freeSpace, 0);
					key.write((DataWriter) writer, true);

					// Keys are written downward from the end. The index stores half the offset, so
					// 500 is stored as 250.
					idx = this.freeSpace / 2;
					((HashIndex) this.index).put(hash, idx, false);
				} else {
					// A zero-length key gets index 0 and never enters the hash index.
					idx = 0;
				}
			} else {
				return false;
			}
		}


		((RunTable) this.cuts).addRun(cur1, cur2, this.encodeOffset(idx));
		return true;
	}

	public abstract Object encodeOffset(int rgUid0);

	public BitStreamEncoder(int runCount)
				{
		this.index = new HashIndex();

		this.cuts = new RunTable(runCount, 0);

		ByteBuf buffer = new ByteBuf(512);
		this.scratch = buffer;
		this.writer = new DataWriter(buffer, Encodings.defaultEncoding());
		this.freeSpace = BitStreamEncoder.MaxNumUIDs;
	}

	public BitStreamEncoder(HashIndex hashData, int freeSpace, RunTable rgUid, ByteBuf scratch, DataWriter writer)
	{
		this.index = hashData;
		this.freeSpace = freeSpace;
		this.cuts = rgUid;
		this.scratch = scratch;
		this.writer = writer;
	}
}
