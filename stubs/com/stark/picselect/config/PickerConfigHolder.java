// Stand-in for the maker's picture picker library (com.stark.picselect, not served): the screen a pick is shown on.
package com.stark.picselect.config;

import android.app.Activity;

public class PickerConfigHolder {

    public final Activity activity;

    public PickerConfigHolder(Activity activity) {
        this.activity = activity;
    }
}
