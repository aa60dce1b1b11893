/*
 * Wraps an ArrayList with indexed access and iteration. kind is fixed per instance, and both
 * branches of every switch here do the same thing.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * @param <T> the type of contents in this list
 */
public class ItemList<T> implements Iterable<T>
{

    public final int kind;

    public ArrayList<T> items;

    /**
     * init is only the initial capacity: the list starts empty and kind is 0.
     */
    public ItemList(final int init)
    {
        super();
        this.kind=0;
        this.items = new ArrayList<>(init);
    }

    public ItemList(int kindIn,ListSource itemsIn) {
        this.kind=kindIn;
        switch(kindIn) {
            default:this.items = new ArrayList<>();
            break;
            case 1:this.items = new ArrayList<>();
            break;
        }
    }

    public final int getCount() {
        switch(kind) {
            default:return items.size();
            case 1:return items.size();
        }
    }

    public T get(final int index)
    {
        return this.items.get(index);
    }

    @Override
    public Iterator<T> iterator() {
        switch(kind) {
            default:return items.iterator();
            case 1:return items.iterator();
        }
    }

    /**
     * The stored item is cast, so an item that is not a ListEntry throws ClassCastException.
     */
    public ListEntry getEntry(int index) {
        return (ListEntry)this.items.get(index);
    }
}
