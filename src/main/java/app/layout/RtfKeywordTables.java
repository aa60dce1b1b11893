/*
 * Static lookup tables, filled once when the class loads, that map RTF control words (written with
 * their backslash) to integer codes. Each table with an "a"-prefixed name repeats its plain
 * counterpart, with the keyword prefixed by "a" and the same value, apart from one word missing
 * from the restart pair. The last table is keyed by four-character hex strings rather than control
 * words.
 */
package app.layout;

import app.codec.ContentWriter;

// RTF control words mapped to their numeric property values.
public final class RtfKeywordTables {

    /**
     * All eight tables are created with the same argument 5, though they end up holding between 2
     * and 21 entries.
     */
    public static ContentWriter endnoteKeywords = new ContentWriter(5);
    public static ContentWriter autoEndnoteKeywords = new ContentWriter(5);
    public static ContentWriter footnoteRestartKeywords = new ContentWriter(5);
    public static ContentWriter autoFootnoteRestartKeywords = new ContentWriter(5);
    public static ContentWriter footnoteNumberKeywords = new ContentWriter(5);
    public static ContentWriter autoFootnoteNumberKeywords = new ContentWriter(5);
    public static ContentWriter justifyKeywords = new ContentWriter(5);
    public static ContentWriter charsetHexKeywords = new ContentWriter(5);

    static {
        // The four placement words take the values 0 to 3, which are assigned out of insertion
        // order.
        endnoteKeywords.put("\\endnotes", 0);
        endnoteKeywords.put("\\enddoc", 3);
        endnoteKeywords.put("\\ftntj", 2);
        endnoteKeywords.put("\\ftnbj", 1);
        autoEndnoteKeywords.put("\\aendnotes", 0);
        autoEndnoteKeywords.put("\\aenddoc", 3);
        autoEndnoteKeywords.put("\\aftntj", 2);
        autoEndnoteKeywords.put("\\aftnbj", 1);
        // The restart table has three words; its auto counterpart has no entry for the
        // page-restart word, so only values 1 and 0 can be found there.
        footnoteRestartKeywords.put("\\ftnrstpg", 2);
        footnoteRestartKeywords.put("\\ftnrestart", 1);
        footnoteRestartKeywords.put("\\ftnrstcont", 0);
        autoFootnoteRestartKeywords.put("\\aftnrestart", 1);
        autoFootnoteRestartKeywords.put("\\aftnrstcont", 0);
        // The 21 numbering codes are not contiguous: 0–4, 9–11, 14, 16–18 and 24–32 are used, and
        // no keyword here maps to the gaps.
        footnoteNumberKeywords.put("\\ftnnar", 0);
        footnoteNumberKeywords.put("\\ftnnruc", 1);
        footnoteNumberKeywords.put("\\ftnnrlc", 2);
        footnoteNumberKeywords.put("\\ftnnauc", 3);
        footnoteNumberKeywords.put("\\ftnnalc", 4);
        footnoteNumberKeywords.put("\\ftnnchi", 9);
        footnoteNumberKeywords.put("\\ftnnchosung", 25);
        footnoteNumberKeywords.put("\\ftnncnum", 18);
        footnoteNumberKeywords.put("\\ftnndbnum", 10);
        footnoteNumberKeywords.put("\\ftnndbnumd", 11);
        footnoteNumberKeywords.put("\\ftnndbnumt", 16);
        footnoteNumberKeywords.put("\\ftnndbnumk", 17);
        footnoteNumberKeywords.put("\\ftnndbar", 14);
        footnoteNumberKeywords.put("\\ftnnganada", 24);
        footnoteNumberKeywords.put("\\ftnngbnum", 26);
        footnoteNumberKeywords.put("\\ftnngbnumd", 27);
        footnoteNumberKeywords.put("\\ftnngbnuml", 28);
        footnoteNumberKeywords.put("\\ftnngbnumk", 29);
        footnoteNumberKeywords.put("\\ftnnzodiac", 30);
        footnoteNumberKeywords.put("\\ftnnzodiacd", 31);
        footnoteNumberKeywords.put("\\ftnnzodiacl", 32);
        // Entries match footnoteNumberKeywords one for one, with "\aftnn" in place of "\ftnn".
        autoFootnoteNumberKeywords.put("\\aftnnar", 0);
        autoFootnoteNumberKeywords.put("\\aftnnruc", 1);
        autoFootnoteNumberKeywords.put("\\aftnnrlc", 2);
        autoFootnoteNumberKeywords.put("\\aftnnauc", 3);
        autoFootnoteNumberKeywords.put("\\aftnnalc", 4);
        autoFootnoteNumberKeywords.put("\\aftnnchi", 9);
        autoFootnoteNumberKeywords.put("\\aftnnchosung", 25);
        autoFootnoteNumberKeywords.put("\\aftnncnum", 18);
        autoFootnoteNumberKeywords.put("\\aftnndbnum", 10);
        autoFootnoteNumberKeywords.put("\\aftnndbnumd", 11);
        autoFootnoteNumberKeywords.put("\\aftnndbnumt", 16);
        autoFootnoteNumberKeywords.put("\\aftnndbnumk", 17);
        autoFootnoteNumberKeywords.put("\\aftnndbar", 14);
        autoFootnoteNumberKeywords.put("\\aftnnganada", 24);
        autoFootnoteNumberKeywords.put("\\aftnngbnum", 26);
        autoFootnoteNumberKeywords.put("\\aftnngbnumd", 27);
        autoFootnoteNumberKeywords.put("\\aftnngbnuml", 28);
        autoFootnoteNumberKeywords.put("\\aftnngbnumk", 29);
        autoFootnoteNumberKeywords.put("\\aftnnzodiac", 30);
        autoFootnoteNumberKeywords.put("\\aftnnzodiacd", 31);
        autoFootnoteNumberKeywords.put("\\aftnnzodiacl", 32);
        // Two justification words, mapped to 0 and 1.
        justifyKeywords.put("\\jexpand", 0);
        justifyKeywords.put("\\jcompress", 1);
        // Keys here are bare hex strings without a backslash; the seven values run from 1 to 7 and
        // are not in key order.
        charsetHexKeywords.put("0000", 6);
        charsetHexKeywords.put("feff", 1);
        charsetHexKeywords.put("fdff", 2);
        charsetHexKeywords.put("faff", 3);
        charsetHexKeywords.put("fbff", 4);
        charsetHexKeywords.put("ffff", 5);
        charsetHexKeywords.put("fcff", 7);
    }
}
