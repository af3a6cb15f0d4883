/*
 * Item decoration giving every item the same padding on all four sides, so neighbouring items sit
 * 2 × spacing apart and edge items one spacing from the border.
 */
package mivorio.wallpaper.poke.pHelper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DuraSpac extends RecyclerView.ItemDecoration {
    private int spacing;

    public DuraSpac(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
