/*
 * Reads a picture element into a new Shape bound to a ChartShape, filling fill content, shape
 * properties, style, non-visual properties and extensions from its children. parsePicture is the
 * guarded entry point: it parses only when the current element is named pic, and it turns any
 * exception into null. parse registers the shape with the reader before reading children and calls
 * completeShape(18) after the element ends.
 */
package app.layout;

import app.codec.StringIndex;

public final class PictureParser extends ElementParser {
    /**
     * Positions in this index are the case labels used in parse, so the order must match them.
     */
    public static final StringIndex knownElements = new StringIndex("blipFill", "spPr", "style", "nvPicPr", "extLst", "AlternateContent", "Choice", "Fallback");
    public DocxBodyReader reader;
    public Shape picture;

    public static Shape parsePicture(DocxBodyReader source) {
        PictureParser parser = new PictureParser(source);

        try {
            // For any other current element, null is returned without reading it.
            if ("pic".equals(source.currentReader.getLocalName())) {
                parser.parse();
                return parser.picture;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    public PictureParser(DocxBodyReader reader) {
        this.reader = reader;
    }

    public final void parse() {
        this.picture = new Shape(this.reader.getDocument(), (byte) 0);
        this.reader.addShape(this.picture);
        ChartShape chartShape = new ChartShape();
        this.picture.setBinding(chartShape);
        // The name is captured before the loop, so nextChild walks only this element's children.
        String localName = this.reader.currentReader.getLocalName();

        while(this.reader.currentReader.nextChild(localName)) {
            int part = knownElements.indexOf(this.reader.currentReader.getLocalName());
            switch(part) {
                case 0:
                    chartShape.content = (ChartDocument)FillReader.read(this.reader);
                    break;
                case 1:
                    ShapePropertiesReader.readShapeProperties(this.reader, chartShape);
                    break;
                case 2:
                    chartShape.style = StyleReader.read(this.reader.currentReader, this.reader.styleContext);
                    break;
                case 3:
                    ShapePropertiesReader.readNonVisual(chartShape.nonVisual = new NonVisualProperties(), this.reader);
                    break;
                case 4:
                    chartShape.extensions = ExtensionListReader.read(this.reader);
                    break;
                case 5:
                    // Inside AlternateContent, Choice is skipped whole and only Fallback is read.
                    // A blipFill found there overwrites any content set earlier.
                    while(this.reader.currentReader.nextChildOf("AlternateContent", 0)) {
                        switch(knownElements.indexOf(this.reader.currentReader.getLocalName())) {
                            case 6:
                                ElementParser.skipElement(this.reader.currentReader);
                                break;
                            case 7:
                                while(this.reader.currentReader.nextChildOf("Fallback", 0)) {
                                    // Only blipFill is taken from Fallback; other children are
                                    // reported and skipped.
                                    if (knownElements.indexOf(this.reader.currentReader.getLocalName()) == 0) {
                                        chartShape.content = (ChartDocument)FillReader.read(this.reader);
                                    } else {
                                        XmlReader fallbackReader = this.reader.currentReader;
                                        ElementParser.warnUnexpected(fallbackReader);
                                        fallbackReader.skip();
                                    }
                                }
                                break;
                            default:
                                XmlReader choiceReader = this.reader.currentReader;
                                ElementParser.warnUnexpected(choiceReader);
                                choiceReader.skip();
                        }
                    }
                    break;
                default:
                    // Unknown children are reported and skipped, and the loop continues with the
                    // next sibling.
                    XmlReader xmlReader = this.reader.currentReader;
                    ElementParser.warnUnexpected(xmlReader);
                    xmlReader.skip();
            }
        }

        this.reader.completeShape(18);
    }
}
