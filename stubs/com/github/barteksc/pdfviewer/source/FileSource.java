// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer, a renderer: not served): source.FileSource.
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

/**
 * A PDF file on disk.
 */
public class FileSource implements DocumentSource {

    private final File file;

    public FileSource(File file) {
        this.file = file;
    }

    @Override
    public PDDocument createDocument(Context context, String password) throws IOException {
        if (file == null) {
            throw new IOException("No PDF file");
        }
        return password == null ? PDDocument.load(file) : PDDocument.load(file, password);
    }
}
