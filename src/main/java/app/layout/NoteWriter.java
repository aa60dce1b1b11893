/*
 * Writes footnote or endnote elements for a DOCX document. The constructor picks the endnote
 * format from the note settings when noteType is 1 and the footnote format otherwise, and
 * writeNote opens the matching element, adds its type attribute and lets the note write its own
 * content into the same document writer.
 */
package app.layout;

public final class NoteWriter extends NoteWriterBase {
    public DocumentWriterContext document;
    
    public NoteWriter(int noteType, DocumentWriterContext documentWriter) {
        super(noteType, 
              noteType == 1 
                  ? documentWriter.noteSettings.endnoteFormat 
                  : documentWriter.noteSettings.footnoteFormat, 
              documentWriter);
        document = documentWriter;
    }

    @Override
    public final String getNumberText(int index) {
        // An index missing from the number format map gives an empty string.
        return NoteFormatNames.numberFormats.getOrDefault(index, "");
    }

    @Override
    public final void writeNote(DepthFilter note) {
        // A null note writes no element at all.
        if (note == null)
            return;
        
        XmlElementWriter writer = document.xmlWriter;
        writer.startElement(this.isEndnote() ? "w:endnote" : "w:footnote");
        int type = note.noteType;
        // The type name comes from the endnote or footnote table, chosen to match the element,
        // with "" for unmapped types; the attribute is left out when the name is "normal".
        writer.writeAttributeIfNotDefault(
            "w:type", 
            (this.isEndnote() ? NoteFormatNames.endnoteTypes : NoteFormatNames.footnoteTypes).getOrDefault(type, ""), 
            "normal");
        note.writeContent(document);
        writer.endElement(false);
    }
}
