/*
 * Resolves one of four keys of a HyperlinkSet to a ResolvedStyle. Each one is cached under its key
 * string, so repeated requests reuse one instance built from the pool.
 */
package app.layout;

import app.codec.HashDictionary;
import system.StylePool;

public final class StyleResolver {

	public static int[] EMPTY_INTS = new int[0];

	public HashDictionary<ResolvedStyle> cache;
	public StylePool pool;

	public StyleResolver(StylePool pool) {
		cache = new HashDictionary<ResolvedStyle>(false);
		this.pool = pool;
	}

	public final ResolvedStyle resolve(int option, HyperlinkSet style) {
		String spec;
		// Options 1 to 3 pick the second to fourth key. Any other option, including 0, picks the
		// primary key.
		switch (option) {
		default:
			spec = style.getPrimaryKey();
			break;
		case 1:
			spec = style.getSecondKey();
			break;
		case 2:
			spec = style.getThirdKey();
			break;
		case 3:
			spec = style.getFourthKey();
			break;
		}
		ResolvedStyle result = cache.get(spec);
		if (result == null) {
			result = new ResolvedStyle(pool, spec);
			cache.insert(spec, result, true);
		}
		return result;
	}
}
