/*
 * Lets the user pick a profile picture and then accept it, pick again or skip. As soon as the
 * activity exists it opens the image picker through ImageUploader, passing itself as the callback.
 * onImageSelected remembers the chosen file and forwards it to the navigation listener. good
 * uploads the remembered file, redo reopens the picker and skip goes home without uploading.
 * onImageUploaded opens HomeActivity and finishes the activity. The casts to MimiActivity require
 * the host activity to be one.
 */
package com.lanromex.android.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.InjectView;

import com.lanromex.android.HomeActivity;
import com.lanromex.android.Listeners.FragmentNavigationListener;
import com.lanromex.android.Listeners.ImagePickedListener;
import com.lanromex.android.MimiActivity;
import com.lanromex.android.R;
import com.lanromex.android.Utils.ImageUploader;
import com.lanromex.android.WelcomeActivity;

import java.io.File;

public class ProfileAcceptFragment extends MimiFragment implements ImagePickedListener {

    @InjectView(R.id.good)
    Button good;

    @InjectView(R.id.redo)
    Button redo;

    @InjectView(R.id.skip)
    Button skip;

    private Uri currentImageUri;
    /**
     * Null until the picker reports a file; holds the latest pick after a redo.
     */
    private File selectedFile;

    public static ProfileAcceptFragment newInstance(FragmentNavigationListener fragmentNavigationListener) {
        Bundle args = new Bundle();
        args.putSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA, fragmentNavigationListener);

        ProfileAcceptFragment f = new ProfileAcceptFragment();
        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.what_do_you_think, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fragmentNavigationListener = ((FragmentNavigationListener) getArguments().getSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA));

        // The picker opens each time onActivityCreated runs, before any button is wired.
        ImageUploader.showTedPicker((MimiActivity)getActivity(), this);

        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // good does nothing until a file has been picked, so an early tap is ignored.
                if(selectedFile != null) {
                    ImageUploader.uploadImageFile((MimiActivity) getActivity(), selectedFile, ProfileAcceptFragment.this);
                }
            }
        });

        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUploader.showTedPicker((MimiActivity) getActivity(), ProfileAcceptFragment.this);
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), HomeActivity.class));
                getActivity().finish();
            }
        });
    }

    @Override
    public void onImageSelected(File file) {
        selectedFile = file;
        // Keeps the file for the good button and passes it on to the listener as well.
        fragmentNavigationListener.onImageSelected(file);
    }

    @Override
    public void onImageUploaded() {
        startActivity(new Intent(getContext(), HomeActivity.class));
        // Finishing the host activity means Back from the home screen does not return to this
        // picker screen.
        getActivity().finish();
    }
}
