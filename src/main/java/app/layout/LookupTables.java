/*
 * Four static int-to-int maps, filled once by the static initializer when the class loads; nothing
 * in this class changes them after that.
 */
package app.layout;

import app.codec.IntMap;

public final class LookupTables {
    public static IntMap justifyMap;
    public static IntMap alignMap;
    public static IntMap tabLeftMap;
    public static IntMap tabRightMap;
    static {
        (LookupTables.justifyMap = new IntMap()).put(0, 2);
        LookupTables.justifyMap.put(1, 0);
        LookupTables.justifyMap.put(2, 1);
        (LookupTables.alignMap = new IntMap()).put(0, 0);
        LookupTables.alignMap.put(2, 2);
        LookupTables.alignMap.put(1, 1);
        (LookupTables.tabLeftMap = new IntMap()).put(-1, 0);
        LookupTables.tabLeftMap.put(0, 1);
        LookupTables.tabLeftMap.put(-4, 2);
        LookupTables.tabLeftMap.put(-8, 3);
        LookupTables.tabLeftMap.put(-12, 4);
        LookupTables.tabLeftMap.put(-16, 5);
        (LookupTables.tabRightMap = new IntMap()).put(-1, 0);
        LookupTables.tabRightMap.put(0, -1);
        LookupTables.tabRightMap.put(-4, 1);
        LookupTables.tabRightMap.put(-8, 2);
        LookupTables.tabRightMap.put(-12, 3);
        LookupTables.tabRightMap.put(-16, 4);
        LookupTables.tabRightMap.put(-20, 5);
    }
}
