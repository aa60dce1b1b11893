/*
 * Lets the user rotate in 90-degree steps and mirror the image on a shared rotate view, then
 * renders the result into new bitmaps. onShow hides the host's image view and loads the main
 * bitmap into the rotate view, and the two buttons change its angle and flip flags.
 * applyRotateImage renders only when the view reports a change, doing the work in the background
 * through corpBit, and then hands the bitmaps to the host's changeMainBitmap. backToMain hides the
 * rotate view again and sets the host back to mode 0.
 */
package flc.ast.fragment.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.stark.imgedit.view.RotateImageView;
import com.stark.imgedit.view.imagezoom.ImageViewTouchBase;

import flc.ast.databinding.FragmentRotateBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import collection.CollectionUtil;

import stark.common.basic.utils.RxUtil;

public class RotateFragment extends BaseEditFragment<FragmentRotateBinding> {

    /**
     * Rotation in degrees, kept to 0, 90, 180 or 270 and reset to 0 by onShow.
     */
    private int currentAngle = 0;

    private RotateImageView mRotateView;

    /**
     * Renders the source centred on a canvas the size of bounds, truncated to whole pixels, then
     * applies the rotate view's scale and angle about that centre. Example: for 400x300 bounds and
     * a 300x200 source, the destination rect is (50,50)-(350,250). An odd width such as 301 halves
     * to 150 through the shift.
     */
    private Bitmap corpBit(RectF bounds, Bitmap resolution) {
        Bitmap ret = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        RectF dstRectF = new RectF(
                bounds.width() / 2f - (resolution.getWidth() >> 1)
                , bounds.height() / 2f - (resolution.getHeight() >> 1)
                , bounds.width() / 2f - (resolution.getWidth() >> 1) + resolution.getWidth()
                , bounds.height() / 2f - (resolution.getHeight() >> 1) + resolution.getHeight());
        canvas.save();
        canvas.scale(mRotateView.getScaleX(), mRotateView.getScaleY(),
                bounds.width() / 2f, bounds.height() / 2f);
        canvas.rotate(mRotateView.getRotateAngle(), bounds.width() / 2f, bounds.height() / 2f);
        canvas.drawBitmap(resolution, new Rect(0, 0, resolution.getWidth(), resolution.getHeight()), dstRectF, null);
        canvas.restore();
        return ret;
    }

    public static RotateFragment newInstance() {
        return new RotateFragment();
    }

    private void saveRotateImage() {
        showDialog(getString(R.string.handling));
        RxUtil.create(new RxUtil.Callback<List<Bitmap>>() {
            @Override
            public void doBackground(ObservableEmitter<List<Bitmap>> emitter) {
                // The photo host gets one bitmap in the list, while the document host gets the
                // unfiltered result first and the filtered one second; accept depends on this
                // order when it reads index 0 and index 1.
                RectF boundsRect = mRotateView.getImageNewRect();
                List<Bitmap> results = new ArrayList<>();
                Bitmap noFilterEdit = null;

                Bitmap filterEdit;

                if (mPhotoIntensifyActivity != null) {
                    Bitmap sourceEdit = mPhotoIntensifyActivity.getMainBit();
                    filterEdit = corpBit(boundsRect, sourceEdit);
                } else {
                    Bitmap sourceEdit = mDocResultActivity.getmNoFilterEditBitmap();
                    Bitmap sourceFilter = mDocResultActivity.getmHasFilterBitmap();
                    noFilterEdit = corpBit(boundsRect, sourceEdit);
                    filterEdit = corpBit(boundsRect, sourceFilter);
                    results.add(noFilterEdit);
                }
                results.add(filterEdit);
                emitter.onNext(results);
            }

            @Override
            public void accept(List<Bitmap> results) {
                dismissDialog();
                if (CollectionUtil.isEmpty(results)) return;
                if (mPhotoIntensifyActivity != null) {
                    mPhotoIntensifyActivity.changeMainBitmap(results.get(0), true);
                } else {
                    mDocResultActivity.changeMainBitmap(results.get(0), results.get(1),
                            true);
                }
                backToMain();
            }
        });
    }

    public void applyRotateImage() {
        // Skips the background render and commit when the view reports no change, and just returns
        // to the main view.
        if (mRotateView.hasChanged()) {
            saveRotateImage();
        } else {
            backToMain();
        }
    }

    @Override
    public void backToMain() {
        if (mPhotoIntensifyActivity != null) {
            // 0: back in the main editing mode
            mPhotoIntensifyActivity.mode = 0;
            mPhotoIntensifyActivity.mImgView.setVisibility(View.VISIBLE);
            mPhotoIntensifyActivity.mImgView.setImageBitmap(mPhotoIntensifyActivity.getMainBit());
            mPhotoIntensifyActivity.mImgView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            mRotateView.setVisibility(View.GONE);
            mPhotoIntensifyActivity.showFunc();
        } else {
            mDocResultActivity.mode = 0;
            mDocResultActivity.mImgView.setVisibility(View.VISIBLE);
            mDocResultActivity.mImgView.setImageBitmap(mDocResultActivity.mHasOriginFilter ?
                    mDocResultActivity.getmNoFilterEditBitmap() : mDocResultActivity.getmHasFilterBitmap());
            mRotateView.setVisibility(View.GONE);
            mDocResultActivity.showFunc();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Must be set before the click handlers or backToMain run, because both go through this
        // field.
        mRotateView = mPhotoIntensifyActivity != null ? mPhotoIntensifyActivity.mRotateView
                : mDocResultActivity.mRotateView;
        // 4: rotate mode
        if (mPhotoIntensifyActivity != null) {
            mPhotoIntensifyActivity.mode = 4;
        } else {
            mDocResultActivity.mode = 4;
        }

        mDataBinding.tvRotate90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAngle += 90;
                // Wraps 360 back to 0, so the taps cycle 0, 90, 180, 270, 0.
                currentAngle = currentAngle == 360 ? 0 : currentAngle;
                mRotateView.angle = currentAngle;
                mRotateView.invalidate();
            }
        });

        mDataBinding.tvRotateLr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles horizontal mirroring, clears any vertical flip and re-applies
                // the current angle before redrawing.
                mRotateView.flipX ^= true;
                mRotateView.flipY = false;
                mRotateView.angle = currentAngle;
                mRotateView.invalidate();
            }
        });

        // Runs the same setup used when the fragment is shown again, so the first display also
        // starts at angle 0 with a reset rotate view.
        onShow();
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_rotate;
    }

    @Override
    public void onShow() {
        currentAngle = 0;
        if (mPhotoIntensifyActivity != null) {
            mPhotoIntensifyActivity.mode = 4;
            // The image is set and fitted before its rect is read, and that rect is passed to the
            // rotate view along with the main bitmap; the image view is then hidden so only the
            // rotate view is visible.
            mPhotoIntensifyActivity.mImgView.setImageBitmap(mPhotoIntensifyActivity.getMainBit());
            mPhotoIntensifyActivity.mImgView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            mPhotoIntensifyActivity.mImgView.setVisibility(View.GONE);
            mPhotoIntensifyActivity.mRotateView.setBitmap(mPhotoIntensifyActivity.getMainBit(),
                    mPhotoIntensifyActivity.mImgView.getBitmapRect());
            mPhotoIntensifyActivity.mRotateView.reset();
            mPhotoIntensifyActivity.mRotateView.setVisibility(View.VISIBLE);
        } else {
            mDocResultActivity.mode = 4;
            mDocResultActivity.mImgView.setImageBitmap(mDocResultActivity.getMainBit());
            mDocResultActivity.mImgView.setVisibility(View.GONE);
            mDocResultActivity.mRotateView.setBitmap(mDocResultActivity.getMainBit(),
                    mDocResultActivity.mImgView.getDisplayRect());
            mDocResultActivity.mRotateView.reset();
            mDocResultActivity.mRotateView.setVisibility(View.VISIBLE);
        }
    }
}
