/*
 * Holds a static table, filled once when the class loads, that maps a font name to a map from one
 * integer code point to another.
 */
package app.layout;

import app.graphics.MapUtil;
import java.util.HashMap;

public final class SymbolFontMaps {
	public static HashMap<String, HashMap<Integer, Integer>> fontSymbolMap = new HashMap<String, HashMap<Integer, Integer>>();

	static {
		// The first font key gets four code-point pairs and the second gets one.
		HashMap<Integer, Integer> wingdingsMap = new HashMap();
		MapUtil.put(wingdingsMap, 61607, 9642);
		MapUtil.put(wingdingsMap, 61558, 10070);
		MapUtil.put(wingdingsMap, 61656, 10146);
		MapUtil.put(wingdingsMap, 61692, 10003);
		HashMap<Integer, Integer> symbolMap = new HashMap();
		MapUtil.put(symbolMap, 61623, 8226);
		MapUtil.put((HashMap)fontSymbolMap, "Wingdings", wingdingsMap);
		MapUtil.put((HashMap)fontSymbolMap, "Symbol", symbolMap);
	}
}
