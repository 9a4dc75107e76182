// Stand-in for Aliyun VOD upload VODUploadClientImpl: POSTs each file to the address the backend handed out (plain HTTP, so the backend stand-in stores it).
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The upload address is the service's own format: Base64 of {"Endpoint","Bucket","FileName"}; the file is sent
 * as the body of POST Endpoint/Bucket/FileName (with the VodInfo fields as query parameters) and is served from
 * that URL afterwards. Callbacks arrive on the main looper; the transfer runs on one background thread.
 */
public class VODUploadClientImpl implements VODUploadClient {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private final Queue<UploadFileInfo> queue = new ArrayDeque<>();
    private VODUploadCallback callback = new VODUploadCallback();
    private UploadFileInfo current;
    private String uploadAuth;
    private String uploadAddress;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        queue.add(new UploadFileInfo(filePath, vodInfo));
    }

    /** Starts the next queued file, unless one is under way. */
    @Override
    public void start() {
        main(() -> {
            if (current != null || queue.isEmpty()) {
                return;
            }
            current = queue.poll();
            uploadAuth = null;
            uploadAddress = null;
            current.setStatus(UploadStateType.UPLOADING);
            callback.onUploadStarted(current);
            UploadFileInfo info = current;
            String auth = uploadAuth;
            String address = uploadAddress;
            IO.execute(() -> upload(info, auth, address));
        });
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        if (info == current) {
            this.uploadAuth = uploadAuth;
            this.uploadAddress = uploadAddress;
        }
    }

    private void upload(UploadFileInfo info, String auth, String address) {
        File file = new File(info.getFilePath() == null ? "" : info.getFilePath());
        if (!file.isFile()) {
            finish(info, null, "FileNotExist", "file not exist: " + info.getFilePath());
            return;
        }
        if (TextUtils.isEmpty(auth) || TextUtils.isEmpty(address)) {
            finish(info, null, "InvalidArgument", "upload auth or address not set");
            return;
        }
        String target;
        try {
            JSONObject json = new JSONObject(new String(Base64.decode(address, Base64.DEFAULT), StandardCharsets.UTF_8));
            target = json.getString("Endpoint").replaceAll("/+$", "") + "/" + json.getString("Bucket") + "/" + json.getString("FileName");
        } catch (Exception e) {
            finish(info, null, "InvalidUploadAddress", e.toString());
            return;
        }
        String query = info.getVodInfo() == null ? "" : info.getVodInfo().toQuery();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(query.isEmpty() ? target : target + "?" + query).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            String type = URLConnection.guessContentTypeFromName(file.getName());
            connection.setRequestProperty("Content-Type", type == null ? "application/octet-stream" : type);
            long total = file.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[256 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    long done = sent;
                    main(() -> callback.onUploadProgress(info, done, total));
                }
            }
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            connection.disconnect();
            if (code / 100 == 2) {
                finish(info, new VodUploadResult(target), null, null);
            } else {
                // Any failed HTTP status or IOException fails the file at once: onUploadRetry,
                // onUploadRetryResume and onUploadTokenExpired are never called in this stub,
                // whereas the Aliyun SDK retries and asks for a fresh auth when it expires.
                finish(info, null, String.valueOf(code), message);
            }
        } catch (IOException e) {
            finish(info, null, "NetworkError", e.toString());
        }
    }

    /** Reports the file's outcome, then goes on with the next queued file. */
    private void finish(UploadFileInfo info, VodUploadResult result, String code, String message) {
        main(() -> {
            info.setStatus(result != null ? UploadStateType.SUCCESS : UploadStateType.FAILURE);
            current = null;
            if (result != null) {
                callback.onUploadSucceed(info, result);
            } else {
                callback.onUploadFailed(info, code, message);
            }
            start();
        });
    }

    private static void main(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
