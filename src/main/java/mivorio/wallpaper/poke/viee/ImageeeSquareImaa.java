/*
 * An image view that keeps the width from normal measurement but forces its measured height to 115
 * dp in pixels.
 */
package mivorio.wallpaper.poke.viee;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageeeSquareImaa extends AppCompatImageView {
    private int height;

    public ImageeeSquareImaa(Context context) {
        super(context);
        // The height is computed once here, so later density changes do not update it.
        height = convertDpToPixel(115f, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public static int convertDpToPixel(float dp, Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // For example, at 480 dpi, 480/160 gives 3.0.
        float value = (float) density / DisplayMetrics.DENSITY_DEFAULT;
        // At a factor of 3.0, 115 dp gives 345 px; the cast truncates any fraction.
        return (int) (dp * value);
    }
}
