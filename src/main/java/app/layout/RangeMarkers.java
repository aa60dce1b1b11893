/*
 * Links up to three marker nodes, the master, start and end value, to one range and its context.
 * Each slot is filled once through setMarkerValue, which also points the marker back at this
 * range.
 */
package app.layout;

public final class RangeMarkers
{
    public MarkerNode masterValue;
    public MarkerNode startValue;
    public MarkerNode endValue;
    public RangeContext context;

    /**
     * Marker type 1 fills master, 2 fills start and 3 fills end. Any other type, or a slot that is
     * already set, throws IllegalStateException before the marker's owner is changed.
     */
    public final void setMarkerValue(MarkerNode marker, int markerType) {
        if (markerType != 1) {
            if (markerType != 2) {
                if (markerType != 3) {
                    throw new IllegalStateException("Unexpected marker type.");
                }

                if (this.endValue != null) {
                    throw new IllegalStateException("End value already initialized.");
                }

                this.endValue = marker;
            } else {
                if (this.startValue != null) {
                    throw new IllegalStateException("Start value already initialized.");
                }

                this.startValue = marker;
            }
        } else {
            if (this.masterValue != null) {
                throw new IllegalStateException("Master value already initialized.");
            }

            this.masterValue = marker;
        }

        // The back-link is set only after the slot has been accepted, so a rejected marker keeps
        // its previous owner.
        marker.owner = this;
    }
}
