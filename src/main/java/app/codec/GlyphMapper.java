/*
 * Adds glyphs for code points and strings to a GlyphTable built from the given FontMetrics.
 * applyString splits a string into code points and hands each one to applyCodePoint.
 * applyCodePoint may first expand a code point into two others, can upper-case it, adds its glyph,
 * and then registers any alternates listed in the static substitutions table. An alternate that
 * the font's char map contains gets its own glyph; otherwise it becomes an alias of the base
 * glyph.
 */
package app.codec;

import app.render.VectorGraphicsUtils;

public final class GlyphMapper {
    public GlyphTable glyphTable;
    /**
     * Maps a base code point to the alternates registered with it. It is shared by every instance
     * and filled once when the class loads; twelve entries have one alternate and the first five
     * have three.
     */
    public static SparseArray2<int[]> substitutions;

    static {
        SparseArray2<int[]> sparseArray2 = new SparseArray2<>();
        substitutions = sparseArray2;
        sparseArray2.add(3656, new int[]{63242, 63237, 63251});
        substitutions.add(3657, new int[]{63243, 63238, 63252});
        substitutions.add(3658, new int[]{63244, 63239, 63253});
        substitutions.add(3659, new int[]{63245, 63240, 63254});
        substitutions.add(3660, new int[]{63246, 63241, 63255});
        substitutions.add(3633, new int[]{63248});
        substitutions.add(3636, new int[]{63233});
        substitutions.add(3637, new int[]{63234});
        substitutions.add(3638, new int[]{63235});
        substitutions.add(3639, new int[]{63236});
        substitutions.add(3655, new int[]{63250});
        substitutions.add(3661, new int[]{63249});
        substitutions.add(3640, new int[]{63256});
        substitutions.add(3641, new int[]{63257});
        substitutions.add(3642, new int[]{63258});
        substitutions.add(3597, new int[]{63247});
        substitutions.add(3600, new int[]{63232});
    }

    public GlyphMapper(FontMetrics fontMetrics) {
        this.glyphTable = fontMetrics.createGlyphTable(false, false, true);
    }

    /**
     * Code points 3635 and 3763 first add the two code points listed under their case. The switch
     * only breaks out of itself, so their own glyph is then added as well.
     */
    public final void applyCodePoint(int i, boolean upperCase) {
        switch (i) {
            case 3635:
                applyCodePoint(3661, upperCase);
                applyCodePoint(3634, upperCase);
                break;
            case 3763:
                applyCodePoint(3789, upperCase);
                applyCodePoint(3762, upperCase);
                break;
        }
        // CharCase.toUpper takes a char, so code points above 65535 skip upper-casing and are
        // added unchanged.
        if (upperCase && i <= 65535) {
            i = CharCase.toUpper((char) i);
        }
        int glyph = this.glyphTable.addGlyph(i);
        // The lookup uses the possibly upper-cased value, so alternates are keyed on the code
        // point that was actually added.
        int[] alternates = substitutions.get(i);
        if (alternates == null) {
            return;
        }
        // Each alternate ends up in the table either way: as its own glyph, or pointing at the
        // base glyph index returned above.
        for (int alternate : alternates) {
            if (this.glyphTable.font.charMap.contains(alternate, true)) {
                this.glyphTable.addGlyph(alternate);
            } else {
                this.glyphTable.addAlias(alternate, glyph);
            }
        }
    }

    /**
     * A null string is treated as empty and adds nothing.
     */
    public final void applyString(String str, boolean upperCase) {
        if (str == null) {
            str = "";
        }
        int index = 0;
        int codePoint = 0;
        // walks the string by code point, joining surrogate pairs
        while (true) {
            boolean hasNext;
            if (index >= str.length()) {
                hasNext = false;
            } else {
                codePoint = str.charAt(index);
                hasNext = true;
                index++;
                // A high surrogate is joined only when the next char is a low surrogate, and the
                // index then advances by two. A lone or trailing high surrogate is passed on as
                // its own code point.
                if (VectorGraphicsUtils.isHighSurrogate((char) codePoint) && index < str.length() && VectorGraphicsUtils.isLowSurrogate(str.charAt(index))) {
                    codePoint = VectorGraphicsUtils.toCodePoint((char) codePoint, str.charAt(index));
                    index++;
                }
            }
            if (!hasNext) {
                return;
            }
            if (index == 0) {
                break;
            }
            applyCodePoint(Integer.valueOf(codePoint), upperCase);
        }
        throw new IllegalStateException("Enumerator has not been started.");
    }
}
