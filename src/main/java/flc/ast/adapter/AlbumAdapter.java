/*
 * Builds each cell in code instead of from a layout, so the base adapter gets layout id 0 and
 * onCreateDefViewHolder supplies the view. On every bind, convert finds the cover, duration and
 * check views again by child index, so the order in which they are added must not change. The
 * checked state is read from each entity on bind; the adapter keeps no selection of its own.
 */
package flc.ast.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.stark.picselect.entity.SelectMediaEntity;

import java.util.Locale;

/**
 * Grid of pictures or videos to pick from. A cell is a square cover with a check mark while its
 * entry is checked and, for videos, the duration as mm:ss. The cell is built in code: child 0 is
 * the cover, 1 the duration, 2 the check mark.
 */
public class AlbumAdapter extends BaseQuickAdapter<SelectMediaEntity, BaseViewHolder> {

    /**
     * True when the entries are videos, which shows their duration; set it before binding rows.
     */
    public boolean videoType;

    public AlbumAdapter() {
        // Layout id 0 is never inflated, because the view holder is built in code.
        super(0);
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Three columns, so a cell is a third of the list's width, and as high as it is wide.
        int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout cell = new FrameLayout(parent.getContext());
        // The computed side becomes the cell height: a 1080-pixel-wide list gives 360-pixel cells.
        // A list not yet measured, with width 0, gives wrap-content cells.
        cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        // A 2-pixel padding leaves a thin gap between neighbouring covers.
        cell.setPadding(2, 2, 2, 2);

        ImageView cover = new ImageView(parent.getContext());
        // Centre-crop fills the square cell and trims the longer side of the picture.
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        TextView duration = new TextView(parent.getContext());
        duration.setTextColor(Color.WHITE);
        duration.setTextSize(12);
        cell.addView(duration, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        ImageView check = new ImageView(parent.getContext());
        check.setImageResource(android.R.drawable.checkbox_on_background);
        cell.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return createBaseViewHolder(cell);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SelectMediaEntity item) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        ImageView cover = (ImageView) cell.getChildAt(0);
        TextView duration = (TextView) cell.getChildAt(1);
        // Glide loads the picture by path, out of step with the bind, into the reused cover view.
        Glide.with(getContext()).load(item.getPath()).into(cover);
        if (videoType) {
            // Example: 125300 divided by 1000 gives 125 seconds, shown as 02:05. From 3600 seconds
            // on, minutes run past 59, so 3700 shows as 61:40.
            long seconds = item.getDuration() / 1000;
            // Locale.US keeps the digits ASCII whatever the device language.
            duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            duration.setVisibility(View.VISIBLE);
        } else {
            duration.setVisibility(View.GONE);
        }
        // A checked cover is dimmed under the check mark.
        cover.setAlpha(item.isChecked() ? 0.6f : 1f);
        // Both states are set on every bind, because recycled cells keep whatever an earlier row
        // set.
        cell.getChildAt(2).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
    }
}
