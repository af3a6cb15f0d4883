/*
 * Entry activity that shows a W_fragmentsss in the window's content view, adding it only on a
 * first creation, because after a recreation the fragment manager restores it.
 */
package mivorio.wallpaper.poke.actvt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mivorio.wallpaper.poke.fragmetnsdg.W_fragmentsss;

public class ActiStart extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new W_fragmentsss())
                    .commit();
        }
    }
}
