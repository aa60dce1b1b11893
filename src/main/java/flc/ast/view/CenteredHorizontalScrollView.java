/*
 * Extends HorizontalScrollView with one helper that smoothly scrolls so that a given TabLayout
 * tab's center lines up with this view's horizontal center.
 */
package flc.ast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.google.android.material.tabs.TabLayout;

public class CenteredHorizontalScrollView extends HorizontalScrollView {

    public CenteredHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void centerTab(TabLayout mTabLayout, int position) {
        // Returns quietly for a null or empty tab layout, and below for an out-of-range position,
        // since getTabAt then yields null.
        if (mTabLayout == null || mTabLayout.getTabCount() == 0) {
            return;
        }
        TabLayout.Tab smoothTab = mTabLayout.getTabAt(position);
        if (smoothTab == null || smoothTab.view == null) {
            return;
        }

        int tabWidth = smoothTab.view.getWidth();
        int scrollXOff;
        int scrollW = getWidth();
        // For example, a tab left of 500, tab width 200 and view width 400 give 500 - 200 + 100 =
        // 400. Scrolling to x 400 places the tab's center, 600, at 400 + 200. Integer division
        // drops odd halves.
        int centerX = smoothTab.view.getLeft() - scrollW / 2 + tabWidth / 2;
        scrollXOff = centerX;
        smoothScrollTo(scrollXOff, 0);
    }
}
