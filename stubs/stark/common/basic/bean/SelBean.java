// Stand-in for the maker's framework (not served): stark.common.basic.bean.SelBean.
package stark.common.basic.bean;

import java.io.Serializable;

/**
 * A list item that can be selected; serializable so that screens can pass it in an Intent.
 */
public class SelBean implements Serializable {
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
