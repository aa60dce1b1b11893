// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer, a renderer: not served): source.DocumentSource, opened with pdfbox-android.
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.IOException;

/**
 * Where a PDF comes from.
 */
public interface DocumentSource {
    /**
     * The library's version also takes a PdfiumCore and returns a Pdfium document.
     */
    PDDocument createDocument(Context context, String password) throws IOException;
}
