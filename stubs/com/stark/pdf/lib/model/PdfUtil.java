// Stand-in for the maker's PDF library (com.stark.pdf, not served): PDFs made from pictures and pictures made from PDF pages, with PDFBox (pdfbox-android).
package com.stark.pdf.lib.model;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.StorageDirUtil;

public class PdfUtil {

    /**
     * Width of a PDF page in points (A4); each page is as high as its picture needs.
     */
    private static final float PAGE_WIDTH = 595f;
    /**
     * Longest side a picture is read at before it goes into the PDF.
     */
    private static final int MAX_IMAGE_SIDE = 2480;
    /**
     * Pages are drawn at twice 72 dpi.
     */
    private static final float RENDER_SCALE = 2f;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void img2Pdf(List<String> imgPaths, IPdfCreateListener listener) {
        img2Pdf(imgPaths, null, listener);
    }

    /**
     * Writes one page per readable picture, in list order, in a background thread.
     *
     * @param pdfPath where to write: an absolute path, or a name for a file in the app's storage
     *                folder (".pdf" is added when missing); null for a name from the time
     */
    public static void img2Pdf(List<String> imgPaths, String pdfPath, IPdfCreateListener listener) {
        if (listener != null) listener.onStart();
        List<String> paths = imgPaths == null ? new ArrayList<>() : new ArrayList<>(imgPaths);
        File out = resolvePdfFile(pdfPath);
        new Thread(() -> {
            boolean ok = writePdf(paths, out);
            if (listener != null) MAIN.post(() -> listener.onEnd(ok, ok ? out.getAbsolutePath() : null));
        }, "img2pdf").start();
    }

    /**
     * Draws every page of the PDF into a PNG file, in a background thread. The pictures go into a
     * new folder under the app's cache folder.
     */
    public static void pdf2Img(String pdfPath, IPdf2ImgListener listener) {
        if (listener != null) listener.onStart();
        new Thread(() -> {
            ArrayList<String> images = renderPages(pdfPath);
            if (listener != null) MAIN.post(() -> listener.onEnd(images.size(), images));
        }, "pdf2img").start();
    }

    private static File resolvePdfFile(String pdfPath) {
        String name = pdfPath;
        if (name == null || name.trim().isEmpty()) {
            name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
        }
        if (!name.toLowerCase(Locale.ROOT).endsWith(".pdf")) name += ".pdf";
        File file = new File(name);
        if (!file.isAbsolute()) file = new File(StorageDirUtil.getDir(), name);
        return file;
    }

    private static boolean writePdf(List<String> paths, File out) {
        Application app = Utils.getApp();
        PDFBoxResourceLoader.init(app);
        File parent = out.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        int pages = 0;
        try (PDDocument doc = new PDDocument()) {
            for (String path : paths) {
                Bitmap bitmap = decode(path);
                if (bitmap == null) continue;
                PDImageXObject image = JPEGFactory.createFromImage(doc, bitmap, 0.9f);
                float height = PAGE_WIDTH * bitmap.getHeight() / bitmap.getWidth();
                PDPage page = new PDPage(new PDRectangle(PAGE_WIDTH, height));
                doc.addPage(page);
                try (PDPageContentStream stream = new PDPageContentStream(doc, page)) {
                    stream.drawImage(image, 0, 0, PAGE_WIDTH, height);
                }
                bitmap.recycle();
                pages++;
            }
            if (pages == 0) return false;
            doc.save(out);
            return true;
        } catch (IOException | RuntimeException e) {
            out.delete();
            return false;
        }
    }

    private static Bitmap decode(String path) {
        if (path == null || !new File(path).isFile()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIDE) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static ArrayList<String> renderPages(String pdfPath) {
        ArrayList<String> images = new ArrayList<>();
        if (pdfPath == null || !new File(pdfPath).isFile()) return images;
        Application app = Utils.getApp();
        PDFBoxResourceLoader.init(app);
        String baseName = new File(pdfPath).getName().replaceFirst("(?i)\\.pdf$", "");
        File dir = new File(app.getCacheDir(), "pdf2img/" + baseName + "_" + System.currentTimeMillis());
        try (PDDocument doc = PDDocument.load(new File(pdfPath))) {
            if (!dir.isDirectory() && !dir.mkdirs()) return images;
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                Bitmap bitmap = renderer.renderImage(i, RENDER_SCALE);
                File file = new File(dir, baseName + "_" + (i + 1) + ".png");
                try (OutputStream os = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                bitmap.recycle();
                images.add(file.getAbsolutePath());
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable PDF: no pictures
            for (String path : images) new File(path).delete();
            images.clear();
        }
        return images;
    }
}
