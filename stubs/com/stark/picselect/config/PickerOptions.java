// Stand-in for the maker's picture picker library (com.stark.picselect, not served): how many items a pick takes.
package com.stark.picselect.config;

public class PickerOptions {

    /**
     * 1 picks one item with a single-choice list; any other value lets several be checked.
     */
    public int selectMode;
    public int minCount = 1;
    public int maxCount = 1;
}
