package app.layout;

import app.codec.StyledElement;
import app.codec.TextPattern;
import app.codec.TextUtil;
import app.codec.TextMatch;
import app.codec.StringUtils;
import app.codec.HexUtil;
import app.codec.XmlWriterBase;

public final class TextRunWriter extends StyledElement {
    public static TextPattern emptyRun = new TextPattern("", 0);
    public DocumentWriterContext context;
    public boolean deleted;
    public int footnoteType = 0;
    public boolean fieldCode;
    public XmlElementWriter writer;

    public TextRunWriter(DocumentWriterContext context) {
        super(7);
        this.context = context;
        writer = context.writer;
    }
    @Override
    public final void writeContent(TextNode textNode) {
        String text = textNode.getText();
        if (textNode.run.hasProperty(885)) {
            writeRuby(context, textNode);
        }
        else {
            if (!TextUtil.hasText(text)) return;
            if (text.charAt(0) == '\u0001') return;
            final boolean symbol = TextUtil.isSymbolChar(text.charAt(0));
            final boolean hasSymbolProperty = textNode.run.hasProperty(230);
            if (symbol && hasSymbolProperty) {
                // Symbol characters are written as one element per character.
                for (int i = 0; i < text.length(); ++i) {
                    this.prepare(textNode);
                    final XmlElementWriter writer = this.writer;
                    if (writer.startElementWithAttributes("", "w:font", textNode.run.getSymbolFont(), "w:char", HexUtil.toHex(text.charAt(i)))) {
                        writer.endElement(false);
                    }
                    this.writeProperties(textNode.run);
                }
                return;
            }
            this.prepare(textNode);
            for (final TextMatch next : emptyRun.matches(text)) {
                final String instr = next.groups().get(10).value;
                if (TextUtil.hasText(instr)) {
                    if (!TextUtil.hasText(instr)) {
                        continue;
                    }
                    final String elementName = context.fieldState.inFieldCode() ? (this.deleted ? "w:delInstrText" : "w:instrText") : (this.deleted ? "w:delText" : (this.writer.useAltNames() ? "" : ""));
                    final XmlWriterBase writer2 = this.writer;
                    writer2.startElement(elementName);
                    writer2.writeText(instr);
                    writer2.endElement(false);
                }
                else if (TextUtil.hasText(next.groups().get(1).value)) {
                    final String refName = (this.footnoteType == 0) ? "w:footnoteRef" : "w:endnoteRef";
                    final XmlWriterBase writer3 = this.writer;
                    writer3.startElement(refName);
                    writer3.writeText((String)null);
                    writer3.endElement(false);
                }
                else if (TextUtil.hasText(next.groups().get(2).value)) {
                    final XmlWriterBase writer4 = this.writer;
                    writer4.startElement("w:separator");
                    writer4.writeText((String)null);
                    writer4.endElement(false);
                }
                else if (TextUtil.hasText(next.groups().get(3).value)) {
                    final XmlWriterBase writer5 = this.writer;
                    writer5.startElement("w:continuationSeparator");
                    writer5.writeText((String)null);
                    writer5.endElement(false);
                }
                else if (TextUtil.hasText(next.groups().get(4).value)) {
                    final XmlWriterBase writer6 = this.writer;
                    writer6.startElement("w:annotationRef");
                    writer6.writeText((String)null);
                    writer6.endElement(false);
                }
                else if (TextUtil.hasText(next.groups().get(5).value)) {
                    final XmlWriterBase writer7 = this.writer;
                    writer7.startElement("w:tab");
                    writer7.writeText((String)null);
                    writer7.endElement(false);
                }
                else if (TextUtil.hasText(next.groups().get(6).value)) {
                    final XmlWriterBase writer8 = this.writer;
                    writer8.startElement("");
                    writer8.writeText((String)null);
                    writer8.endElement(false);
                }
                else {
                    final String breakText = next.groups().get(7).value;
                    if (TextUtil.hasText(breakText)) {
                        final char breakChar = breakText.charAt(0);
                        final int clear = textNode.run.getBreakClear();
                        String clearName = null;
                        if (breakChar == '\u000b' && clear != 0) {
                            clearName = BreakTypes.clearName(clear);
                        }
                        if (breakChar == '\u000b' && clear == 0) {
                            final XmlWriterBase writer9 = this.writer;
                            writer9.startElement("");
                            writer9.writeText((String)null);
                            writer9.endElement(false);
                        }
                        else {
                            final XmlElementWriter writer10 = this.writer;
                            if (!writer10.startElementWithAttributes("", "w:type", BreakTypes.typeName(breakChar, false), "w:clear", clearName)) {
                                continue;
                            }
                            writer10.endElement(false);
                        }
                    }
                    else if (TextUtil.hasText(next.groups().get(9).value)) {
                        if (!StringUtils.matches(text, SpecialChars.softHyphen, 5)) {
                            this.writeProperties(textNode.run);
                            this.prepare(textNode);
                        }
                        final XmlWriterBase writer11 = this.writer;
                        writer11.startElement("w:softHyphen");
                        writer11.writeText((String)null);
                        writer11.endElement(false);
                    }
                    else {
                        if (!TextUtil.hasText(next.groups().get(8).value)) {
                            continue;
                        }
                        if (!StringUtils.matches(text, SpecialChars.nonBreakingHyphen, 5)) {
                            this.writeProperties(textNode.run);
                            this.prepare(textNode);
                        }
                        final XmlWriterBase writer12 = this.writer;
                        writer12.startElement("w:noBreakHyphen");
                        writer12.writeText((String)null);
                        writer12.endElement(false);
                    }
                }
            }
            this.writeProperties(textNode.run);
        }
    }
    @Override
    public final void prepare(final TextNode textNode) {
        RunNode run = textNode.run;
        if (context.useContainerRuns && textNode.getContainer() != null && textNode.getContainer().usesContainerRun()) {
            run = NodeUtil.resolveRun(textNode, 1);
        }
        this.writeRun(run, textNode);
    }
    public final boolean writeRun(RunNode runNode, InlineNode node) {
        this.fieldCode = (runNode.isFieldCode() || runNode.isNestedFieldCode());
        this.deleted = (runNode.isDeleted() || runNode.isFormatDeleted());
        final XmlElementWriter writer = this.writer;
        writer.startElement(writer.useAltNames() ? "" : "");
        if (RunPropertiesWriter.instance == null) {
            RunPropertiesWriter.instance = new RunPropertiesWriter();
        }
        return RunPropertiesWriter.instance.write(runNode, node, false, context);
    }
    @Override
    public final void writeProperties(final RunNode runNode) {
        this.writer.endElement(false);
        if (this.fieldCode) {
            this.fieldCode = false;
        }
        if (this.deleted) {
            this.deleted = false;
        }
    }
}
