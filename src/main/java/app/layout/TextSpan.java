/*
 * A range set that adds a count, an index, a visibility flag and a level to its boundaries. Its
 * shift keeps count in step with boundary shifts, leaving the sentinel value 1073741823 unchanged.
 */
package app.layout;

import app.codec.*;
import java.util.ArrayList;

public final class TextSpan extends RangeSet {
    
    public int count;
    public int index;
    public boolean visible;
    public int level;

    /**
     * Covers the whole section with a single boundary from its start to its end, and takes count
     * from the section's length.
     */
    public TextSpan(SectionRange section, int cstOffset) {
        super(0);
        boundaries = new ArrayList<>(1);
        RangeBoundary sectionBoundary = new RangeBoundary(section.start, section.getEnd());
        boundaries.add(sectionBoundary);
        count = section.length;
        index = cstOffset;
        fcOffset = 1073741823;
    }

    /**
     * Stores the caller's list itself, so later changes to that list also change this span's
     * boundaries.
     */
    public TextSpan(ArrayList<RangeBoundary> boundaries, int count, int cstOffset, int fcOffset, boolean visible, int level) {
        super(0);
        this.boundaries = boundaries;
        index = cstOffset;
        this.fcOffset = fcOffset;
        this.visible = visible; 
        this.level = level;
        this.count = count;
    }

    @Override
    public final void shift(int position, int delta) {
        super.shift(position, delta);
        // A count of 10 shifted by 3 becomes 13, but a count equal to 1073741823 stays as it is.
        count = count != 1073741823 ? count + delta : count;
    }
}
