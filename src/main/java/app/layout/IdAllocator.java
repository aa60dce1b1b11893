/*
 * Holds ID sets and caches, plus a static helper that draws a positive, non-zero ID from a seed
 * hash and records it in a set.
 */
package app.layout;

import app.util.ItemList;
import app.util.KeyFactory;
import app.util.ValueSet;
import java.util.HashMap;

public final class IdAllocator {

  public static int allocateId(ValueSet<Integer> table, String seedString) {
    final var alwaysZero = 0;
    int i = alwaysZero;
    do {
      final var hashCode = KeyFactory.create(seedString).hashCode();
      // Masking the sign bit keeps IDs non-negative, so a hash of -5 becomes 2147483643. A zero or
      // already taken value repeats the draw.
      var hashcodePositive = hashCode & 0x7FFFFFFF;
      i = hashcodePositive;
    } while (i == alwaysZero || table.contains(i));
    table.add(i);
    return i;
  }

  public ValueSet<Integer> reservedIds = new ValueSet<>();
  public ValueSet<Integer> memberIds = new ValueSet<>();

  public ItemList<NodeInfo> nodeCache = new ItemList<>(0);
  public HashMap<Integer, ElementInfo> elementMap = new HashMap<>();
  public ItemList<GroupShape2> elementCache = new ItemList<>(0);
}
