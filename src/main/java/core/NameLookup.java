/*
 * Resolves names by index through a NameReader built over the owner's source names. It also
 * returns the owner's name table cast to NameTable.
 */
package core;

public final class NameLookup {
    public g0.eq0 cache;
    public OwnerContext owner;
    public NameReader reader;

    public NameLookup(OwnerContext owner, NameOptions options) {
        this.owner = owner;
        this.reader = new NameReader(this.owner.source.names);
    }

    public final NameTable getNameTable() {
        return (NameTable) this.owner.nameTable;
    }

    public final String getName(int index) {
        return this.reader.table.getString(index);
    }
}
