/*
 * A singly linked chain of markers, walked from head, that passes each marker together with a node
 * state and an event to applyState.
 */
package app.layout;

public final class VisitorChain {
    public ListNode head;

    public final void visitAll(final int n, final NodeEvent event) {
        ListNode next;
        for (ListNode listNode = this.head; listNode != null; listNode = next) {
            // The link is read before applyState runs, so the walk follows the chain as it stood
            // before each marker was handled.
            next = listNode.next;
            applyState(listNode.value, n, event);
        }
    }

    // States 0 and 2 need no action; 1 and 3 notify the tracking marker.
    public static void applyState(final Marker marker, final int n, final NodeEvent event) {
        if (n != 0) {
            // For state 1 the marker must be a TrackingMarker, told of event.node with true unless
            // event.source is detached; state 3 checks event.target instead and passes false, and
            // any state outside 0 to 3 throws IllegalArgumentException.
            if (n != 1) {
                if (n == 2) {
                    return;
                }
                if (n == 3) {
                    final TrackingMarker tracker = (TrackingMarker) marker;
                    if (!((DocumentElement) event.target).isDetached()) {
                        tracker.notifyChange((DocumentElement) event.node, false);
                    }
                    return;
                }
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: nodeState");
            } else {
                final TrackingMarker tracker = (TrackingMarker) marker;
                if (!((DocumentElement) event.source).isDetached()) {
                    tracker.notifyChange((DocumentElement) event.node, true);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return this.head == null;
    }

    public static final class ListNode
    {
        public Marker value;
        public ListNode next;
        
        public ListNode(final Marker marker) {
            super();
            this.value = marker;
        }
    }
}
