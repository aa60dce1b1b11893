/*
 * Shows internal-storage usage and per-category totals for pictures, videos, audio, documents, zip
 * archives and installed apps, and opens a browser screen for each category. Each category loader
 * queries its files on a background thread through RxUtil, drops entries whose path no longer
 * exists, sums their sizes and writes a formatted string to the binding. With getNextData true
 * each loader starts the next one, so getAllData runs them strictly one after another and the
 * last, getApplicationData, closes the loading dialog. The hasData and hasJump flags decide
 * whether onResume and onHiddenChanged rerun the full chain, while onActivityResult reloads only
 * the category that was browsed.
 */
package flc.ast.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;

import androidx.annotation.Nullable;

import com.stark.picselect.utils.MediaEntityLoader;

import com.blankj.utilcode.util.AppUtils;
import com.stark.picselect.entity.SelectMediaEntity;

import flc.ast.activity.AppActivity;
import flc.ast.activity.FileManageActivity;
import flc.ast.databinding.FragmentFileManageBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.FileUtil2;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.device.DeviceInfoUtil;
import stark.common.basic.device.StorageUtil;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.media.MediaInfo;
import stark.common.basic.media.MediaLoader;
import stark.common.basic.media.bean.AudioBean;
import stark.common.basic.utils.AppUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;

public class FileManageFragment extends BaseNoModelFragment<FragmentFileManageBinding> {

    /**
     * Set true once a full load has been started, on permission grant or in onResume;
     * onHiddenChanged reloads only while it is still false.
     */
    private boolean hasData;
    /**
     * Set true on the first tile click once permission is held and never reset here, so from then
     * on onResume stops rerunning the full chain.
     */
    private boolean hasJump;

    // Loads sizes in a chain: pictures, videos, audio, documents, archives, then apps.
    private void getAllData() {
        // The dialog stays up through the whole chain; only getApplicationData, the last link,
        // dismisses it.
        showDialog(getString(R.string.get_data_loading));
        getPicData(true);
    }

    /**
     * Sums the on-disk size of the file at AppUtils.getAppPath for each package that AppUtil
     * returns as having a launch intent; paths that do not exist add nothing.
     */
    private void getApplicationData() {
        RxUtil.create(new RxUtil.Callback<List<PackageInfo>>() {
            @Override
            public void doBackground(ObservableEmitter<List<PackageInfo>> emitter) {
                emitter.onNext(AppUtil.getPackagesWithLaunchIntent());
            }

            @Override
            public void accept(List<PackageInfo> list) {
                long length = 0L;
                // A null or empty list leaves the total at 0, which is still formatted and shown
                // as a zero size.
                if (list != null && list.size() != 0) {
                    for (PackageInfo info : list) {
                        String path = AppUtils.getAppPath(info.packageName);
                        if (FileUtil2.exists(path)) {
                            length += new File(path).length();
                        }
                    }
                }
                // Formatter.formatFileSize turns the byte count into a short localized string,
                // e.g. 1,500,000 bytes are shown as roughly 1.5 MB.
                String applicationFormat = Formatter.formatFileSize(mContext, length);
                mDataBinding.j.setText(applicationFormat);
                // Closing the dialog here ends the loading that getAllData started.
                dismissDialog();
            }
        });
    }

    /**
     * With getNextData false only the audio total is refreshed; with true it continues to
     * getDocumentsData.
     */
    private void getAudioData(boolean getNextData) {
        RxUtil.create(new RxUtil.Callback<List<AudioBean>>() {
            @Override
            public void doBackground(ObservableEmitter<List<AudioBean>> emitter) {
                List<AudioBean> audioBeanList = MediaLoader.loadAudio();
                // Removing while indexing forward needs the i-- so the element that slides into
                // slot i is checked too: with [missing, present], i=0 removes the first, i becomes
                // -1, the loop's ++ makes it 0 and the present item is examined.
                for (int i = 0; i < audioBeanList.size(); i++) {
                    if (!FileUtil2.exists(audioBeanList.get(i).getPath())) {
                        audioBeanList.remove(i);
                        i--;
                    }
                }
                emitter.onNext(audioBeanList);
            }

            @Override
            public void accept(List<AudioBean> audioList) {
                long length = 0L;
                if (audioList != null && audioList.size() != 0) {
                    for (AudioBean audioBean : audioList) {
                        // The total adds the size each record reports rather than reading the
                        // file's length from disk.
                        length += audioBean.getSize();
                    }
                }
                String audioFormat = Formatter.formatFileSize(mContext, length);
                mDataBinding.k.setText(audioFormat);
                if (getNextData) {
                    getDocumentsData(true);
                }
            }
        });
    }

    /**
     * Plain text, PDF and the legacy and OpenXML Word, Excel and PowerPoint MIME types are all
     * counted as documents; these eight strings go to MediaLoader.loadDoc.
     */
    private void getDocumentsData(boolean getNextData) {
        List<String> types = new ArrayList<>();
        types.add("text/plain");
        types.add("application/pdf");
        types.add("application/msword");
        types.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        types.add("application/vnd.ms-excel");
        types.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        types.add("application/vnd.ms-powerpoint");
        types.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        RxUtil.create(new RxUtil.Callback<List<MediaInfo>>() {
            @Override
            public void doBackground(ObservableEmitter<List<MediaInfo>> emitter) {
                // types is captured by the background callback, so Java requires it to stay
                // effectively final after it is filled.
                List<MediaInfo> mediaInfoList = MediaLoader.loadDoc(types);
                for (int i = 0; i < mediaInfoList.size(); i++) {
                    if (!FileUtil2.exists(mediaInfoList.get(i).getPath())) {
                        mediaInfoList.remove(i);
                        i--;
                    }
                }
                emitter.onNext(mediaInfoList);
            }

            @Override
            public void accept(List<MediaInfo> documentsList) {
                long length = 0L;
                if (documentsList != null && documentsList.size() != 0) {
                    for (MediaInfo mediaInfo : documentsList) {
                        length += mediaInfo.getSize();
                    }
                }
                String documentsFormat = Formatter.formatFileSize(mContext, length);
                mDataBinding.m.setText(documentsFormat);
                if (getNextData) {
                    getZipData(true);
                }
            }
        });
    }

    /**
     * Requests manage-external-storage access with an explanatory text; only the granted callback
     * is handled, and it marks hasData and loads every category.
     */
    private void getPermissionData() {
        StkPermissionHelper.reqManageExternalStoragePermission()
            .reqPermissionDesc(getString(R.string.get_permission_tips1))
            .callback(new StkPermissionHelper.ACallback() {
                @Override
                public void onGranted() {
                    hasData = true;
                    getAllData();
                }
            }).request();
    }

    /**
     * First link of the chain; with getNextData true it hands off to getVideoData.
     */
    private void getPicData(boolean getNextData) {
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                // Entries whose path FileUtil2.exists rejects are dropped below, so they add
                // nothing to the total.
                List<SelectMediaEntity> selectMediaEntityList = MediaEntityLoader.loadMedia(mContext, 1);
                for (int i = 0; i < selectMediaEntityList.size(); i++) {
                    if (!FileUtil2.exists(selectMediaEntityList.get(i).getPath())) {
                        selectMediaEntityList.remove(i);
                        i--;
                    }
                }
                emitter.onNext(selectMediaEntityList);
            }

            @Override
            public void accept(List<SelectMediaEntity> picList) {
                long length = 0L;
                if (picList != null && picList.size() != 0) {
                    for (SelectMediaEntity selectMediaEntity : picList) {
                        length += selectMediaEntity.getSize();
                    }
                }
                String picFormat = Formatter.formatFileSize(mContext, length);
                mDataBinding.r.setText(picFormat);
                if (getNextData) {
                    getVideoData(true);
                }
            }
        });
    }

    /**
     * Video link; with getNextData true it continues to getAudioData.
     */
    private void getVideoData(boolean getNextData) {
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                List<SelectMediaEntity> entityList = MediaEntityLoader.loadMedia(mContext, 2);
                for (int i = 0; i < entityList.size(); i++) {
                    if (!FileUtil2.exists(entityList.get(i).getPath())) {
                        entityList.remove(i);
                        i--;
                    }
                }
                emitter.onNext(entityList);
            }

            @Override
            public void accept(List<SelectMediaEntity> entityList) {
                long length = 0L;
                if (entityList != null && entityList.size() != 0) {
                    for (SelectMediaEntity selectMediaEntity : entityList) {
                        length += selectMediaEntity.getSize();
                    }
                }
                String videoFormat = Formatter.formatFileSize(mContext, length);
                mDataBinding.s.setText(videoFormat);
                if (getNextData) {
                    getAudioData(true);
                }
            }
        });
    }

    /**
     * Only application/zip is queried, so other archive formats are not counted; with getNextData
     * true it finishes by starting getApplicationData.
     */
    private void getZipData(boolean getNextData) {
        List<String> types = new ArrayList<>();
        types.add("application/zip");
        RxUtil.create(new RxUtil.Callback<List<MediaInfo>>() {
            @Override
            public void doBackground(ObservableEmitter<List<MediaInfo>> emitter) {
                List<MediaInfo> mediaInfoList = MediaLoader.loadDoc(types);
                for (int i = 0; i < mediaInfoList.size(); i++) {
                    if (!FileUtil2.exists(mediaInfoList.get(i).getPath())) {
                        mediaInfoList.remove(i);
                        i--;
                    }
                }
                emitter.onNext(mediaInfoList);
            }

            @Override
            public void accept(List<MediaInfo> zipList) {
                long length = 0L;
                if (zipList != null && zipList.size() != 0) {
                    for (MediaInfo mediaInfo : zipList) {
                        length += mediaInfo.getSize();
                    }
                }
                String zipFormat = Formatter.formatFileSize(mContext, length);
                mDataBinding.l.setText(zipFormat);
                if (getNextData) {
                    getApplicationData();
                }
            }
        });
    }

    /**
     * The chosen type travels in the static FileManageActivity.fileManageType instead of the
     * intent, so it must be set before the activity starts; request code 100 is the one
     * onActivityResult matches.
     */
    private void jumpFileManageActivity(int fileType) {
        FileManageActivity.fileManageType = fileType;
        Intent intent = new Intent(mContext, FileManageActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public int getPageType() {
        return 3;
    }

    @Override
    public void initData() {
        getPermissionData();
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(getActivity(), mDataBinding.a);
        EventStatProxy.getInstance().statEvent5(getActivity(), mDataBinding.b);
        // Both flags are reset whenever the view is built, so a rebuilt view reloads everything on
        // its next onResume.
        hasData = false;
        hasJump = false;
        mDataBinding.p.setText(DeviceInfoUtil.getDeviceDevice());
        StatFs internalStatFs = StorageUtil.getInternalMemory();
        long blockCountLong = internalStatFs.getBlockCountLong();
        long blockSizeLong = internalStatFs.getBlockSizeLong();
        long availableBlocksLong = internalStatFs.getAvailableBlocksLong();
        // Free bytes are available blocks times block size; dividing by total bytes (block count
        // times block size) and scaling by 100 gives the free percentage, e.g. 25,000,000 of
        // 100,000,000 blocks free gives 25.
        long availableBlocksSize = availableBlocksLong * internalStatFs.getBlockSizeLong();
        // The cast to double avoids integer division, which would give 0 for any disk that is not
        // fully free; Math.round then rounds to the nearest whole percent.
        long value = Math.round(100 * ((double) availableBlocksSize / (blockCountLong * blockSizeLong)));
        mDataBinding.c.setProgColor(R.color.cpv_nei_color);
        mDataBinding.c.setProgWidth(50);
        mDataBinding.c.setBackColor(R.color.cpv_wai_color);
        mDataBinding.c.setBackWidth(50);
        mDataBinding.c.setProgress((int) value, 1000);
        // The text shows the free share, not the used share.
        mDataBinding.q.setText(value + "%");
        mDataBinding.o.setText(StorageUtil.getTotalMemorySize(mContext, internalStatFs));
        mDataBinding.n.setText(StorageUtil.getAvailableMemorySize(mContext, internalStatFs));
        mDataBinding.h.setOnClickListener(this);
        mDataBinding.e.setOnClickListener(this);
        mDataBinding.i.setOnClickListener(this);
        mDataBinding.g.setOnClickListener(this);
        mDataBinding.f.setOnClickListener(this);
        mDataBinding.d.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the screen launched with request code 100 triggers a
        // reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // A missing extra falls back to 1, which reloads pictures; each case refreshes
                // just that category without continuing the chain, values outside 1 to 5 do
                // nothing, and the numbers match those onClickCallback passes, e.g. 2 for audio
                // and 3 for video.
                int currentFileType = data.getIntExtra("currentFileType", 1);
                switch (currentFileType) {
                    case 1:
                        getPicData(false);
                        break;
                    case 2:
                        getAudioData(false);
                        break;
                    case 3:
                        getVideoData(false);
                        break;
                    case 4:
                        getDocumentsData(false);
                        break;
                    case 5:
                        getZipData(false);
                        break;
                }
            }
        }
    }

    @Override
    public void onClickCallback(View v) {
        // Without storage permission a tile click only re-requests it and goes no further.
        if (!StkPermissionHelper.hasGrantManageExternalStoragePermission(this.mContext)) {
            getPermissionData();
            return;
        }
        // Set before the switch, so any tile, the app list included, stops later full reloads in
        // onResume.
        hasJump = true;
        switch (v.getId()) {
            // The app list is opened with plain startActivity, so returning from it brings no
            // onActivityResult refresh.
            case R.id.llFileManageApp:
                startActivity(AppActivity.class);
                break;
            case R.id.llFileManageAudio:
                jumpFileManageActivity(2);
                break;
            case R.id.llFileManageVideo:
                jumpFileManageActivity(3);
                break;
            case R.id.llFileManagePic:
                jumpFileManageActivity(1);
                break;
            case R.id.llFileManageDocument:
                jumpFileManageActivity(4);
                break;
            case R.id.llFileManageCompress:
                jumpFileManageActivity(5);
                break;
        }
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_file_manage;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, a full load runs only if permission is held and no
        // load has been started yet.
        if (!hidden) {
            if (StkPermissionHelper.hasGrantManageExternalStoragePermission(this.mContext)) {
                if (!hasData) {
                    getAllData();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until a tile has been clicked, every resume reloads all categories; afterwards refreshes
        // come only through onActivityResult.
        if (StkPermissionHelper.hasGrantManageExternalStoragePermission(this.mContext)) {
            if (!hasJump) {
                hasData = true;
                getAllData();
            }
        }
    }
}
