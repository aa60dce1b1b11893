/*
 * Keeps per-track paragraph layouts and reports their sizes in either minimum or maximum mode,
 * chosen once at construction.
 */
package app.layout;

import java.util.ArrayList;

public final class TrackSizeList {
    public ArrayList<ParagraphLayout> tracks = new ArrayList<>();
    public boolean measureMax;

    public final int getTrackSize(int index) {
        ParagraphLayout paragraphLayout = this.tracks.get(index);
        // In max mode the size is the larger of the minimum and limits.extent; for example, a
        // minimum of 40 and an extent of 60 give 60, while non-max mode gives 40.
        return this.measureMax ? Math.max(paragraphLayout.getMinimum(), paragraphLayout.limits.extent) : paragraphLayout.getMinimum();
    }

    public final int getTrackMinSize(int index) {
        ParagraphLayout paragraphLayout = this.tracks.get(index);
        // Max mode reads limits.end and minimum mode reads limits.start.
        return this.measureMax ? paragraphLayout.limits.end : paragraphLayout.limits.start;
    }

    public TrackSizeList(boolean measureMax) {
        this.measureMax = measureMax;
    }

    public final int count() {
        return this.tracks.size();
    }

    public final ParagraphLayout getTrack(int index) {
        return this.tracks.get(index);
    }
}
