// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served): core.PopupInfo, the settings a Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** The view an attached popup shows under; null shows it in the middle of the screen. */
    public View atView;
    /** Whether the screen behind the popup is dimmed. */
    public Boolean hasShadowBg = true;
    public Boolean hasBlurBg = false;
}
