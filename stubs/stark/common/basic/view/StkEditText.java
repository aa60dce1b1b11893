// Stand-in for the maker's framework (not served): stark.common.basic.view.StkEditText.
package stark.common.basic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The maker's edit text: an AppCompat edit text.
 */
public class StkEditText extends AppCompatEditText {
    public StkEditText(Context context) {
        super(context);
    }

    public StkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
