/*
 * Collects terms into TermGroup objects keyed by level. addLevelItems takes the terms of one level
 * from a list, wraps them with the given properties in a single group and files it. getLevelItems
 * returns the groups filed for a level. Level 0 groups go in topLevel, which the constructor
 * creates; other levels go in a map that is created lazily, with one list per level.
 */
package app.layout;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.MapUtils;

/**
 * Groups term lists by level.
 */
    public final class NumberingIndex
    {
        public ArrayList<TermGroup> topLevel;
        public HashMap<Integer, ArrayList<TermGroup>> byLevel;

        public final void addLevelItems(int level, ArrayList<Term> itemList, Scope properties)
        {
            // Matching terms are copied into a new list, and itemList itself is left unchanged.
            ArrayList<Term> deleteItems = new ArrayList<Term>();

            for (Term item : itemList)
            {
                if (item.getLevel() == level)
                {
                    deleteItems.add(item);
                    deleteItems.size();
                }
            }

            // A level with no matching terms files nothing, so no empty groups are ever stored.
            if (deleteItems.size() > 0)
            {
                Term[] deleteArray = deleteItems.toArray(new Term[0]);

                TermGroup lvlItem = new TermGroup(deleteArray, properties);

                if (level == 0)
                    app.codec.FloatBits.append(topLevel, lvlItem);
                else
                {
                    if (byLevel == null)
                        byLevel = new HashMap<Integer, ArrayList<TermGroup>>();

                    // The first group for a level creates that level's list. Later calls append to
                    // it, so repeated calls for one level add one group each.
                    ArrayList<TermGroup> lvls = MapUtils.getOrNull(byLevel, level);

                    if (lvls == null)
                    {
                        lvls = new ArrayList<TermGroup>();
                        byLevel.put(level, lvls);
                    }

                    lvls.add(lvlItem);
                    lvls.size();
                }
            }
        }

        /**
         * Returns the items of the specified level.
         */
        public final ArrayList<TermGroup> getLevelItems(int level)
        {
            // Level 0 returns the live topLevel list itself.
            if (level == 0)
                return topLevel;
            else
            {
                if (byLevel != null)
                {
                    ArrayList<TermGroup> result = MapUtils.getOrNull(byLevel, level);
                    if (result != null)
                        return result;
                }

                // Unknown levels, and any level when the map was never created, get the shared
                // emptyList, which callers must not modify.
                return emptyList;
            }
        }

        public NumberingIndex()
        {
            this.topLevel = new ArrayList<TermGroup>();
        }
        public static NumberingIndex INSTANCE = new NumberingIndex();
        public static ArrayList<TermGroup> emptyList = new ArrayList<TermGroup>(0);
    }
