/*
 * Robolectric end-to-end tests of the app against the ImagesHost server. Before each test,
 * serveSample copies the sample folder into a temporary root and starts the host on it, and its
 * proxy settings send the app's HOST URLs to that copy. Static helpers start ActiStart, pump the
 * main looper until a condition holds, read the grid's cells, synthesise touches and refresh
 * pulls, and switch the shadow network on or off; each test walks one user path through them.
 */
package mivorio.wallpaper.poke;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import imagehost.ImagesHost;

import java.lang.reflect.Field;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mivorio.wallpaper.poke.actvt.ActiStart;
import mivorio.wallpaper.poke.actvt.CuteWallpap;
import mivorio.wallpaper.poke.fragmetnsdg.W_fragmentsss;
import mivorio.wallpaper.poke.viee.ImageeeSquareImaa;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app run as a phone would, against the image-host replacement. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * URLs under this prefix map to urls_images/poke5.2 under the served root, so HOST + "1s.png"
     * is read from that folder's 1s.png.
     */
    static final String HOST = "http://images-host.example/urls_images/poke5.2/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Path list;
    private HttpServer server;

    /** Serves a copy of the sample folder, whose list the test may rewrite. */
    @Before
    public void serveSample() throws Exception {
        // The copy mirrors HOST's path under the temporary root, because the host resolves each
        // request's path against that root.
        Path folder = Files.createDirectories(tmp.getRoot().toPath().resolve("urls_images/poke5.2"));
        // Resolved against the working directory, so the tests must run from the module root.
        try (DirectoryStream<Path> sample = Files.newDirectoryStream(Paths.get("stubs/imagehost/sample/urls_images/poke5.2"))) {
            for (Path file : sample) {
                Files.copy(file, folder.resolve(file.getFileName()));
            }
        }
        list = folder.resolve("url");
        server = ImagesHost.start(tmp.getRoot().toPath());
    }

    @After
    public void stopHost() {
        // Each test starts a fresh server on a new ephemeral port; stop(0) closes it without
        // waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Builds one list entry in the sample's naming: entry(2) gives name "2", small HOST + "2s.png"
     * and big HOST + "2b.png".
     */
    static String entry(int n) {
        return "{\"name\": \"" + n + "\", \"url\": {\"small\": \"" + HOST + n + "s.png\", \"big\": \"" + HOST + n + "b.png\"}}";
    }

    /** Runs the main looper at a slower pace than real time, so that loopback answers come first. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds, about 10 s of real time for Volley's background threads and 4 s of
        // main-looper time, which covers the ad stub's 1 s delay after 100 rounds; a condition
        // still false after that fails the assertion.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean loaded(Activity activity) {
        // Only INVISIBLE counts as loaded; a GONE panel would not.
        return activity.findViewById(R.id.loadingPanel).getVisibility() == View.INVISIBLE;
    }

    static ActiStart startLoaded() throws InterruptedException {
        ActiStart activity = Robolectric.setupActivity(ActiStart.class);
        waitFor(() -> loaded(activity));
        return activity;
    }

    /** Each grid cell in order: "ad", or the small URL of the wallpaper it shows. */
    static List<String> cells(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.rv_images);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Every position must be laid out, since findViewHolderForAdapterPosition gives null
            // for one that is off screen.
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            // Thumbnail cells carry the small URL that AdpGaler set as their tag; ad cells are
            // TextViews.
            cells.add(cell instanceof ImageeeSquareImaa ? (String) cell.getTag() : "ad");
        }
        return cells;
    }

    static void touch(View view, float fromX, float fromY, float toX, float toY) {
        // A DOWN, ten evenly spaced MOVEs 20 ms apart, then an UP at 220 ms; each MOVE covers a
        // tenth of the distance, so a 1000 px drag steps 100 px at a time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    static void tap(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_images);
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        // A still touch 5 px inside the cell's top-left corner, so findChildViewUnder hits this
        // cell rather than the spacing around it.
        touch(grid, cell.getLeft() + 5, cell.getTop() + 5, cell.getLeft() + 5, cell.getTop() + 5);
    }

    /**
     * A pull's gesture ends in a view animation that Robolectric never draws, so the layout's
     * refresh listener, the one that the fragment set, is called as the animation's end would.
     */
    static void pull(Activity activity, int id) throws Exception {
        // mListener is SwipeRefreshLayout's private field that holds the listener given to
        // setOnRefreshListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(id))).onRefresh();
        // 600 ms of main-looper time lets work that the listener posts run before the test checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void setOnline(boolean online) {
        // Sets either a connected Wi-Fi network or no active network at all on the test
        // application's shadow ConnectivityManager.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static boolean showsNoInternet(Activity activity) {
        // Idling first lets posted UI work show its message; findViewsWithText then matches,
        // ignoring case, any view in this activity's window whose text contains the phrase.
        shadowOf(getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "No Internet Connection", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The start shows the fragment's grid of the good entries, under the ad. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void startShowsGridOfTheListUnderTheAd() throws Exception {
        // A middle entry with no url sits between two good ones; the expected cells show it
        // dropped and an ad cell put first.
        Files.write(list, ("[" + entry(1) + ", {\"name\": \"no url\"}, " + entry(2) + "]").getBytes());
        ActiStart activity = startLoaded();

        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof W_fragmentsss);
        assertEquals(asList("ad", HOST + "1s.png", HOST + "2s.png"), cells(activity));
        // Child 1 is the first thumbnail, just after the ad row.
        ImageView cell = (ImageView) ((RecyclerView) activity.findViewById(R.id.rv_images)).getChildAt(1);
        waitFor(() -> cell.getDrawable() != null);
        assertEquals(101, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
        assertEquals(345, cell.getHeight());
    }

    /** The ad row spans the grid and does nothing; a tap opens the wallpaper tapped. */
    @Test
    public void tapOpensViewerOnTheWallpaperTapped() throws Exception {
        ActiStart activity = startLoaded();
        RecyclerView grid = activity.findViewById(R.id.rv_images);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // The ad at position 0 spans all three columns; a wallpaper takes one.
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));

        tap(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ArrayList<String> key = intent.getStringArrayListExtra("key");
        assertEquals(asList(HOST + "1b.png", HOST + "2b.png", HOST + "3b.png"), key);
        // Tapping position 2 gives 1, the wallpaper's index when the ad row is not counted.
        assertEquals(1, intent.getIntExtra("num", 0));
        CuteWallpap viewer = Robolectric.buildActivity(CuteWallpap.class, intent).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // The viewer's current page must show the tapped wallpaper's big URL.
        assertEquals(HOST + "2b.png", key.get(pager.getCurrentItem()));

        // Offline, a tap must start nothing and show the no-internet message instead.
        setOnline(false);
        tap(activity, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(showsNoInternet(activity));
    }

    /** The viewer opens at "id", and a swipe shows the next big image. */
    @Test
    public void viewerPagesThroughKey() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CuteWallpap.class)
                .putExtra("id", 1)
                .putStringArrayListExtra("key", new ArrayList<>(asList(HOST + "1b.png", HOST + "2b.png", HOST + "3b.png")));
        CuteWallpap viewer = Robolectric.buildActivity(CuteWallpap.class, intent).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());

        // A drag from 10 px inside the right edge to x = 10 is a leftward swipe, moving the pager
        // from page 1 to page 2.
        touch(pager, pager.getWidth() - 10, 100, 10, 100);
        assertEquals(2, pager.getCurrentItem());
        // The bitmap for the page scrolled to must come back from the host at the asserted width.
        waitFor(() -> shownWidth(pager) == 303);
    }

    /** The width of the bitmap on the page that the pager scrolls to, or 0. */
    static int shownWidth(ViewPager pager) {
        // computeScroll steps the scroller so that scrollX moves toward the settling page; a page
        // is in view when its left edge equals scrollX, since page i starts at i × pager width
        // when no page margin is set.
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.getDrawable() != null) {
                return ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth();
            }
        }
        return 0;
    }

    /** A pull on the grid fetches the list again, and the grid shows what came back. */
    @Test
    public void pullShowsTheRefreshedList() throws Exception {
        ActiStart activity = startLoaded();
        // Written after the first load, so only the pull can bring in these two entries.
        Files.write(list, ("[" + entry(3) + ", " + entry(1) + "]").getBytes());

        pull(activity, R.id.simpleSwipeRefreshLayoutGone);
        // The refreshed grid holds just the new entries in list order, with no ad cell.
        waitFor(() -> cells(activity).equals(asList(HOST + "3s.png", HOST + "1s.png")));
    }

    /** Started offline, the offline view shows; once online, a retry brings the grid and a new ad. */
    @Test
    public void offlineViewRetriesOnceOnline() throws Exception {
        setOnline(false);
        ActiStart activity = Robolectric.setupActivity(ActiStart.class);
        RecyclerView grid = activity.findViewById(R.id.rv_images);
        assertEquals(View.VISIBLE, visibility(activity, R.id.simpleSwipeRefreshLayoutGone2));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.rv_images));
        activity.findViewById(R.id.connect_button).performClick();
        assertTrue(showsNoInternet(activity));

        setOnline(true);
        activity.findViewById(R.id.connect_button).performClick();
        waitFor(() -> loaded(activity));
        // All three sample entries, under one ad.
        List<String> all = asList("ad", HOST + "1s.png", HOST + "2s.png", HOST + "3s.png");
        assertEquals(all, cells(activity));

        // A retry after an ad was shown: the grid goes offline by a pull, then the offline view is pulled.
        setOnline(false);
        pull(activity, R.id.simpleSwipeRefreshLayoutGone);
        assertEquals(View.VISIBLE, visibility(activity, R.id.simpleSwipeRefreshLayoutGone2));
        // Kept so the wait below can tell when the retry has installed a new adapter object.
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        setOnline(true);
        pull(activity, R.id.simpleSwipeRefreshLayoutGone2);
        assertEquals(View.VISIBLE, visibility(activity, R.id.rv_images));
        // Waits for the new adapter, then for the loading panel, then 100 ms more of looper time,
        // before the cells are compared.
        waitFor(() -> grid.getAdapter() != shown);
        waitFor(() -> loaded(activity));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(all, cells(activity));
    }
}
