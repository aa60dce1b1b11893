/*
 * Exercises the tools page's two PDF conversions under Robolectric. For pictures to PDF, album
 * pictures are picked and confirmed, the result is named and saved, and the file lands in
 * DocScanFileRepository. For PDF to pictures, a generated PDF is listed through a fake media
 * store, then saved as one long picture and as one picture per page. Further cases cover
 * confirming with nothing picked, a blank name, and a file that is not a PDF. pdf() and media()
 * write files to the Download folder and insert rows into MediaStoreFake, which the PDF list
 * screen then queries.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import data.DocScanFileRepository;
import flc.ast.activity.file.ChooseAlbumActivity;
import flc.ast.activity.file.Img2PdfResultActivity;
import flc.ast.activity.file.Pdf2ImgActivity;
import flc.ast.activity.file.Pdf2ImgResultActivity;
import flc.ast.bean.ScanFileBean;
import gzry.qnsmj.juhns.R;

/** Tools page: pictures to PDF and PDF to pictures. */
@RunWith(RobolectricTestRunner.class)
public class ToolPdfTest {

    @Test
    public void picturesBecomeANamedPdf() throws Exception {
        // Two pictures of different colours and orientations give two distinct pages.
        AppFlow.picture("red.png", 200, 300, Color.RED);
        AppFlow.picture("blue.png", 300, 200, Color.BLUE);
        HomeActivity home = AppFlow.home(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        AppFlow.tap(home, R.id.tvImg2Pdf);
        ChooseAlbumActivity album = AppFlow.next(home, ChooseAlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.rvList);
        // The album fills in asynchronously, so the test waits until both pictures are listed.
        AppFlow.until(() -> grid.getAdapter().getItemCount() == 2);
        AppFlow.item(grid, 0);
        AppFlow.item(grid, 1);
        AppFlow.tap(album, R.id.tvConfirm);
        // Conversion runs in the background, so the test waits for the result screen to be
        // started.
        AppFlow.until(() -> shadowOf(album).peekNextStartedActivity() != null);
        Img2PdfResultActivity result = AppFlow.next(album, Img2PdfResultActivity.class);
        assertEquals(2, ((PDFView) result.findViewById(R.id.pdfView)).getPageCount());

        AppFlow.tap(result, R.id.tvSave);
        rename("scan");

        // The entered name "scan" is stored as "scan.pdf".
        ScanFileBean saved = DocScanFileRepository.getInstance().getCollectList().get(0);
        assertEquals("scan.pdf", saved.getFileName());
        try (PDDocument pdf = PDDocument.load(new File(saved.getFilePath()))) {
            assertEquals(2, pdf.getNumberOfPages());
        }
        // Saving closes the result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void pdfPagesBecomePicturesAndOneLongPicture() throws Exception {
        File pdf = pdf("two.pdf", Color.RED, Color.BLUE);
        HomeActivity home = AppFlow.home();
        AppFlow.tap(home, R.id.tvPdf2Img);
        Pdf2ImgActivity list = AppFlow.next(home, Pdf2ImgActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvList);
        AppFlow.until(() -> rows.getAdapter().getItemCount() == 1);
        AppFlow.item(rows, 0);
        AppFlow.tap(list, R.id.tvConfirm);
        AppFlow.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Pdf2ImgResultActivity result = AppFlow.next(list, Pdf2ImgResultActivity.class);
        // The page indicator starts at the first of the two pages.
        assertEquals("1/2", ((TextView) result.findViewById(R.id.tvPage)).getText().toString());

        AppFlow.tapShown(result, R.id.flSaveLong);
        rename("long");
        AppFlow.until(() -> DocScanFileRepository.getInstance().getCollectList().size() == 1);
        Bitmap longPicture = BitmapFactory.decodeFile(DocScanFileRepository.getInstance().getCollectList().get(0).getFilePath());
        // Pages are stacked top to bottom, so the upper quarter is red and the lower quarter blue.
        assertEquals(Color.RED, longPicture.getPixel(10, longPicture.getHeight() / 4));
        assertEquals(Color.BLUE, longPicture.getPixel(10, longPicture.getHeight() * 3 / 4));

        AppFlow.tapShown(result, R.id.flSaveImg);
        rename("pages");
        // The page pictures become the second repository entry, a folder holding one file per
        // page.
        ScanFileBean folder = DocScanFileRepository.getInstance().getCollectList().get(1);
        assertEquals(2, folder.getmFilePaths().size());
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(folder.getmFilePaths().get(1)).getPixel(10, 10));
        assertTrue(new File(folder.getFolderPath(), "two_1.png").isFile());
        assertTrue(result.isFinishing());
    }

    @Test
    public void pdfNeedsPicturesAndAName() throws Exception {
        AppFlow.picture("green.png", 100, 100, Color.GREEN);
        HomeActivity home = AppFlow.home(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        AppFlow.tap(home, R.id.tvImg2Pdf);
        ChooseAlbumActivity album = AppFlow.next(home, ChooseAlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.rvList);
        AppFlow.until(() -> grid.getAdapter().getItemCount() == 1);
        AppFlow.tap(album, R.id.tvConfirm);
        // Confirming with nothing picked only shows a toast and starts nothing.
        assertEquals(album.getString(R.string.not_choose_tips), AppFlow.toast());
        assertNull(shadowOf(album).peekNextStartedActivity());

        AppFlow.item(grid, 0);
        AppFlow.tap(album, R.id.tvConfirm);
        AppFlow.until(() -> shadowOf(album).peekNextStartedActivity() != null);
        Img2PdfResultActivity result = AppFlow.next(album, Img2PdfResultActivity.class);
        AppFlow.tap(result, R.id.tvSave);
        // A name of only spaces counts as empty: a toast is shown, the dialog stays open, nothing
        // is saved and the screen stays.
        rename("  ");
        assertEquals(album.getString(R.string.please_input_name_tips), AppFlow.toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(DocScanFileRepository.getInstance().getCollectList().isEmpty());
        assertFalse(result.isFinishing());
    }

    @Test
    public void unreadablePdfGivesNoPictures() throws Exception {
        // Text bytes under a .pdf name give a listed file that cannot be read as a PDF.
        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "broken.pdf");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not a pdf".getBytes());
        media(broken);
        HomeActivity home = AppFlow.home();
        AppFlow.tap(home, R.id.tvPdf2Img);
        Pdf2ImgActivity list = AppFlow.next(home, Pdf2ImgActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvList);
        AppFlow.until(() -> rows.getAdapter().getItemCount() == 1);
        AppFlow.item(rows, 0);
        AppFlow.tap(list, R.id.tvConfirm);
        // No page pictures are produced, so a toast is shown and no result screen opens.
        AppFlow.until(() -> list.getString(R.string.pdf_no_photo_hint).equals(AppFlow.toast()));
        assertNull(shadowOf(list).peekNextStartedActivity());

        // The title bar acts as the back control and closes the list.
        AppFlow.tap(list, R.id.tvTitle);
        assertTrue(list.isFinishing());
    }

    /** Types the name into the rename dialog on screen and confirms it. */
    private static void rename(String name) {
        // Uses the most recent dialog, which must be the rename dialog opened by the preceding
        // tap.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText(name);
        rename.findViewById(R.id.tvConfirm).performClick();
        AppFlow.idle();
    }

    /** A PDF in the Download folder, one page filled with each colour, listed by the media store. */
    private static File pdf(String name, int... colors) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        file.getParentFile().mkdirs();
        // PDFBox on Android must be given the application before documents are built.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        try (PDDocument doc = new PDDocument()) {
            for (int color : colors) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                doc.addPage(page);
                try (PDPageContentStream stream = new PDPageContentStream(doc, page)) {
                    // Colour components go in as 0 to 255 values, for example Color.RED gives 255,
                    // 0, 0, and fill the whole 200x300 page.
                    stream.setNonStrokingColor(Color.red(color), Color.green(color), Color.blue(color));
                    stream.addRect(0, 0, 200, 300);
                    stream.fill();
                }
            }
            doc.save(file);
        }
        return media(file);
    }

    /** Lists the file in the media store under the PDF type. */
    private static File media(File file) {
        // Each registration creates a new provider whose onCreate empties the shared rows, so only
        // the file from the latest call is listed and rows never carry over between tests.
        Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/pdf");
        values.put(MediaStore.Files.FileColumns.SIZE, file.length());
        // The media store keeps modification times in seconds, for example 1700000000123 ms
        // becomes 1700000000.
        values.put(MediaStore.Files.FileColumns.DATE_MODIFIED, file.lastModified() / 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        return file;
    }

    /** The phone's media store: keeps the rows inserted and answers every query with all of them. */
    public static class MediaStoreFake extends ContentProvider {
        /**
         * Static, so rows inserted through the content resolver are seen by every query on the
         * same class.
         */
        private static final List<ContentValues> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            ROWS.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored; every row comes back with the
            // requested columns, and a column missing from a row reads as null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < ROWS.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // _ID is made up from the row position, one-based, so the first row gets 1,
                    // matching the number in the URI that insert returned.
                    row[c] = BaseColumns._ID.equals(projection[c]) ? i + 1 : ROWS.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ROWS.add(values);
            // The returned URI ends in the new row count: the first insert yields .../1.
            return Uri.withAppendedPath(uri, String.valueOf(ROWS.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever removed; rows go away only when the provider is created again.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
