/*
 * Full-screen viewer built in code: a ViewPager whose pages are ImageViews made on demand, each
 * filled when a Volley ImageRequest sent through oCintro's shared queue returns the bitmap for
 * that position's URL.
 */
package mivorio.wallpaper.poke.actvt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;

import mivorio.wallpaper.poke.pApp.oCintro;

/**
 * Pages through the big image URLs in "key", starting at "id".
 */
public class CuteWallpap extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry "key", since getCount reads its size and instantiateItem indexes
        // it by page position.
        final ArrayList<String> key = getIntent().getStringArrayListExtra("key");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return key.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page's key, so a plain
                // identity check matches page to view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final ImageView image = new ImageView(CuteWallpap.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A max width and height of 0 decode at full size; RGB_565 takes two bytes a pixel
                // instead of four, and with no error listener a failed load leaves the page blank.
                oCintro.getInstance().addToRequestQueue(new ImageRequest(key.get(position), new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        image.setImageBitmap(response);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The adapter must be set first, because ViewPager drops a current item while it has no
        // adapter; an "id" past the end is clamped, so 5 with three URLs opens the last page.
        pager.setCurrentItem(getIntent().getIntExtra("id", 0));
        setContentView(pager);
    }
}
