/*
 * Handles only records of type 122. `handlerFor` returns this handler for that type and null for
 * any other header. `readIndex` stores an int, and `readValue` reads a string and stores it in the
 * document's text properties at that index. `readIndex` has to run before `readValue`; otherwise
 * the value goes to the index from the previous record, or to 0.
 */
package app.layout;

public final class TextPropertyHandler extends RecordHandler {
    public int index;

    @Override
    public final void readValue(RecordInput input) {
        if (this.header().type == 122) {
            TextDocument document = this.document;
            // The index is read from the field, so it is whatever the last `readIndex` stored.
            int index = this.index;
            String value = input.readString();
            document.textProperties.setValue(index, value, false);
        }
    }

    @Override
    public final RecordHandler handlerFor(RecordHeader header) {
        if (header.type != 122) {
            return null;
        }
        return this;
    }

    @Override
    public final void readIndex(RecordInput input) {
        if (this.header().type == 122) {
            this.index = input.readInt();
        }
    }

    public TextPropertyHandler(TextDocument document) {
        super(document, 0);
    }

}
