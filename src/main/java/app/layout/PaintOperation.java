/*
 * Implements a paint rule in one of three kinds, selected by the constructor used: an offset, a
 * foreground/background colour pair, or a stroke. source holds the matching spec and is cast
 * according to kind in each method. getOrder gives each kind its own ordering value. apply changes
 * the render handle's paint or surface. transformColor rewrites a single colour in the same way.
 */
package app.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.codec.Bitmap2;
import app.codec.BitmapSource;
import app.codec.Color2;
import app.codec.ColorFill;
import app.codec.ContentWriter;
import app.codec.DelegatingWrapper;
import app.codec.MathUtil;
import app.codec.Paints;
import app.codec.RenderHandle;
import app.codec.SurfaceCanvas;
import app.geometry.Offsets;

import java.util.Objects;

public final class PaintOperation extends PaintRule {
    /**
     * 0 means offset, 1 means colour pair and any other value means stroke; every switch in this
     * class takes the default branch for kind 2.
     */
    public final int kind;
    public Object source;

    @Override
    public final int getOrder() {
        switch (this.kind) {
            case 0:
                return 5;
            case 1:
                return 2;
            default:
                return 6;
        }
    }

    @Override
    public final void apply(RenderHandle renderHandle, int mode, PaintContext paintContext) {
        switch (this.kind) {
            case 0:
                renderHandle.getPaint().applyOffset(createOffset());
                return;
            case 1:
                // The foreground goes through resolveForeground so that the fill here and the
                // matching in transformColor use the same resolved colour.
                Color2 foreground = resolveForeground(paintContext);
                ColorPair colorPair = (ColorPair) this.source;
                Color2 background = colorPair.background.resolve(theme, paintContext);
                // In mode 5 the colours are applied to pixels. The paint's fill becomes the
                // foreground, and the current surface is composited onto a new bitmap of the same
                // size at 96 DPI that has been filled with the background.
                if (mode == 5) {
                    renderHandle.getPaint().fill = new ColorFill(foreground, 10);
                    // The background must resolve to a non-null colour here, or the call throws
                    // NullPointerException naming backgroundColor.
                    Objects.requireNonNull(background, "backgroundColor");
                    renderHandle.prepareSurface();
                    int width = ((Bitmap2) renderHandle.surface).getWidth();
                    int height = ((Bitmap2) renderHandle.surface).getHeight();
                    BitmapSource target = new Bitmap2(width, height, 96.0F, 96.0F);
                    SurfaceCanvas surfaceCanvas = new SurfaceCanvas(target);
                    try {
                        surfaceCanvas.fill(background, (float) width, (float) height);
                    } finally {
                        // The canvas is released in a finally block, so the fill target is freed
                        // even if filling fails.
                        surfaceCanvas.release();
                    }
                    Bitmap sourceBitmap = ((Bitmap2) renderHandle.surface).bitmap;
                    Bitmap targetBitmap = target.bitmap;
                    Rect destRect = new Rect(0, 0, width, height);
                    Rect srcRect = new Rect(0, 0, width, height);
                    // When the new surface has no Android bitmap, a bitmap is created with the old
                    // surface's size and config.
                    Bitmap bitmap = targetBitmap == null ? Bitmap.createBitmap(width, height, sourceBitmap.getConfig()) : targetBitmap;
                    // Draws the old surface over the background-filled one, then swaps surfaces.
                    new Canvas(bitmap).drawBitmap(sourceBitmap, srcRect, destRect, Paints.bitmapPaint);
                    ((Bitmap2) renderHandle.surface).close();
                    renderHandle.surface = target;
                    // This flag records that the handle's surface object has been replaced.
                    renderHandle.surfaceReplaced = true;
                    return;
                }
                // In other modes no pixels change; the paint instead gets a single writer carrying
                // the foreground and background pair.
                ContentWriter[] paintGroupArr = {new ContentWriter(foreground, background)};
                renderHandle.getPaint().setWriters(paintGroupArr);
                return;
            default:
                StrokeSpec strokeSpec = (StrokeSpec) this.source;
                // The stroke width is converted to int with MathUtil.toIntSafe before drawing,
                // together with the spec's colour and style.
                renderHandle.drawStroke(MathUtil.toIntSafe(strokeSpec.width), strokeSpec.color, strokeSpec.style);
                return;
        }
    }

    @Override
    public final Color2 transformColor(Color2 color, PaintContext paintContext) {
        switch (this.kind) {
            case 0:
                return DelegatingWrapper.transform(color, createOffset());
            case 1:
                // Only a colour that matches the resolved foreground is swapped for the
                // background; any other colour is returned unchanged.
                return Color2.matches(color, resolveForeground(paintContext)) ? ((ColorPair) this.source).background.resolve(theme, paintContext) : color;
            default:
                return color;
        }
    }

    public DelegatingWrapper createOffset() {
        OffsetSpec offsetSpec = (OffsetSpec) this.source;
        // The spec's dx and dy are cast to float to build the offset wrapper used by both apply
        // and transformColor.
        return Offsets.create((float) offsetSpec.dx, (float) offsetSpec.dy);
    }

    public Color2 resolveForeground(PaintContext paintContext) {
        ColorPair colorPair = (ColorPair) this.source;
        Color2 foreground = colorPair.foreground.resolve(theme, paintContext);
        // When preserveAlpha is false, the resolved colour is rebuilt through Color2's
        // two-argument constructor with 255; otherwise it is returned as resolved.
        return !((ColorPair) this.source).preserveAlpha ? new Color2(255, foreground) : foreground;
    }

    public PaintOperation(OffsetSpec offsetSpec, ThemeRef themeRef) {
        super(themeRef);
        this.kind = 0;
        this.source = offsetSpec;
    }

    public PaintOperation(ColorPair colorPair, ThemeRef themeRef) {
        super(themeRef);
        this.kind = 1;
        this.source = colorPair;
    }

    public PaintOperation(StrokeSpec strokeSpec, ThemeRef themeRef) {
        super(themeRef);
        this.kind = 2;
        this.source = strokeSpec;
    }
}
