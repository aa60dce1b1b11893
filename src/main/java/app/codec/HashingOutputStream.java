/*
 * Feeds every byte written to it into one update target, a ChecksumState, a Mac or a Digest, which
 * the constructor picks and records in mode as 0, 1 or 2. Each write first calls
 * PathUtils.checkThread with the verify flag and name captured at construction. It then casts
 * target to the type for that mode and passes the bytes to its update method, so the stream keeps
 * no bytes of its own.
 */
package app.codec;

import java.io.IOException;

/**
 * A stream that writes input to a destination hash function to compute a digest.
 */

public final class HashingOutputStream extends BaseOutputStream
{
    /**
     * Selects the cast used by every write: 0 for ChecksumState, 1 for Mac; any other value is
     * treated as Digest.
     */
    public final int mode;

    public final String name;

    public final boolean verify;

    /**
     * Must stay an instance of the type that mode names, since each write casts it without
     * checking.
     */
    public Object target;

    public HashingOutputStream(String name, ChecksumState target)
    {
    	mode = 0;
        this.name = name;
        // Read once here, so enabling ThreadChecker later does not affect a stream that already
        // exists.
        this.verify = ThreadChecker.isEnabled();
        this.target = target;
    }

    public HashingOutputStream(Digest target)
    {
    	mode = 2;
        this.name = target.getAlgorithm();
        this.verify = ThreadChecker.isEnabled();
        this.target = target;
    }


    public HashingOutputStream(Mac target)
    {
    	mode = 1;
        this.name = target.getAlgorithm();
        this.verify = ThreadChecker.isEnabled();
        this.target = target;
    }


    /**
     * Only checksum mode handles the whole array here; Mac and Digest modes pass it to the base
     * class write.
     */
    @Override
    public void write(byte[] array) throws IOException
    {
    	switch(mode)
    	{
    	case 0:
            app.graphics.PathUtils.checkThread(verify, name);
            ((ChecksumState)target).update(array, 0, array.length);
            break;
    	default:
    		super.write(array);
    		break;
    	}
    }

    @Override
    public final void write(byte[] array, int offset, int count)
    {
    	switch(mode)
    	{
    	case 0:
    		app.graphics.PathUtils.checkThread(verify, name);
    		((ChecksumState)target).update(array, offset, count);
    		break;
    	case 1:
    		app.graphics.PathUtils.checkThread(verify, name);
    		((Mac)target).update(array, offset, count);
    		break;
    	default:
    		app.graphics.PathUtils.checkThread(verify, name);
    		((Digest)target).update(array, offset, count);
    		break;
    	}
    }
    
    /**
     * The int is narrowed to its low eight bits, so 0x1FF arrives as the byte 0xFF.
     */
    @Override
    public final void write(int oneByte)
    {
    	switch(mode)
    	{
    	case 0:
    		app.graphics.PathUtils.checkThread(verify, name);
            ((ChecksumState)target).updateByte((byte) oneByte);
            break;
    	case 1:
    		app.graphics.PathUtils.checkThread(verify, name);
            ((Mac)target).updateByte((byte) oneByte);
            break;
    	default:
    		app.graphics.PathUtils.checkThread(verify, name);
    		((Digest)target).updateByte((byte)oneByte);
    		break;
    	}
    }
}
