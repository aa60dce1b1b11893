/*
 * Keeps one collection whose element type depends on the kind fixed at construction, stored as an
 * untyped Object that each method casts. Kind 10 starts null until addIfAbsent creates it, the
 * ContentNode constructor sets kind 11 with a child iterator, and every other kind starts with an
 * empty ArrayList. Callers must pick the methods that match their kind: span methods for RunSpan
 * lists, name lookups for entry lists, toText and copyTree for Run lists, and sameAs and hashCode
 * for CacheKey lists.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.StringUtils;
import app.codec.Value;
import app.codec.ValueComparator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class NodeList2 implements Iterable<RunSpan> {
  public final int kind;
  public Object items;
  /**
   * Unlisted kinds, including 0, fall to the default branch and get an empty ArrayList.
   */
  public NodeList2(int kind) {
    this.kind = kind;
    switch (kind) {
      case 1:
        this.items = new ArrayList<Object>();
        break;
      case 2:
        this.items = new ArrayList<Object>();
        break;
      case 3:
        this.items = new ArrayList<Result>();
        break;
      case 4:
        this.items = new ArrayList<Object>();
        break;
      case 5:
        this.items = new ArrayList<Object>();
        break;
      case 6:
        this.items = new ArrayList<Object>();
        break;
      case 7:
        this.items = new ArrayList<Object>();
        break;
      case 8:
        this.items = new ArrayList<Object>();
        break;
      case 9:
        this.items = new ArrayList<CacheKey>();
        break;
      case 10:
        // Left null until addIfAbsent creates it.
        break;
      default:
        this.items = new ArrayList<Object>();
        break;
    }
  }
  public CacheKey getItem(int index) {
    return ((ArrayList<CacheKey>)this.items).get(index);
  }
  public void addItem(ListItem item) {
    FloatBits.append(((ArrayList<ListItem>)this.items), item);
  }
  /**
   * Only the default branch checks for null, so kind 10 before addIfAbsent counts 0.
   */
  public int getCount() {
    int _case_token = this.kind;
    switch (_case_token) {
      case 0:
        return ((ArrayList<RunSpan>)this.items).size();
      case 3:
        return ((ArrayList<Result>)this.items).size();
      case 4:
        return ((ArrayList<Object>)this.items).size();
      case 5:
        return ((ArrayList<RunSpan>)this.items).size();
      case 6:
        return ((ArrayList<Object>)this.items).size();
      case 8:
        return ((ArrayList<Run>)this.items).size();
      case 9:
        return ((ArrayList<Result>)this.items).size();
      default:
        Object list = this.items;
        if (list == null)
          return 0;
        return ((ArrayList<RunSpan>)list).size();
    }
  }
  /**
   * Kind 9 folds the key hashes in order as hash times 397 XOR the key hash, so keys hashing 5
   * then 7 give 5, then 1985 XOR 7 = 1990. Other kinds use identity hashing.
   */
  @Override
  public int hashCode() {
    switch (this.kind) {
      case 9: {
        Iterator iterator = ((ArrayList) this.items).iterator();
        int hash = 0;
        while (iterator.hasNext())
          hash = hash * 397 ^ ((CacheKey) iterator.next()).hashCode();
        return hash;
      }
      default:
        return super.hashCode();
    }
  }
  public Result getResult(int index) {
    return ((ArrayList<Result>)this.items).get(index);
  }
  public RunSpan getEntry(int index) {
    return ((ArrayList<RunSpan>)this.items).get(index);
  }
  public Entry getEntryAt(int index) {
    return ((ArrayList<Entry>)this.items).get(index);
  }
  public void clear() {
    int _case_token = this.kind;
    switch (_case_token) {
      case 0:
        ((ArrayList<RunSpan>)this.items).clear();
        break;
      case 4:
        ((ArrayList<Entry>)this.items).clear();
        break;
      case 5:
        ((ArrayList<RunSpan>)this.items).clear();
        break;
      case 8:
        ((ArrayList<Run>)this.items).clear();
        break;
      default:
        ((ArrayList<RunSpan>)this.items).clear();
        break;
    }
  }
  public Run first() {
    return ((ArrayList<Run>)this.items).get(0);
  }
  public void addSlot(CacheKey key) {
    FloatBits.append(((ArrayList<CacheKey>)this.items), key);
  }
  /**
   * Kind 11 holds a child iterator instead of a list, and childless nodes use NoChildren.INSTANCE.
   */
  public NodeList2(ContentNode node) {
    this.kind = 11;
    ChildIterator childIterator;
    if (node.hasChildren()) {
      childIterator = new ChildIterator<>((ParentNode) node, 25, true);
    } else {
      childIterator = NoChildren.INSTANCE;
    }
    this.items = childIterator;
  }
  /**
   * Null texts are skipped, so runs "ab", null and "c" give "abc".
   */
  public String toText() {
    StringBuilder builder = new StringBuilder();
    for (Run run : ((ArrayList<Run>)this.items)) {
      String text = run.text;
      if (text == null) {} else {
        builder.append(text);
      }
    }
    return builder.toString();
  }
  public void applyAll(Transform transform) {
    ArrayList<NamedEntry> list = (ArrayList<NamedEntry>)this.items;
    if (list == null)
      return;
    for (NamedEntry entry : list)
      entry.apply(transform);
  }
  /**
   * Kinds 0 to 9 iterate their list, and kind 10 iterates a throwaway empty list while items is
   * null. Any other kind wraps items, a ChildIterator, in a NodeIterator.
   */
  @Override
  public Iterator iterator() {
    switch (this.kind) {
      case 0:
        return ((ArrayList<Object>)this.items).iterator();
      case 1:
        return ((ArrayList<Slot>)this.items).iterator();
      case 2:
        return ((ArrayList<Object>)this.items).iterator();
      case 3:
        return ((ArrayList<Object>)this.items).iterator();
      case 4:
        return ((ArrayList<Object>)this.items).iterator();
      case 5:
        return ((ArrayList<Object>)this.items).iterator();
      case 6:
        return ((ArrayList<Object>)this.items).iterator();
      case 7:
        return ((ArrayList<Object>)this.items).iterator();
      case 8:
        return ((ArrayList<Object>)this.items).iterator();
      case 9:
        return ((ArrayList<Object>)this.items).iterator();
      case 10:
        Object items0 = this.items;
        ArrayList<Entry> list;
        if (items0 == null)
          list = new ArrayList<Entry>();
        else
          list = (ArrayList<Entry>)items0;
        return list.iterator();
    }
    ChildIterator<ContentNode> childIterator = (ChildIterator<ContentNode>)this.items;
    Objects.requireNonNull(childIterator);
    return new NodeIterator<ContentNode>(childIterator);
  }
  /**
   * Removes, from the end backwards, every span up to and including the one whose ref is identical
   * to ref: with A, B, C and ref on B, C then B go, leaving A. Each removed span is detached from
   * frames when active and not forced, reset, and its node set to level 3 when keep is true or it
   * is flagged. Returns false when findByRef finds nothing.
   */
  public boolean removeUpTo(Object ref, FrameBounds frames, boolean keep) {
    if (findByRef(ref) == null)
      return false;
    for (int i = ((ArrayList<RunSpan>)this.items).size() - 1; i >= 0; i--) {
      RunSpan span = getEntry(i);
      if (!span.forced && span.isActive())
        frames.detach(span, true);
      span.reset();
      boolean flag;
      if (keep) {
        flag = true;
      } else {
        flag = span.isFlagged();
      }
      if (flag)
        span.node.setLevel(3);
      ((ArrayList<Object>)this.items).remove(i);
      if (span.ref == ref)
        return true;
    }
    return true;
  }
  /**
   * Walking backwards keeps unvisited indices valid after each removal; returns how many detached
   * or flagged spans were dropped.
   */
  public int removeInvalid() {
    int i = ((ArrayList<RunSpan>)this.items).size() - 1;
    int removed = 0;
    for (; i >= 0; i--) {
      RunSpan span = getEntry(i);
      if (!span.node.isAttached() || span.isFlagged()) {
        ((ArrayList<RunSpan>)this.items).remove(i);
        removed++;
      }
    }
    return removed;
  }
  /**
   * Stale spans are purged first, so any lookup also shrinks the list, but a null ref skips the
   * purge.
   */
  public RunSpan findByRef(Object ref) {
    if (ref == null)
      return null;
    for (int i = ((ArrayList<Object>)this.items).size(); --i >= 0;) {
      RunSpan span1 = getEntry(i);
      if (span1.isStale())
        ((ArrayList<Object>)this.items).remove(i);
    }
    for (RunSpan span : ((ArrayList<RunSpan>)this.items)) {
      if (ref == span.ref)
        return span;
    }
    return null;
  }
  /**
   * Uses the same validity test as removeInvalid and returns the first passing span, or null.
   */
  public RunSpan findFirstValid() {
    Iterator iterator = ((ArrayList) this.items).iterator();
    while (iterator.hasNext()) {
      RunSpan span = (RunSpan) iterator.next();
      if (span.node.isAttached() && !span.isFlagged())
        return span;
    }
    return null;
  }
  public Entry findEntryByName(String name) {
    for (Entry entry : ((ArrayList<Entry>)this.items)) {
      String entryName = entry.name;
      if (StringUtils.isSame(entryName, name))
        return entry;
    }
    return null;
  }
  /**
   * Unlike findEntryByName, this returns null when items is null.
   */
  public NamedEntry findByName(String name) {
    ArrayList<NamedEntry> list = (ArrayList<NamedEntry>)this.items;
    if (list == null)
      return null;
    for (int i = 0; i < list.size(); i++) {
      NamedEntry entry = list.get(i);
      String entryName = entry.name;
      if (StringUtils.isSame(entryName, name))
        return entry;
    }
    return null;
  }
  /**
   * Returning straight after the removal stops the for-each from going on over a modified list,
   * which would throw ConcurrentModificationException. Only the first match is removed.
   */
  public void removeByRef(Object ref) {
    int i = 0;
    for (RunSpan span : ((ArrayList<RunSpan>)this.items)) {
      if (ref == span.ref) {
        ((ArrayList<RunSpan>)this.items).remove(i);
        return;
      }
      i++;
    }
  }
  public void removeByName(String name) {
    if (this.items == null)
      return;
    NamedEntry entry = findByName(name);
    if (entry == null)
      return;
    ((ArrayList<NamedEntry>)this.items).remove(entry);
  }
  public int addEntry(Entry entry) {
    FloatBits.append(((ArrayList<Entry>)this.items), entry);
    return ((ArrayList<Entry>)this.items).size() - 1;
  }
  /**
   * Once changed is set it stays nonzero, so the first span sharing span.node and every later span
   * are reset: with nodes X, Y, X, Z and span.node Y, the last three are reset.
   */
  public void markSameKind(RunSpan span) {
    int changed = 0;
    for (RunSpan item : ((ArrayList<RunSpan>)this.items)) {
      int diff;
      if (item.node == span.node) {
        diff = 1;
      } else {
        diff = 0;
      }
      changed |= diff;
      if (changed != 0)
        item.reset();
    }
  }
  /**
   * Creates the list on first use, and ignores an entry whose name already exists.
   */
  public void addIfAbsent(NamedEntry entry) {
    if (this.items == null)
      this.items = new ArrayList<NamedEntry>();
    if (findByName(entry.name) == null)
      FloatBits.append(((ArrayList<NamedEntry>)this.items), entry);
  }
  /**
   * Each copied Run shares the text string but gets node.copy() as its node.
   */
  public NodeList2 copyTree() {
    NodeList2 copy = new NodeList2(8);
    for (Run run : ((ArrayList<Run>)this.items)) {
      Run newRun = new Run();
      newRun.text = run.text;
      newRun.node = (RunNode) run.node.copy();
      FloatBits.append(((ArrayList<Object>)copy.items), newRun);
    }
    return copy;
  }
  public int addNode(Slot slot) {
    Objects.requireNonNull(slot, "value");
    FloatBits.append(((ArrayList<Slot>)this.items), slot);
    return ((ArrayList<Slot>)this.items).size() - 1;
  }
  /**
   * Rebuilds the list as exactly 30 slots in NameTable index order. Type 1 slots and names indexed
   * -1 are dropped, a later slot with the same index overwrites an earlier one, and gaps get a new
   * Slot. An empty list stays empty.
   */
  public void normalizeSlots() {
    if (getCount() == 0)
      return;
    Slot[] array = new Slot[30];
    // The array is filled from the current items before clear() empties them.
    for (Slot slot : (Iterable<Slot>) (Iterable) this) {
      if (slot.type == 1)
        continue;
      String name = slot.name;
      int index = NameTable.INSTANCE.indexOf(name, -1);
      if (index == -1)
        continue;
      array[index] = slot;
    }
    for (int j = 0; j < 30; j++) {
      if (array[j] == null)
        array[j] = new Slot();
    }
    clear();
    for (int i = 0; i < 30; i++) {
      Slot slot = array[i];
      addNode(slot);
    }
  }
  /**
   * Sizes must be equal, then settings must match under comparator at each index. Unless either
   * key is locked, flagged must also agree, and mode too when both are flagged. The first mismatch
   * returns false.
   */
  public boolean sameAs(NodeList2 other, ValueComparator<Value> comparator) {
    if (((ArrayList<Object>)this.items).size() != ((ArrayList<Object>)other.items).size())
      return false;
    for (int i = 0; i < ((ArrayList<CacheKey>)this.items).size(); ) {
      CacheKey key = ((ArrayList<CacheKey>)this.items).get(i);
      CacheKey item = other.getItem(i);
      int i2 = 1;
      if (key.settings.matches(item.settings, comparator)) {
        int j;
        if (!key.locked && !item.locked && (key.flagged != item.flagged ||
            (key.flagged && key.mode != item.mode))) {
          j = 0;
        } else {
          j = 1;
        }
        i2 = j;
      } else {
        i2 = 0;
      }
      if (i2 == 0)
        return false;
      i++;
    }
    return true;
  }
}
