// Stand-in for the maker's picture picker library (com.stark.picselect, not served): receives the chosen pictures.
package com.stark.picselect.interfaces;

public interface PickerResultCallback<T> {

    /**
     * Gets a List of SelectMediaEntity, empty when nothing was chosen.
     */
    void onResult(T data);
}
