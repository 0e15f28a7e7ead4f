package com.velrivik.base.view.linkrecycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.tsmart.cloud.entity.TBProduct;

import java.util.List;

/**
 * Keeps the name of the category being scrolled through pinned at the top of the list. The rows
 * are title rows (isTitle, named by getName) each followed by their products; the next title row
 * pushes the pinned one up as it arrives.
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {

    private List<TBProduct> data;
    private final int height;
    private final int padding;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemHeaderDecoration(Context context, List<TBProduct> data) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        height = Math.round(36 * density);
        padding = Math.round(12 * density);
        backgroundPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<TBProduct> data) {
        this.data = data;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (data == null || data.isEmpty() || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (first < 0 || first >= data.size()) {
            return;
        }
        String title = null;
        for (int i = first; i >= 0 && title == null; i--) {
            if (data.get(i).isTitle()) {
                title = data.get(i).getName();
            }
        }
        if (title == null) {
            return;
        }
        // The next title row on screen pushes the pinned one up as it reaches it.
        int top = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > first && position < data.size() && data.get(position).isTitle()
                    && child.getTop() > 0 && child.getTop() < height) {
                top = child.getTop() - height;
                break;
            }
        }
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        c.drawText(title, parent.getPaddingLeft() + padding, top + (height - fm.ascent - fm.descent) / 2, textPaint);
    }
}
