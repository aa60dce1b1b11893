/*
 * Bottom sheet for managing the tags held in TagCache. It lists them, lets a long-press drag
 * reorder them, and asks for confirmation before deleting a tag whose name is tapped. Reorders and
 * deletions are written to TagCache immediately, so Cancel only closes the sheet and undoes
 * nothing. Add and Confirm reach the hosting activity by casting the listener to DocTagListener,
 * and any other listener type makes them throw.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import flc.ast.activity.doc.DocTagListener;
import flc.ast.adapter.TagListAdapter;
import flc.ast.databinding.DialogTagManagerStyleBinding;

import gzry.qnsmj.juhns.R;

import java.util.Collections;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import stark.common.basic.base.BaseSmartDialog;

import store.TagCache;

public class TagManagerDialog extends BaseSmartDialog<DialogTagManagerStyleBinding> {
    private TagManagerListener listener;
    private TagListAdapter mTagListAdapter;

    public TagManagerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tag_manager_style;
    }

    @Override
    public void initView(View view) {
        // A long-press starts a drag, and each move goes to mItemMoveListener, which saves the new
        // order.
        mDataBinding.rvList.setLongPressDragEnabled(true);
        mDataBinding.rvList.setOnItemMoveListener(mItemMoveListener);
        mTagListAdapter = new TagListAdapter();
        mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBinding.rvList.setAdapter(mTagListAdapter);

        mDataBinding.llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the activity shows its add-tag step; with no listener
                // set, the tap only closes it.
                dismiss();
                if (listener != null) {
                    ((DocTagListener) listener).activity.showAddTag();
                }
            }
        });

        // Registering tvName routes taps on a tag's name to the child-click handler below; other
        // parts of a row do nothing.
        mTagListAdapter.addChildClickViewIds(R.id.tvName);

        mTagListAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.tvName) {
                    String item = (String) mTagListAdapter.getItem(position);
                    showDeleteTagDialog(item);
                }
            }
        });

        // The list is loaded from TagCache once, when the view is built; later cache changes
        // appear only through the explicit reloads in this class.
        mTagListAdapter.setList(TagCache.getInstance().getCollectList());

        mDataBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mDataBinding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm asks the activity's mTagDialog to refreshData so that it reflects the
                // edits made here.
                dismiss();
                if (listener != null) {
                    ((DocTagListener) listener).activity.mTagDialog.refreshData();
                }
            }
        });
    }

    private void showDeleteTagDialog(String tag) {
        // Deletion happens only on confirm. Afterwards the list is reloaded from TagCache instead
        // of removing the row locally, so the sheet shows exactly what the cache now holds.
        new XPopup.Builder(getContext())
                .asConfirm(getContext().getString(R.string.prompt_tip), getContext().getString(R.string.delete_tag_tips), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        TagCache.getInstance().del(tag);
                        ToastUtils.showShort(R.string.delete_tag_success_tips);
                        mTagListAdapter.setList(TagCache.getInstance().getCollectList());
                    }
                })
                .show();
    }

    // 拖动排序后按新顺序重新保存标签
    public OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Swaps the two rows, then rewrites the whole cache in list order. For example, [A, B,
            // C] with A dragged onto B becomes [B, A, C], and the cache is cleared and refilled B,
            // A, C.
            int fromPosition = srcHolder.getAdapterPosition();
            int endPosition = targetHolder.getAdapterPosition();
            Collections.swap(mTagListAdapter.getData(), fromPosition, endPosition);
            mTagListAdapter.notifyItemMoved(fromPosition, endPosition);
            TagCache.getInstance().delAll();
            for (String s : mTagListAdapter.getData()) {
                TagCache.getInstance().add(s);
            }
            // Returning true accepts the move so the drag continues.
            return true;
        }

        // Dismiss callbacks are ignored; rows are removed only through the delete prompt.
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

        }
    };

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public void setListener(TagManagerListener listener) {
        this.listener = listener;
    }

    public interface TagManagerListener {
        void onDocTag(String tag);
    }
}
