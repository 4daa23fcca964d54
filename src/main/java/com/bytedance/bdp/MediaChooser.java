package com.bytedance.bdp;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.tt.miniapp.document.AppbrandOpenDocumentActivity;
import com.tt.miniapphost.entity.MediaEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose media with the system's pickers (the content picker, the camera) and tells
 * a listener the chosen files' paths. A fragment without a view, added to the activity the choice is
 * made on, starts the picker and hears its result; an item the system hands over as content is
 * copied into the app's cache first, so the listener always gets file paths.
 */
public final class MediaChooser {
    private static final String TAG = "bdp_media_chooser";
    private static final int REQUEST_CODE = 0x6d63;

    public interface ChooseListener {
        void onChosen(List<String> pathList);

        void onCancel();

        void onFail(String msg);
    }

    public interface MediaChooseListener {
        void onSelected(List<MediaEntity> entities);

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
        start(activity, choose(pick, capture, fromAlbum, fromCamera), null, 1, listener);
    }

    /**
     * Chooses up to count images from the album, one photo taken with the camera (written to the
     * app's cache through its file provider), or either.
     */
    public static void chooseImage(Activity activity, int count, boolean fromAlbum, boolean fromCamera, final MediaChooseListener listener) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        File photo = new File(cacheDir(activity), System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + AppbrandOpenDocumentActivity.AUTHORITY_SUFFIX, photo))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, choose(pick, capture, fromAlbum, fromCamera), photo, count, new ChooseListener() {
            @Override
            public void onChosen(List<String> pathList) {
                List<MediaEntity> entities = new ArrayList<>(pathList.size());
                for (String path : pathList) {
                    File file = new File(path);
                    entities.add(new MediaEntity(path, file.getName(), file.lastModified(), 0, file.length(), 0, null));
                }
                listener.onSelected(entities);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onFail(String msg) {
                listener.onFail(msg);
            }
        });
    }

    private static Intent choose(Intent pick, Intent capture, boolean fromAlbum, boolean fromCamera) {
        if (fromAlbum && fromCamera) {
            return Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        return fromCamera ? capture : pick;
    }

    private static void start(Activity activity, Intent intent, File output, int count, ChooseListener listener) {
        PickerFragment fragment = new PickerFragment();
        fragment.intent = intent;
        fragment.output = output;
        fragment.count = count;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), TAG);
        dir.mkdirs();
        return dir;
    }

    /** The path of the chosen item: a file's own, or that of its copy in the cache. */
    static String toFilePath(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File copy = File.createTempFile(String.valueOf(System.currentTimeMillis()), extension == null ? "" : "." + extension, cacheDir(context));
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
        File output;
        int count;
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
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            List<String> paths = new ArrayList<>();
            try {
                for (Uri uri : uris) {
                    if (paths.size() < count) {
                        paths.add(toFilePath(getActivity(), uri));
                    }
                }
            } catch (IOException e) {
                listener.onFail(e.getMessage());
                return;
            }
            // The camera writes its photo to the output and hands back no item.
            if (paths.isEmpty() && output != null && output.length() > 0) {
                paths.add(output.getPath());
            }
            listener.onChosen(paths);
        }

        private void done() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
