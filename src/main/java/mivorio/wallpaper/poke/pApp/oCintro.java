/*
 * Application subclass that records itself in a static field during onCreate so getInstance can
 * reach it afterwards, and lazily owns the single Volley queue to which the viewer and the grid
 * adapter send image requests.
 */
package mivorio.wallpaper.poke.pApp;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class oCintro extends Application {
    private static oCintro mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized oCintro getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // One queue for the whole app, made on first use.
        if (mRequestQueue == null) {
            // The application context keeps the queue from holding an activity alive.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(request);
    }
}
