/*
 * Shows a three-column grid of wallpapers read as a JSON array over Volley, with one native banner
 * ad placed as a full-width first row, and opens CuteWallpap for a tapped wallpaper. onCreateView
 * wires the views, then fetchImages replaces the images and imagesNext lists and an adapter is
 * built over the new images list. The grid gets that adapter when the ad finishes downloading or
 * fails, or on a swipe refresh. The images list is shared by the adapter, the ad insertion in
 * addNativeAd and the click handler, while imagesNext keeps only the big URLs, without the ad. Two
 * swipe layouts and a connect button switch between the grid and an offline view, each running the
 * fetch again.
 */
package mivorio.wallpaper.poke.fragmetnsdg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mivorio.wallpaper.poke.R;
import mivorio.wallpaper.poke.actvt.ActiStart;
import mivorio.wallpaper.poke.actvt.CuteWallpap;
import mivorio.wallpaper.poke.actvt.Listener;
import mivorio.wallpaper.poke.lemodell.GriidImaage;
import mivorio.wallpaper.poke.pApp.oCintro;
import mivorio.wallpaper.poke.pHelper.DuraSpac;
import mivorio.wallpaper.poke.rADApteh.AdpGaler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Listener so the adapter, which is handed this fragment, can call folderClicked.
 */
public class W_fragmentsss extends Fragment implements Listener {
    private AdpGaler adapter;
    private RecyclerView recyclerView;
    private ArrayList<Object> images;
    private int width;
    /**
     * Request code for startActivityForResult when a wallpaper is opened; it is never reassigned
     * here, so it stays 0.
     */
    private int showAddmob = 0;
    private Activity activity;
    private RelativeLayout loadingPanel;
    private NativeAdsManager fbNativeAdsManager;
    private NativeBannerAd nativeBannerAd;
    private String activityTag = ActiStart.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout offlineSwipeRefreshLayout;
    private RelativeLayout relativeLayout;
    private Button connectButton;
    /**
     * Set on each wallpaper tap; the click handler shows how it is shifted when an ad is present.
     */
    private int currentposition = 0;

    private int positionAdapter = 0;
    private String TAG = "try";
    /**
     * Big-image URLs in response order, with no entry for the ad; passed to CuteWallpap as "key".
     */
    private ArrayList<String> imagesNext = new ArrayList<>();
    private String imagesUrl = "http://images-host.example/urls_images/poke5.2/url";
    /**
     * True once an ad has downloaded its media, false after a load error; decides how a click
     * position is shifted.
     */
    private boolean adsBoolean = false;

    /**
     * An ad for row r goes at index r * AD_POSITION_EVERY_COUNT + AD_POSITION, so row 0 lands at
     * index 0 and row 1 would land at index 3.
     */
    private final int AD_POSITION = 0;
    private final int AD_POSITION_EVERY_COUNT = 3;

    public W_fragmentsss() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.wallpapers_fragment, container, false);
        Log.e("ima234345", ":ima3333 " + images);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("ima234345", ":ima " + images);
            }
        }, 3000);

        loadingPanel = rootView.findViewById(R.id.loadingPanel);

        // The width in pixels is handed to every adapter built in this class.
        loadScreenWidth();
        relativeLayout = rootView.findViewById(R.id.relative);

        // The grid and the offline view each sit in their own SwipeRefreshLayout; the handlers
        // below keep one visible and the other invisible.
        swipeRefreshLayout = rootView.findViewById(R.id.simpleSwipeRefreshLayoutGone);
        swipeRefreshLayout.setColorSchemeResources(R.color.pink345, R.color.pink345, R.color.pink345);
        // The listeners read offlineSwipeRefreshLayout and recyclerView only when fired, after
        // onCreateView has assigned them further down.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkAvailable()) {
                    offlineSwipeRefreshLayout.setVisibility(View.INVISIBLE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    // After 500 ms the list is fetched again and the new adapter is set at once
                    // over the fresh, still empty list that the response fills before notifying
                    // it; this path loads no ad, so no ad row is added.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchImages(imagesUrl);
                            adapter = new AdpGaler(getActivity(), images, width, W_fragmentsss.this);
                            recyclerView.setAdapter(adapter);

                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 500);
                } else {

                    // Offline: the grid is hidden and the offline view shown; the fetch still
                    // runs, and if it fails its error handler sets the same visibility.
                    recyclerView.setVisibility(View.INVISIBLE);
                    offlineSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.INVISIBLE);
                    fetchImages(imagesUrl);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        offlineSwipeRefreshLayout = rootView.findViewById(R.id.simpleSwipeRefreshLayoutGone2);

        offlineSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkAvailable()) {
                    offlineSwipeRefreshLayout.setVisibility(View.INVISIBLE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    loadingPanel.setVisibility(View.VISIBLE);
                    // Unlike the online refresh, this path leaves setting the adapter to the ad
                    // callbacks: initNativeAds starts a new load, and onMediaDownloaded or onError
                    // puts the new adapter on the grid.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            recyclerView.setVisibility(View.VISIBLE);
                            fetchImages(imagesUrl);
                            adapter = new AdpGaler(getActivity(), images, width, W_fragmentsss.this);

                            initNativeAds();
                            // Right after loadAd the ad is normally not loaded yet, so this
                            // usually only logs the current nativeAds list.
                            if (!nativeBannerAd.isAdLoaded()) {
                                Log.e("dsflkj43534", "43444444444 " + nativeAds);
                            }


                            offlineSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 500);
                } else {

                    recyclerView.setVisibility(View.INVISIBLE);
                    offlineSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.INVISIBLE);
                    fetchImages(imagesUrl);
                    offlineSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        connectButton = rootView.findViewById(R.id.connect_button);
        // Same steps as the offline refresh, plus a black Snackbar when there is still no
        // connection.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    offlineSwipeRefreshLayout.setVisibility(View.INVISIBLE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    loadingPanel.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            recyclerView.setVisibility(View.VISIBLE);
                            fetchImages(imagesUrl);
                            adapter = new AdpGaler(getActivity(), images, width, W_fragmentsss.this);

                            initNativeAds();

                            nativeBannerAd.isAdLoaded();


                            offlineSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 500);
                } else {

                    recyclerView.setVisibility(View.INVISIBLE);
                    offlineSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.INVISIBLE);
                    fetchImages(imagesUrl);
                    offlineSwipeRefreshLayout.setRefreshing(false);
                    Snackbar snackbar = Snackbar
                            .make(offlineSwipeRefreshLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                    snackbar.show();
                }
            }
        });
        offlineSwipeRefreshLayout.setColorSchemeResources(R.color.pink345, R.color.pink345, R.color.pink345);

        recyclerView = rootView.findViewById(R.id.rv_images);
        // Three columns; activity was stored in onAttach, which runs before onCreateView.
        GridLayoutManager layoutManger = new GridLayoutManager(activity, 3);
        layoutManger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            // The ad slot spans the full row; images take one column each
            @Override
            public int getSpanSize(int position) {
                switch (position) {
                    case AD_POSITION:
                        return 3;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManger);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_recycle_view444);
        recyclerView.addItemDecoration(new DuraSpac(spacing));

        // fetchImages must run before the adapter is built, because it replaces images with a new
        // list; the response later fills and notifies whichever list and adapter the fields hold
        // when it arrives.
        fetchImages(imagesUrl);
        adapter = new AdpGaler(getActivity(), images, width, this);


        // Online, the ad load starts and its callbacks set the adapter on the grid. Offline, the
        // offline view shows at once and the grid gets no adapter until a later refresh or connect
        // tap finds a connection.
        if (isNetworkAvailable()) {
            initNativeAds();
            recyclerView.setVisibility(View.VISIBLE);

            offlineSwipeRefreshLayout.setVisibility(View.INVISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            loadingPanel.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            offlineSwipeRefreshLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.INVISIBLE);
        }


        recyclerView.addOnItemTouchListener(new AdpGaler.RecyclerTouchListener(getActivity(), recyclerView, new AdpGaler.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // A tap only acts while online; offline it shows a short Snackbar on
                // relativeLayout instead.
                if (isNetworkAvailable()) {
                    positionAdapter = position;
                    // Tapping the ad row does nothing beyond a log line.
                    if (images.get(position) instanceof NativeBannerAd) {

                        Log.e("dfklsj", "ads" + images.get(position));
                    } else if (images.get(position) instanceof GriidImaage) {

                        Intent intent = new Intent(getActivity(), CuteWallpap.class);

                        // With an ad downloaded, currentposition is position + 1, or 1 for
                        // position 0 (a tap at 4 gives 5); without an ad it equals position.
                        if (adsBoolean) {
                            Log.e("ldsfjljksfd", "dklfsj " + currentposition);

                            if (position != 0) {
                                currentposition = position + 1;
                            } else {
                                currentposition = 1;
                            }
                        } else {
                            currentposition = position;

                        }

                        // "key" holds no entry for the ad, so with the ad at index 0 the wallpaper
                        // at position is key[position - 1].
                        intent.putExtra("id", images.get(AD_POSITION) instanceof NativeBannerAd ? position - 1 : position);
                        // "num" is fixed at 1, and "key" carries the whole imagesNext list, which
                        // "id" indexes.
                        intent.putExtra("num", 1);
                        intent.putStringArrayListExtra("key", imagesNext);
                        startActivityForResult(intent, showAddmob);


                    }
                } else {
                    Snackbar snackbar = Snackbar
                            .make(relativeLayout, "No Internet Connection", Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                    snackbar.show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        return rootView;
    }

    /**
     * True only when an active network exists and reports connected; a null active network gives
     * false. It goes through getActivity(), so the fragment must be attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {

            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Listener callback; it only hides the loading panel.
     */
    @Override
    public void folderClicked() {

        loadingPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Keeps the host Activity for the grid layout manager and the ad; a context that is not an
     * Activity leaves the field unchanged.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Ads by row index; addNativeAd keeps at most one per row, replacing any earlier one.
     */
    private ArrayList<NativeBannerAd> nativeAds = new ArrayList<>();


    /**
     * Each call builds a new NativeBannerAd in the nativeBannerAd field and starts loading it;
     * results arrive through the listener below.
     */
    private void initNativeAds() {
        nativeBannerAd = new NativeBannerAd(activity, getString(R.string.native_id));


        NativeAdListener nativeAdListener = new NativeAdListener() {
            // Once media is downloaded, the ad held in the nativeBannerAd field goes in as row 0
            // and the current adapter is set on the grid, so on the online paths the grid first
            // gets its adapter here.
            @Override
            public void onMediaDownloaded(Ad ad) {

                Log.e(TAG, "Native ad finished downloading all assets.");
                adsBoolean = true;


                addNativeAd(0, nativeBannerAd);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                adsBoolean = false;

                // On failure the grid still gets the adapter, just without an ad row, and
                // adsBoolean false leaves click positions unshifted.
                recyclerView.setAdapter(adapter);
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Places ad as row mRow: a null ad is ignored, and an ad already held for that row is
     * unregistered and taken out of nativeAds and images before the new one is stored.
     */
    private void addNativeAd(int mRow, NativeBannerAd ad) {
        if (ad == null) {
            return;
        }


        if (nativeAds.size() > mRow) {
            if (nativeAds.get(mRow) != null) {

                nativeAds.get(mRow).unregisterView();

                // The old ad is taken out only where it stands: a list fetched since it was shown
                // holds none.
                images.remove(nativeAds.get(mRow));

                nativeAds.remove(mRow);
                adapter.notifyDataSetChanged();
            }
        }
        Log.e("dsflkj43534", "dfksljlfksj " + nativeAds + "ad " + ad);

        nativeAds.add(mRow, ad);
        // The ad goes into images only when the list already has more items than the target index:
        // for row 0, an empty list (response not in yet, or failed) keeps the ad in nativeAds
        // alone, while 9 wallpapers get it at index 0, making 10 items.
        if (images.size() > (mRow * AD_POSITION_EVERY_COUNT) + AD_POSITION) {
            images.add((mRow * AD_POSITION_EVERY_COUNT) + AD_POSITION, ad);
            adapter.notifyItemInserted((mRow * AD_POSITION_EVERY_COUNT) + AD_POSITION);
        }
    }

    /**
     * Fetches images by parsing urls
     */

    private void fetchImages(String params) {
        // New lists on every call, so an adapter built right after this call is handed the new
        // images list rather than the previous one.
        images = new ArrayList<>();
        imagesNext = new ArrayList<>();
        JsonArrayRequest request = new JsonArrayRequest(params,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The callback reads the fields when the response arrives, so it fills
                        // whichever lists the latest call created; clearing first drops anything
                        // already in them.
                        images.clear();
                        imagesNext.clear();

                        // Each element needs a string "name" and an object "url" with strings
                        // "small" and "big". An element missing any of them throws before either
                        // list is touched and is skipped, so images and imagesNext stay
                        // index-aligned; an empty array leaves both empty.
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject object = response.getJSONObject(i);
                                GriidImaage grid = new GriidImaage();
                                grid.setName(object.getString("name"));
                                JSONObject url = object.getJSONObject("url");
                                grid.setSmall(url.getString("small"));
                                grid.setBig(url.getString("big"));
                                images.add(grid);
                                imagesNext.add(grid.getBig());
                            } catch (JSONException e) {

                            }
                        }

                        // Notifies the adapter held in the field at response time.
                        adapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            // On failure both lists stay as the empty ones created above, and the offline view
            // with its retry button takes the loading panel's place.
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingPanel.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                offlineSwipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.INVISIBLE);
            }
        });
        // Requests go through the shared queue from oCintro.getInstance(); Volley delivers both
        // callbacks on the main thread, where the views may be changed.
        oCintro.getInstance().addToRequestQueue(request);

    }

    /**
     * Reads the default display's width in pixels from the host activity, so the fragment must be
     * attached.
     */
    private void loadScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
    }

    /**
     * The lifecycle overrides below only call through to Fragment.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
