// Stand-in for the cameraview library (com.otaliastudios:cameraview, a device: not served): size.SizeSelectors.
package com.otaliastudios.cameraview.size;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Ready-made size selectors.
 */
public class SizeSelectors {

    /**
     * Tells whether a size is kept.
     */
    public interface Filter {
        boolean accepts(@NonNull Size size);
    }

    @NonNull
    public static SizeSelector withFilter(@NonNull final Filter filter) {
        return new SizeSelector() {
            @NonNull
            @Override
            public List<Size> select(@NonNull List<Size> source) {
                List<Size> sizes = new ArrayList<>();
                for (Size size : source) {
                    if (filter.accepts(size)) {
                        sizes.add(size);
                    }
                }
                return sizes;
            }
        };
    }

    /**
     * Keeps the sizes whose pixel count is at most area.
     */
    @NonNull
    public static SizeSelector maxArea(final int area) {
        return withFilter(new Filter() {
            @Override
            public boolean accepts(@NonNull Size size) {
                return (long) size.getWidth() * size.getHeight() <= area;
            }
        });
    }

    /**
     * Keeps the sizes that every given selector keeps.
     */
    @NonNull
    public static SizeSelector and(@NonNull final SizeSelector... selectors) {
        return new SizeSelector() {
            @NonNull
            @Override
            public List<Size> select(@NonNull List<Size> source) {
                List<Size> sizes = source;
                for (SizeSelector selector : selectors) {
                    sizes = selector.select(sizes);
                }
                return sizes;
            }
        };
    }
}
