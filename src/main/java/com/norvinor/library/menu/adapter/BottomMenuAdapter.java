/*
 * Splits the label list into pages of columnNum cells for a RecyclerView, where each page is a
 * horizontal LinearLayout. onCreateViewHolder builds an empty page. onBindViewHolder fills it with
 * new TextViews for that page's slice of labels, and getItemCount sets how many pages there are.
 */
package com.norvinor.library.menu.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinor.library.util.DimensionUtils;

import java.util.List;

/** Each item is a page, a row of columnNum equal cells; the last page keeps the cell width. */
public class BottomMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int columnNum;
    private final List<String> menuList;

    /**
     * columnNum must be at least 1, because getItemCount divides by it.
     */
    public BottomMenuAdapter(int columnNum, List<String> menuList) {
        this.columnNum = columnNum;
        this.menuList = menuList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout page = new LinearLayout(parent.getContext());
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The weight sum comes from the column count, not from the number of cells actually added.
        page.setWeightSum(columnNum);
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout page = (LinearLayout) holder.itemView;
        // Holders are reused for other positions, so the cells of the previous page must be
        // removed first.
        page.removeAllViews();
        int padding = DimensionUtils.dpToPx(12);
        // Example: with 10 labels and 4 columns, position 2 covers indices 8 and 9 only.
        for (int i = position * columnNum; i < Math.min(menuList.size(), (position + 1) * columnNum); i++) {
            TextView cell = new TextView(page.getContext());
            cell.setText(menuList.get(i));
            cell.setTextColor(Color.WHITE);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, padding, 0, padding);
            // Width 0 with weight 1 lets the weight alone decide each cell's width.
            page.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public int getItemCount() {
        // Ceiling division: 10 labels and 4 columns give (10 + 3) / 4 = 3 pages, and an empty list
        // gives 0.
        return (menuList.size() + columnNum - 1) / columnNum;
    }
}
