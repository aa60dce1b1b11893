/*
 * Decodes a bitmap through a chain of decoders: each node tries its own decodeNative, and on a
 * null result or any Throwable rewinds the sink to where it started and passes the same data and
 * options to the next node. The last node releases the sink and then either wraps its own error in
 * an Exception or returns null.
 */
package app.codec;

import android.graphics.Bitmap;

public abstract class BitmapDecoder extends DecoderChain.Node<BitmapDecoder> {
    public final Bitmap decode(ByteSink byteSink, ImageDecoding.Options options) throws Exception {
        if (byteSink == null || byteSink.length() == 0) {
            return null;
        }
        // Saved so that a failed or partial read by decodeNative can be undone before the next
        // decoder reads the same bytes.
        long position = byteSink.position();
        if (options == null) {
            options = new ImageDecoding.Options();
        }
        Throwable th = null;
        try {
            Bitmap decodeNative = decodeNative(byteSink, options);
            if (decodeNative != null) {
                return decodeNative;
            }
        } catch (Throwable th2) {
            th = th2;
        }
        byteSink.seek(position);
        return fallback(byteSink, options, th);
    }

    public abstract Bitmap decodeNative(ByteSink byteSink, ImageDecoding.Options options);

    // Hands the data to the next decoder in the chain, or fails when there is none.
    public final Bitmap fallback(ByteSink byteSink, ImageDecoding.Options options, Throwable th) throws Exception {
        DecoderChain.Node<BitmapDecoder> next = this.next;
        if (next != null) {
            return ((BitmapDecoder) next).decode(byteSink, options);
        }
        byteSink.release();
        if (th != null) {
            throw new Exception(th);
        }
        return null;
    }
}
