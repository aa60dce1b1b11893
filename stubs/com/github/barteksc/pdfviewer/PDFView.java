// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer, a renderer: not served): PDFView, showing the pages rendered by pdfbox-android's PDFRenderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;

/**
 * Shows every page of a PDF, one under the other (or side by side when swiping horizontally),
 * each rendered as a bitmap as wide as the view (at most 1080 pixels). Set up through
 * {@link #fromSource} and {@link Configurator#load()}.
 */
public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";
    private static final int MAX_PAGE_WIDTH = 1080;

    private int mPageCount;
    /** Kept from the configurator; this stand-in offers no zoom. */
    private boolean mDoubletapEnabled = true;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromSource(DocumentSource docSource) {
        return new Configurator(docSource);
    }

    /** Pages of the loaded document; 0 before loading or when it failed. */
    public int getPageCount() {
        return mPageCount;
    }

    /**
     * Renders every page up front, synchronously on the UI thread, with no zoom, tiling or page
     * listeners; the library instead decodes the document in the background and renders parts of
     * pages on demand.
     */
    private void load(DocumentSource source, boolean swipeHorizontal, int defaultPage) {
        removeAllViews();
        mPageCount = 0;
        final LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(swipeHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        final FrameLayout scroller = swipeHorizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(pages, new ViewGroup.LayoutParams(
                swipeHorizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                swipeHorizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        width = Math.max(1, Math.min(width, MAX_PAGE_WIDTH));
        PDFBoxResourceLoader.init(getContext().getApplicationContext());
        try (PDDocument document = source.createDocument(getContext(), null)) {
            PDFRenderer renderer = new PDFRenderer(document);
            mPageCount = document.getNumberOfPages();
            for (int i = 0; i < mPageCount; i++) {
                float pageWidth = document.getPage(i).getCropBox().getWidth();
                if (document.getPage(i).getRotation() % 180 != 0) {
                    pageWidth = document.getPage(i).getCropBox().getHeight();
                }
                Bitmap bitmap = renderer.renderImage(i, pageWidth > 0 ? width / pageWidth : 1f);
                ImageView page = new ImageView(getContext());
                page.setAdjustViewBounds(true);
                page.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.setBackgroundColor(Color.WHITE);
                page.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = swipeHorizontal
                        ? new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pages.addView(page, params);
            }
        } catch (IOException | RuntimeException e) {
            // Errors are only logged here; the library passes them to the onError listener set on
            // its Configurator.
            Log.e(TAG, "load pdf error", e);
            return;
        }
        if (defaultPage > 0 && defaultPage < mPageCount) {
            final int page = defaultPage;
            final boolean horizontal = swipeHorizontal;
            scroller.post(new Runnable() {
                @Override
                public void run() {
                    View target = pages.getChildAt(page);
                    scroller.scrollTo(horizontal ? target.getLeft() : 0, horizontal ? 0 : target.getTop());
                }
            });
        }
    }

    /**
     * Settings of one document load.
     */
    public class Configurator {
        private final DocumentSource documentSource;
        private boolean swipeHorizontal = false;
        private boolean enableDoubletap = true;
        private int defaultPage = 0;

        private Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Loads and shows the document once the view's queue runs it. */
        public void load() {
            post(new Runnable() {
                @Override
                public void run() {
                    mDoubletapEnabled = enableDoubletap;
                    PDFView.this.load(documentSource, swipeHorizontal, defaultPage);
                }
            });
        }
    }
}
