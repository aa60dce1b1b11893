// Stand-in for PinLockView (com.andrognito.pinlockview:pinlockview, not served): PinLockListener.
package com.andrognito.pinlockview;

public interface PinLockListener {
    /** The PIN reached its full length. */
    void onComplete(String pin);

    /** The last digit was deleted. */
    void onEmpty();

    /** A digit was added or deleted and the PIN is not yet complete. */
    void onPinChange(int pinLength, String intermediatePin);
}
