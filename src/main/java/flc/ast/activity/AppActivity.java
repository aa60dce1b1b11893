/*
 * Shows installed apps that have a launch intent in a four-column grid, loading the list through
 * RxUtil behind a loading dialog. flag switches the screen between launch mode (1), where a tap
 * opens the app, and selection mode (2), where taps toggle adapter positions in mSelectedList. The
 * adapter's selectMode is kept equal to flag. Sharing works only when exactly one app is selected,
 * and it passes that app's installed file path to the share intent.
 */
package flc.ast.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.BaseAc;
import flc.ast.adapter.AppAdapter;
import flc.ast.databinding.ActivityAppBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.AppUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

public class AppActivity extends BaseAc<ActivityAppBinding> {

    private AppAdapter mAppAdapter;
    /**
     * Holds adapter positions; the contains check before adding keeps each position at most once.
     */
    private List<Integer> mSelectedList;
    // 1: launch mode, 2: selection mode
    private int flag;

    @Override
    public int onCreate() {
        return R.layout.activity_app;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.containerLayout);
        flag = 1;
        mSelectedList = new ArrayList<>();

        mDataBinding.ivAppBack.setOnClickListener(this);
        mDataBinding.ivAppEdit.setOnClickListener(this);
        mDataBinding.ivAppShare.setOnClickListener(this);

        mDataBinding.rvApp.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAppAdapter = new AppAdapter();
        // The adapter must see the same mode as flag; onClick updates both together before
        // redrawing.
        mAppAdapter.selectMode = flag;
        mDataBinding.rvApp.setAdapter(mAppAdapter);

        mAppAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        getAppData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivAppBack) {
            finish();
        } else if (id == R.id.ivAppEdit) {
            // The edit button toggles the mode: entering selection mode shows the control bar.
            if (flag == 1) {
                mDataBinding.flControl.setVisibility(View.VISIBLE);
                mDataBinding.ivAppEdit.setText(R.string.cancel_edit_name);
                flag = 2;
            } else {
                mDataBinding.flControl.setVisibility(View.GONE);
                mDataBinding.ivAppEdit.setText(R.string.edit_name);
                flag = 1;
                // Leaving selection mode drops every selection, so nothing carries over to the
                // next time selection mode is entered.
                mAppAdapter.selected = false;
                mSelectedList.clear();
            }
            mAppAdapter.selectMode = flag;
            // A full redraw is needed because every item's look depends on the mode.
            mAppAdapter.notifyDataSetChanged();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.ivAppShare) {
            // Exactly one selection is required, so the loop below runs only once.
            if (mSelectedList.size() == 0) {
                ToastUtils.showShort(R.string.share_app_tips);
            } else if (mSelectedList.size() > 1) {
                ToastUtils.showShort(R.string.share_app_tips1);
            } else {
                for (Integer integer : mSelectedList) {
                    PackageInfo item = mAppAdapter.getItem(integer);
                    // The app's installed path is looked up from its package name and shared as a
                    // file.
                    String path = com.blankj.utilcode.util.AppUtils.getAppPath(item.packageName);
                    IntentUtil.shareFile(mContext, path);
                }
            }
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        PackageInfo packageInfo = mAppAdapter.getItem(position);
        // Any mode other than 1 is treated as selection mode.
        if (flag != 1) {
            boolean isContains = false;
            for (Integer integer : mSelectedList) {
                // The Integer is unboxed here, so this compares values, not object identity.
                if (integer == position) {
                    isContains = true;
                    break;
                }
            }
            if (isContains) {
                // i is stepped back after each remove so the element that shifts into slot i is
                // still checked; for example, with [3, 5] and a tap on 3, index 0 is removed, i
                // goes to -1 then 0, and 5 is checked.
                for (int i = 0; i < mSelectedList.size(); i++) {
                    if (mSelectedList.get(i) == position) {
                        mSelectedList.remove(i);
                        i--;
                    }
                }
                // selected is one adapter field set from the latest tap, and only the tapped
                // position is redrawn.
                mAppAdapter.selected = false;
            } else {
                mSelectedList.add(position);
                mAppAdapter.selected = true;
            }
            mAppAdapter.notifyItemChanged(position);
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
            // NEW_TASK starts the app in its own task; RESET_TASK_IF_NEEDED resets that task when
            // it is brought to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void getAppData() {
        // The dialog stays up until accept receives the list.
        showDialog(getString(R.string.get_data_loading));
        RxUtil.create(new RxUtil.Callback<List<PackageInfo>>() {
            @Override
            public void doBackground(ObservableEmitter<List<PackageInfo>> emitter) {
                emitter.onNext(AppUtil.getPackagesWithLaunchIntent());
            }

            @Override
            public void accept(List<PackageInfo> list) {
                dismissDialog();
                mAppAdapter.setList(list);
            }
        });
    }
}
