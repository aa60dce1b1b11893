/*
 * Hands out charset encoders and decoders from per-thread pools, keyed by a charset name or a
 * Charset object, and resets each one before returning it. Each pool keeps up to twelve codecs per
 * thread in most-recently-used order. A hit is moved to the front. On a miss a new codec is
 * created, placed in the last slot and rotated to the front, which pushes out the oldest entry.
 * The two anonymous pools differ only in whether they build and compare encoders or decoders.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class CharsetCache {
	public static CharsetCache.CodecPool encoderPool;
	public static CharsetCache.CodecPool decoderPool;

	public static CharsetEncoder encoderFor(Object charset) {
		CharsetEncoder encoder = (CharsetEncoder)encoderPool.lookup(charset);
		// A pooled encoder may still hold state from an earlier use on this thread, so it is reset
		// before reuse.
		encoder.reset();
		return encoder;
	}

	public static CharsetDecoder decoderFor(Object charset) {
		CharsetDecoder decoder = (CharsetDecoder)decoderPool.lookup(charset);
		decoder.reset();
		return decoder;
	}

	static {
		encoderPool = new CharsetCache.CodecPool() {
			@Override
			public final boolean matches(Object object, Object key) {
				// A String key matches by the charset's canonical name, so an alias string never
				// matches a pooled entry and creates a new one each time.
				if(key instanceof String) {
					return ((CharsetEncoder)object).charset().name().equals(key);
				} else {
					return key instanceof Charset?((CharsetEncoder)object).charset().equals(key):false;
				}
			}

			@Override
			public final Object create(Object key) {
				Charset charset = null;
				if(key instanceof String) {
					charset = Charset.forName((String)key);
				} else {
					if(!(key instanceof Charset)) {
						// Keys of any other type produce null, which lookup stores and returns, so
						// encoderFor would then throw NullPointerException on reset.
						return null;
					}

					charset = (Charset)key;
				}

				return charset.newEncoder();
			}
		};
		decoderPool = new CharsetCache.CodecPool() {
			@Override
			public final boolean matches(Object object, Object key) {
				if(key instanceof String) {
					return ((CharsetDecoder)object).charset().name().equals(key);
				} else {
					return key instanceof Charset?((CharsetDecoder)object).charset().equals(key):false;
				}
			}

			@Override
			public final Object create(Object key) {
				Charset charset = null;
				if(key instanceof String) {
					charset = Charset.forName((String)key);
				} else {
					if(!(key instanceof Charset)) {
						return null;
					}

					charset = (Charset)key;
				}

				return charset.newDecoder();
			}
		};
	}

	// Per-thread most-recently-used cache of codecs.
	public abstract static class CodecPool {
		public final int size = 12;
		public ThreadLocal cache = new ThreadLocal();

		public final Object lookup(Object key) {
			Object items = this.cache.get();
			// The first lookup on a thread allocates the empty array and skips the search, going
			// straight to creation.
			if(items == null) {
				items = new Object[this.size];
				this.cache.set(items);
			} else {
				for(int i = 0; i < ((Object[])items).length; ++i) {
					if(((Object[])items)[i] != null && this.matches(((Object[])items)[i], key)) {
						// Example: a hit at slot 3 shifts slots 0 to 2 right by one and puts the
						// hit at slot 0.
						if(i > 0) {
							Object tmp = ((Object[])items)[i];

							while(i > 0){
								((Object[])items)[i] = ((Object[])items)[i - 1];
								i--;
							}
							((Object[])items)[0] = tmp;
						}

						// After the shift loop i is 0, so the entry just moved to the front is
						// returned.
						return ((Object[])items)[i];
					}
				}
			}

			((Object[])items)[((Object[])items).length - 1] = this.create(key);
			int i = ((Object[])items).length - 1;
			Object ci = ((Object[])items)[i];

			while(i > 0){
				((Object[])items)[i] = ((Object[])items)[i - 1];
				i--;
			}
			((Object[])items)[0] = ci;

			return ((Object[])items)[0];
		}

		public abstract Object create(Object obj);

		public abstract boolean matches(Object obj1, Object obj2);
	}
}
