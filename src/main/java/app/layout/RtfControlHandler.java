/*
 * Applies document-wide RTF control words to the DocumentProperties of the reader's document.
 * readControl passes each keyword through a fixed cascade of groups: justification, general
 * settings, hyphenation, view, notes, link styles, page layout via readFlagControl, compatibility
 * bits, printing, protection, read-only, revisions, font embedding, kerning, drawing grid, page
 * borders and math. The first group that claims the keyword ends the cascade with true. Most
 * groups switch on the keyword's position in KEYWORDS; the rest use lookup tables. While the
 * inherited skipping flag is set nothing is applied, and skipControl returns false for every
 * token.
 */
package app.layout;

import app.codec.KeywordIndex;
import app.codec.NameTable;

public final class RtfControlHandler extends RtfGroupHandler {

    /**
     * Every switch in this class uses positions in this list as its case numbers, so the order is
     * part of the contract. For example, 0 is \deftab, 31 is \facingp, 117 is \printdata, and 157,
     * the last of 158 entries, is \donotembedsysfont. Inserting, removing or reordering an entry
     * shifts every later position, and the change must be mirrored in each switch.
     */
    public static final KeywordIndex KEYWORDS = new KeywordIndex(
        "\\deftab",
        "\\fracwidth",
        "\\psover",
        "\\doctemp",
        "\\doctype",
        "\\showplaceholdtext",
        "\\showxmlerrors",
        "\\validatexml",
        "\\ignoremixedcontent",
        "\\saveinvalidxml",
        "\\usexform",
        "\\stylelockqfset",
        "\\stylelocktheme",
        "\\stylesortmethod",
        "\\relyonvml",
        "\\tsd",
        "\\cts",
        "\\rempersonalinfo",
        "\\hyphauto",
        "\\hyphhotz",
        "\\hyphconsec",
        "\\hyphcaps",
        "\\viewkind",
        "\\viewscale",
        "\\viewzk",
        "\\viewbksp",
        "\\viewnobound",
        "\\ftnstart",
        "\\aftnstart",
        "\\fet",
        "\\linkstyles",
        "\\facingp",
        "\\margmirror",
        "\\gutterprl",
        "\\widowctrl",
        "\\twoonone",
        "\\bookfold",
        "\\bookfoldrev",
        "\\bookfoldsheets",
        "\\gutter",
        "\\paperw",
        "\\paperh",
        "\\margl",
        "\\margr",
        "\\margt",
        "\\margb",
        "\\landscape",
        "\\pgnstart",
        "\\rsidroot",
        "\\nocxsptable",
        "\\nospaceforul",
        "\\nolnhtadjtbl",
        "\\alntblind",
        "\\lyttblrtgr",
        "\\nogrowautofit",
        "\\oldas",
        "\\dntblnsbdb",
        "\\otblrul",
        "\\noxlattoyen",
        "\\wpjst",
        "\\notabind",
        "\\noextrasprl",
        "\\nolead",
        "\\wrppunct",
        "\\nocolbal",
        "\\transmf",
        "\\nobrkwrptbl",
        "\\lytexcttp",
        "\\expshrtn",
        "\\snaptogridincell",
        "\\asianbrkrule",
        "\\htmautsp",
        "\\noultrlspc",
        "\\truncex",
        "\\useltbaln",
        "\\splytwnine",
        "\\ftnlytwnine",
        "\\lytcalctblwd",
        "\\oldlinewrap",
        "\\bdbfhdr",
        "\\prcolbl",
        "\\allowfieldendsel",
        "\\wpsp",
        "\\brkfrm",
        "\\subfontbysize",
        "\\sprsbsp",
        "\\sprstsp",
        "\\sprstsm",
        "\\sprslnsp",
        "\\sprsspbf",
        "\\swpbdr",
        "\\cvmme",
        "\\truncatefontheight",
        "\\msmcap",
        "\\ApplyBrkRules",
        "\\lytprtmet",
        "\\newtblstyruls",
        "\\bdrrlswsix",
        "\\lnbrkrule",
        "\\wraptrsp",
        "\\nouicompat",
        "\\nofeaturethrottle",
        "\\spltpgpar",
        "\\noindnmbrts",
        "\\krnprsnet",
        "\\usenormstyforlist",
        "\\felnbrelev",
        "\\indrlsweleven",
        "\\noafcnsttbl",
        "\\afelev",
        "\\utinl",
        "\\hwelev",
        "\\notcvasp",
        "\\notbrkcnstfrctbl",
        "\\notvatxbx",
        "\\cachedcolbal",
        "\\formshade",
        "\\printdata",
        "\\revprot",
        "\\annotprot",
        "\\formprot",
        "\\readprot",
        "\\protlevel",
        "\\enforceprot",
        "\\stylelock",
        "\\autofmtoverride",
        "\\readonlyrecommended",
        "\\revisions",
        "\\trackformatting",
        "\\trackmoves",
        "\\nojkernpunct",
        "\\dghspace",
        "\\dgvspace",
        "\\dghorigin",
        "\\dgvorigin",
        "\\dghshow",
        "\\dgvshow",
        "\\dgmargin",
        "\\pgbrdrhead",
        "\\pgbrdrfoot",
        "\\pgbrdrsnap",
        "\\mbrkBin",
        "\\mbrkBinSub",
        "\\mdefJc",
        "\\mdispDef",
        "\\minterSp",
        "\\mintLim",
        "\\mintraSp",
        "\\mlMargin",
        "\\mmathFont",
        "\\mnaryLim",
        "\\mpostSp",
        "\\mpreSp",
        "\\mrMargin",
        "\\msmallFrac",
        "\\mwrapIndent",
        "\\mwrapRight",
        "\\donotembedsysfont"
    );

    public RtfControlHandler(final RtfReader reader) {
        super(reader, 1);
        // Building the handler is itself the sign that a document-settings group was met, so the
        // flag is raised here before any keyword is read.
        super.reader.document.properties.documentSettingsSeen = true;
    }

    /**
     * Handles facing pages, mirrored and book-fold layouts, gutter, widow control, paper size,
     * margins, landscape, the starting page number and the root rsid. It returns true for
     * positions 31 to 48 and false otherwise, so readControl can go on to its next group.
     */
    public final boolean readFlagControl(final RtfToken is) {
        final DocumentProperties props = super.reader.document.properties;
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            case 31: {
                props.facingPages = true;
                return true;
            }
            case 32: {
                // \margmirror, \twoonone, \bookfold and \bookfoldrev all write the one pageLayout
                // field (1, 2, 3 and 4), so when several appear, the last one read wins.
                props.pageLayout = 1;
                return true;
            }
            case 33: {
                props.gutterParallel = true;
                return true;
            }
            case 34: {
                props.widowControl = true;
                return true;
            }
            case 35: {
                props.pageLayout = 2;
                return true;
            }
            case 36: {
                props.pageLayout = 3;
                return true;
            }
            case 37: {
                props.pageLayout = 4;
                return true;
            }
            case 38: {
                // The sheet count is stored as given, with no range check.
                props.bookFoldSheets = is.intValue();
                return true;
            }
            case 46: {
                // \landscape carries no value of its own; it always writes the fixed value 2 to
                // page property 2210.
                super.reader.setPageProperty(2210, 2);
                return true;
            }
            case 47: {
                final int pageStart = is.intValue();
                // Only a positive start number is stored. A \pgnstart whose intValue() is 0 or
                // negative is still reported as handled but leaves the page property unchanged.
                if (pageStart > 0) {
                    super.reader.setPageProperty(2200, pageStart);
                }
                return true;
            }
            case 48: {
                super.reader.document.properties.rsidRoot = is.intValue();
                return true;
            }
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45: {
                // \gutter, \paperw, \paperh and the four margin words share one path. The property
                // code comes from pageKeywords and the token's integer becomes the value, so a
                // \paperw token with intValue() 12240 stores 12240 under the code the table gives
                // for \paperw.
                final int property = RtfPropertyKeywords.pageKeywords.lookup(is.keyword());
                if (!NameTable.isUnset(property)) {
                    super.reader.setPageProperty(property, is.intValue());
                    return true;
                }
                // Reached only when pageKeywords has no entry for one of positions 39 to 45. That
                // table must list all seven keywords, or an IllegalStateException escapes to the
                // caller.
                throw new IllegalStateException();
            }
            default: {
                // Every other keyword is left to the caller's later groups.
                return false;
            }
        }
    }

    @Override
    public final boolean readControl(final RtfToken is) {
        // While skipping, every token is refused before any property is touched.
        if (this.skipping) {
            return false;
        }
        final RtfReader reader = super.reader;
        final DocumentProperties props = reader.document.properties;
        final String keyword = is.keyword();
        // Justification keywords are checked first, against their own table, where
        // Integer.MIN_VALUE marks a miss. A hit stores the looked-up value and bypasses every
        // KEYWORDS switch below.
        final int justify = RtfKeywordTables.justifyKeywords.lookup(keyword);
        boolean handledGeneral = true;
        if (justify != Integer.MIN_VALUE) {
            props.justification = justify;
            handledGeneral = true;
        }
        else {
            // General settings cover positions 0 to 17. Every group below follows the same
            // pattern: its handled flag starts true and only the default branch clears it, so a
            // case that stores nothing still consumes the keyword.
            switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
                default: {
                    handledGeneral = false;
                    break;
                }
                case 0: {
                    props.defaultTab = is.intValue();
                    break;
                }
                case 1: {
                    props.fractionalWidths = true;
                    break;
                }
                case 2: {
                    props.postScriptOverText = true;
                    break;
                }
                case 3: {
                    // \doctemp is consumed with no effect, which keeps it from reaching later
                    // groups.
                    break;
                }
                case 4: {
                    props.documentType = is.intValue();
                    break;
                }
                case 5: {
                    props.showPlaceholderText = is.boolValue();
                    break;
                }
                case 6: {
                    // The value is stored inverted: when boolValue() is true for \showxmlerrors,
                    // hideXmlErrors becomes false, and the reverse.
                    props.hideXmlErrors = !is.boolValue();
                    break;
                }
                case 7: {
                    props.validateXml = is.boolValue();
                    break;
                }
                case 8: {
                    props.ignoreMixedContent = is.boolValue();
                    break;
                }
                case 9: {
                    props.saveInvalidXml = is.boolValue();
                    break;
                }
                case 10: {
                    props.useXForm = is.boolValue();
                    break;
                }
                case 11: {
                    props.styleLockQuickStyleSet = true;
                    break;
                }
                case 12: {
                    props.styleLockTheme = true;
                    break;
                }
                case 13: {
                    // The raw integer is converted through StyleSortMethod.fromValue instead of
                    // being stored directly.
                    props.styleSortMethod = StyleSortMethod.fromValue(is.intValue());
                    break;
                }
                case 14: {
                    props.relyOnVml = is.boolValue();
                    break;
                }
                case 15: {
                    // \tsd and \cts both go through reader.mapCode, each with its own fixed second
                    // argument (12287 here, 0 below), and the mapped result is stored.
                    props.tsdValue = reader.mapCode(is.intValue(), 12287);
                    break;
                }
                case 16: {
                    props.ctsValue = reader.mapCode(is.intValue(), 0);
                    break;
                }
                case 17: {
                    props.removePersonalInfo = true;
                    break;
                }
            }
        }
        if (handledGeneral) {
            return true;
        }
        boolean handledHyphenation = true;
        // Hyphenation covers positions 18 to 21. The automatic and caps flags come from
        // boolValue(); the hot zone and consecutive-line limit come from intValue().
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledHyphenation = false;
                break;
            }
            case 18: {
                props.hyphenation.automatic = is.boolValue();
                break;
            }
            case 19: {
                props.hyphenation.hotZone = is.intValue();
                break;
            }
            case 20: {
                props.hyphenation.consecutiveLimit = is.intValue();
                break;
            }
            case 21: {
                props.hyphenation.caps = is.boolValue();
                break;
            }
        }
        if (handledHyphenation) {
            return true;
        }
        boolean handledView = true;
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledView = false;
                break;
            }
            case 22: {
                props.view.kind = is.intValue();
                break;
            }
            case 23: {
                // The zoom scale goes through setScale, while the other view fields are assigned
                // directly.
                props.view.setScale(is.intValue());
                break;
            }
            case 24: {
                props.view.zoomKind = is.intValue();
                break;
            }
            case 25: {
                props.view.showBackground = is.boolValue();
                break;
            }
            case 26: {
                props.view.noBoundaries = is.boolValue();
                break;
            }
        }
        if (handledView) {
            return true;
        }
        // Footnote (25xx) and endnote (26xx) properties
        final PropertyTable noteTable = props.noteProperties;
        boolean handledNotes = true;
        int property = 0;
        // Six keyword tables are tried in this order, each paired with a fixed property code. The
        // first table that knows the keyword supplies the value, and the code is taken from its
        // pairing. No later table is consulted, and Integer.MIN_VALUE means the table has no
        // entry.
        int value = RtfKeywordTables.endnoteKeywords.lookup(is.keyword());
        if (value != Integer.MIN_VALUE) {
            property = 2500;
        }
        else if ((value = RtfKeywordTables.autoEndnoteKeywords.lookup(is.keyword())) != Integer.MIN_VALUE) {
            property = 2600;
        }
        else if ((value = RtfKeywordTables.footnoteRestartKeywords.lookup(is.keyword())) != Integer.MIN_VALUE) {
            property = 2510;
        }
        else if ((value = RtfKeywordTables.autoFootnoteRestartKeywords.lookup(is.keyword())) != Integer.MIN_VALUE) {
            property = 2610;
        }
        else if ((value = RtfKeywordTables.footnoteNumberKeywords.lookup(is.keyword())) != Integer.MIN_VALUE) {
            property = 2530;
        }
        else if ((value = RtfKeywordTables.autoFootnoteNumberKeywords.lookup(is.keyword())) != Integer.MIN_VALUE) {
            property = 2630;
        }
        else {
            // The note keywords in KEYWORDS are tried only when none of the six tables matched.
            switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
                default: {
                    handledNotes = false;
                    break;
                }
                case 27: {
                    // \ftnstart and \aftnstart take the token's own integer as the value, stored
                    // under 2520 and 2620.
                    property = 2520;
                    break;
                }
                case 28: {
                    property = 2620;
                    break;
                }
                case 29: {
                    // \fet only sets a flag on the reader. property stays 0, so nothing is written
                    // to the note table, yet the keyword still counts as handled.
                    reader.fetSet = true;
                    break;
                }
            }
            // property is non-zero here only for \ftnstart or \aftnstart. For table matches, value
            // already holds the looked-up number and must not be overwritten.
            if (property != 0) {
                value = is.intValue();
            }
        }
        if (property != 0) {
            // For example, a \ftnstart token whose intValue() is 3 ends here as
            // noteTable.set(2520, 3).
            noteTable.set(property, value);
        }
        if (handledNotes) {
            return true;
        }
        boolean handledLinkStyles = true;
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledLinkStyles = false;
                break;
            }
            case 30: {
                props.linkStyles = true;
                break;
            }
        }
        if (handledLinkStyles) {
            return true;
        }
        // Page-layout keywords, positions 31 to 48, are handled by readFlagControl, and a true
        // result ends the cascade.
        if (this.readFlagControl(is)) {
            return true;
        }
        final CompatibilityOptions compat = props.compatibility;
        // Compatibility options: each case writes one numbered bit of props.compatibility. Bit
        // numbers do not follow keyword order. For example, position 99 (\wraptrsp) sets bit 3 and
        // position 60 (\notabind) sets bit 0, so the mapping must be read from this switch, not
        // inferred.
        final int compatIndex = RtfControlHandler.KEYWORDS.indexOf(is.keyword());
        boolean handledCompat = true;
        switch (compatIndex) {
            default: {
                handledCompat = false;
                break;
            }
            case 99: {
                compat.set(3, true);
                break;
            }
            case 89: {
                compat.set(2, true);
                break;
            }
            case 60: {
                compat.set(0, true);
                break;
            }
            case 61: {
                compat.set(1, true);
                break;
            }
            case 91: {
                compat.set(6, true);
                break;
            }
            case 90: {
                compat.set(11, true);
                break;
            }
            case 83: {
                compat.set(10, true);
                break;
            }
            case 80: {
                compat.set(4, true);
                break;
            }
            case 64: {
                compat.set(5, true);
                break;
            }
            case 86: {
                compat.set(7, true);
                break;
            }
            case 65: {
                compat.set(9, true);
                break;
            }
            case 57: {
                compat.set(8, true);
                break;
            }
            case 92: {
                compat.set(23, true);
                break;
            }
            case 84: {
                compat.set(24, true);
                break;
            }
            case 67: {
                compat.set(27, true);
                break;
            }
            case 97: {
                compat.set(26, true);
                break;
            }
            case 78: {
                compat.set(25, true);
                break;
            }
            case 85: {
                compat.set(28, true);
                break;
            }
            case 59: {
                compat.set(30, true);
                break;
            }
            case 95: {
                compat.set(31, true);
                break;
            }
            case 82: {
                compat.set(29, true);
                break;
            }
            case 87: {
                compat.set(16, true);
                break;
            }
            case 73: {
                compat.set(17, true);
                break;
            }
            case 79: {
                compat.set(18, true);
                break;
            }
            case 62: {
                compat.set(19, true);
                break;
            }
            case 88: {
                compat.set(22, true);
                break;
            }
            case 93: {
                compat.set(21, true);
                break;
            }
            case 94: {
                compat.set(45, true);
                break;
            }
            case 103: {
                // From here on, most cases clear their bit instead of setting it. The value
                // written is fixed per keyword and ignores the token's parameter, except at
                // position 101.
                compat.set(51, false);
                break;
            }
            case 72: {
                compat.set(14, false);
                break;
            }
            case 58: {
                compat.set(12, false);
                break;
            }
            case 68: {
                compat.set(13, false);
                break;
            }
            case 56: {
                compat.set(15, false);
                break;
            }
            case 105: {
                compat.set(50, false);
                break;
            }
            case 106: {
                compat.set(52, false);
                break;
            }
            case 107: {
                compat.set(54, false);
                break;
            }
            case 108: {
                compat.set(55, false);
                break;
            }
            case 109: {
                compat.set(56, false);
                break;
            }
            case 110: {
                compat.set(57, false);
                break;
            }
            case 111: {
                compat.set(58, false);
                break;
            }
            case 63: {
                compat.set(46, false);
                break;
            }
            case 112: {
                compat.set(60, false);
                break;
            }
            case 113: {
                compat.set(61, false);
                break;
            }
            case 114: {
                compat.set(62, false);
                break;
            }
            case 104: {
                compat.set(63, false);
                break;
            }
            case 115: {
                compat.set(64, false);
                break;
            }
            case 96: {
                compat.set(48, false);
                break;
            }
            case 100: {
                // Bit 66 is written by two keywords. \nouicompat always clears it, while
                // \nofeaturethrottle stores the inverse of its boolValue(), so whichever comes
                // later in the input decides the bit. For example, a \nofeaturethrottle whose
                // boolValue() is false leaves the bit true.
                compat.set(66, false);
                break;
            }
            case 101: {
                compat.set(66, !is.boolValue());
                break;
            }
            case 102: {
                compat.set(59, false);
                break;
            }
            case 98: {
                compat.set(41, false);
                break;
            }
            case 81: {
                compat.set(44, false);
                break;
            }
            case 66: {
                compat.set(42, false);
                break;
            }
            case 69: {
                compat.set(43, false);
                break;
            }
            case 77: {
                compat.set(39, false);
                break;
            }
            case 74: {
                compat.set(36, false);
                break;
            }
            case 75: {
                compat.set(32, false);
                break;
            }
            case 76: {
                compat.set(33, false);
                break;
            }
            case 71: {
                compat.set(34, false);
                break;
            }
            case 51: {
                compat.set(35, false);
                break;
            }
            case 52: {
                compat.set(38, false);
                break;
            }
            case 53: {
                compat.set(40, false);
                break;
            }
            case 54: {
                compat.set(49, false);
                break;
            }
            case 55: {
                // \oldas is the one case in this run of clears that sets its bit, 37, to true.
                compat.set(37, true);
                break;
            }
            case 70: {
                compat.set(47, false);
                break;
            }
            case 49: {
                compat.set(53, false);
                break;
            }
            case 50: {
                compat.set(20, false);
                break;
            }
        }
        if (handledCompat) {
            return true;
        }
        boolean handledPrinting = true;
        // Printing: \printdata turns printData on, while \formshade turns formShadeDefault off.
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledPrinting = false;
                break;
            }
            case 117: {
                props.printData = true;
                break;
            }
            case 116: {
                props.formShadeDefault = false;
                break;
            }
        }
        if (handledPrinting) {
            return true;
        }
        final ProtectionSettings protection = props.protection;
        boolean handledProtection = true;
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledProtection = false;
                break;
            }
            case 118: {
                // \revprot, \annotprot, \formprot and \readprot pass the fixed levels 0, 1, 2 and
                // 3 to setProtection. The case order here differs from that level order.
                protection.setProtection(0);
                break;
            }
            case 120: {
                protection.setProtection(2);
                break;
            }
            case 121: {
                protection.setProtection(3);
                break;
            }
            case 119: {
                protection.setProtection(1);
                break;
            }
            case 122: {
                // \protlevel is consumed, but its parameter is discarded.
                break;
            }
            case 123: {
                // enforced follows the token's boolValue(), so this keyword can also turn it off.
                protection.enforced = is.boolValue();
                break;
            }
            case 124: {
                protection.styleLocked = true;
                break;
            }
            case 125: {
                props.protection.autoFormatOverride = true;
                break;
            }
        }
        if (handledProtection) {
            return true;
        }
        boolean handledReadOnly = true;
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledReadOnly = false;
                break;
            }
            case 126: {
                // \readonlyrecommended sets a flag on writeProtection, which is a different object
                // from the protection settings above.
                props.writeProtection.readOnlyRecommended = true;
                break;
            }
        }
        if (handledReadOnly) {
            return true;
        }
        boolean handledRevisions = true;
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledRevisions = false;
                break;
            }
            case 127: {
                props.trackRevisions = true;
                break;
            }
            case 128: {
                // formattingUntracked is true only when intValue() is exactly 0. A value of 0
                // gives true; 1 or any other number gives false.
                props.formattingUntracked = (is.intValue() == 0);
                break;
            }
            case 129: {
                props.trackMoves = true;
                break;
            }
        }
        if (handledRevisions) {
            return true;
        }
        boolean handledFonts = true;
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledFonts = false;
                break;
            }
            case 157: {
                // The value is stored inverted: a true boolValue() for \donotembedsysfont turns
                // embedSystemFonts off.
                props.embedSystemFonts = !is.boolValue();
                break;
            }
        }
        if (handledFonts) {
            return true;
        }
        boolean handledKerning = true;
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledKerning = false;
                break;
            }
            case 130: {
                // \nojkernpunct clears kernPunctuation, and nothing in this handler sets it back
                // to true.
                props.kernPunctuation = false;
                break;
            }
        }
        if (handledKerning) {
            return true;
        }
        boolean handledGrid = true;
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledGrid = false;
                break;
            }
            // The drawing grid uses positions 131 to 136, each storing its integer as given.
            // \dgmargin (137) takes no value and only sets gridFromMargin.
            case 131: {
                props.gridHorizontalSpacing = is.intValue();
                break;
            }
            case 132: {
                props.gridVerticalSpacing = is.intValue();
                break;
            }
            case 133: {
                props.gridHorizontalOrigin = is.intValue();
                break;
            }
            case 134: {
                props.gridVerticalOrigin = is.intValue();
                break;
            }
            case 135: {
                props.gridHorizontalShow = is.intValue();
                break;
            }
            case 136: {
                props.gridVerticalShow = is.intValue();
                break;
            }
            case 137: {
                props.gridFromMargin = true;
                break;
            }
        }
        if (handledGrid) {
            return true;
        }
        boolean handledPageBorder = true;
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledPageBorder = false;
                break;
            }
            // Page borders: \pgbrdrhead and \pgbrdrfoot switch off the header and footer surround
            // flags, and \pgbrdrsnap switches snapping on.
            case 138: {
                props.pageBorderSurroundsHeader = false;
                break;
            }
            case 139: {
                props.pageBorderSurroundsFooter = false;
                break;
            }
            case 140: {
                props.pageBorderSnap = true;
                break;
            }
        }
        if (handledPageBorder) {
            return true;
        }
        if (this.readFlagControl(is)) {
            return true;
        }
        // Math properties, positions 141 to 156, form the last group, so its result is also the
        // method's result.
        final MathProperties math = props.mathProperties;
        boolean handledMath = true;
        switch (RtfControlHandler.KEYWORDS.indexOf(is.keyword())) {
            default: {
                handledMath = false;
                break;
            }
            case 141: {
                math.breakBinary = is.intValue();
                break;
            }
            case 142: {
                math.breakBinarySubtraction = is.intValue();
                break;
            }
            case 143: {
                math.defaultJustification = is.intValue();
                break;
            }
            case 144: {
                math.displayDefault = is.boolValue();
                break;
            }
            case 145: {
                math.interSpacing = is.intValue();
                break;
            }
            case 146: {
                // The integral and n-ary limits go through setter methods; the other numeric math
                // fields are assigned directly.
                math.setIntegralLimit(is.intValue());
                break;
            }
            case 147: {
                math.intraSpacing = is.intValue();
                break;
            }
            case 148: {
                math.leftMargin = is.intValue();
                break;
            }
            case 149: {
                // The parameter of \mmathFont is a font number, which the reader resolves before
                // it is passed to setFont.
                math.setFont(super.reader.resolveFont(is.intValue()));
                break;
            }
            case 150: {
                math.setNaryLimit(is.intValue());
                break;
            }
            case 151: {
                math.postSpacing = is.intValue();
                break;
            }
            case 152: {
                math.preSpacing = is.intValue();
                break;
            }
            case 153: {
                math.rightMargin = is.intValue();
                break;
            }
            case 154: {
                math.smallFraction = is.boolValue();
                break;
            }
            case 155: {
                math.wrapIndent = is.intValue();
                break;
            }
            case 156: {
                math.wrapRight = is.boolValue();
                break;
            }
        }
        // false here means no group claimed the keyword, so it is reported as unhandled.
        return handledMath;
    }

    @Override
    public final boolean skipControl(final RtfToken is) {
        // Returns false for every token, without looking at it.
        return false;
    }
}
