/*
 * Loads the device's media off the main thread through RxUtil, fills a three-column grid and
 * reacts to one tap. The outcome depends on the static selectPicType, which the starting screen
 * sets; it stays in effect until changed. For recognition, the scaled bitmap goes through
 * ScanImageActivity's static field before that screen starts. Otherwise the path goes back through
 * setResult.
 */
package flc.ast.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.picselect.entity.SelectMediaEntity;

import com.stark.picselect.utils.MediaEntityLoader;

import flc.ast.BaseAc;
import flc.ast.adapter.AlbumAdapter;
import flc.ast.databinding.ActivitySelectPhotoBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import stark.common.basic.utils.RxUtil;

/**
 * Picks one picture of the device. Type 15 recognises the plant on it; any other type hands its
 * path back to the caller as the "selectPath" extra. Uses the album screen's layout without its
 * selection strip.
 */
public class SelectPicActivity extends BaseAc<ActivitySelectPhotoBinding> {

    /**
     * Must be set before this screen starts: 15 plant recognition, 16 the add-plant screen.
     */
    public static int selectPicType;
    private AlbumAdapter mAlbumAdapter;

    @Override
    public int onCreate() {
        return R.layout.activity_select_photo;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.containerLayout);
        mDataBinding.titleText.setText(R.string.pic_selector_text);
        mDataBinding.titleText.setOnClickListener(this);
        // The selection strip is hidden because a single tap already picks.
        mDataBinding.bottomLayout.setVisibility(View.GONE);
        mDataBinding.listView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAlbumAdapter = new AlbumAdapter();
        mDataBinding.listView.setAdapter(mAlbumAdapter);
        // Taps arrive in onItemClickCallback.
        mAlbumAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        showDialog(getString(R.string.loading_text));
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                // Runs in the background; the loaded list is delivered to accept on the callback
                // side.
                emitter.onNext(MediaEntityLoader.loadMedia(mContext, 1));
            }

            @Override
            public void accept(List<SelectMediaEntity> list) {
                // A null or empty list hides the grid and shows the empty picture instead.
                boolean empty = list == null || list.isEmpty();
                mDataBinding.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                mDataBinding.emptyImage.setVisibility(empty ? View.VISIBLE : View.GONE);
                mAlbumAdapter.setList(list);
                // The loading dialog opened at the start of initData closes only here.
                dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the title goes back without a result; every other click goes to the base class.
        if (v.getId() == R.id.tvTitle) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        String path = mAlbumAdapter.getItem(position).getPath();
        if (selectPicType == 15) {
            // Scaled to at most the screen-like 1080x1920, as the recognition screen only shows it.
            Bitmap bitmap = ImageUtils.getBitmap(path, 1080, 1920);
            // An unreadable picture leaves this screen open so another can be picked.
            if (bitmap == null) {
                return;
            }
            ScanImageActivity.scanImageBitmap = bitmap;
            startActivity(ScanImageActivity.class);
        } else {
            // The caller receives RESULT_OK with the path in the selectPath extra.
            setResult(RESULT_OK, new Intent().putExtra("selectPath", path));
        }
        // Both branches close this screen, so going back from the recognition screen does not
        // return here.
        finish();
    }
}
