/*
 * Lists the saved scan records kept by CollectManagerHolder, with an empty-state text when there
 * are none. getData reloads from that holder when the screen starts and after each delete. Tapping
 * a row reopens the result screen for the record's type. The delete button asks for confirmation
 * before removing both the image file and the record.
 */
package flc.ast.activity.scan;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import collection.CollectionUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import util.FileUtil2;

import flc.ast.BaseAc;
import flc.ast.adapter.ScanRecordAdapter;
import flc.ast.bean.ScanBean;
import flc.ast.databinding.ActivityScanRecordBinding;

import gzry.qnsmj.juhns.R;

import java.util.List;

import x5.CollectManagerHolder;

import stark.common.basic.utils.FastClickUtil;

public class ScanRecordActivity extends BaseAc<ActivityScanRecordBinding> {

    private ScanRecordAdapter mScanRecordAdapter;

    /**
     * Switches between the list and the empty text. When there are no records it also empties the
     * adapter's data, so removed records are not kept in it.
     */
    private void getData() {
        List<ScanBean> beanList = CollectManagerHolder.getInstance().getCollectList();
        if (!CollectionUtil.isEmpty(beanList)) {
            mScanRecordAdapter.setList(beanList);
            mDataBinding.recordList.setVisibility(View.VISIBLE);
            mDataBinding.emptyText.setVisibility(View.GONE);
        } else {
            mDataBinding.recordList.setVisibility(View.GONE);
            mDataBinding.emptyText.setVisibility(View.VISIBLE);
            mScanRecordAdapter.getData().clear();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_scan_record;
    }


    @Override
    public void initView() {
        mDataBinding.backText.setOnClickListener(this);
        mScanRecordAdapter = new ScanRecordAdapter();
        mDataBinding.recordList.setLayoutManager(new LinearLayoutManager(mContext));
        mDataBinding.recordList.setAdapter(mScanRecordAdapter);
        mScanRecordAdapter.setOnItemClickListener(this);
        mScanRecordAdapter.addChildClickViewIds(R.id.flDelete);
        mScanRecordAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tvBack) {
                onBackPressed();
        }else {   //  点击事件由父类统管
            super.onClick(v);
        }
    }

    /**
     * The position is taken when the dialog opens and used on confirm. The image file is deleted
     * before the record is removed, then the list reloads from the holder.
     */
    private void DeleteDialog(int position) {
        //  弹窗确认后删除当前条目
        new XPopup.Builder(mContext).asConfirm(getString(R.string.prompt_tip), getString(R.string.delete_record_tips), new OnConfirmListener() {
            @Override
            public void onConfirm() {
                FileUtil2.delete(mScanRecordAdapter.getItem(position).getImgPath());
                CollectManagerHolder.getInstance().del(mScanRecordAdapter.getItem(position));
                ToastUtils.showShort(R.string.delete_success_tips);
                getData();
            }
        }).show();
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof ScanRecordAdapter) {
            // The view id tells a tap on the delete button apart from a tap elsewhere on the row.
            if (view.getId() == R.id.flDelete) {
                DeleteDialog(position);
            }else  {
                // Record types 1 to 5 open the same screens as camera tabs 0 to 4, one number
                // higher. For example, type 4 opens IdResultActivity, as tab 3 does.
                switch (mScanRecordAdapter.getItem(position).getType()) {
                    case 1:
                        PlantResultActivity.start(mContext, mScanRecordAdapter.getItem(position));
                        break;
                    case 2:
                        AnimResultActivity.start(mContext, mScanRecordAdapter.getItem(position));
                        break;
                    case 3:
                        BankResultActivity.start(mContext, mScanRecordAdapter.getItem(position));
                        break;
                    case 4:
                        IdResultActivity.start(mContext, mScanRecordAdapter.getItem(position));
                        break;
                    case 5:
                        BusinessResultActivity.start(mContext, mScanRecordAdapter.getItem(position));
                        break;
                }
            }
        }
    }
}
