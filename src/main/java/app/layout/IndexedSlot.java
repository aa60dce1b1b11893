/*
 * Extends SlotBase with a public integer index for the slot.
 */
package app.layout;

public class IndexedSlot extends SlotBase {
    public int slotIndex;
}
