/*
 * Serves as a base class for three jobs. It translates CSS declarations into run formatting on a
 * HyperlinkSet, writes PDF stream data through a filter and optional encryption, and emits OOXML
 * ruby markup. applyRunStyle runs the shared text, font, vertical-align and background steps and
 * then the subclass hook applyExtraStyles. For streams, writeFilter names the filter in the
 * dictionary and writeFiltered pushes the bytes through wrapStream. The mode fixed at construction
 * decides whether runtime initialisation happens and how toString renders.
 */
package app.codec;

import app.layout.AlignmentProperty;
import app.layout.ComputedValue;
import app.layout.CssColor;
import app.layout.CssUnits;
import app.layout.CssValue;
import app.layout.DocumentTextNode;
import app.layout.DocumentWriter;
import app.layout.FontDeclaration;
import app.layout.HyperlinkSet;
import app.layout.NodeEntry;
import app.layout.NodeIterator;
import app.layout.NodeList2;
import app.layout.OoxmlTables;
import app.layout.PropertyValue;
import app.layout.RubyProperties;
import app.layout.RunNode;
import app.layout.Shading;
import app.layout.StyleDeclarations;
import app.layout.StyleProperty;
import app.layout.StyleSource;
import app.layout.TextNode;
import app.layout.XmlWriter;
import app.render.DocumentUtils;

public abstract class StyledElement {
    public final int mode;

    public StyledElement(int mode) {
        this.mode = mode;
        // Only mode 1 triggers RuntimeInit.ensureInitialized; every other mode returns straight
        // away.
        if (mode != 1) {
            return;
        }
        RuntimeInit.ensureInitialized();
    }

    /**
     * Keyword values (kind 0) map sub to 2, super to 1 and baseline to 0, and any other keyword
     * changes nothing. Non-keyword values are converted to points and set as a baseline offset
     * unless MathUtil.isNearlyMinValue reports the result.
     */
    public static void applyBaseline(HyperlinkSet hyperlinkSet, AlignmentProperty alignmentProperty) {
        PropertyValue value = alignmentProperty.value;
        if (value == null) {
            return;
        }
        // The value is resolved before getValue is read, the same order every property below
        // follows.
        value.resolve();
        CssValue cssValue = alignmentProperty.value.getValue();
        if (cssValue.kind == 0) {
            int alignment;
            if (cssValue.matches(CssValue.SUB)) {
                alignment = 2;
            } else if (cssValue.matches(CssValue.SUPER)) {
                alignment = 1;
            } else {
                if (!cssValue.matches(CssValue.BASELINE)) {
                    return;
                }
                alignment = 0;
            }
            hyperlinkSet.setVerticalAlignment(alignment);
            return;
        }
        double offset = CssUnits.toPoints(cssValue);
        if (!MathUtil.isNearlyMinValue(offset)) {
            hyperlinkSet.setBaselineOffset(offset);
        }
    }

    /**
     * Each property is read on its own, so a missing declaration leaves the matching HyperlinkSet
     * setting as it was.
     */
    public static void applyTextProperties(HyperlinkSet hyperlinkSet, StyleDeclarations declarations) {
        StyleProperty color = declarations.properties.get("color");
        if (color != null) {
            color.value.resolve();
            CssValue colorValue = color.value.getValue();
            // Only a color value (kind 2) is applied; any other kind of value is ignored.
            if (colorValue.kind == 2) {
                hyperlinkSet.setColor(((CssColor) colorValue).color);
            }
        }
        StyleProperty display = declarations.properties.get("display");
        if (display != null) {
            display.value.resolve();
            if (display.value.getValue().matches(CssValue.NONE)) {
                // Flag 130 is only ever set to true here and at the visibility check below, so
                // neither property can clear it.
                hyperlinkSet.setFlag(130, true);
            }
        }
        StyleProperty fontStyle = declarations.properties.get("font-style");
        if (fontStyle != null) {
            fontStyle.value.resolve();
            boolean italic = fontStyle.value.getValue().matches(CssValue.ITALIC);
            // Flag 260 is copied from isItalic after flag 70 is set, so it reflects the state just
            // written.
            hyperlinkSet.setFlag(70, italic);
            hyperlinkSet.setFlag(260, hyperlinkSet.isItalic());
        }
        StyleProperty fontVariant = declarations.properties.get("font-variant");
        if (fontVariant != null) {
            fontVariant.value.resolve();
            // Any variant other than small-caps clears flag 110.
            boolean smallCaps = fontVariant.value.getValue().matches(CssValue.SMALL_CAPS);
            hyperlinkSet.setFlag(110, smallCaps);
        }
        StyleProperty fontWeight = declarations.properties.get("font-weight");
        if (fontWeight != null) {
            fontWeight.value.resolve();
            CssValue weight = fontWeight.value.getValue();
            int kind = weight.kind;
            boolean bold = false;
            // Flags 60 and 250 are always set together. A numeric weight of 700 sets both true and
            // 400 sets both false; a value of any kind other than 0 or 3 leaves both untouched.
            if (kind != 0) {
                // numeric weights of 600 and above count as bold
                if (kind == 3) {
                    if (weight.getNumber() >= 600.0) {
                        bold = true;
                    }
                    hyperlinkSet.setFlag(60, bold);
                    hyperlinkSet.setFlag(250, bold);
                }
            } else {
                if (weight.matches(CssValue.BOLD) || weight.matches(CssValue.BOLDER)) {
                    bold = true;
                }
                hyperlinkSet.setFlag(60, bold);
                hyperlinkSet.setFlag(250, bold);
            }
        }
        StyleProperty letterSpacing = declarations.properties.get("letter-spacing");
        if (letterSpacing != null) {
            letterSpacing.value.resolve();
            CssValue spacingValue = letterSpacing.value.getValue();
            double spacing;
            // The keyword normal is treated as zero spacing.
            if (spacingValue.matches(CssValue.NORMAL)) {
                spacing = 0.0;
            } else {
                spacing = CssUnits.toPoints(spacingValue);
            }
            if (!MathUtil.isNearlyMinValue(spacing)) {
                // The spacing is stored as a rounded integer, so fractional point values lose
                // their fraction.
                int rounded = DocumentUtils.roundToInt(spacing);
                hyperlinkSet.attributes.setInt(150, rounded);
            }
        }
        StyleProperty textTransform = declarations.properties.get("text-transform");
        if (textTransform != null) {
            textTransform.value.resolve();
            // Any value other than uppercase clears flag 120.
            boolean upperCase = textTransform.value.getValue().matches(CssValue.UPPERCASE);
            hyperlinkSet.setFlag(120, upperCase);
        }
        StyleProperty visibility = declarations.properties.get("visibility");
        if (visibility != null) {
            visibility.value.resolve();
            CssValue visibilityValue = visibility.value.getValue();
            // Both hidden and collapse set flag 130.
            if (visibilityValue.matches(CssValue.HIDDEN) || visibilityValue.matches(CssValue.COLLAPSE)) {
                hyperlinkSet.setFlag(130, true);
            }
        }
    }

    public abstract boolean accepts(ContentKind contentKind);

    public abstract void appendTo(StringBuilder sb, String str);

    public abstract void applyExtraStyles(HyperlinkSet hyperlinkSet, int i, StyleDeclarations declarations);

    /**
     * The order matters: shared text properties and the font come first and applyExtraStyles runs
     * last, so the subclass sees, and can overwrite, everything set before it.
     */
    public void applyRunStyle(HyperlinkSet hyperlinkSet, int i, StyleDeclarations declarations) {
        Color2 color2 = null;
        PropertyValue value = null;
        boolean hasBackground = false;
        applyTextProperties(hyperlinkSet, declarations);
        FontDeclaration fontDeclaration = FontDeclaration.from(declarations);
        // An empty font declaration leaves the current font untouched.
        if (!fontDeclaration.isEmpty) {
            fontDeclaration.applyTo(hyperlinkSet.getFont());
        }
        StyleProperty verticalAlign = declarations.properties.get("vertical-align");
        if (verticalAlign != null) {
            value = verticalAlign.value;
        }
        // Uses the same mapping as applyBaseline, repeated inline.
        if (value != null) {
            value.resolve();
            CssValue cssValue = value.getValue();
            int kind = cssValue.kind;
            if (kind != 0) {
                double offset = CssUnits.toPoints(cssValue);
                if (!MathUtil.isNearlyMinValue(offset)) {
                    hyperlinkSet.setBaselineOffset(offset);
                }
            } else if (cssValue.matches(CssValue.SUB)) {
                hyperlinkSet.setVerticalAlignment(2);
            } else if (cssValue.matches(CssValue.SUPER)) {
                hyperlinkSet.setVerticalAlignment(1);
            } else if (cssValue.matches(CssValue.BASELINE)) {
                hyperlinkSet.setVerticalAlignment(0);
            }
        }
        StyleProperty backgroundColor = declarations.properties.get("background-color");
        if (backgroundColor != null) {
            backgroundColor.value.resolve();
            value = backgroundColor.value;
            CssValue backgroundValue = value.getValue();
            // Only a color value counts; a background-color holding any other kind of value leaves
            // the shading alone.
            if (backgroundValue.kind == 2) {
                color2 = ((CssColor) backgroundValue).color;
                hasBackground = true;
            }
        }
        Shading shading = hyperlinkSet.getShading();
        if (hasBackground) {
            // ensureWritable is called before each field write, and texture is reset to 0 before
            // the color is set.
            shading.ensureWritable();
            shading.texture = 0;
            shading.ensureWritable();
            shading.backgroundColor = color2;
        }
        applyExtraStyles(hyperlinkSet, i, declarations);
    }

    public abstract void collectResources(ResourceSink resourceSink);

    public abstract NodeIterator createIterator(int i);

    public abstract ComputedValue computeValue();

    /**
     * If the first result is stale, computes once more and returns that second result without
     * checking it again.
     */
    public ComputedValue resolveValue() {
        ComputedValue value = computeValue();
        return value.isStale() ? computeValue() : value;
    }

    public abstract void dispose();

    public abstract boolean hasContent();

    /**
     * Consumes a fresh iterator to the end; an empty iterator gives 0.
     */
    public int countItems(int i) {
        NodeIterator it = createIterator(i);
        int count = 0;
        while (it.hasNext()) {
            it.next();
            count++;
        }
        return count;
    }

    public void writeTo(TagWriter tagWriter) {
        // Resources are gathered into an empty buffer first, and then the whole buffer is written
        // under getTagName.
        ByteBuf byteBuf = new ByteBuf(0);
        collectResources(new ResourceSink(byteBuf, 17));
        tagWriter.writeTag(getTagName(), byteBuf);
    }

    public void writeRuns(DocumentWriter documentWriter, NodeList2 nodeList2) {
        // Each entry is wrapped with the writer's document, its node and its format, and then
        // passed to writeContent.
        for (NodeEntry entry : (Iterable<NodeEntry>) (Iterable) nodeList2) {
            writeContent(new DocumentTextNode(documentWriter.getDocument(), entry.node, entry.format));
        }
    }

    public abstract String getTagName();

    public abstract String getDecodeParms();

    public abstract String getFilterType();

    public abstract ByteSink wrapStream(ByteSink byteSink);

    public void writeFiltered(ByteBuf byteBuf, ByteSink byteSink, ContentWriter contentWriter) {
        // With a ContentWriter, bytes pass through wrapStream's filter first and then through a
        // BlockStyleBuilder built from the writer's encryption handler and key. Without one, the
        // filter writes straight to byteSink.
        ByteSink target = wrapStream(contentWriter != null ? new BlockStyleBuilder(byteSink, (EncryptionHandler) contentWriter.encryption, (byte[]) contentWriter.encryptionKey) : byteSink);
        target.write(byteBuf.getBuffer(), 0, (int) byteBuf.length());
        // The outer sink is closed once the whole buffer has been written.
        target.close();
    }

    public void writeFilter(ContentWriter contentWriter) {
        contentWriter.writeNameEntry("/Filter", getFilterType());
        String decodeParms = getDecodeParms();
        // /DecodeParms is written only for a non-empty string, while /Filter is always written.
        if (StringChecks.isNotEmpty(decodeParms)) {
            contentWriter.writeToken("/DecodeParms");
            contentWriter.writeValue(decodeParms);
        }
    }

    public abstract void prepare(TextNode textNode);

    public abstract void writeContent(TextNode textNode);

    public abstract void writeProperties(RunNode runNode);

    public void writeRuby(DocumentWriter documentWriter, TextNode textNode) {
        // Properties key 885 is expected to hold RubyProperties, and prepare runs before any
        // markup is written.
        RubyProperties ruby = (RubyProperties) textNode.properties.get(885);
        prepare(textNode);
        XmlWriter xmlWriter = documentWriter.getXmlWriter();
        xmlWriter.startElement("w:ruby");
        xmlWriter.startElement("w:rubyPr");
        int align = ruby.align;
        OoxmlTable table = OoxmlTables.DEFAULT;
        // Align values 1 to 5 map to distributeLetter, distributeSpace, left, right and
        // rightVertical; any other value, including 0, gives center.
        xmlWriter.writeValueElement("w:rubyAlign", align != 1 ? align != 2 ? align != 3 ? align != 4 ? align != 5 ? "center" : "rightVertical" : "right" : "left" : "distributeSpace" : "distributeLetter");
        xmlWriter.writeIntElement("w:hps", ruby.fontSize);
        xmlWriter.writeIntElement("w:hpsRaise", ruby.raise);
        xmlWriter.writeIntElement("w:hpsBaseText", ruby.baseTextSize);
        xmlWriter.writeValueElement("w:lid", LanguageIds.toLanguageTag(ruby.language, documentWriter.getDefaultLanguage()));
        // Closes w:rubyPr. w:rt and w:rubyBase follow as siblings inside w:ruby, with the ruby
        // text before the base text.
        xmlWriter.endElement(false);
        xmlWriter.startElement("w:rt");
        writeRuns(documentWriter, ruby.rubyText);
        xmlWriter.endElement(false);
        xmlWriter.startElement("w:rubyBase");
        writeRuns(documentWriter, ruby.baseText);
        xmlWriter.endElement(false);
        xmlWriter.endElement(false);
        // Run properties are written after w:ruby has been closed.
        writeProperties(textNode.properties);
    }

    public abstract void writeSpan(HyperlinkSet hyperlinkSet, StyleSource styleSource);

    @Override
    public String toString() {
        // Only mode 3 lists content, through appendTo with ", " between items; every other mode
        // uses Object.toString.
        switch (mode) {
            case 3:
                {
                    StringBuilder builder = new StringBuilder();
                    appendTo(builder, ", ");
                    return builder.toString();
                }
            default:
                return super.toString();
        }
    }
}
