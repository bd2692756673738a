package dimensional.two.code.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds horizontal gaps between grid columns, and a top gap above every row except the first.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int topSpacing;
    private int spacing;

    public GridSpacingItemDecoration(int spanCount, int topSpacing, int spacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, keep zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Splits spacing so every cell gives up the same total width. With spanCount 3 and spacing
        // 30, the columns get left/right of 0/20, 10/10 and 20/0, which leaves 30 between
        // neighbours and nothing at the outer edges.
        int column = position % spanCount;
        //第几列
        outRect.left = column * spacing / spanCount;//左边的间隙
        outRect.right = spacing - (column + 1) * spacing / spanCount;//右边的间隙
        // Positions below spanCount form the first row, which keeps a zero top offset.
        if (position >= spanCount) {
            outRect.top = this.topSpacing;//上边的间隙
        }
    }
}
