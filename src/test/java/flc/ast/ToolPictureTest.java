/*
 * Exercises the long-picture and watermark tools from the home screen. Each test writes
 * plain-colour pictures into the shared Pictures folder with AppFlow and selects them through
 * pick, which taps the album grid in order. The long-picture test checks the merged size in the
 * scale view before and after switching direction. The watermark test counts tinted pixels in the
 * saved file. Both read the result back as the first entry of the repository's collect list.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import data.DocScanFileRepository;
import flc.ast.activity.file.ChooseAlbumActivity;
import flc.ast.activity.file.PicLongMergeActivity;
import flc.ast.activity.file.WaterMarkActivity;
import gzry.qnsmj.juhns.R;

/** Tools page: long picture and watermark. */
@RunWith(RobolectricTestRunner.class)
public class ToolPictureTest {

    @Test
    public void picturesMergeDownThenAcross() throws Exception {
        // "top" is written last, so it is the newest picture.
        AppFlow.picture("top.png", 100, 100, Color.RED);
        // Dating "bottom" a minute back puts it after "top" in the album, so pick selects red
        // first and the merge stacks red above blue.
        AppFlow.picture("bottom.png", 100, 100, Color.BLUE).setLastModified(System.currentTimeMillis() - 60_000);
        PicLongMergeActivity merge = pick(R.id.tvLongImg, 2, PicLongMergeActivity.class);
        SubsamplingScaleImageView shown = merge.findViewById(R.id.scaleImgView);
        // The scale view reports source sizes only once its image has loaded.
        AppFlow.until(() -> shown.getSHeight() > 0);
        assertEquals(100, shown.getSWidth());
        // Two 100x100 pictures stacked give 100 wide and 200 high.
        assertEquals(200, shown.getSHeight());

        // ivChange switches to side-by-side, giving 200 wide and 100 high.
        AppFlow.tap(merge, R.id.ivChange);
        AppFlow.until(() -> shown.getSWidth() == 200);
        AppFlow.tap(merge, R.id.tvSave);
        // The file is read straight after the tap, with no wait, so saving must already be done
        // here.
        Bitmap saved = BitmapFactory.decodeFile(DocScanFileRepository.getInstance().getCollectList().get(0).getFilePath());
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
        // (50,50) falls in the left picture and (150,50) in the right one; each channel may differ
        // by up to 7.
        assertNear(Color.RED, saved.getPixel(50, 50));
        assertNear(Color.BLUE, saved.getPixel(150, 50));
        assertTrue(merge.isFinishing());
    }

    @Test
    public void pictureGetsAWatermark() throws Exception {
        // A plain white 400x400 picture, so any tinted pixel comes from the watermark.
        AppFlow.picture("plain.png", 400, 400, Color.WHITE);
        WaterMarkActivity mark = pick(R.id.tvWaterMark, 1, WaterMarkActivity.class);
        ImageView picture = mark.findViewById(R.id.watermarkImg);
        AppFlow.until(() -> picture.getDrawable() != null);
        ((EditText) mark.findViewById(R.id.etName)).setText("SECRET");
        // Second angle entry and fourth colour entry.
        AppFlow.item(mark.findViewById(R.id.rvAngle), 1);
        AppFlow.item(mark.findViewById(R.id.rvColor), 3);
        ((SeekBar) mark.findViewById(R.id.sbAlpha)).setProgress(100);
        ((SeekBar) mark.findViewById(R.id.sbSize)).setProgress(30);
        AppFlow.tap(mark, R.id.tvSave);
        // The save counts as done once the repository holds an entry.
        AppFlow.until(() -> !DocScanFileRepository.getInstance().getCollectList().isEmpty());

        Bitmap saved = BitmapFactory.decodeFile(DocScanFileRepository.getInstance().getCollectList().get(0).getFilePath());
        int reddish = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int p = saved.getPixel(x, y);
                // A partly transparent red over white keeps red high and lifts green and blue
                // together; red at half alpha gives about (255,128,128), which counts, while
                // opaque red (green 0) and white (green 255) do not.
                if (Color.red(p) > 240 && Color.green(p) < 220 && Color.green(p) > 120) reddish++;
            }
        }
        // More than 100 such pixels are required, so a few stray edge pixels cannot pass the test.
        assertTrue("no half-transparent red text: " + reddish, reddish > 100);
        assertTrue(mark.isFinishing());
    }

    /** Taps the tools entry, picks the newest {@code count} pictures and confirms them. */
    private static <T extends android.app.Activity> T pick(int entry, int count, Class<T> screen) throws Exception {
        HomeActivity home = AppFlow.home(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        AppFlow.tap(home, entry);
        ChooseAlbumActivity album = AppFlow.next(home, ChooseAlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.rvList);
        // Waiting for exactly count items also checks that no other picture is listed.
        AppFlow.until(() -> grid.getAdapter().getItemCount() == count);
        for (int i = 0; i < count; i++) {
            AppFlow.item(grid, i);
        }
        AppFlow.tap(album, R.id.tvConfirm);
        return AppFlow.next(album, screen);
    }

    private static void assertNear(int expected, int actual) {
        // Tolerance of 8 per channel; the hex colour is the failure message.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }
}
