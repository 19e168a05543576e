/*
 * The Builder ignores its Context, and the picker launches the system image chooser as soon as the
 * fragment is created, unlike the library, which shows its own bottom-sheet gallery.
 */
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Replacement for the bottom-sheet image picker: it opens the system's image picker and hands the
 * chosen image's Uri to its listener, then removes itself.
 */
public class TedBottomPicker extends Fragment {

    private static final int PICK_IMAGE = 1;

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    private OnImageSelectedListener onImageSelectedListener;

    public void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, "TedBottomPicker").commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            onImageSelectedListener.onImageSelected(data.getData());
        }
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    public static class Builder {
        private final TedBottomPicker picker = new TedBottomPicker();

        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            picker.onImageSelectedListener = listener;
            return this;
        }

        public TedBottomPicker create() {
            return picker;
        }
    }
}
