package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

import data.ScanFileCache;
import flc.ast.activity.doc.AddCameraActivity;
import flc.ast.activity.doc.DocScanCameraActivity;
import flc.ast.activity.doc.DocScanMulResultActivity;
import flc.ast.activity.doc.DocScanResultActivity;
import flc.ast.bean.ScanFileBean;
import gzry.qnsmj.juhns.R;

/** Scanning a document with the camera from the tools page, and saving it into the documents list. */
@RunWith(RobolectricTestRunner.class)
public class DocScanCameraTest {

    @After
    public void clearCamera() {
        System.clearProperty("camera.picture");
    }

    /** A page: white paper with a black block in its left half, as the camera "sees" it. */
    static File page(String name, int width, int height) throws Exception {
        return page(name, width, height, Color.WHITE);
    }

    /** A page of this colour with a black block in its left half. */
    static File page(String name, int width, int height, int paper) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(paper);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        canvas.drawRect(0, 0, width / 2f, height, black);
        File file = AppFlow.save(File.createTempFile(name, ".png"), bitmap);
        System.setProperty("camera.picture", file.getPath());
        return file;
    }

    /** The home screen, after UtilCode is set up as its start-up provider does on a device (it tracks the open screens). */
    static HomeActivity home() throws Exception {
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        return AppFlow.home(Manifest.permission.CAMERA, "stark.permission.ACCESS_IMAGE_VIDEO");
    }

    static DocScanCameraActivity openCamera(HomeActivity home) {
        AppFlow.tap(home, R.id.tvScanDoc);
        return AppFlow.next(home, DocScanCameraActivity.class);
    }

    /** The documents the documents page lists. */
    static RecyclerView.Adapter<?> documents(HomeActivity home) {
        AppFlow.tap(home, R.id.tvDoc);
        RecyclerView list = home.findViewById(R.id.rvList);
        return list.getAdapter();
    }

    /** Shoots and waits out the second the shot is shown before it is routed. */
    static void shoot(DocScanCameraActivity camera) {
        AppFlow.tap(camera, R.id.ivShoot);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    /** What the row at this position of a laid-out strip of pages shows. */
    static android.graphics.drawable.Drawable picture(RecyclerView strip, int position) {
        return ((android.widget.ImageView) strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivImage)).getDrawable();
    }

    /** A view of the popup window shown last. */
    static android.view.View popupView(int id) {
        List<android.view.View> roots = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            android.view.View view = roots.get(i).findViewById(id);
            if (view != null) return view;
        }
        throw new AssertionError("no popup view " + id);
    }

    @Test
    public void onePageIsRotatedWhitenedAndSavedIntoTheDocuments() throws Exception {
        page("page", 200, 100);
        HomeActivity home = home();
        DocScanCameraActivity camera = openCamera(home);
        shoot(camera);
        DocScanResultActivity result = AppFlow.next(camera, DocScanResultActivity.class);
        AppFlow.until(() -> result.getmHasFilterBitmap() != null);

        // rotate a quarter turn and apply
        AppFlow.tap(result, R.id.tvRotate);
        AppFlow.tap(result, R.id.tvRotate90);
        AppFlow.tap(result, R.id.ivRight);
        AppFlow.until(() -> result.getMainBit().getHeight() > result.getMainBit().getWidth());
        // white background on
        AppFlow.tap(result, R.id.ivEdit);
        popupView(R.id.ivSwitch).performClick();
        AppFlow.tap(result, R.id.tvSave);
        AppFlow.until(() -> !ScanFileCache.getInstance().getCollectList().isEmpty());

        List<ScanFileBean> docs = ScanFileCache.getInstance().getCollectList();
        assertEquals(1, docs.size());
        assertTrue(docs.get(0).isCanDetail());
        // a quarter turn clockwise: the black left half is now on top, on white paper
        Bitmap saved = BitmapFactory.decodeFile(docs.get(0).getFilePath());
        assertTrue(saved.getHeight() > saved.getWidth());
        assertEquals(Color.BLACK, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 4));
        assertEquals(Color.WHITE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4));
        assertTrue(result.isFinishing() && camera.isFinishing());
        assertEquals(1, documents(home).getItemCount());
    }

    @Test
    public void severalPagesAndAnIdCardAreSavedAsMultiPageDocuments() throws Exception {
        page("page", 200, 100);
        HomeActivity home = home();
        DocScanCameraActivity camera = openCamera(home);
        TabLayout tabs = camera.findViewById(R.id.tlTab);

        // several pages: two shots, then the result with the pages taken so far
        tabs.getTabAt(2).select();
        shoot(camera);
        shoot(camera);
        assertEquals("2", ((android.widget.TextView) camera.findViewById(R.id.tvCount)).getText().toString());
        AppFlow.tapShown(camera, R.id.llMultiply);
        DocScanMulResultActivity pages = AppFlow.next(camera, DocScanMulResultActivity.class);
        // a third page shot from the add tile, then deleted: the add tile, back in its row, shows no page
        RecyclerView strip = pages.findViewById(R.id.rvList);
        AppFlow.item(strip, 2);
        AddCameraActivity add = AppFlow.next(pages, AddCameraActivity.class);
        AppFlow.tap(add, R.id.ivShoot);
        DocDetailTest.returnResult(pages, add);
        assertEquals(4, strip.getAdapter().getItemCount());
        AppFlow.layOut(strip);
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivDelete).performClick();
        AppFlow.idle();
        DocDetailTest.confirmPrompt();
        AppFlow.until(() -> {
            AppFlow.layOut(strip);
            return picture(strip, 1) != null;
        });
        assertEquals(3, strip.getAdapter().getItemCount());
        assertNull(picture(strip, 2));
        // a page opened in the editor and left unsaved stays as it was
        AppFlow.item(pages.findViewById(R.id.rvList), 0);
        org.robolectric.android.controller.ActivityController<DocScanResultActivity> edit = org.robolectric.Robolectric
                .buildActivity(DocScanResultActivity.class, shadowOf(pages).getNextStartedActivity()).setup();
        AppFlow.until(() -> edit.get().getmHasFilterBitmap() != null);
        AppFlow.tap(edit.get(), R.id.tvBack);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        edit.pause().stop().destroy();
        AppFlow.tap(pages, R.id.tvSave);
        AppFlow.until(() -> ScanFileCache.getInstance().getCollectList().size() == 1);
        assertTrue(pages.isFinishing());

        // a card (the ID card is the one chosen at first): front and back, each cut to the frame
        tabs.getTabAt(0).select();
        shoot(camera);
        shoot(camera);
        DocScanMulResultActivity card = AppFlow.next(camera, DocScanMulResultActivity.class);
        AppFlow.tap(card, R.id.tvSave);
        AppFlow.until(() -> ScanFileCache.getInstance().getCollectList().size() == 2);

        for (ScanFileBean doc : ScanFileCache.getInstance().getCollectList()) {
            assertTrue(doc.isCanDetail() && new File(doc.getFilePath()).isDirectory());
            assertEquals(2, new java.util.HashSet<>(doc.getmFilePaths()).size());
            for (String path : doc.getmFilePaths()) {
                assertEquals(doc.getFilePath(), new File(path).getParent());
                assertNotNull(BitmapFactory.decodeFile(path));
            }
        }
        Bitmap first = BitmapFactory.decodeFile(ScanFileCache.getInstance().getCollectList().get(0).getmFilePaths().get(0));
        assertEquals(200, first.getWidth());
        assertEquals(Color.BLACK, first.getPixel(50, 50));
        assertEquals(Color.WHITE, first.getPixel(150, 50));
        assertEquals(2, documents(home).getItemCount());
    }

    @Test
    public void onePageIsCroppedKeptInItsColoursDarkenedFilteredAndSaved() throws Exception {
        page("page", 200, 100, Color.rgb(200, 100, 50));
        HomeActivity home = home();
        DocScanCameraActivity camera = openCamera(home);
        shoot(camera);
        DocScanResultActivity result = AppFlow.next(camera, DocScanResultActivity.class);
        AppFlow.until(() -> result.getmHasFilterBitmap() != null);

        // crop to 1:1: the middle square, its left half black
        AppFlow.tap(result, R.id.tvCrop);
        AppFlow.item(result.findViewById(R.id.rvRatio), 1);
        AppFlow.tap(result, R.id.ivRight);
        AppFlow.until(() -> result.getMainBit().getWidth() == result.getMainBit().getHeight());
        // the "original" filter gives back the colours the document filter greyed
        AppFlow.tap(result, R.id.tvFilter);
        AppFlow.item(result.findViewById(R.id.rvFilter), 0);
        AppFlow.tap(result, R.id.ivRight);
        assertEquals(Color.rgb(200, 100, 50), result.getMainBit().getPixel(75, 50));
        // brightness halved
        AppFlow.tap(result, R.id.tvAdjust);
        android.widget.SeekBar brightness = result.findViewById(R.id.sbBrightness);
        brightness.setProgress(brightness.getMax() / 4);
        AppFlow.tap(result, R.id.ivRight);
        // sepia (the 8th filter)
        AppFlow.tap(result, R.id.tvFilter);
        AppFlow.item(result.findViewById(R.id.rvFilter), 7);
        AppFlow.until(() -> ((android.graphics.drawable.BitmapDrawable) result.mImgView.getDrawable()).getBitmap().getPixel(90, 50)
                != result.getMainBit().getPixel(90, 50));
        AppFlow.tap(result, R.id.ivRight);
        AppFlow.tap(result, R.id.tvSave);
        AppFlow.until(() -> !ScanFileCache.getInstance().getCollectList().isEmpty());

        // the saved picture is the middle square: black left; right, the darkened orange in sepia (about 82,73,57)
        Bitmap saved = BitmapFactory.decodeFile(ScanFileCache.getInstance().getCollectList().get(0).getFilePath());
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertEquals(Color.BLACK, saved.getPixel(25, 50));
        int right = saved.getPixel(75, 50);
        assertTrue(Integer.toHexString(right), Math.abs(Color.red(right) - 82) <= 3 && Math.abs(Color.green(right) - 73) <= 3
                && Math.abs(Color.blue(right) - 57) <= 3);
    }
}
