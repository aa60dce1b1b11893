// Stand-in for the maker's image-edit library (com.stark.imgedit, not served): the list of crop ratios, each an icon over its name; a tap selects it and reports its ratio.
package com.stark.imgedit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stark.imgedit.model.RatioItem;

import java.util.List;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.Holder> {

    public interface OnRatioSelectListener {
        void onRatioSelected(float rate);
    }

    public OnRatioSelectListener onRatioSelectListener;
    public int selectedPos;
    private final List<RatioItem> mData;

    public CropAdapter(List<RatioItem> data) {
        mData = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        int size = (int) (32 * density);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setTextSize(12);
        text.setGravity(Gravity.CENTER);
        layout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(layout, icon, text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RatioItem item = mData.get(position);
        boolean selected = position == selectedPos;
        holder.icon.setImageResource(item.getIcon());
        holder.icon.setAlpha(selected ? 1f : 0.5f);
        holder.text.setText(item.getText());
        holder.text.setTextColor(selected ? Color.parseColor("#8161FF") : Color.parseColor("#999999"));
        holder.itemView.setSelected(selected);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            selectedPos = pos;
            notifyDataSetChanged();
            if (onRatioSelectListener != null) {
                onRatioSelectListener.onRatioSelected(mData.get(pos).getRatio());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;

        Holder(@NonNull LinearLayout itemView, ImageView icon, TextView text) {
            super(itemView);
            this.icon = icon;
            this.text = text;
        }
    }
}
