package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;


import data.DocScanFileRepository;
import flc.ast.activity.file.ChooseAlbumActivity;
import flc.ast.activity.file.PhotoIntensifyActivity;
import flc.ast.activity.file.PhotoResumeActivity;
import flc.ast.activity.file.ScanImgActivity;
import flc.ast.bean.ScanFileBean;
import gzry.qnsmj.juhns.R;

/** Tools page: repair an old photo and enhance a photo. */
@RunWith(RobolectricTestRunner.class)
public class ToolPhotoTest {

    /** UtilCode (which finishes the screens left behind) keeps the first test's app otherwise. */
    @Test
    public void oldPhotoIsRepairedComparedAndSaved() throws Exception {
        // an old photo: dark and light halves under a brown cast
        halves("old.png", Color.rgb(80, 50, 20), Color.rgb(220, 180, 120), Color.rgb(80, 50, 20));
        ScanImgActivity scan = pickAndScan(R.id.tvRepair);
        AppFlow.until(() -> shadowOf(scan).peekNextStartedActivity() != null);
        // turned while it shows the repaired photo
        PhotoResumeActivity resume = AppFlow.nextTurned(scan, PhotoResumeActivity.class);

        ImageView shown = resume.findViewById(R.id.ivRet);
        Bitmap repaired = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertFalse(repaired.isRecycled());
        touch(resume, R.id.tvContrast, MotionEvent.ACTION_DOWN);
        AppFlow.until(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap() != repaired);
        touch(resume, R.id.tvContrast, MotionEvent.ACTION_UP);
        assertSame(repaired, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        AppFlow.tap(resume, R.id.tvSave);
        Bitmap saved = savedPicture(resume);
        assertTrue(scan.isFinishing());
        // the cast is gone: both halves are neutral, dark stays darker than light
        assertNeutral(saved.getPixel(10, 50));
        assertNeutral(saved.getPixel(190, 50));
        assertTrue(Color.red(saved.getPixel(10, 50)) + 100 < Color.red(saved.getPixel(190, 50)));
    }

    @Test
    public void photoIsEnhancedFilteredTunedTurnedAndSaved() throws Exception {
        // red and blue halves, a dark corner at the top left
        halves("photo.png", Color.rgb(200, 30, 30), Color.rgb(30, 30, 200), Color.rgb(30, 30, 30));
        ScanImgActivity scan = pickAndScan(R.id.tvIntensify);
        AppFlow.until(() -> shadowOf(scan).peekNextStartedActivity() != null);
        // turned while it shows the photo
        PhotoIntensifyActivity edit = AppFlow.nextTurned(scan, PhotoIntensifyActivity.class);
        assertFalse(edit.getMainBit().isRecycled());
        assertEquals(200, edit.getMainBit().getWidth());
        assertTrue(Color.red(edit.getMainBit().getPixel(60, 50)) > 240);

        // grey filter (third entry), applied
        AppFlow.tap(edit, R.id.tvFilter);
        RecyclerView filters = edit.findViewById(R.id.rvFilter);
        filters.scrollToPosition(2);
        AppFlow.item(filters, 2);
        Bitmap preview = edit.getMainBit();
        AppFlow.until(() -> ((BitmapDrawable) edit.mImgView.getDrawable()).getBitmap() != preview);
        AppFlow.tap(edit, R.id.ivRight);
        int grey = edit.getMainBit().getPixel(60, 50);
        assertNeutral(grey);

        // brightness halved, applied
        AppFlow.tap(edit, R.id.tvAdjust);
        SeekBar brightness = edit.findViewById(R.id.sbBrightness);
        brightness.setProgress(brightness.getMax() / 4);
        AppFlow.tap(edit, R.id.ivRight);
        int darker = edit.getMainBit().getPixel(60, 50);
        assertTrue(Color.red(darker) < Color.red(grey) * 0.7);

        // turned a quarter and mirrored, applied: the bright left half is now on top, the corner
        // still at the top left
        AppFlow.tap(edit, R.id.tvRotate);
        AppFlow.tap(edit, R.id.tvRotate90);
        AppFlow.tap(edit, R.id.tvRotateLr);
        AppFlow.tap(edit, R.id.ivRight);
        AppFlow.until(() -> edit.getMainBit().getWidth() == 100);
        Bitmap turned = edit.getMainBit();
        assertEquals(200, turned.getHeight());

        // compare: the original shows while held
        touch(edit, R.id.tvContrast, MotionEvent.ACTION_DOWN);
        AppFlow.until(() -> edit.mImgView.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) edit.mImgView.getDrawable()).getBitmap() != turned);
        touch(edit, R.id.tvContrast, MotionEvent.ACTION_UP);
        AppFlow.idle();

        AppFlow.tap(edit, R.id.tvSave);
        Bitmap saved = savedPicture(edit);
        assertTrue(scan.isFinishing());
        assertEquals(100, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertTrue(Color.red(saved.getPixel(50, 190)) + 40 < Color.red(saved.getPixel(50, 60)));
        assertTrue(Color.red(saved.getPixel(10, 10)) + 40 < Color.red(saved.getPixel(90, 10)));
    }

    /** From home: the tool entry, the only picture in the album, confirm; the scan screen that opens. */
    private static ScanImgActivity pickAndScan(int entry) throws Exception {
        HomeActivity home = AppFlow.home(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        AppFlow.tap(home, entry);
        ChooseAlbumActivity album = AppFlow.next(home, ChooseAlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.rvList);
        AppFlow.until(() -> grid.getAdapter().getItemCount() == 1);
        AppFlow.item(grid, 0);
        AppFlow.tap(album, R.id.tvConfirm);
        return AppFlow.next(album, ScanImgActivity.class);
    }

    /** After a tap on save: the success toast, the screen closed, the newest stored file read back. */
    private static Bitmap savedPicture(Activity screen) throws Exception {
        AppFlow.until(screen::isFinishing);
        AppFlow.idle();
        assertEquals(screen.getString(R.string.save_success_tips), AppFlow.toast());
        ScanFileBean bean = DocScanFileRepository.getInstance().getCollectList().get(0);
        assertTrue(new File(bean.getFilePath()).isFile());
        return BitmapFactory.decodeFile(bean.getFilePath());
    }

    private static void touch(Activity screen, int id, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
        screen.findViewById(id).dispatchTouchEvent(event);
        event.recycle();
    }

    private static void assertNeutral(int color) {
        assertTrue(Integer.toHexString(color), Math.abs(Color.red(color) - Color.blue(color)) < 20
                && Math.abs(Color.green(color) - Color.blue(color)) < 20);
    }

    /** A 200x100 picture in the shared Pictures folder: left half, right half, a 40x40 top-left corner. */
    private static void halves(String name, int left, int right, int corner) throws Exception {
        File file = AppFlow.picture(name, 200, 100, right);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(left);
        new Canvas(bitmap).drawRect(0, 0, 100, 100, paint);
        paint.setColor(corner);
        new Canvas(bitmap).drawRect(0, 0, 40, 40, paint);
        AppFlow.save(file, bitmap);
    }
}
