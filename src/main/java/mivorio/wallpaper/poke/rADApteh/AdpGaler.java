/*
 * Grid adapter over a mixed list: NativeBannerAd entries become TextViews showing the advertiser
 * name, and GriidImaage entries become ImageeeSquareImaa thumbnails fetched through oCintro's
 * Volley queue. The view type is picked per position from the entry's class, so ads and images may
 * sit anywhere in the list. Every thumbnail response calls the Listener. The nested
 * RecyclerTouchListener maps taps and long presses on the grid to a ClickListener, with the
 * adapter position under the finger.
 */
package mivorio.wallpaper.poke.rADApteh;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

import mivorio.wallpaper.poke.actvt.Listener;
import mivorio.wallpaper.poke.lemodell.GriidImaage;
import mivorio.wallpaper.poke.pApp.oCintro;
import mivorio.wallpaper.poke.viee.ImageeeSquareImaa;

public class AdpGaler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_AD = 1;

    private Context mContext;
    /**
     * Entries must be NativeBannerAd or GriidImaage; any other class is treated as an image and
     * fails the cast in onBindViewHolder.
     */
    private ArrayList<Object> images;
    /**
     * Caps the thumbnail decode width: a width of 1080 asks Volley for bitmaps at most 360 pixels
     * wide.
     */
    private int width;
    private Listener listener;

    public AdpGaler(Context context, ArrayList<Object> images, int width, Listener listener) {
        this.mContext = context;
        this.images = images;
        this.width = width;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return images.get(position) instanceof NativeBannerAd ? TYPE_AD : TYPE_IMAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new RecyclerView.ViewHolder(new TextView(mContext)) {
            };
        }
        ImageeeSquareImaa thumbnail = new ImageeeSquareImaa(mContext);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(thumbnail) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = images.get(position);
        if (item instanceof NativeBannerAd) {
            ((TextView) holder.itemView).setText(((NativeBannerAd) item).getAdvertiserName());
            return;
        }
        final ImageView thumbnail = (ImageView) holder.itemView;
        final String small = ((GriidImaage) item).getSmall();
        // Clearing first keeps a recycled cell from showing its previous bitmap while the new one
        // loads.
        thumbnail.setImageDrawable(null);
        // The tag records which URL this cell now awaits; the test helpers also read it back as
        // the cell's identity.
        thumbnail.setTag(small);
        // Three columns, so a thumbnail is decoded at most a third of the screen wide.
        oCintro.getInstance().addToRequestQueue(new ImageRequest(small, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // The cell may have been rebound to another image meanwhile.
                if (small.equals(thumbnail.getTag())) {
                    thumbnail.setImageBitmap(response);
                }
                // Called for every response, stale ones included; a failed request has no error
                // listener, so it neither fills the cell nor reaches this call.
                listener.folderClicked();
            }
        }, width / 3, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Watches the grid's touches without ever claiming them, so scrolling still works, and reports
     * a click when a tap ends and a long click once a press is held.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent return true for the UP that
                    // ends a tap, which onInterceptTouchEvent turns into onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        // The position can be RecyclerView.NO_POSITION (-1) while the child is
                        // being removed, and it is passed on unchanged.
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // A touch outside every child is never fed to the detector, so a gesture that starts
            // in the spacing between cells gives no click.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves the events with the RecyclerView, which is also why
            // onTouchEvent below is never called.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
