/*
 * Reads a diagram element of a VML shape into the shape's property table: first its attributes,
 * then its relationtable children, whose rel entries are gathered into one array property. A
 * name's position in the shared diagramAttrs table picks both the switch branch and the property
 * key it is stored under.
 */
package app.layout;

import java.util.ArrayList;

import app.util.AttributeTable;
import app.codec.StringUtils;

public final class DiagramReader extends ShapeReaderBase {
    /**
     * Positions 0 to 7 are the diagram's own attributes and 8 to 10 are the ids read on each rel
     * element; names whose index has no case fall to the default branch.
     */
    public static final AttributeTable diagramAttrs = new AttributeTable("ext", "dgmstyle", "dgmscalex", "dgmscaley", "dgmfontsize", "constrainbounds", "autoformat", "reverse", "idsrc", "iddest", "idcntr");

    public DiagramReader() { }

    public static void readDiagram(AbstractShape shape, XmlReader reader) {
        int code;
        while(reader.hasNext()) {
            // Index 0 is accepted and dropped. Indices 1 to 4 are stored as read, 5 is parsed by
            // DiagramValues.parseValue first, and 6 and 7 pass their raw text to
            // ShapeReaderBase.setProperty. Any other index, including 8 to 10 at this level, logs
            // an unsupported-element warning.
            switch(diagramAttrs.indexOf(reader.getName())) {
                case 0:
                    break;
                default:
                    reader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getName()));
                    break;
                case 1:
                    shape.properties.set(1281, reader.getValue());
                    break;
                case 2:
                    shape.properties.set(1285, reader.getValue());
                    break;
                case 3:
                    shape.properties.set(1286, reader.getValue());
                    break;
                case 4:
                    shape.properties.set(1287, reader.getValue());
                    break;
                case 5:
                    shape.properties.set(1288, DiagramValues.parseValue(reader.getText()));
                    break;
                case 6:
                    code = 1340;
                    ShapeReaderBase.setProperty(shape, code, reader.getText());
                    break;
                case 7:
                    code = 1341;
                    ShapeReaderBase.setProperty(shape, code, reader.getText());
            }
        }

        while(reader.isAtElement("diagram", 0)) {
            if ("relationtable".equals(reader.getName())) {

                // Collects the rel entries of this table; the list becomes an array stored under
                // key 1284 when the table ends, so a table with no rel elements still stores an
                // empty array.
                ArrayList<RelationEntry> entries = new ArrayList<>();

                while(reader.isAtElement("relationtable", 0)) {
                    if ("rel".equals(reader.getName())) {
                        RelationEntry entry = new RelationEntry();
                        // Each attribute of a rel element fills one id of the entry through
                        // DiagramValues.parseRef; other attributes are ignored, and an id that is
                        // absent keeps its default.
                        while (reader.hasNext()) {
                            String text = reader.getText();
                            code = diagramAttrs.indexOf(reader.getName());

                            switch(code) {
                                case 8:
                                    entry.sourceId = DiagramValues.parseRef(text);
                                    break;
                                case 9:
                                    entry.destId = DiagramValues.parseRef(text);
                                    break;
                                case 10:
                                    entry.centerId = DiagramValues.parseRef(text);
                            }

                        }

                        entries.add(entry);
                        entries.size();
                    }
                }

                RelationEntry[] relations = new RelationEntry[0];
                relations = entries.toArray(relations);
                shape.properties.set(1284, relations);
            }
        }

    }
}
