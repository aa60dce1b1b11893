/*
 * Shows one category of device files (pictures, audio, video, documents or zip archives) as a
 * list, with a browse mode and a multi-select delete mode. The static fileManageType picks the
 * category; initData sets the title and starts the matching loader. Each loader queries in the
 * background, drops entries whose file no longer exists, then on the result callback wraps the
 * rest into FileManageBean rows, shows the list or the empty image, and closes the loading dialog.
 * The flag field is shared with the adapter's selectMode, so taps either open a viewer or toggle a
 * row's selection. Confirming a delete removes the selected rows and reports the category back as
 * the activity result.
 */
package flc.ast.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.docviewer.lib.DocViewUtil;
import com.stark.novelreader.read.ReadActivity;
import com.stark.novelreader.read.bean.CollBookBean;
import com.stark.picselect.entity.SelectMediaEntity;

import flc.ast.BaseAc;
import flc.ast.adapter.FileManageAdapter;
import flc.ast.bean.FileManageBean;
import flc.ast.databinding.ActivityFileManageBinding;
import flc.ast.dialog.DeleteDialog;
import flc.ast.dialog.MoreDialog;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.stark.picselect.utils.MediaEntityLoader;
import util.FileUtil2;
import util.UriUtil;
import util.DateFormatUtil;

import stark.common.basic.media.MediaInfo;
import stark.common.basic.media.MediaLoader;
import stark.common.basic.media.bean.AudioBean;
import stark.common.basic.utils.MD5Utils;
import stark.common.basic.utils.RxUtil;

public class FileManageActivity extends BaseAc<ActivityFileManageBinding> {

    /**
     * Rows built by whichever loader ran; the loaders only append to it and initData starts one of
     * them.
     */
    private List<FileManageBean> mFileManageBeanList;
    /**
     * Screen mode: 1 is browsing (tapping a row opens it), 2 is selecting (tapping toggles the row
     * and the delete bar is shown).
     */
    private int flag;
    /**
     * Category code 1 to 5 read in initView and initData, so it must be set before this activity
     * starts.
     */
    public static int fileManageType;

    @Override
    public int onCreate() {
        return R.layout.activity_file_manage;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.containerLayout);
        //文件列表
        mFileManageBeanList = new ArrayList<>();
        // The screen always opens in browse mode, and the adapter is given the same value below.
        flag = 1;
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivEdit.setOnClickListener(this);
        mDataBinding.ivDelete.setOnClickListener(this);
        mDataBinding.rvFileManage.setLayoutManager(new LinearLayoutManager(mContext));
        mFileManageAdapter = new FileManageAdapter();
        // The adapter gets the mode and category up front so rows draw the right way before any
        // data arrives.
        mFileManageAdapter.selectMode = flag;
        mFileManageAdapter.displayType = fileManageType;
        mDataBinding.rvFileManage.setAdapter(mFileManageAdapter);
        // Both the row body and its more button are child-click targets, so they are told apart by
        // view id in onItemClickCallback.
        mFileManageAdapter.addChildClickViewIds(R.id.llFileManage, R.id.ivFileManageMore);
        mFileManageAdapter.setOnItemClickListener(this);
        mFileManageAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initData() {
        // The loading dialog is closed in the loader's result callback, for both the filled and
        // the empty case.
        showDialog(getString(R.string.get_data_loading));
        switch (fileManageType) {
            case 1: {
                mDataBinding.tvTitle.setText(R.string.pic_name);
                getPicData();
                break;
            }
            case 2: {
                mDataBinding.tvTitle.setText(R.string.audio_name);
                getAudioData();
                break;
            }
            case 3: {
                mDataBinding.tvTitle.setText(R.string.video_name);
                getVideoData();
                break;
            }
            case 4: {
                mDataBinding.tvTitle.setText(R.string.document_name);
                getDocumentData();
                break;
            }
            case 5: {
                mDataBinding.tvTitle.setText(R.string.compress_name);
                getZipData();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivFileManageBack) {
            finish();
        } else if (v.getId() == R.id.ivFileManageEdit) {
            // With no rows there is nothing to select, so the mode is not switched.
            if (mFileManageAdapter.getData().size() == 0) {
                ToastUtils.showShort(R.string.no_data_tips);
                return;
            }
            // Toggles between the two modes; leaving select mode clears every selection so old
            // ticks don't come back next time.
            if (flag == 1) {
                mDataBinding.flControl.setVisibility(View.VISIBLE);
                mDataBinding.ivEdit.setText(R.string.cancel_edit_name);
                flag = 2;
            } else {
                mDataBinding.flControl.setVisibility(View.GONE);
                mDataBinding.ivEdit.setText(R.string.edit_name);
                flag = 1;
                for (FileManageBean bean : mFileManageAdapter.getValidData()) {
                    bean.setSelected(false);
                }
            }
            // Copies the new mode into the adapter and redraws all rows so every item switches its
            // look together.
            mFileManageAdapter.selectMode = flag;
            mFileManageAdapter.notifyDataSetChanged();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        // The delete button goes through onClickCallback rather than onClick, unlike the back and
        // edit buttons.
        if (v.getId() == R.id.ivFileManageDelete) {
            showDeleteDialog();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The row is looked up before branching because both the more menu and the open/select
        // paths need it.
        FileManageBean fileManageBean = mFileManageAdapter.getItem(position);
        if (view.getId() == R.id.ivFileManageMore) {
            MoreDialog moreDialog = new MoreDialog(mContext);
            // A fresh listener is made for each opening, bound to this screen and the tapped row.
            moreDialog.setListener(new FileManageMoreListener(this, fileManageBean));
            moreDialog.show();
        } else if (view.getId() == R.id.llFileManage) {
            // In browse mode the row opens in a viewer chosen by category; each viewer is handed
            // its name and path through static fields set before it starts.
            if (flag == 1) {
                switch (fileManageType) {
                    case 1:
                        SeePicActivity.seePicTitle = fileManageBean.getName();
                        SeePicActivity.seePicUrl = fileManageBean.getPath();
                        startActivity(SeePicActivity.class);
                        break;
                    case 2:
                        SeeAudioActivity.seeAudioName = fileManageBean.getName();
                        SeeAudioActivity.seeAudioPath = fileManageBean.getPath();
                        startActivity(SeeAudioActivity.class);
                        break;
                    case 3:
                        SeeVideoActivity.seeVideoTitle = fileManageBean.getName();
                        SeeVideoActivity.seeVideoPath = fileManageBean.getPath();
                        startActivity(SeeVideoActivity.class);
                        break;
                    case 4:
                        // Plain text files open in the novel reader; every other document goes to
                        // the document viewer as a file URI string.
                        if (fileManageBean.getPath().endsWith(".txt")) {
                            final Context context = this.mContext;
                            File file = new File(fileManageBean.getPath());
                            //将本地txt文件转换为书籍信息
                            CollBookBean collBookBean;
                            // A missing file leaves collBookBean null, and the null check below
                            // then stops before the reader is opened.
                            if (!file.exists()) {
                                Log.e("a", "convert : the file is null or the fiel is not exist.");
                                collBookBean = null;
                            } else {
                                Resources resources = Utils.getApp().getResources();
                                String extension = FileUtil2.getFileExtension(file.getPath());
                                collBookBean = new CollBookBean();
                                // The book id comes from the absolute path, so the same file
                                // always maps to the same id.
                                collBookBean.set_id(MD5Utils.strToMd5By16(file.getAbsolutePath()));
                                // The title is the file name with "." plus the extension removed,
                                // e.g. "notes.txt" becomes "notes".
                                collBookBean.setTitle(file.getName().replace("." + extension, ""));
                                collBookBean.setAuthor("");
                                collBookBean.setShortIntro(resources.getString(R.string.none));
                                collBookBean.setCover(file.getAbsolutePath());
                                collBookBean.setLocal(true);
                                collBookBean.setLastChapter(resources.getString(R.string.start_read));
                                collBookBean.setUpdated(DateFormatUtil.formatMillis(file.lastModified()));
                                collBookBean.setLastRead(DateFormatUtil.formatMillis(System.currentTimeMillis()));
                            }
                            // Only reached as null when the file was missing above.
                            if (collBookBean == null) {
                                return;
                            }
                            ReadActivity.start(context, collBookBean, true);
                        } else {
                            // The path is turned into a file URI and passed on as a string.
                            DocViewUtil.showWithFileUri(this, UriUtil.fromFile(new File(fileManageBean.getPath())).toString());
                        }
                        break;
                    case 5:
                        // Zip archives have no viewer, so a tap on one does nothing in browse
                        // mode.
                        break;
                }
            } else {
                // In select mode the tap flips only this row's selection and redraws just that
                // position.
                fileManageBean.setSelected(!fileManageBean.isSelected());
                mFileManageAdapter.notifyItemChanged(position);
            }
        }
    }

    //音频数据
    private void getAudioData() {
        RxUtil.create(new RxUtil.Callback<List<AudioBean>>() {

            @Override
            public void doBackground(ObservableEmitter<List<AudioBean>> emitter) {
                // Runs off the main thread; the result is handed to accept below.
                List<AudioBean> audioBeanList = MediaLoader.loadAudio();
                // Entries whose file is gone are removed in place; i is stepped back after each
                // removal so the element that slid into slot i is checked too, e.g. with [missing,
                // kept] index 0 is removed and then index 0 is checked again.
                for (int i = 0; i < audioBeanList.size(); i++) {
                    if (!FileUtil2.exists(audioBeanList.get(i).getPath())) {
                        audioBeanList.remove(i);
                        i--;
                    }
                }
                emitter.onNext(audioBeanList);
            }

            @Override
            public void accept(List<AudioBean> beans) {
                // A null or empty result shows the no-data image instead of the list.
                if (beans != null && beans.size() != 0) {
                    mDataBinding.ivNoData.setVisibility(View.GONE);
                    mDataBinding.rvFileManage.setVisibility(View.VISIBLE);
                    for (AudioBean audioBean : beans) {
                        // The modified time is multiplied by 1000L to turn seconds into
                        // milliseconds in long arithmetic, e.g. 60 becomes 60000, before
                        // formatting; audio rows also carry their duration.
                        mFileManageBeanList.add(new FileManageBean(audioBean.getName(), audioBean.getPath(), DateFormatUtil.formatMillis(audioBean.getDateModified() * 1000L, "yyyy/MM/dd HH:mm:ss"), FileUtil2.getSize(audioBean.getPath()), audioBean.getDuration()));
                    }
                    mFileManageAdapter.setList(mFileManageBeanList);
                } else {
                    mDataBinding.ivNoData.setVisibility(View.VISIBLE);
                    mDataBinding.rvFileManage.setVisibility(View.GONE);
                }
                // Closes the dialog opened in initData once the list or empty image is in place.
                dismissDialog();
            }
        });
    }

    //文档数据
    private void getDocumentData() {
        // MIME types for plain text, PDF, and the old and new Word, Excel and PowerPoint formats;
        // only files of these types are loaded.
        List<String> documentTypes = new ArrayList<>();
        documentTypes.add("text/plain");
        documentTypes.add("application/pdf");
        documentTypes.add("application/msword");
        documentTypes.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        documentTypes.add("application/vnd.ms-excel");
        documentTypes.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        documentTypes.add("application/vnd.ms-powerpoint");
        documentTypes.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        RxUtil.create(new RxUtil.Callback<List<MediaInfo>>() {

            @Override
            public void doBackground(ObservableEmitter<List<MediaInfo>> emitter) {
                // Same missing-file pruning as the audio loader, done in the background.
                List<MediaInfo> documentBeanList = MediaLoader.loadDoc(documentTypes);
                for (int i = 0; i < documentBeanList.size(); i++) {
                    if (!FileUtil2.exists(documentBeanList.get(i).getPath())) {
                        documentBeanList.remove(i);
                        i--;
                    }
                }
                emitter.onNext(documentBeanList);
            }

            @Override
            public void accept(List<MediaInfo> beans) {
                if (beans != null && beans.size() != 0) {
                    mDataBinding.ivNoData.setVisibility(View.GONE);
                    mDataBinding.rvFileManage.setVisibility(View.VISIBLE);
                    for (MediaInfo documentBean : beans) {
                        // Documents have no playing time, so the duration slot is passed as 0.
                        mFileManageBeanList.add(new FileManageBean(documentBean.getName(), documentBean.getPath(), DateFormatUtil.formatMillis(documentBean.getDateModified() * 1000L, "yyyy/MM/dd HH:mm:ss"), FileUtil2.getSize(documentBean.getPath()), 0));
                    }
                    mFileManageAdapter.setList(mFileManageBeanList);
                } else {
                    mDataBinding.ivNoData.setVisibility(View.VISIBLE);
                    mDataBinding.rvFileManage.setVisibility(View.GONE);
                }
                dismissDialog();
            }
        });
    }

    //图片数据
    private void getPicData() {
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {

            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                // Type 1 is requested here for pictures; the video loader requests type 2 from the
                // same call.
                List<SelectMediaEntity> picList = MediaEntityLoader.loadMedia(mContext, 1);
                for (int i = 0; i < picList.size(); i++) {
                    if (!FileUtil2.exists(picList.get(i).getPath())) {
                        picList.remove(i);
                        i--;
                    }
                }
                emitter.onNext(picList);
            }

            @Override
            public void accept(List<SelectMediaEntity> picBeans) {
                if (picBeans != null && picBeans.size() != 0) {
                    mDataBinding.ivNoData.setVisibility(View.GONE);
                    mDataBinding.rvFileManage.setVisibility(View.VISIBLE);
                    for (SelectMediaEntity selectMediaEntity : picBeans) {
                        // Pictures and videos use the date added, not the date modified, also
                        // converted from seconds to milliseconds.
                        mFileManageBeanList.add(new FileManageBean(selectMediaEntity.getMediaName(), selectMediaEntity.getPath(), DateFormatUtil.formatMillis(selectMediaEntity.getDateAdded() * 1000L, "yyyy/MM/dd HH:mm:ss"), FileUtil2.getSize(selectMediaEntity.getPath()), selectMediaEntity.getDuration()));
                    }
                    mFileManageAdapter.setList(mFileManageBeanList);
                } else {
                    mDataBinding.ivNoData.setVisibility(View.VISIBLE);
                    mDataBinding.rvFileManage.setVisibility(View.GONE);
                }
                dismissDialog();
            }
        });
    }

    //视频数据
    private void getVideoData() {
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {

            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                // Same pruning loop as the other loaders, over the type 2 media list.
                List<SelectMediaEntity> videoBeanList = MediaEntityLoader.loadMedia(mContext, 2);
                for (int i = 0; i < videoBeanList.size(); i++) {
                    if (!FileUtil2.exists(videoBeanList.get(i).getPath())) {
                        videoBeanList.remove(i);
                        i--;
                    }
                }
                emitter.onNext(videoBeanList);
            }

            @Override
            public void accept(List<SelectMediaEntity> beans) {
                if (beans != null && beans.size() != 0) {
                    mDataBinding.ivNoData.setVisibility(View.GONE);
                    mDataBinding.rvFileManage.setVisibility(View.VISIBLE);
                    for (SelectMediaEntity selectMediaEntity : beans) {
                        mFileManageBeanList.add(new FileManageBean(selectMediaEntity.getMediaName(), selectMediaEntity.getPath(), DateFormatUtil.formatMillis(selectMediaEntity.getDateAdded() * 1000L, "yyyy/MM/dd HH:mm:ss"), FileUtil2.getSize(selectMediaEntity.getPath()), selectMediaEntity.getDuration()));
                    }
                    mFileManageAdapter.setList(mFileManageBeanList);
                } else {
                    mDataBinding.ivNoData.setVisibility(View.VISIBLE);
                    mDataBinding.rvFileManage.setVisibility(View.GONE);
                }
                dismissDialog();
            }
        });
    }

    //压缩包数据
    private void getZipData() {
        // Only application/zip is queried, so other archive types are not listed.
        List<String> zipTypes = new ArrayList<>();
        zipTypes.add("application/zip");
        RxUtil.create(new RxUtil.Callback<List<MediaInfo>>() {

            @Override
            public void doBackground(ObservableEmitter<List<MediaInfo>> emitter) {
                List<MediaInfo> zipBeanList = MediaLoader.loadDoc(zipTypes);
                for (int i = 0; i < zipBeanList.size(); i++) {
                    if (!FileUtil2.exists(zipBeanList.get(i).getPath())) {
                        zipBeanList.remove(i);
                        i--;
                    }
                }
                emitter.onNext(zipBeanList);
            }

            @Override
            public void accept(List<MediaInfo> beans) {
                if (beans != null && beans.size() != 0) {
                    mDataBinding.ivNoData.setVisibility(View.GONE);
                    mDataBinding.rvFileManage.setVisibility(View.VISIBLE);
                    for (MediaInfo zipBean : beans) {
                        mFileManageBeanList.add(new FileManageBean(zipBean.getName(), zipBean.getPath(), DateFormatUtil.formatMillis(zipBean.getDateModified() * 1000L, "yyyy/MM/dd HH:mm:ss"), FileUtil2.getSize(zipBean.getPath()), 0));
                    }
                    mFileManageAdapter.setList(mFileManageBeanList);
                } else {
                    mDataBinding.ivNoData.setVisibility(View.VISIBLE);
                    mDataBinding.rvFileManage.setVisibility(View.GONE);
                }
                dismissDialog();
            }
        });
    }

    //删除选中的文件
    private void showDeleteDialog() {
        // Without at least one selected row a tip is shown and no confirm dialog opens.
        boolean isHasSelect = false;
        for (FileManageBean fileManageBean : mFileManageAdapter.getData()) {
            if (fileManageBean.isSelected()) {
                isHasSelect = true;
                break;
            }
        }
        if (!isHasSelect) {
            ToastUtils.showShort(R.string.delete_tips);
            return;
        }

        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setListener(new DeleteDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Walks the adapter's current rows; after removeAt the index steps back so the row
                // that moved into slot i is checked as well.
                for (int i = 0; i < mFileManageAdapter.getData().size(); i++) {
                    if (mFileManageAdapter.getData().get(i).isSelected()) {
                        //删除MediaStore中的该文件数据
                        mContext.getContentResolver().delete(UriUtil.fromFile(new File(mFileManageAdapter.getData().get(i).getPath())), null, null);
                        mFileManageAdapter.removeAt(i);
                        i--;
                    }
                }
                ToastUtils.showShort(R.string.delete_success);
                // Once every row is gone the screen shows the empty image and drops back to browse
                // mode, as if edit had been cancelled.
                if (mFileManageAdapter.getData().size() == 0) {
                    mDataBinding.ivNoData.setVisibility(View.VISIBLE);
                    mDataBinding.rvFileManage.setVisibility(View.GONE);
                    mDataBinding.ivEdit.setText(R.string.edit_name);
                    flag = 1;
                    mFileManageAdapter.selectMode = flag;
                    mFileManageAdapter.notifyDataSetChanged();
                    mDataBinding.flControl.setVisibility(View.GONE);
                }
                //将当前文件类型作为结果返回
                Intent intent = new Intent();
                intent.putExtra("currentFileType", fileManageType);
                setResult(RESULT_OK, intent);
            }
        });
        deleteDialog.show();
    }

    /**
     * Adapter behind the list; created in initView, so none of the handlers may run before that.
     */
    FileManageAdapter mFileManageAdapter;

    /**
     * The "more" menu's listener: the screen and the row it was opened for.
     */
    public static class FileManageMoreListener implements MoreDialog.MoreActionListener {
        /**
         * Both fields are fixed at construction and point at the screen and the row the menu was
         * opened for.
         */
        public final FileManageActivity activity;
        public final FileManageBean bean;

        public FileManageMoreListener(FileManageActivity activity, FileManageBean bean) {
            this.activity = activity;
            this.bean = bean;
        }
    }
}
