// Stand-in for the maker's OCR library (com.stark.imgocr, not served; its server can't be had): reads the text of a picture with the tesseract command (Debian's tesseract-ocr).
package com.stark.imgocr.api;

import android.graphics.Bitmap;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.stark.imgocr.api.bean.OcrRetBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OcrClient {

    public static final String MSG_NO_TEXT = "未识别到文字";
    public static final String MSG_FAILED = "识别失败";
    private static final long TIMEOUT_SECONDS = 60;
    private static String sLanguages;

    private final OcrConfig mConfig;

    public OcrClient(OcrConfig config) {
        mConfig = config;
    }

    /**
     * The lines of text in the picture, top to bottom, blank lines left out; empty when it has
     * none.
     *
     * @throws IOException when the picture can't be written or tesseract can't run
     */
    public List<OcrRetBean.Word> recognize(Bitmap bitmap) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) throw new IOException("no picture");
        // small text reads better at twice the size
        Bitmap src = Math.max(bitmap.getWidth(), bitmap.getHeight()) < 1000
                ? Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, true) : bitmap;
        File png = File.createTempFile("ocr", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                if (!src.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("can't write the picture");
            }
            return recognize(png);
        } finally {
            png.delete();
        }
    }

    /**
     * As recognize(Bitmap), for a picture file or content uri.
     */
    public List<OcrRetBean.Word> recognize(Uri uri) throws IOException {
        if (uri == null) throw new IOException("no picture");
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return recognize(new File(uri.getPath()));
        }
        File tmp = File.createTempFile("ocr", ".img");
        try {
            try (InputStream in = Utils.getApp().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(tmp)) {
                if (in == null) throw new IOException("can't open " + uri);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            return recognize(tmp);
        } finally {
            tmp.delete();
        }
    }

    /**
     * As recognize(Bitmap), for a picture file.
     */
    public List<OcrRetBean.Word> recognize(File file) throws IOException {
        if (file == null || !file.isFile()) throw new IOException("no picture");
        String text = run("tesseract", file.getAbsolutePath(), "stdout", "-l", languages());
        List<OcrRetBean.Word> words = new ArrayList<>();
        for (String line : text.split("\\r?\\n")) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty()) words.add(new OcrRetBean.Word(trimmed));
        }
        return words;
    }

    /**
     * English, plus simplified Chinese where its data is installed.
     */
    private static synchronized String languages() {
        if (sLanguages == null) {
            String langs;
            try {
                langs = run("tesseract", "--list-langs");
            } catch (IOException e) {
                langs = "";
            }
            sLanguages = langs.contains("chi_sim") ? "chi_sim+eng" : "eng";
        }
        return sLanguages;
    }

    private static String run(String... command) throws IOException {
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectError(ProcessBuilder.Redirect.DISCARD);
        builder.environment().put("OMP_THREAD_LIMIT", "1");
        Process process = builder.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        try {
            if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new IOException("tesseract took too long");
            }
        } catch (InterruptedException e) {
            process.destroyForcibly();
            Thread.currentThread().interrupt();
            throw new IOException("interrupted", e);
        }
        if (process.exitValue() != 0) throw new IOException("tesseract failed: " + process.exitValue());
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
