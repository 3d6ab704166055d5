package app.features;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.ActivityAccessor;
import app.injection.ApplicationModule;

import java.io.File;

import javax.inject.Inject;

/**
 * File uploads and PDF downloads of the web panels.
 */
public class WebFeature {

    /**
     * MainActivity hands results of this request code to invokeWebUploadCallback.
     */
    public static final int REQUEST_CODE_WEB_UPLOAD = 600;

    // Where the web panel's chooser lets the camera save a picture.
    private static final String CAMERA_CAPTURE_FILE = "verification.jpg";

    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected Context context;

    private ValueCallback<Uri[]> webUploadCallback;
    private long chooserStartMillis;

    public WebFeature() {
        ApplicationModule.getComponent().inject(this);
    }

    /**
     * Replaces a callback still waiting; the web view is told that one chose nothing.
     */
    public void setWebUploadCallback(ValueCallback<Uri[]> callback) {
        if (webUploadCallback != null) {
            webUploadCallback.onReceiveValue(null);
        }
        webUploadCallback = callback;
    }

    /**
     * Starts the file chooser for the upload; false, with the error shown, when it can't start.
     */
    public boolean startIntent(Intent intent, String errorMessage) {
        Activity activity = activityAccessor.getCurrentActivity();
        try {
            if (activity == null) {
                throw new ActivityNotFoundException("No activity to choose from");
            }
            // Whole seconds, since file times may carry no milliseconds.
            chooserStartMillis = System.currentTimeMillis() / 1000 * 1000;
            activity.startActivityForResult(intent, REQUEST_CODE_WEB_UPLOAD);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            setWebUploadCallback(null);
            return false;
        }
    }

    /**
     * Hands the chosen files to the web view: those in the result, else a picture the camera took
     * while the chooser was open, else none.
     */
    public void invokeWebUploadCallback(Intent data) {
        if (webUploadCallback == null) {
            return;
        }
        Uri[] result = data != null ? WebChromeClient.FileChooserParams.parseResult(Activity.RESULT_OK, data) : null;
        File capture = new File(context.getCacheDir(), CAMERA_CAPTURE_FILE);
        if (result == null && capture.exists() && capture.lastModified() >= chooserStartMillis) {
            result = new Uri[]{FileProvider.getUriForFile(context, context.getPackageName() + ".provider", capture)};
        }
        webUploadCallback.onReceiveValue(result);
        webUploadCallback = null;
    }

    /**
     * Downloads the PDF into the downloads folder; the system shows its progress.
     */
    public void downloadPdf(String url, String contentDisposition) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, "application/pdf");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType("application/pdf")
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
