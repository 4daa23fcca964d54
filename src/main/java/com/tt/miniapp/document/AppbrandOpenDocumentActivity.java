package com.tt.miniapp.document;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ss.android.article.calendar.R;

import java.io.File;

/**
 * Opens a mini-app's document (extras filePath, fileName and fileType: doc, docx, xls, xlsx, ppt,
 * pptx or pdf, empty for the file's own suffix) in an app of the device that views its type, lent
 * to it for reading through the app's document provider, and closes. Without such an app it says so.
 */
public class AppbrandOpenDocumentActivity extends Activity {
    /** Follows the package name in the authority of the document provider (manifest). */
    public static final String AUTHORITY_SUFFIX = ".bdp.documents";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        File file = new File(intent.getStringExtra("filePath"));
        String fileType = intent.getStringExtra("fileType");
        if (TextUtils.isEmpty(fileType)) {
            fileType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + AUTHORITY_SUFFIX, file);
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType == null ? "*/*" : mimeType)
                .putExtra(Intent.EXTRA_TITLE, intent.getStringExtra("fileName"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(view);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.bdp_document_no_viewer, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
