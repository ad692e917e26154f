/*
 * Draws a row of page dots for a paged RecyclerView and works out the current page from the scroll
 * offset each time it draws, rather than storing it. setupWithRecyclerView only registers
 * listeners that invalidate the view. The dot count, sizes and highlight are all worked out in
 * onDraw.
 */
package com.norvinor.library.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One dot a page of the adapter set now, the current page in white. It draws again on every
 * scroll and layout, so it follows a new adapter too.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setupWithRecyclerView runs; until then onDraw draws nothing.
     */
    private RecyclerView recyclerView;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                invalidate();
            }
        });
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        // The scroll offset in page widths, rounded: a 1080 px list scrolled 1700 px gives 1.57,
        // which rounds to page 2, so the white dot moves halfway through a swipe.
        int current = Math.round(recyclerView.computeHorizontalScrollOffset() / (float) recyclerView.getWidth());
        // The dots scale with the view's height: a view 30 px tall gives a radius of 5 and dot
        // centres 20 apart.
        float radius = getHeight() / 6f;
        float gap = radius * 4;
        // First centre, chosen so the row is centred: a width of 300 with 3 dots starts at (300 -
        // 40) / 2 = 130.
        float x = (getWidth() - gap * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
