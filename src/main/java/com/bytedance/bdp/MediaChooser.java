package com.bytedance.bdp;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user choose media with the system's pickers (the content picker, the camera) and tells
 * a listener the chosen file's path. A fragment without a view, added to the activity the choice is
 * made on, starts the picker and hears its result; an item the system hands over as content is
 * copied into the app's cache first, so the listener always gets a file path.
 */
public final class MediaChooser {
    private static final String TAG = "bdp_media_chooser";
    private static final int REQUEST_CODE = 0x6d63;

    public interface ChooseListener {
        void onChosen(List<String> pathList);

        void onCancel();

        void onFail(String msg);
    }

    private MediaChooser() {
    }

    /**
     * Chooses one video from the album, from the camera (recording at most maxDuration seconds), or
     * from either through the system's chooser.
     */
    public static void chooseVideo(Activity activity, int maxDuration, boolean fromAlbum, boolean fromCamera, ChooseListener listener) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
        Intent intent;
        if (fromAlbum && fromCamera) {
            intent = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        } else {
            intent = fromCamera ? capture : pick;
        }
        PickerFragment fragment = new PickerFragment();
        fragment.intent = intent;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** The path of the chosen item: a file's own, or that of its copy in the cache. */
    static String toFilePath(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(context.getCacheDir(), TAG);
        dir.mkdirs();
        File copy = new File(dir, System.currentTimeMillis() + (extension == null ? "" : "." + extension));
        InputStream input = resolver.openInputStream(uri);
        if (input == null) {
            throw new IOException("Can't open " + uri);
        }
        try {
            OutputStream output = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
        return copy.getPath();
    }

    /** Starts the picker once added, tells the listener its answer and goes away. */
    public static final class PickerFragment extends Fragment {
        Intent intent;
        ChooseListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // Made again by the system after the activity was: the caller is gone.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            try {
                startActivityForResult(intent, REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                done();
                listener.onFail(e.getMessage());
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            done();
            if (resultCode != Activity.RESULT_OK) {
                listener.onCancel();
                return;
            }
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                listener.onChosen(Collections.<String>emptyList());
                return;
            }
            try {
                listener.onChosen(Collections.singletonList(toFilePath(getActivity(), uri)));
            } catch (IOException e) {
                listener.onFail(e.getMessage());
            }
        }

        private void done() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
