/*
 * Reads one RTF list level. Keywords found in LEVEL_KEYWORDS go to setters on the StyleSet held in
 * listBuilder, and other keywords go to the table handler and then the paragraph handler. The
 * builder is either passed in or created when group 65 starts. Text in groups 66 and 67 supplies
 * the level text and the number positions, and the end of group 65 tidies the collected
 * properties.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.FontNames;
import app.codec.KeywordTable;

public final class ListLevelHandler
extends RtfHandler
implements PropertyTarget {
    public static final KeywordTable LEVEL_KEYWORDS = new KeywordTable("\\levelnfc", "\\levelnfcn", "\\leveljc", "\\leveljcn", "\\levelstartat", "\\levelold", "\\levelprev", "\\levelprevspace", "\\levelindent", "\\levelspace", "\\levelfollow", "\\levellegal", "\\levelnorestart", "\\levelpicture");
    public StyleSet listBuilder;
    public LevelList listFactory;
    public ParagraphKeywordHandler paragraphHandler;
    public TableKeywordHandler tableHandler;

    public ListLevelHandler(RtfReader reader, LevelList levelList) {
        super(reader, 0);
        this.paragraphHandler = new ParagraphKeywordHandler(reader, this);
        this.tableHandler = new TableKeywordHandler(reader, this);
        this.listFactory = levelList;
    }

    public ListLevelHandler(RtfReader reader, StyleSet styleSet) {
        super(reader, 0);
        this.paragraphHandler = new ParagraphKeywordHandler(reader, this);
        this.tableHandler = new TableKeywordHandler(reader, this);
        this.listBuilder = styleSet;
    }

    @Override
    public final CharacterProps getCharacterProperties() {
        return this.listBuilder.getCharacterProperties();
    }

    @Override
    public final ParagraphProps getParagraphProperties() {
        return this.listBuilder.getParagraphProperties();
    }

    @Override
    public final void handleControlWord(RtfToken token) {
        // The keyword pairs at indexes 0–1 and 2–3 share a setter, so both keywords of a pair set
        // the same value.
        switch (LEVEL_KEYWORDS.indexOf(token.getKeyword())) {
            case 0: 
            case 1: {
                this.listBuilder.setNumberFormat(token.getIntValue());
                break;
            }
            case 2: 
            case 3: {
                this.listBuilder.setAlignment(token.getIntValue());
                break;
            }
            case 4: {
                this.listBuilder.setStartAt(token.getIntValue());
                break;
            }
            case 5: {
                this.listBuilder.setOld(token.getBooleanValue());
                break;
            }
            case 6: {
                this.listBuilder.setPrev(token.getBooleanValue());
                break;
            }
            case 7: {
                this.listBuilder.setPrevSpace(token.getBooleanValue());
                break;
            }
            case 8: {
                this.listBuilder.setIndent(token.getIntValue());
                break;
            }
            case 9: {
                this.listBuilder.setSpace(token.getIntValue());
                break;
            }
            case 10: {
                this.listBuilder.setFollow(token.getIntValue());
                break;
            }
            case 11: {
                this.listBuilder.setLegal(token.getBooleanValue());
                break;
            }
            case 12: {
                // \levelnorestart acts only when on, setting the restart level to -1. When off, it
                // leaves the restart level unchanged.
                if (!token.getBooleanValue()) break;
                this.listBuilder.setRestartLevel(-1);
                break;
            }
            case 13: {
                this.listBuilder.setPictureIndex(token.getIntValue());
                break;
            }
            default: {
                // The table handler gets the first try. The paragraph handler is asked only if the
                // table handler declines, and handleUnknown runs only if both decline.
                boolean handled = this.tableHandler.handle(token);
                if (!(handled = handled || this.paragraphHandler.handle(token))) {
                    this.handleUnknown(token);
                }
            }
        }
    }

    @Override
    public final void handleText(RtfToken token) {
        int groupId = this.currentGroup().id;
        if (groupId == 66) {
            String text = token.getText();
            if (FontNames.isNotEmpty(text)) {
                // the first character holds the length of the level text
                int length = Math.min((int)text.charAt(0), text.length() - 1);
                // Example: if the first character has code 3 and is followed by "ABCD", the level
                // text is "ABC". A length beyond the text is cut to what follows.
                this.listBuilder.setLevelText(text.substring(1, 1 + length));
            }
        } else if (groupId == 67) {
            String numbers = token.getText();
            String levelText = this.listBuilder.getLevelText();
            // Each character is a 1-based position into the level text. The first one that falls
            // outside the text or on a non-placeholder clears the level numbers to empty and ends
            // the scan.
            for (int index = 0; index < numbers.length(); ++index) {
                int position = numbers.charAt(index) - 1;
                if (position < 0 || position > levelText.length() - 1 || !StyleSet.isPlaceholder(levelText.charAt(position))) {
                    this.listBuilder.setLevelNumbers("");
                    break;
                }
            }
        }
    }

    @Override
    public final void handleGroupEnd() {
        // Only the end of group 65 acts here. An indent stored under 1000 moves into the builder's
        // own paragraph indent and is removed, and character properties 370 and 360 are dropped.
        if (this.currentGroup().id != 65) return;
        if (this.listBuilder.getParagraphProperties().contains(1000)) {
            this.listBuilder.setParagraphIndent(this.listBuilder.getParagraphProperties().getIndentValue());
            this.listBuilder.getParagraphProperties().remove(1000);
        }
        this.listBuilder.getCharacterProperties().remove(370);
        this.listBuilder.getCharacterProperties().remove(360);
    }

    @Override
    public final RtfHandler getNestedHandler(RtfGroup group) {
        // Groups 66 and 67 stay with this handler so their text reaches handleText; any other
        // group gets no nested handler.
        switch (group.id) {
            case 66: 
            case 67: {
                return this;
            }
        }
        return null;
    }

    @Override
    public final void handleGroupStart(RtfToken token) {
        // A builder is created only when none exists, which needs listFactory from the LevelList
        // constructor. It is numbered by the current level count, so it takes the next index, and
        // it is appended to the list's levels.
        if (this.currentGroup().id != 65) return;
        if (this.listBuilder != null) return;
        this.listBuilder = new StyleSet(this.parser.document, this.listFactory.getCount());
        FloatBits.addTo(this.listFactory.levels, this.listBuilder);
    }
}
