/*
 * Waits until every grid child that is an ImageView has a drawable and the number of ready
 * children equals the adapter's item count. It then stops the host and prints one line per
 * position with the cell's kind, pixel size and span, followed by whether the grid, the offline
 * view and the loading panel are visible.
 */
package mivorio.wallpaper.poke;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import imagehost.ImagesHost;

import java.nio.file.Paths;

import mivorio.wallpaper.poke.actvt.ActiStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test (surefire's default includes skip this name): starts ActiStart
 * under Robolectric, as a phone would, with the image-host replacement serving its sample folder,
 * lets the list, thumbnails and ad arrive, and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        // Serves the sample folder in place rather than a copy, since nothing here rewrites the
        // list.
        HttpServer server = ImagesHost.start(Paths.get("stubs/imagehost/sample"));
        Activity activity = Robolectric.setupActivity(ActiStart.class);
        RecyclerView grid = activity.findViewById(R.id.rv_images);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        AppTest.waitFor(() -> {
            int shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                // Cells that are not images, such as the ad's TextView, count as ready at once.
                shown += cell instanceof ImageView && ((ImageView) cell).getDrawable() == null ? 0 : 1;
            }
            // getChildCount counts only attached children, so the sum reaches the item count only
            // when every position is on screen and loaded; otherwise waitFor fails.
            return grid.getAdapter() != null && shown == grid.getAdapter().getItemCount();
        });
        server.stop(0);

        System.out.println("Grid of " + layout.getSpanCount() + " columns, cell by cell:");
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = layout.findViewByPosition(i);
            // For a thumbnail, the tag is the small URL that AdpGaler set.
            System.out.println("  " + i + ": " + (cell instanceof TextView ? "ad \"" + ((TextView) cell).getText() + "\""
                    : "wallpaper " + cell.getTag() + " (thumbnail shown)") + ", " + cell.getWidth() + "x"
                    + cell.getHeight() + " px, spans " + layout.getSpanSizeLookup().getSpanSize(i));
        }
        System.out.println("Grid " + shows(activity, R.id.simpleSwipeRefreshLayoutGone) + ", offline view "
                + shows(activity, R.id.simpleSwipeRefreshLayoutGone2) + ", loading panel "
                + shows(activity, R.id.loadingPanel));
    }

    /**
     * Anything but VISIBLE, whether INVISIBLE or GONE, prints as hidden.
     */
    static String shows(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
