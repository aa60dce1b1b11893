/*
 * Shows a bottom sheet grid of tags in which position 0 is always an add entry and the rest come
 * from TagCache; the user picks a tag and confirms to attach it to the file open on the document
 * detail screen. Handlers reach that screen through the listener cast to
 * DocDetailActivity.DocDetailTagListener and work directly on its fields: mTagBeans, the file bean
 * being edited, its tag adapter and its views. Each change to the file's tags is stored by
 * removing the bean from DocScanFileRepository and ScanFileCache, setting the tags, then adding
 * the bean back to both. refreshData rebuilds the grid when tags are changed elsewhere.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.activity.doc.DocDetailActivity;
import flc.ast.adapter.TagAdapter;
import flc.ast.databinding.DialogDocTagStyleBinding;

import gzry.qnsmj.juhns.R;

import java.util.ArrayList;
import java.util.List;

import collection.CollectionUtil;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import stark.common.basic.base.BaseSmartDialog;

import data.DocScanFileRepository;
import data.ScanFileCache;
import store.TagCache;

public class DocTagDialog extends BaseSmartDialog<DialogDocTagStyleBinding> {

    private TagAdapter mTagAdapter;

    public DocTagDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_doc_tag_style;
    }

    @Override
    public void initView(View v) {
        mTagAdapter = new TagAdapter();

        mDataBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The grid has four columns filled row by row, so the add entry is always in the top-left
        // cell.
        mDataBinding.list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mTagAdapter = new TagAdapter();
        mDataBinding.list.setAdapter(mTagAdapter);
        List<String> innerList;
        // The add entry always goes first, so cached tags start at position 1. With cached tags
        // Work and Home, the grid is add, Work, Home; with no cached tags, it holds only the add
        // entry.
        if (!CollectionUtil.isEmpty(TagCache.getInstance().getCollectList())) {
            innerList = new ArrayList<>();
            innerList.add(getContext().getString(R.string.add_text));
            innerList.addAll(TagCache.getInstance().getCollectList());
        } else {
            innerList = new ArrayList<>();
            innerList.add(getContext().getString(R.string.add_text));
        }
        mTagAdapter.setList(innerList);
        mTagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // the first item is the "add" entry
                if (position == 0) {
                    ((DocDetailActivity.DocDetailTagListener) listener).activity.showAddTag();
                } else {
                    // Any other tap only records the chosen position and redraws the grid. Nothing
                    // is saved until Confirm is pressed.
                    mTagAdapter.selectedPosition = position;
                    mTagAdapter.notifyDataSetChanged();
                }
            }
        });
        mDataBinding.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag management is opened on the detail screen only when a listener is set.
                if (listener != null) ((DocDetailActivity.DocDetailTagListener) listener).activity.showTagManagerDialog();
            }
        });

        mDataBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mDataBinding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the add entry, so it counts as no tag chosen and produces a toast
                // instead.
                if (mTagAdapter.selectedPosition != 0) {
                    if (listener != null) {
                        // the listener is the document detail screen; the chosen tag is applied to its file
                        DocDetailActivity.DocDetailTagListener docDetailTagListener = (DocDetailActivity.DocDetailTagListener) listener;
                        String str = mTagAdapter.getItem(mTagAdapter.selectedPosition);
                        // A tag already on the file is refused with a toast, and the dialog stays
                        // open. The comparison uses exact string equality.
                        if (!CollectionUtil.isEmpty(docDetailTagListener.activity.mTagBeans)) {
                            for (String tag : docDetailTagListener.activity.mTagBeans) {
                                if (tag.equals(str)) {
                                    ToastUtils.showShort(R.string.alread_add_not_again_tips);
                                    return;
                                }
                            }
                        }
                        docDetailTagListener.activity.mTagDialog.dismiss();
                        // A file holds at most two tags. When it already has two, the chosen tag
                        // is not appended, but the save and display steps below still run.
                        if (docDetailTagListener.activity.mTagBeans.size() == 2) {
                        } else {
                            docDetailTagListener.activity.mTagBeans.add(str);
                        }
                        // The bean is removed from both stores before its tags change and added
                        // back afterwards. The same order is repeated for every later tag change
                        // below.
                        DocScanFileRepository.getInstance().del(docDetailTagListener.activity.mEditScanFileBean);
                        ScanFileCache.getInstance().del(docDetailTagListener.activity.mEditScanFileBean);
                        docDetailTagListener.activity.mEditScanFileBean.setFileTags(docDetailTagListener.activity.mTagBeans);
                        DocScanFileRepository.getInstance().add(docDetailTagListener.activity.mEditScanFileBean);
                        ScanFileCache.getInstance().add(docDetailTagListener.activity.mEditScanFileBean);

                        // The display is then reconciled with TagCache. getContainerElements
                        // receives the file's tags and all cached tags, and its result becomes
                        // both the shown list and the stored tags, after which the stores are
                        // updated again. If TagCache is empty, only the add icon is shown and the
                        // tag list is hidden, and the stored tags stay as set above.
                        if (!CollectionUtil.isEmpty(docDetailTagListener.activity.mEditScanFileBean.getFileTags())) {
                            // With two tags the add icon is hidden; for example, choosing tag A
                            // and then tag B gives two tags and no further add. With fewer than
                            // two tags the icon stays visible alongside the list.
                            if (docDetailTagListener.activity.mEditScanFileBean.getFileTags().size() == 2) {
                                docDetailTagListener.activity.mDataBinding.ivAddTag.setVisibility(View.GONE);
                                List<String> allTags = TagCache.getInstance().getCollectList();
                                if (CollectionUtil.isEmpty(allTags)) {
                                    docDetailTagListener.activity.mDataBinding.ivAddTag.setVisibility(View.VISIBLE);
                                    docDetailTagListener.activity.mDataBinding.rvTag.setVisibility(View.GONE);
                                } else {
                                    List<String> tags = docDetailTagListener.activity.getContainerElements(docDetailTagListener.activity.mEditScanFileBean.getFileTags(), allTags);
                                    docDetailTagListener.activity.mShowTagAdapter.setList(tags);

                                    DocScanFileRepository.getInstance().del(docDetailTagListener.activity.mEditScanFileBean);
                                    ScanFileCache.getInstance().del(docDetailTagListener.activity.mEditScanFileBean);
                                    docDetailTagListener.activity.mEditScanFileBean.setFileTags(tags);
                                    DocScanFileRepository.getInstance().add(docDetailTagListener.activity.mEditScanFileBean);
                                    ScanFileCache.getInstance().add(docDetailTagListener.activity.mEditScanFileBean);

                                    docDetailTagListener.activity.mDataBinding.rvTag.setVisibility(View.VISIBLE);
                                }
                            } else {
                                List<String> allTags = TagCache.getInstance().getCollectList();
                                if (CollectionUtil.isEmpty(allTags)) {
                                    docDetailTagListener.activity.mDataBinding.ivAddTag.setVisibility(View.VISIBLE);
                                    docDetailTagListener.activity.mDataBinding.rvTag.setVisibility(View.GONE);
                                } else {
                                    List<String> tags = docDetailTagListener.activity.getContainerElements(docDetailTagListener.activity.mEditScanFileBean.getFileTags(), allTags);
                                    docDetailTagListener.activity.mShowTagAdapter.setList(tags);

                                    DocScanFileRepository.getInstance().del(docDetailTagListener.activity.mEditScanFileBean);
                                    ScanFileCache.getInstance().del(docDetailTagListener.activity.mEditScanFileBean);
                                    docDetailTagListener.activity.mEditScanFileBean.setFileTags(tags);
                                    DocScanFileRepository.getInstance().add(docDetailTagListener.activity.mEditScanFileBean);
                                    ScanFileCache.getInstance().add(docDetailTagListener.activity.mEditScanFileBean);
                                    docDetailTagListener.activity.mDataBinding.ivAddTag.setVisibility(View.VISIBLE);
                                    docDetailTagListener.activity.mDataBinding.rvTag.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(R.string.no_select_tag_tips);
                }
            }
        });
    }

    /**
     * Must be a DocDetailActivity.DocDetailTagListener, because the add-entry, edit and confirm
     * handlers cast it to that type. The add-entry tap uses it without checking for null, so it
     * must be set before the add entry is tapped.
     */
    private TagDialogListener listener;

    public void setListener(TagDialogListener listener) {
        this.listener = listener;
    }

    public interface TagDialogListener {
        void onEditClick();
    }

    /**
     * Rebuilds the grid after tags change elsewhere, keeping the add entry at position 0. The
     * chosen tag stays chosen where it now stands; once it is deleted, no tag is chosen.
     */
    public void refreshData(){
        // The chosen tag's name is read before the data is cleared, because the stored position
        // may no longer match once the list is rebuilt.
        String selected = mTagAdapter.getItem(mTagAdapter.selectedPosition);
        mTagAdapter.getData().clear();
        List<String> innerList = new ArrayList<>();
        innerList.add(getContext().getString(R.string.add_text));
        List<String> tagBeans = TagCache.getInstance().getCollectList();
        if (!CollectionUtil.isEmpty(tagBeans)) {
            innerList.addAll(tagBeans);
        }
        // indexOf gives -1 when the chosen tag is gone, and max turns that into 0, the add entry,
        // which confirm treats as no choice. For example, with Home chosen at position 2, deleting
        // Work leaves add, Home, so Home moves to position 1.
        mTagAdapter.selectedPosition = Math.max(0, innerList.indexOf(selected));
        mTagAdapter.setList(innerList);
    }
}
