/*
 * Lets the wrapped delegate answer WebView file chooser requests first, and otherwise runs its own
 * picker. openChooser stores the pending callback (the modern array one or the legacy single-Uri
 * one) in a field and starts the picker. The host later passes the outcome back through
 * handleActivityResult, deliverResult or deliverResults, which answer the waiting callback once
 * and then clear it.
 */
package app.webview.chrome;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.veldania.common.view.zx5webview.IPickFile;

public class FileChooserChromeClient extends ProxyChromeClient {

    /**
     * Request code that handleActivityResult matches to recognise the picker's result.
     */
    public static final int REQUEST_CODE_FILE = 5200;

    public Activity target;
    public Fragment fragment;
    public IPickFile pickFile;

    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> filePathCallbacks;

    public FileChooserChromeClient(WebChromeClient delegate, Activity target, IPickFile file) {
        super(delegate);
        this.target = target;
        this.pickFile = file;
    }

    public FileChooserChromeClient(WebChromeClient delegate, Fragment fragment, IPickFile file) {
        super(delegate);
        this.fragment = fragment;
        this.pickFile = file;
    }

    /**
     * Storing both fields replaces any pending request. IPickFile wins when it is set, and its
     * host must then call deliverResult or deliverResults itself; otherwise a fragment is
     * preferred over the activity, and with neither set nothing is launched.
     */
    private void openChooser(ValueCallback<Uri[]> filePt, ValueCallback<Uri> fileC, String mimeType, boolean isCapture) {
        uploadMessage = fileC;
        filePathCallbacks = filePt;

        if (pickFile != null) {
            pickFile.pick(mimeType, isCapture);
            return;
        }

        Intent content = new Intent(Intent.ACTION_GET_CONTENT);
        content.setType(mimeType);
        if (fragment != null) {
            fragment.startActivityForResult(content, REQUEST_CODE_FILE);
        } else if (target != null) {
            target.startActivityForResult(content, REQUEST_CODE_FILE);
        }
    }

    public void chooseFile(ValueCallback<Uri> valueCallback, String mimeType) {
        openChooser(null, valueCallback, TextUtils.isEmpty(mimeType) ? "*/*" : mimeType, false);
    }

    /**
     * Only a RESULT_OK with this request code and non-null data forwards the chosen Uri and
     * returns true; every other case still answers the pending callback with null and returns
     * false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILE) {
            if (data != null) {
                Uri result = data.getData();
                return deliverResult(result);
            }
        }
        deliverResult(null);
        return false;
    }

    /**
     * The legacy callback is served first; the array callback gets a one-element array, or null on
     * cancel. Returns true even when nothing was waiting.
     */
    public boolean deliverResult(Uri result) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallbacks = null;
        }
        return true;
    }

    public boolean deliverResults(Uri[] results) {
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        boolean result = super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        if (!result) {
            String mimeType = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    fileChooserParams != null && fileChooserParams.getAcceptTypes() != null &&
                    fileChooserParams.getAcceptTypes().length > 0) {
                mimeType = fileChooserParams.getAcceptTypes()[0];
            }
            boolean isCaptureEnabled = (fileChooserParams != null && fileChooserParams.getMode() == 1);
            openChooser(filePathCallback, null, TextUtils.isEmpty(mimeType) ? "*/*" : mimeType, isCaptureEnabled);
        }
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openChooser(null, uploadMsg, TextUtils.isEmpty(acceptType) ? "*/*" : acceptType, false);
    }
}
