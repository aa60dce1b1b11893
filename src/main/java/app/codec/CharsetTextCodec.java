/*
 * Adapts a java.nio Charset to TextCodec. The charset is chosen from the encoding's name and
 * aliases, and the transcoders, the size estimates and the decodeInto and encodeInto conversions
 * all go through it. Both conversions write into the array held by the AtomicReference when the
 * caller supplies one, starting at the given offset. Otherwise they allocate an array and store it
 * back into the reference.
 */
package app.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.util.concurrent.atomic.AtomicReference;

public class CharsetTextCodec extends TextCodec {
    public CharsetTextCodec(EncodingInfo info) {
        super(info, pickCharset(info));
    }

    // Tries the encoding's name and then its aliases, falling back to the default charset.
    private static Charset pickCharset(EncodingInfo info) {
        Charset charset;
        if (Charset.isSupported((String) info.name)) {
            charset = Charset.forName((String) info.name);
        } else if (Charset.isSupported(info.primaryAlias)) {
            charset = Charset.forName(info.primaryAlias);
        } else if (Charset.isSupported(info.secondaryAlias)) {
            charset = Charset.forName(info.secondaryAlias);
        } else if (Charset.isSupported(info.tertiaryAlias)) {
            charset = Charset.forName(info.tertiaryAlias);
        } else {
            if (!Charset.isSupported(info.fallbackAlias)) {
                return TextCodec.DEFAULT_CHARSET;
            }
            charset = Charset.forName(info.fallbackAlias);
        }
        return charset;
    }

    public CharsetTextCodec(EncodingInfo info, Charset charset) {
        super(info, charset);
    }

    @Override
    public TextTranscoder createDecoder() {
        return new CharsetTextDecoder(this);
    }

    @Override
    public TextTranscoder createEncoder() {
        return new CharsetTextEncoder(this);
    }

    /**
     * The estimate is truncated: with a ratio of 1.5, 3 chars give 4 bytes rather than 4.5.
     */
    @Override
    public int maxBytesForChars(int i) {
        return (int) (i * this.maxBytesPerChar);
    }

    @Override
    public int maxCharsForBytes(int i) {
        return (int) (i * this.maxCharsPerByte);
    }

    /**
     * Returns the length of the byte array that getBytes produces for the given char range.
     */
    @Override
    public int decodedLength(char[] chars, int i, int i2) {
        return getBytes(chars, i, i2).length;
    }

    @Override
    public int decodeInto(byte[] bytes, int i, int i2, AtomicReference<char[]> atomicReference, int i3) {
        CoderResult result;
        // With no caller array, one char per input byte is reserved; a caller array is written
        // from offset i3 to its end.
        CharBuffer wrap = atomicReference.get() != null ? CharBuffer.wrap(atomicReference.get(), i3, atomicReference.get().length - i3) : CharBuffer.allocate(i2);
        ByteBuffer wrap2 = ByteBuffer.wrap(bytes, i, i2);
        CharsetDecoder decoder = getDecoder();
        // Reset so that no state from an earlier call carries into this one.
        decoder.reset();
        // The loop continues only while the decoder reports a malformed or unmappable run; each
        // byte of that run is skipped and replaced by the decoder's replacement string.
        while (wrap2.remaining() > 0 && wrap.remaining() > 0 && !(result = decoder.decode(wrap2, wrap, false)).isOverflow() && !result.isUnderflow()) {
            int length = result.length();
            while (length > 0 && wrap.hasRemaining() && wrap2.hasRemaining()) {
                wrap2.get();
                wrap.put(decoder.replacement());
                length--;
            }
        }
        ((Buffer) wrap).flip();
        if (atomicReference.get() == null) {
            atomicReference.set(TextCodec.toCharArray(wrap));
        }
        // After flip the limit is the end index in the whole array, so with a caller array it
        // includes the offset: starting at 5 and writing 3 chars returns 8.
        return wrap.limit();
    }

    @Override
    public int encodeInto(char[] chars, int i, int i2, AtomicReference<byte[]> atomicReference, int i3) {
        ByteBuffer allocate;
        CharsetEncoder encoder = getEncoder();
        CharBuffer wrap = CharBuffer.wrap(chars, i, i2);
        // The initial capacity is the average size times the char count, truncated: 10 chars at
        // 1.1 bytes each give 11 bytes.
        int averageBytesPerChar = (int) (encoder.averageBytesPerChar() * wrap.remaining());
        if (atomicReference.get() != null) {
            allocate = ByteBuffer.wrap(atomicReference.get(), i3, atomicReference.get().length - i3);
        } else {
            allocate = ByteBuffer.allocate(averageBytesPerChar);
        }
        while (wrap.hasRemaining()) {
            CoderResult result = encoder.encode(wrap, allocate, false);
            // Skips the bad chars and writes the encoder's replacement bytes in their place.
            if (result.isUnmappable() || result.isMalformed()) {
                wrap.position(wrap.position() + result.length());
                allocate.put(encoder.replacement());
            }
            // The buffer grows only when the output overflowed with input left; otherwise an
            // underflow means all input was consumed, so the loop ends.
            if (!result.isOverflow() || !wrap.hasRemaining()) {
                if (result.isUnderflow()) {
                    break;
                }
            } else {
                // Grows to double plus one, so even a zero capacity grows and 11 becomes 23; the
                // bytes written so far are copied over after a flip.
                averageBytesPerChar = (averageBytesPerChar * 2) + 1;
                ByteBuffer allocate2 = ByteBuffer.allocate(averageBytesPerChar);
                ((Buffer) allocate).flip();
                allocate2.put(allocate);
                allocate = allocate2;
            }
        }
        ((Buffer) allocate).flip();
        // A caller's array that grew too small is replaced by the grown buffer.
        if (atomicReference.get() == null || allocate.array() != atomicReference.get()) {
            atomicReference.set(TextCodec.toByteArray(allocate));
        }
        // As in decodeInto, the limit counts from the start of the whole array, including any
        // offset i3.
        return allocate.limit();
    }
}
