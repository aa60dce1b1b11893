/*
 * Crop panel that works only inside DocScanResultActivity, using that activity's crop overlay and
 * image view. onShow puts the host in crop mode and sizes the overlay to the displayed image. A
 * ratio tap reshapes the overlay. applyCropImage maps the overlay rectangle into bitmap pixels,
 * crops both the unfiltered and filtered bitmaps in the background, passes them to the host and
 * leaves through backToMain, which hides the overlay and resets the ratio.
 */
package flc.ast.fragment.photo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.stark.imgedit.adapter.CropAdapter;
import com.stark.imgedit.fragment.CropFragment;
import com.stark.imgedit.model.RatioItem;
import com.stark.imgedit.view.CropImageView;
import com.stark.imgedit.widget.RecycleViewDivider;

import flc.ast.activity.doc.DocScanResultActivity;
import flc.ast.databinding.FragmentClipsBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import matrix.Matrix3;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.RxUtil;

public class ClipsFragment extends BaseEditFragment<FragmentClipsBinding> {
    /**
     * The tag is taken from the library's CropFragment class name, not from this class.
     */
    public static final String TAG = CropFragment.class.getName();

    public static ClipsFragment newInstance() {
        return new ClipsFragment();
    }

    /**
     * Static, so all instances share one list that is filled once. Each ratio is the label's first
     * number divided by its second; for example, "3:4" gives 0.75. The first item carries -1.0f,
     * the same ratio backToMain passes to setCropRatio.
     */
    private static List<RatioItem> dataList = new ArrayList<>();
    private CropAdapter cropAdapter;
    public static final int INDEX = 3;
    public CropImageView mCropView;

    static {
        dataList.add(new RatioItem("无", -1.0f, R.drawable.crop_source));
        dataList.add(new RatioItem("1:1", 1.0f / 1, R.drawable.crop_1v1));
        dataList.add(new RatioItem("1:2", 1.0f / 2, R.drawable.crop_1v2));
        dataList.add(new RatioItem("1:3", 1.0f / 3, R.drawable.crop_1v3));
        dataList.add(new RatioItem("2:3", 2.0f / 3, R.drawable.crop_2v3));
        dataList.add(new RatioItem("3:4", 3.0f / 4, R.drawable.crop_3v4));
        dataList.add(new RatioItem("2:1", 2.0f / 1, R.drawable.crop_2v1));
        dataList.add(new RatioItem("3:1", 3.0f / 1, R.drawable.crop_3v1));
        dataList.add(new RatioItem("3:2", 3.0f / 2, R.drawable.crop_3v2));
        dataList.add(new RatioItem("4:3", 4.0f / 3, R.drawable.crop_4v3));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // mDocResultActivity is dereferenced without a check, so this panel must be hosted by
        // DocScanResultActivity.
        mCropView = mDocResultActivity.mCropView;
        mDataBinding.rvRatio.setLayoutManager(new LinearLayoutManager(mDocResultActivity, LinearLayoutManager.HORIZONTAL
                , false));
        mDataBinding.rvRatio.addItemDecoration(new RecycleViewDivider(mDocResultActivity, LinearLayoutManager.HORIZONTAL
                , DensityUtil.dip2px(mDocResultActivity, 16), Color.parseColor("#00000000")));

        cropAdapter = new CropAdapter(dataList);
        cropAdapter.onRatioSelectListener = new CropAdapter.OnRatioSelectListener() {
            @Override
            public void onRatioSelected(float rate) {
                // Each tap reshapes the crop box inside the image's current on-screen bounds.
                RectF displayRect = mDocResultActivity.mImgView.getDisplayRect();
                mCropView.setCropRatio(displayRect, rate);
            }
        };
        mDataBinding.rvRatio.setAdapter(cropAdapter);
        // Applies the same initial state as later showings: mode, first ratio selected, overlay
        // visible.
        onShow();
    }

    public void applyCropImage() {
        showDialog(getString(R.string.handling));
        // map the crop rect from view coordinates back to bitmap coordinates, here on the main
        // thread before the image view is laid out again
        RectF cropRect = mCropView.getCropRect();
        // The inverse of the image matrix turns view coordinates into bitmap pixels. For example,
        // at scale 0.5 and offset 100, a view left edge of 300 becomes bitmap x (300 - 100) / 0.5
        // = 400.
        Matrix imageMatrix = mDocResultActivity.mImgView.getImageMatrix();
        float[] values = new float[9];
        imageMatrix.getValues(values);
        Matrix matrix = new Matrix();
        matrix.setValues(new Matrix3(values).inverse().toArray());
        matrix.mapRect(cropRect);
        RxUtil.create(new RxUtil.Callback<List<Bitmap>>() {
            @Override
            public void doBackground(ObservableEmitter<List<Bitmap>> emitter) {
                List<Bitmap> bitmapList = new ArrayList<>();
                // The float rectangle is truncated to ints, and the same rectangle cuts both
                // bitmaps. createBitmap throws IllegalArgumentException if the rectangle reaches
                // outside either one.
                Bitmap cropNoFilterBitmap = Bitmap.createBitmap(mDocResultActivity.getmNoFilterEditBitmap(), (int) cropRect.left,
                        (int) cropRect.top, (int) cropRect.width(), (int) cropRect.height());
                Bitmap cropHasFilterBitmap = Bitmap.createBitmap(mDocResultActivity.getmHasFilterBitmap(), (int) cropRect.left,
                        (int) cropRect.top, (int) cropRect.width(), (int) cropRect.height());
                // The order matters: accept reads index 0 as unfiltered and index 1 as filtered.
                bitmapList.add(cropNoFilterBitmap);
                bitmapList.add(cropHasFilterBitmap);
                emitter.onNext(bitmapList);
            }

            @Override
            public void accept(List<Bitmap> listCropRes) {
                dismissDialog();
                if (listCropRes == null) return;
                mDocResultActivity.changeMainBitmap(listCropRes.get(0), listCropRes.get(1), true);

                // Resets the overlay to the image's display rect before leaving crop mode.
                mDocResultActivity.mCropView.setCropRect(mDocResultActivity.mImgView.getDisplayRect());
                backToMain();
            }
        });
    }

    @Override
    public void backToMain() {
        mDocResultActivity.mode = 0;
        mCropView.setVisibility(View.GONE);
        // Ratio -1.0f matches the first list entry, which onShow reselects.
        mCropView.setCropRatio(mDocResultActivity.mImgView.getDisplayRect(), -1.0f);
        mDocResultActivity.showFunc();
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_clips;
    }

    @Override
    public void onShow() {
        // Returns when the panel is not in a DocScanResultActivity.
        if (mDocResultActivity == null) {
            return;
        }
        mDocResultActivity.mode = 3;
        if (cropAdapter != null) {
            // Moves the highlight back to the first ratio, in step with the reset in backToMain.
            cropAdapter.selectedPos = 0;
            cropAdapter.notifyDataSetChanged();
        }
        mDocResultActivity.mCropView.setVisibility(View.VISIBLE);
        // Shows the unfiltered bitmap when mHasOriginFilter is true and the filtered one
        // otherwise, as the adjust panel does.
        if (mDocResultActivity.mHasOriginFilter) {
            mDocResultActivity.mImgView.setImageBitmap(mDocResultActivity.getmNoFilterEditBitmap());
        } else {
            mDocResultActivity.mImgView.setImageBitmap(mDocResultActivity.getmHasFilterBitmap());
        }
        // the display rect is only known after layout
        mDocResultActivity.mImgView.post(new Runnable() {
            @Override
            public void run() {
                RectF displayRect = mDocResultActivity.mImgView.getDisplayRect();
                mDocResultActivity.mCropView.setCropRect(displayRect);
            }
        });
    }
}
