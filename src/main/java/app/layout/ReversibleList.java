/*
 * List wrapper that iterates forward or backward over its own ArrayList, which can be built as a
 * copy of a slice of another list.
 */
package app.layout;

import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Iterator;

public class ReversibleList<T>
    implements Iterable<T> {

  public ReversibleList(boolean reversed) {
    this.items = new ArrayList<T>();
    this.reversed = reversed;
  }

  public ArrayList<T> items;

  public boolean reversed;

  @Override
  public Iterator<T> iterator() {
    return new ReversibleIterator(items, reversed);
  }

  public final class ReversibleIterator
      implements Iterator<T> {
    public ArrayList<T> list;
    public int index = -1;
    public boolean backwards;

    public ReversibleIterator(ArrayList<T> list, boolean asReversed) {
      this.list = list;
      this.backwards = asReversed;
    }

    /**
     * hasNext moves the cursor and next only reads it, so calling next twice returns the same
     * element. For [a, b, c] backwards the cursor goes 2, 1, 0, and then hasNext returns false.
     */
    @Override
    public boolean hasNext() {
      if (list.size() == 0)
        return false;
      if (index == -1) {
        index = backwards == false ? 0
            : (list.size() - 1);
        return true;
      } else if (index == (backwards == false ? (list.size() - 1) : 0))
        return false;
      else {
        index = backwards == false ? (index + 1) : (index - 1);
        return true;
      }
    }

    @Override
    public T next() {
      // Calling next before the first hasNext throws, because the cursor still holds -1.
      if (index == -1)
        throw new IllegalStateException("An enumeration should be started before accessing current value.");
      return list.get(index);
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }

  public ReversibleList(ArrayList<T> list, int offset, int length, boolean reversed) {
    // The slice is copied into a fresh list, so later changes to items do not touch the source
    // list.
    final ArrayList<T> slice = CommonUtils.subList(list, offset, length);
    this.items = new ArrayList<T>();
    this.reversed = reversed;
    CommonUtils.addAll(this.items, slice);
  }
}
