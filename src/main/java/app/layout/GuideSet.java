/*
 * Evaluates named shape-geometry guide formulas into a name-to-number map, which the formulas read
 * back through this provider. setSize empties the map, stores w and h, rebuilds a fixed built-in
 * list as userGuides, then evaluates userGuides, presetGuides and shapeGuides in that order, so a
 * formula can use any value stored before it. getGuideValue reads results afterwards, and addGuide
 * appends presets that are evaluated at the next setSize. copy builds a new set from each guide's
 * copy() and the map's entries.
 */
package app.layout;

import app.codec.AdapterOptions;
import app.codec.ArrayUtils;
import app.codec.DoubleMap;
import app.codec.FloatBits;
import app.codec.StringUtils;
import java.util.ArrayList;
import java.util.Arrays;

public final class GuideSet implements GuideProvider
{
    public ArrayList<Guide> shapeGuides;
    public ArrayList<Guide> presetGuides = new ArrayList<>();
    /**
     * Parses formula text into Guide objects, both for addGuide and for the built-in list.
     */
    public ComponentAdapter formulas = new ComponentAdapter(10, (AdapterOptions) null);
    /**
     * Null until setSize or copy assigns it; each setSize replaces it.
     */
    public ArrayList<Guide> userGuides;
    public DoubleMap<String> valueMap;

    public GuideSet()
    {
        this.valueMap = new DoubleMap<>();
        this.shapeGuides = new ArrayList<>();
    }

    public final GuideSet copy()
    {
        var n = new GuideSet();
        n.shapeGuides = new ArrayList<>();

        for (var g : this.shapeGuides)
        {
            FloatBits.add(n.shapeGuides, g.copy());
        }

        n.presetGuides = new ArrayList<>();

        for (var g : this.presetGuides)
        {
            FloatBits.add(n.presetGuides, g.copy());
        }

        n.valueMap = new DoubleMap<>();

        // Enumerates the used slots of the map and fails if it changes meanwhile.
        DoubleMap<String> source = this.valueMap;
        int version = source.version;
        int index = -1;

        // Runs while the map's version equals the one read at start, so a change to the map during
        // the copy ends in the exception below.
        while (version == source.version)
        {
            boolean found;

            // Advances to the next slot below count whose stored hash is non-negative, which marks
            // a used entry; past the end it reports no more entries.
            while (true)
            {
                index++;

                if (index >= source.count)
                {
                    found = false;
                    index = -1;
                    break;
                }

                if (source.hashCodes[index] >= 0)
                {
                    found = true;
                    break;
                }
            }

            if (found)
            {
                DoubleMap target = n.valueMap;

                if (index == -1)
                {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }

                Object key = source.keys.get(index);

                if (index == -1)
                {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }

                target.put(key, source.values[index], true);
                continue;
            }

            // userGuides is copied only when present; otherwise the copy keeps it null.
            if (this.userGuides != null)
            {
                n.userGuides = new ArrayList<>();

                for (var g : this.userGuides)
                {
                    n.userGuides.add(g.copy());
                }
            }

            return n;
        }

        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
    }

    public final void evaluateList(ArrayList<Guide> guides)
    {
        // Each value is stored before the next guide is evaluated, so later guides in the list can
        // read earlier names.
        for (int index = 0; index < guides.size(); ++index)
        {
            var guide = guides.get(index);
            this.valueMap.put(guide.name, guide.formula.evaluate(this), false);
        }
    }

    public final void setSize(double width, double height)
    {
        DoubleMap<String> map = this.valueMap;

        // Empties the map in place by clearing buckets, hash codes, links, keys and values and
        // resetting the counters; bumping version makes an enumeration begun earlier fail, as copy
        // checks.
        if (map.count != 0)
        {
            DoubleMap.fillEmpty(map.buckets);
            ArrayUtils.clear(map.hashCodes, 0, map.count);
            ArrayUtils.clear(map.links, 0, map.count);

            int index = 0;
            int count;

            while (true)
            {
                count = map.count;

                if (index >= count)
                {
                    break;
                }

                map.keys.set(index, null);
                index++;
            }

            Arrays.fill(map.values, 0, count, 0.0);
            map.freeList = -1;
            map.count = 0;
            map.freeCount = 0;
            map.version++;
        }

        // w and h are stored first because the built-in guides read them.
        this.valueMap.put("w", width, false);
        this.valueMap.put("h", height, false);

        // Built-in guides available to every shape.
        ComponentAdapter adapter = this.formulas;
        ArrayList<Guide> defaults = new ArrayList<>(34);
        GuideFormulas.add(adapter, "val 16200000", "3cd4", false, defaults);
        GuideFormulas.add(adapter, "val 8100000", "3cd8", false, defaults);
        GuideFormulas.add(adapter, "val 13500000", "5cd8", false, defaults);
        GuideFormulas.add(adapter, "val 18900000", "7cd8", false, defaults);
        GuideFormulas.add(adapter, "val 10800000", "cd2", false, defaults);
        GuideFormulas.add(adapter, "val 5400000", "cd4", false, defaults);
        GuideFormulas.add(adapter, "val 2700000", "cd8", false, defaults);
        GuideFormulas.add(adapter, "val h", "b", false, defaults);
        GuideFormulas.add(adapter, "val 0", "l", false, defaults);
        GuideFormulas.add(adapter, "val 0", "t", false, defaults);
        GuideFormulas.add(adapter, "val w", "r", false, defaults);
        GuideFormulas.add(adapter, "*/ w 1.0 2.0", "hc", false, defaults);
        GuideFormulas.add(adapter, "*/ h 1.0 2.0", "hd2", false, defaults);
        GuideFormulas.add(adapter, "*/ h 1.0 3.0", "hd3", false, defaults);
        GuideFormulas.add(adapter, "*/ h 1.0 4.0", "hd4", false, defaults);
        GuideFormulas.add(adapter, "*/ h 1.0 5.0", "hd5", false, defaults);
        GuideFormulas.add(adapter, "*/ h 1.0 6.0", "hd6", false, defaults);
        GuideFormulas.add(adapter, "*/ h 1.0 8.0", "hd8", false, defaults);
        GuideFormulas.add(adapter, "*/ h 1.0 2.0", "vc", false, defaults);
        GuideFormulas.add(adapter, "*/ w 1.0 2.0", "wd2", false, defaults);
        GuideFormulas.add(adapter, "*/ w 1.0 3.0", "wd3", false, defaults);
        GuideFormulas.add(adapter, "*/ w 1.0 4.0", "wd4", false, defaults);
        GuideFormulas.add(adapter, "*/ w 1.0 5.0", "wd5", false, defaults);
        GuideFormulas.add(adapter, "*/ w 1.0 6.0", "wd6", false, defaults);
        GuideFormulas.add(adapter, "*/ w 1.0 8.0", "wd8", false, defaults);
        GuideFormulas.add(adapter, "*/ w 1.0 10.0", "wd10", false, defaults);
        GuideFormulas.add(adapter, "*/ w 1.0 32.0", "wd32", false, defaults);
        GuideFormulas.add(adapter, "max w h", "ls", false, defaults);
        // ss must precede the ssd guides, since the list is evaluated in order and those formulas
        // read ss.
        GuideFormulas.add(adapter, "min w h", "ss", false, defaults);
        GuideFormulas.add(adapter, "*/ ss 1.0 2.0", "ssd2", false, defaults);
        GuideFormulas.add(adapter, "*/ ss 1.0 4.0", "ssd4", false, defaults);
        GuideFormulas.add(adapter, "*/ ss 1.0 6.0", "ssd6", false, defaults);
        GuideFormulas.add(adapter, "*/ ss 1.0 8.0", "ssd8", false, defaults);
        GuideFormulas.add(adapter, "*/ ss 1.0 16.0", "ssd16", false, defaults);
        GuideFormulas.add(adapter, "*/ ss 1.0 32.0", "ssd32", false, defaults);
        this.userGuides = defaults;

        // Presets can therefore use built-in values, and shape guides can use both.
        this.evaluateList(this.userGuides);
        this.evaluateList(this.presetGuides);
        this.evaluateList(this.shapeGuides);
    }

    public final double getGuideValue(String guide)
    {
        var value = this.valueMap.get(guide);

        // -Double.MAX_VALUE is taken as the not-found marker, so a guide that evaluates to exactly
        // that value is also reported missing.
        if (value == (-Double.MAX_VALUE))
        {
            throw new IllegalArgumentException(StringUtils.format("Guide with name '{0}' not found.", guide) + "\r\nParameter name: " + guide);
        }

        return value;
    }

    public final void addGuide(String name, String formula, boolean discard)
    {
        // Appended after existing presets; its value is computed only when setSize evaluates
        // presetGuides again.
        var g = this.formulas.parseFormula(formula, name, discard);
        FloatBits.add(this.presetGuides, g);
    }
}
