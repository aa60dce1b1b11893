/*
 * Robolectric tests that drive the document detail screen and the screens it opens by tapping
 * views as a user would, then check the records in DocScanFileRepository, ScanFileCache and the
 * other stores, and the files on disk. Each test first seeds a document with document(), which
 * writes page pictures and adds the record to both the repository and the cache, and only then
 * starts home, so the documents page lists it. openDetail then goes home, documents page, first
 * row, detail. Dialogs are taken from ShadowDialog, XPopup prompts are found by searching the
 * window roots, and a finished screen's result is handed back with returnResult.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.DocScanFileRepository;
import data.ScanFileCache;
import flc.ast.activity.doc.DetailSortActivity;
import flc.ast.activity.doc.DocDetailActivity;
import flc.ast.activity.doc.DocScanResultActivity;
import flc.ast.bean.ScanFileBean;
import flc.ast.dialog.DocTagDialog;
import flc.ast.dialog.RenameDialog;
import flc.ast.dialog.TagManagerDialog;
import gzry.qnsmj.juhns.R;
import store.TagCache;
import utils.StorageDirUtil;
import x5.CopiedFileStore;
import x5.FolderNameStore;

/** A document's detail screen, opened from the documents page. */
@RunWith(RobolectricTestRunner.class)
public class DocDetailTest {

    /** A page picture of one colour in the app's storage. */
    static String pagePicture(File dir, String name, int color) throws Exception {
        // FileOutputStream cannot create missing parent folders, so the folder is made before the
        // file is written.
        dir.mkdirs();
        // Small and of one colour, so any pixel, such as (5, 5) in the rename check, tells which
        // page it is.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        return AppFlow.save(new File(dir, name), bitmap).getPath();
    }

    /** The camera's next picture: 1200x800, black on the left and noise, as in a photo, on the right. */
    static void photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        // Only the right half gets noise; the left 600 columns keep the black that eraseColor
        // painted, which the later check at (10, 50) relies on.
        int[] row = new int[600];
        // The fixed seed gives the same noise, and so the same file size, on every run.
        java.util.Random random = new java.util.Random(1);
        for (int y = 0; y < 800; y++) {
            // nextInt(0x1000000) gives a colour from 0 to 0xffffff, and OR with 0xff000000 makes
            // it fully opaque.
            for (int x = 0; x < 600; x++) row[x] = 0xff000000 | random.nextInt(0x1000000);
            // Writes one 600-pixel row at x = 600, y, reading from offset 0 with stride 600.
            bitmap.setPixels(row, 0, 600, 600, y, 600, 1);
        }
        File file = AppFlow.save(File.createTempFile("photo", ".png"), bitmap);
        // The same key that DocScanCameraTest.page sets and its clearCamera removes; the test that
        // uses this one clears it at the end.
        System.setProperty("camera.picture", file.getPath());
    }

    /** A scanned document as the scan screens record it: one page file, or a folder of pages. */
    static ScanFileBean document(int... colors) throws Exception {
        File dir = new File(StorageDirUtil.getDir(), "myFileRecent");
        ScanFileBean doc;
        // One colour makes a single-file record. Any other count, zero included, takes the folder
        // branch, so no colours gives a folder record with no pages.
        if (colors.length == 1) {
            String path = pagePicture(dir, "scan.png", colors[0]);
            doc = new ScanFileBean("scan.png", path, true, System.currentTimeMillis());
        } else {
            File folder = new File(dir, "pages");
            List<String> pages = new ArrayList<>();
            for (int i = 0; i < colors.length; i++) pages.add(pagePicture(folder, "p" + i + ".png", colors[i]));
            // The folder path is given both to the constructor and to setFolderPath.
            doc = new ScanFileBean("pages", null, pages, folder.getPath(), true, System.currentTimeMillis());
            doc.setFolderPath(folder.getPath());
        }
        // The record goes into both stores because the tests check both, for example the rename
        // and delete checks.
        DocScanFileRepository.getInstance().add(doc);
        ScanFileCache.getInstance().add(doc);
        return doc;
    }

    /** Home, the documents page, and the detail of its first document. */
    static DocDetailActivity openDetail(HomeActivity home) {
        // Tapping tvDoc switches home to the documents page, whose rvList holds the seeded
        // document at row 0.
        AppFlow.tap(home, R.id.tvDoc);
        AppFlow.item(home.findViewById(R.id.rvList), 0);
        return AppFlow.next(home, DocDetailActivity.class);
    }

    static Dialog dialog() {
        // The dialog shown most recently, even if an earlier one is still open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** Types into the open name dialog and confirms. */
    static void enterName(String name) {
        Dialog dialog = dialog();
        // The same name dialog serves renaming and naming new tags.
        assertTrue(dialog instanceof RenameDialog);
        ((EditText) dialog.findViewById(R.id.etName)).setText(name);
        dialog.findViewById(R.id.tvConfirm).performClick();
        AppFlow.idle();
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        // Only a finished screen has a result to give. receiveResult delivers it to the starter
        // with the original intent, result code and data, and idle runs the work that this posts.
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        AppFlow.idle();
    }

    /** Confirms the prompt (XPopup's confirm popup) shown last. */
    static void confirmPrompt() {
        List<View> roots = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        // Walks from the last root back to the first, so the newest window with a prompt wins.
        for (int i = roots.size() - 1; i >= 0; i--) {
            com.lxj.xpopup.impl.ConfirmPopupView prompt = find(roots.get(i));
            if (prompt != null) {
                prompt.tv_confirm.performClick();
                AppFlow.idle();
                return;
            }
        }
        throw new AssertionError("no prompt");
    }

    private static com.lxj.xpopup.impl.ConfirmPopupView find(View view) {
        if (view instanceof com.lxj.xpopup.impl.ConfirmPopupView) return (com.lxj.xpopup.impl.ConfirmPopupView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Depth-first: the first match in child order is returned, and null comes back only
            // when no descendant matches.
            for (int i = 0; i < group.getChildCount(); i++) {
                com.lxj.xpopup.impl.ConfirmPopupView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tapRow(RecyclerView list, int position) {
        AppFlow.item(list, position);
    }

    @Test
    public void detailShowsThePageAndRenamesCopiesSharesAndDeletesIt() throws Exception {
        // Besides the document, a folder record named Work is registered in FolderNameStore and
        // the cache, so the copy dialog has exactly one target.
        ScanFileBean doc = document(Color.BLUE);
        FolderNameStore.getInstance().add("Work");
        File folder = new File(StorageDirUtil.getDir(), "myAllFile/Work");
        folder.mkdirs();
        ScanFileBean work = new ScanFileBean("Work", folder.getPath(), false, 1);
        work.setFolderName("Work");
        work.setFolderPath(folder.getPath());
        ScanFileCache.getInstance().add(work);
        HomeActivity home = DocScanCameraTest.home();
        DocDetailActivity detail = openDetail(home);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivImg).getVisibility());
        // The shown name drops the extension: scan.png shows as scan.
        assertEquals("scan", ((android.widget.TextView) detail.findViewById(R.id.tvName)).getText().toString());

        // rename: the file on disk and the record follow
        AppFlow.tap(detail, R.id.tvRename);
        enterName("receipt");
        ScanFileBean renamed = DocScanFileRepository.getInstance().getCollectList().get(0);
        assertEquals("receipt", renamed.getFileName());
        // The extension is kept: receipt plus .png.
        assertTrue(renamed.getFilePath().endsWith("/receipt.png"));
        assertTrue(new File(renamed.getFilePath()).isFile());
        // A blue pixel proves the picture moved with the name and was not replaced.
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(renamed.getFilePath()).getPixel(5, 5));
        assertTrue(ScanFileCache.getInstance().getCollectList().contains(renamed));

        // copy into the folder "Work"
        AppFlow.tap(detail, R.id.tvCopy);
        Dialog copy = dialog();
        // The copy dialog fills its list in the background, so the test waits for the one folder
        // row before tapping it.
        AppFlow.until(() -> ((RecyclerView) copy.findViewById(R.id.rvList)).getAdapter().getItemCount() == 1);
        AppFlow.item(copy.findViewById(R.id.rvList), 0);
        List<ScanFileBean> copied = CopiedFileStore.getInstance().getCollectList();
        assertEquals(1, copied.size());
        assertEquals("Work", copied.get(0).getFolderName());
        // The copy record points at the same file path and is not a new file.
        assertEquals(renamed.getFilePath(), copied.get(0).getFilePath());

        // share the picture
        AppFlow.tap(detail, R.id.tvShare);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertNotNull(share);

        // delete: gone from the lists and the disk
        AppFlow.tap(detail, R.id.tvDelete);
        // The second tvDelete is the confirm button inside the delete dialog.
        dialog().findViewById(R.id.tvDelete).performClick();
        AppFlow.idle();
        assertTrue(DocScanFileRepository.getInstance().getCollectList().isEmpty());
        assertFalse(ScanFileCache.getInstance().getCollectList().contains(renamed));
        assertFalse(new File(renamed.getFilePath()).exists());
        assertTrue(detail.isFinishing());

        // made again by the system after the app's process was gone, when only the intent is left:
        // the screen closes
        java.lang.reflect.Field handedOver = DocDetailActivity.class.getDeclaredField("sScanFileBean");
        handedOver.setAccessible(true);
        handedOver.set(null, null);
        assertTrue(org.robolectric.Robolectric.buildActivity(DocDetailActivity.class, detail.getIntent()).setup().get().isFinishing());
    }

    @Test
    public void tagsAreMadeGivenReorderedAndDeleted() throws Exception {
        document(Color.RED);
        HomeActivity home = DocScanCameraTest.home();
        DocDetailActivity detail = openDetail(home);

        // a new tag from the tag dialog's add entry, then chosen for the document
        AppFlow.tap(detail, R.id.ivAddTag);
        DocTagDialog tags = (DocTagDialog) dialog();
        RecyclerView grid = tags.findViewById(R.id.rvList);
        // Row 0 of the tag grid is the add entry. The tag named next appears at row 1, which is
        // then tapped to choose it.
        tapRow(grid, 0);
        enterName("Bills");
        tapRow(grid, 1);
        tags.findViewById(R.id.tvConfirm).performClick();
        AppFlow.idle();
        assertEquals(Arrays.asList("Bills"), DocScanFileRepository.getInstance().getCollectList().get(0).getFileTags());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rvTag)).getAdapter().getItemCount());

        // the tag manager: add a second tag, move it first, delete the first one
        AppFlow.tap(detail, R.id.ivAddTag);
        tags = (DocTagDialog) dialog();
        // tvEdit opens the tag manager, and its llAdd opens the name dialog. The new tag Home is
        // added after Bills.
        tags.findViewById(R.id.tvEdit).performClick();
        AppFlow.idle();
        TagManagerDialog manager = (TagManagerDialog) dialog();
        manager.findViewById(R.id.llAdd).performClick();
        AppFlow.idle();
        enterName("Home");
        assertEquals(Arrays.asList("Bills", "Home"), TagCache.getInstance().getCollectList());
        // The manager is opened again, and dialog() now returns this newer one.
        tags.findViewById(R.id.tvEdit).performClick();
        AppFlow.idle();
        manager = (TagManagerDialog) dialog();
        RecyclerView rows = manager.findViewById(R.id.rvList);
        // Lays the rows out so holders exist at positions 0 and 1; it also taps row 0.
        AppFlow.item(rows, 0);
        // Calls the move listener directly, as a drag of row 1 onto row 0 would, swapping the
        // order in TagCache.
        manager.mItemMoveListener.onItemMove(rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(0));
        assertEquals(Arrays.asList("Home", "Bills"), TagCache.getInstance().getCollectList());
        // Tapping the name of row 0, now Home, brings up a confirm prompt; confirming deletes Home
        // and leaves Bills.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName).performClick();
        AppFlow.idle();
        confirmPrompt();
        assertEquals(Arrays.asList("Bills"), TagCache.getInstance().getCollectList());
    }

    @Test
    public void documentIsExportedAsAPdfOfItsPages() throws Exception {
        document(Color.RED, Color.GREEN);
        HomeActivity home = DocScanCameraTest.home();
        DocDetailActivity detail = openDetail(home);
        // ivEdit opens a popup window, and its tvPdf starts the export.
        AppFlow.tap(detail, R.id.ivEdit);
        DocScanCameraTest.popupView(R.id.tvPdf).performClick();
        // The export runs in the background and adds the PDF as a second record.
        AppFlow.until(() -> DocScanFileRepository.getInstance().getCollectList().size() == 2);

        ScanFileBean pdf = DocScanFileRepository.getInstance().getCollectList().get(1);
        assertTrue(pdf.getFilePath().endsWith(".pdf"));
        // ISO-8859-1 maps each byte to one char, so the PDF's binary parts do not break the text
        // search.
        String text = new String(Files.readAllBytes(new File(pdf.getFilePath()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        // /Page followed by anything but s skips the /Pages tree node. With two page objects,
        // split gives three pieces, and 3 - 1 = 2.
        assertEquals(2, text.split("/Type\\s*/Page[^s]").length - 1);
        assertTrue(ScanFileCache.getInstance().getCollectList().contains(pdf));
    }

    @Test
    public void pagesAreReordered() throws Exception {
        ScanFileBean doc = document(Color.RED, Color.GREEN, Color.BLUE);
        // The paths are copied before sorting, because the record's own list can change.
        List<String> pages = new ArrayList<>(doc.getmFilePaths());
        HomeActivity home = DocScanCameraTest.home();
        DocDetailActivity detail = openDetail(home);
        AppFlow.tap(detail, R.id.ivEdit);
        DocScanCameraTest.popupView(R.id.tvSort).performClick();
        DetailSortActivity sort = AppFlow.next(detail, DetailSortActivity.class);
        RecyclerView grid = sort.findViewById(R.id.rvList);
        AppFlow.item(grid, 0);
        // Dragging row 2 onto row 0 turns [p0, p1, p2] into [p2, p0, p1].
        sort.mItemMoveListener.onItemMove(grid.findViewHolderForAdapterPosition(2), grid.findViewHolderForAdapterPosition(0));
        AppFlow.tap(sort, R.id.tvSave);
        returnResult(detail, sort);

        List<String> expected = Arrays.asList(pages.get(2), pages.get(0), pages.get(1));
        assertEquals(expected, DocScanFileRepository.getInstance().getCollectList().get(0).getmFilePaths());
        // The detail screen's page list must show the new order too, not just the stored record.
        assertEquals(expected, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.rvList)).getAdapter()).getData());
    }

    @Test
    public void multiPageDocumentLosesGainsAndEditsPages() throws Exception {
        // A copy taken before editing, so the later check can find the old second page.
        List<String> before = new ArrayList<>(document(Color.RED, Color.GREEN).getmFilePaths());
        HomeActivity home = DocScanCameraTest.home();
        DocDetailActivity detail = openDetail(home);
        AppFlow.tap(detail, R.id.tvEdit);
        flc.ast.activity.doc.MultiplyPhotoEditActivity edit = AppFlow.next(detail, flc.ast.activity.doc.MultiplyPhotoEditActivity.class);
        RecyclerView grid = edit.findViewById(R.id.rvList);

        // delete the first page
        AppFlow.item(grid, 0);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
        AppFlow.idle();
        confirmPrompt();
        // the add tile, now in the row of the deleted page, shows no page's picture
        AppFlow.until(() -> {
            AppFlow.layOut(grid);
            return DocScanCameraTest.picture(grid, 0) != null;
        });
        assertNull(DocScanCameraTest.picture(grid, 1));
        // add a page shot with the camera (the add tile is last): a photo whose PNG is over 1 MB
        photo();
        // With one page left, the add tile is at row 1.
        AppFlow.item(grid, 1);
        flc.ast.activity.doc.AddCameraActivity camera = AppFlow.next(edit, flc.ast.activity.doc.AddCameraActivity.class);
        AppFlow.tap(camera, R.id.ivShoot);
        // Although the photo's PNG is over 1 MB, the camera's parceled result must stay under the
        // limit.
        assertFitsTheBinder(camera);
        returnResult(edit, camera);
        // Row 1 is now the added page: full 1200 width, with black at (10, 50) in the left half.
        Bitmap added = BitmapFactory.decodeFile(((com.chad.library.adapter.base.BaseQuickAdapter<String, ?>) grid.getAdapter()).getItem(1));
        assertEquals(1200, added.getWidth());
        assertEquals(Color.BLACK, added.getPixel(10, 50));

        // edit the added page on a 1080x1920 screen and keep it: the page becomes what the editor shows
        AppFlow.item(grid, 1);
        DocScanResultActivity editor = AppFlow.next(edit, DocScanResultActivity.class);
        AppFlow.until(() -> editor.getmHasFilterBitmap() != null);
        // Layout at 1080x1920 gives flBg the width that the saved page is later compared with.
        AppFlow.layOut(editor.getWindow().getDecorView());
        AppFlow.tap(editor, R.id.tvSave);
        assertFitsTheBinder(editor);
        returnResult(edit, editor);
        // Saving the page editor returns the changed page list to the detail screen.
        AppFlow.tap(edit, R.id.tvSave);
        returnResult(detail, edit);

        List<String> pages = DocScanFileRepository.getInstance().getCollectList().get(0).getmFilePaths();
        assertEquals(2, pages.size());
        // The deleted first page is gone, so the old second page now comes first.
        assertEquals(before.get(1), pages.get(0));
        assertEquals(editor.findViewById(R.id.flBg).getWidth(), BitmapFactory.decodeFile(pages.get(1)).getWidth());
        // Clears the picture set by photo() so later tests do not pick it up.
        System.clearProperty("camera.picture");
    }

    /** A finished screen's result crosses the binder, whose buffer holds 1 MB. */
    private static void assertFitsTheBinder(Activity screen) {
        // A pooled Parcel. Its dataSize is the byte count the intent takes when written, and
        // recycle hands it back to the pool.
        Parcel result = Parcel.obtain();
        shadowOf(screen).getResultIntent().writeToParcel(result, 0);
        assertTrue(result.dataSize() < 1_000_000);
        result.recycle();
    }
}
