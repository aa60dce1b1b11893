// Stand-in for the maker's framework (not served): stark.common.basic.view.StkTextWatcher.
package stark.common.basic.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher whose three methods do nothing, so that a caller overrides only the one it needs.
 */
public class StkTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
