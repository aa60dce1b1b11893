/*
 * Lists installed packages, showing each row's app icon and label, both looked up by package name
 * through AppUtils. Row binding reads the adapter's public fields, so callers set them and then
 * refresh the list for a change to appear.
 */
package flc.ast.adapter;

import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import gzry.qnsmj.juhns.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

public class AppAdapter extends StkProviderMultiAdapter<PackageInfo> {

    public int selectMode;
    public boolean selected;

    public AppAdapter() {
        super(4);
        addItemProvider(new AppItemProvider());
    }

    public class AppItemProvider extends BaseItemProvider {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_app;
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, Object o) {
            PackageInfo appInfos = (PackageInfo) o;
            baseViewHolder.setImageDrawable(R.id.ivAppIcon, AppUtils.getAppIcon(appInfos.packageName));
            baseViewHolder.setText(R.id.tvAppName, AppUtils.getAppName(appInfos.packageName));
            // With selectMode equal to 1 the selector is gone; any other value shows it.
            baseViewHolder.setGone(R.id.ivAppSelector, selectMode == 1);
            // The checked state comes from the single adapter-wide flag rather than from the item,
            // so every visible row shows the same state.
            baseViewHolder.getView(R.id.ivAppSelector).setSelected(selected);
        }
    }
}
