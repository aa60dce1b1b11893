/*
 * Shows a list of image paths, passed under "path", in a two-column grid that the user reorders by
 * long-press drag. Each drag edits the adapter's list in place. Save returns that list, in its
 * current order, under "data" with RESULT_OK. Back closes the screen without setting a result.
 */
package flc.ast.activity.doc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flc.ast.BaseAc;
import flc.ast.adapter.MoveSortAdapter;
import flc.ast.databinding.ActivityDetailSortBinding;

import gzry.qnsmj.juhns.R;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.CollectionUtils;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;

public class DetailSortActivity extends BaseAc<ActivityDetailSortBinding> {

    private List<String> mPhotoBeans;
    private MoveSortAdapter mMoveSortAdapter;

    /**
     * The list must actually be an ArrayList, because the cast fails on any other List.
     */
    public static void start(Activity activity, List<String> list, int code) {
        Intent intent = IntentUtil.getIntent(activity, DetailSortActivity.class);
        intent.putStringArrayListExtra("path", (ArrayList<String>) list);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_detail_sort;
    }

    /**
     * Only moves are acted on. A dismiss does nothing, so no item can be removed here.
     */
    public OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
        }

        @Override
        public boolean onItemMove(RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
            // The item is moved, as the view shows it, so the items between shift by one.
            int src_pos = src.getAdapterPosition();
            int target_pos = target.getAdapterPosition();
            List<String> moveData = mMoveSortAdapter.getData();
            // For example, moving position 0 to 2 in [A,B,C,D] removes A to give [B,C,D], then
            // inserts it to give [B,C,A,D].
            moveData.add(target_pos, moveData.remove(src_pos));
            mMoveSortAdapter.notifyItemMoved(src_pos, target_pos);
            return true;
        }
    };


    @Override
    public void initView() {
        ArrayList<String> data = getIntent().getStringArrayListExtra("path");
        mPhotoBeans = new ArrayList<>();
        // A missing or empty extra leaves an empty grid.
        if (!CollectionUtils.isEmpty(data)) {
            mPhotoBeans.addAll(data);
        }
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.rvList.setLongPressDragEnabled(true);
        mDataBinding.rvList.setOnItemMoveListener(mItemMoveListener);
        mDataBinding.rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mMoveSortAdapter = new MoveSortAdapter();
        mDataBinding.rvList.setAdapter(mMoveSortAdapter);
        mMoveSortAdapter.setList(mPhotoBeans);
        mDataBinding.tvSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are ignored. Back closes the screen directly, and Save reaches
        // onClickCallback through the base class.
        if (!FastClickUtil.isFastClick()) {
            if (v.getId() != R.id.tvBack) {
                super.onClick(v);
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.tvSave) {
            Intent intent = new Intent();
            // The adapter's current data holds every drag made so far, so the returned order is
            // what the grid shows.
            intent.putStringArrayListExtra("data", (ArrayList<String>) mMoveSortAdapter.getData());
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

}
