/*
 * Puts the profile-accept fragment into the controls container and shows, in the image view, each
 * picture file the fragment reports. The fragment gets this activity as its navigation listener,
 * and onImageSelected is the only listener callback that does any work here.
 */
package com.lanromex.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanromex.android.Fragments.ProfileAcceptFragment;
import com.lanromex.android.Listeners.FragmentNavigationListener;

import java.io.File;

/**
 * The last onboarding step: hosts ProfileAcceptFragment and shows the picture it reports.
 */
public class PhotoAcceptActivity extends MimiActivity implements FragmentNavigationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_accept);

        // The fragment is added only on first creation. After a configuration change the fragment
        // manager restores the existing one, and adding it again would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.controls_container, ProfileAcceptFragment.newInstance(this))
                    .commit();
        }
    }

    /**
     * ProfileAcceptFragment opens HomeActivity itself, so there is no further step here.
     */
    @Override
    public void onNextFragment(WelcomeActivity.Screen fragment) {
    }

    /**
     * Decodes the whole file from its path on the calling thread each time a file arrives,
     * replacing whatever the image view showed before.
     */
    @Override
    public void onImageSelected(File imageSelected) {
        ((ImageView) findViewById(R.id.image)).setImageDrawable(Drawable.createFromPath(imageSelected.getPath()));
    }
}
