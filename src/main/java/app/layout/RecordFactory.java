/*
 * Passes 2 to the base factory and builds a new StreamRecord for each stream.
 */
package app.layout;

import app.codec.RecordStream;

public final class RecordFactory extends RecordFactoryBase<StreamRecord> {
	public RecordFactory() {
		super(2);
	}

	@Override
	public RecordItem create(RecordStream stream) {
		return new StreamRecord(stream);
	}


}
