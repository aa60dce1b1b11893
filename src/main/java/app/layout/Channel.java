/*
 * Holds a min/max pair for one axis channel together with its entries, and turns them into layout
 * results once prepared. prepare() sets closed, which gates both getBorders and isEnabled. reset()
 * reloads the bounds, using infinity as the unset marker while valid and 0 after invalidate().
 * getCurrent picks the maximum when it is set and the minimum otherwise, and getChildren wraps
 * every entry with that value. Both bound setters normalize against the owner axis type, so owner
 * must be non-null before they run.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Iterator;

public class Channel implements ChannelSource {
    /**
     * Cleared only by invalidate(); after that, reset() stores 0 instead of infinity in both
     * bounds.
     */
    public boolean valid = true;
    /**
     * Positive infinity marks a bound as unset, both here and in getCurrent and getBorders.
     */
    public float minValue = Float.POSITIVE_INFINITY;
    public float maxValue = Float.POSITIVE_INFINITY;
    public boolean dirty;
    public Axis owner;
    public boolean closed;
    public ArrayList<Entry> items;
    public Origin origin;

    @Override
    public final int getType() {
        return this.owner.type;
    }

    /**
     * Returns null unless the channel is closed and at least one entry is visible. Otherwise it
     * folds the finite entry values, taking the maximum if any entry has preferMax and the minimum
     * if none does. Infinite values are skipped, and null means no finite value existed. Example:
     * values 3, infinity and 7 give 3, or 7 when some entry prefers max.
     */
    @Override
    public final Vector2 getBorders() {
        if (!this.closed) {
            return null;
        } else {
            Iterator iterator = this.items.iterator();

            boolean hasTrendline;
            while (true) {
                if (iterator.hasNext()) {
                    if (!((Entry) iterator.next()).visible) {
                        continue;
                    }

                    hasTrendline = true;
                    break;
                }

                hasTrendline = false;
                break;
            }

            if (!hasTrendline) {
                return null;
            } else {
                // hasTrendline is reused here and stays true only if some entry has preferMax set.
                iterator = this.items.iterator();

                do {
                    if (!iterator.hasNext()) {
                        hasTrendline = false;
                        break;
                    }
                } while (!((Entry) iterator.next()).preferMax);

                float limit = Float.POSITIVE_INFINITY;
                Iterator iterator2 = this.items.iterator();

                while (true) {
                    float value;
                    Entry next;
                    do {
                        if (!iterator2.hasNext()) {
                            if (Float.isInfinite(limit)) {
                                return null;
                            }

                            return new Vector2(limit, this);
                        }

                        next = (Entry) iterator2.next();
                        value = next.value;
                    } while (Float.isInfinite(value));

                    // The first finite value seeds the limit; a max taken against the infinite
                    // start would otherwise stay infinite.
                    if (Float.isInfinite(limit)) {
                        limit = next.value;
                    } else {
                        value = next.value;
                        if (hasTrendline) {
                            limit = Math.max(limit, value);
                        } else {
                            limit = Math.min(limit, value);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final ArrayList<Mark> getChildren() {
        ArrayList list = new ArrayList();
        // An infinite current value means neither bound is set, so no marks are produced.
        float current = this.getCurrent();
        if (Float.isInfinite(current)) {
            return list;
        } else {
            Iterator iterator = this.items.iterator();

            while (iterator.hasNext()) {
                EntryMark next = new EntryMark(current, (Entry) iterator.next());
                list.add(next);
                list.size();
            }

            return list;
        }
    }

    @Override
    public final float getDefault() {
        return Float.POSITIVE_INFINITY;
    }

    @Override
    public final float getCurrent() {
        // Example: max infinite and min 2 gives 2; max 5 gives 5 whatever min holds.
        return !Float.isInfinite(this.maxValue) ? this.maxValue : this.minValue;
    }

    @Override
    public final void onChanged(boolean changed) {
    }

    /**
     * The argument is not consulted; any call marks the channel dirty until reset().
     */
    @Override
    public final void markDirty(boolean changed) {
        this.dirty = true;
    }

    @Override
    public final boolean isDirty() {
        return this.dirty;
    }

    @Override
    public final boolean isEnabled() {
        return this.closed;
    }

    @Override
    public final Origin getOrigin() {
        return this.origin;
    }

    @Override
    public final void prepare() {
        this.closed = true;
    }

    @Override
    public final Axis getProperties() {
        return this.owner;
    }

    @Override
    public final void reset() {
        // Both bounds go through the setters, so they are normalized like any other value.
        this.setMinValue(this.valid ? Float.POSITIVE_INFINITY : 0.0F);
        this.setMaxValue(this.valid ? Float.POSITIVE_INFINITY : 0.0F);
        this.dirty = false;
    }

    @Override
    public final void setMaxValue(float value) {
        this.maxValue = NumberUtil.normalize(this.owner.type, value);
    }

    @Override
    public final float getMax() {
        return this.maxValue;
    }

    @Override
    public final void invalidate() {
        this.valid = false;
    }

    @Override
    public final float getMin() {
        return this.minValue;
    }

    @Override
    public final void setMinValue(float value) {
        this.minValue = NumberUtil.normalize(this.owner.type, value);
    }

    public Channel(Axis owner, Origin origin) {
        this.owner = owner;
        this.origin = origin;
        this.items = new ArrayList();
    }
}
