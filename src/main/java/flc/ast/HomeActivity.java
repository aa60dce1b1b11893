/*
 * Builds three tab views and three pages and keeps them aligned by index: page type n sits at
 * mPages[n-1] and its tab at mTabs[n-1]. After a restore, the fragment manager already holds pages
 * tagged "page" plus the type, and those instances are reused. A tab click turns its index into a
 * page type. showPage then runs one transaction that adds, shows or hides every page.
 */
package flc.ast;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import flc.ast.databinding.ActivityHomeBinding;
import flc.ast.fragment.DocFragment;
import flc.ast.fragment.ScanFragment;
import flc.ast.fragment.ToolFragment;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseNoModelFragment;

/**
 * The launcher: hosts the tools page, the documents page and the scan page by their page type,
 * each added once and switched with show/hide.
 */
public class HomeActivity extends BaseAc<ActivityHomeBinding> {
    /**
     * Indexed by page type minus one, so the three pages must report types 1, 2 and 3.
     */
    private final BaseNoModelFragment<?>[] mPages = new BaseNoModelFragment<?>[3];
    private View[] mTabs;

    @Override
    public int onCreate() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        mTabs = new View[]{mDataBinding.tvTool, mDataBinding.tvDoc, mDataBinding.tvScan};
        for (View tab : mTabs) {
            tab.setOnClickListener(this);
        }
        FragmentManager manager = getSupportFragmentManager();
        BaseNoModelFragment<?>[] created = {new ToolFragment(), new DocFragment(), new ScanFragment()};
        for (BaseNoModelFragment<?> page : created) {
            // The lookup uses the tag that showPage adds with. A restored page wins over the new
            // one, so a recreated activity does not stack a second copy.
            BaseNoModelFragment<?> added = (BaseNoModelFragment<?>) manager.findFragmentByTag("page" + page.getPageType());
            mPages[page.getPageType() - 1] = added != null ? added : page;
        }
        // The screen opens on page type 1.
        showPage(1);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickCallback(View view) {
        // Tabs are matched by identity, so tab i opens page type i+1; a view that is not a tab
        // does nothing.
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == view) {
                showPage(i + 1);
            }
        }
    }

    private void showPage(int pageType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseNoModelFragment<?> page : mPages) {
            boolean shown = page.getPageType() == pageType;
            if (shown && !page.isAdded()) {
                transaction.add(R.id.flContainer, page, "page" + pageType);
            } else if (shown) {
                transaction.show(page);
            } else if (page.isAdded()) {
                transaction.hide(page);
            }
            // A page's tab is selected exactly when that page is the one shown.
            mTabs[page.getPageType() - 1].setSelected(shown);
        }
        // commitNow applies the transaction before it returns, so isAdded is already true on the
        // next tab click.
        transaction.commitNow();
    }
}
