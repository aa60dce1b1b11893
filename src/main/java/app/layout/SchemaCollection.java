/*
 * Holds a document's attached schemas keyed by URI, rejects blank or repeated URIs, and iterates
 * over the stored schema values.
 */
package app.layout;

import java.util.Iterator;

import common.Arguments;
import util.KeyedList;
import util.KeyedListBase;

/**
Collection of schemas attached to a document.
*/
public class SchemaCollection implements Iterable<Schema>
{
	public final int kind;
	public KeyedList<Schema> items;

	public SchemaCollection(final int kind) {
		this.kind = kind;
		switch (this.kind) {
		default:
            this.items = new KeyedList<Schema>(true);
            break;
        }
	}

    public void addSchema(final String uri, final String location) {
        Arguments.requireNonEmpty(uri, "uri");
        // A second schema with the same URI throws instead of replacing the first, so each key
        // stays unique in the list.
        if (this.items.indexOfKey(uri) >= 0) {
            throw new IllegalStateException("Document already has attached schema with such Uri.");
        }
        ((KeyedListBase) this.items).put(uri, new AttachedSchema(uri, location));
    }

	@Override
	public Iterator iterator() {
		switch (this.kind) {
		default:
			return this.items.values().iterator();
		}
		
	}
}
