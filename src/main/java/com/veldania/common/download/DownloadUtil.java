/*
 * Downloads a file with an OkGo GET request and reports the outcome through the Callback
 * interface. Each method tags the request with the caller's tag, so it can be cancelled through
 * OkGo by that tag. It then has FileCallback write the body into the given directory under the
 * given file name. Errors, the saved file and whole-percent progress are forwarded to the callback
 * when one is supplied. downloadFileToDir takes the directory as a path string and creates it
 * before the download starts.
 */
package com.veldania.common.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

/**
 * 文件下载
 */
public class DownloadUtil {

    /**
     * 下载文件
     */
    public void downloadFile(String tag, File videoPath, String fileName, String url, Callback callback){
        ((GetRequest) OkGo.get(url).tag(tag))
                .execute(new FileCallback(videoPath.getAbsolutePath(),fileName){
                    @Override
                    public void onError(Response<File> response) {
                        // The superclass handler runs first, then the exception carried by the
                        // response is handed to the caller.
                        super.onError(response);
                        Throwable throwable = response.getException();
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (callback != null) {
                            // The response body is the file FileCallback wrote to disk.
                            callback.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        if (callback != null) {
                            // Integer percent: currentSize * 100 / totalSize. For example, 512 of
                            // 2048 bytes gives 25. No progress is reported while totalSize is 0 or
                            // unknown.
                            if (progress.totalSize > 0) {
                                callback.onProgress((int) (progress.currentSize * 100 / progress.totalSize));
                            }
                        }
                    }
                });
    }

    /**
     * 下载文件，可以指定文件下载到哪个目录
     * @param videoSavePath 保存文件的路径
     */
    public void downloadFileToDir(String tag, String videoSavePath, String fileName, String url, Callback callback){
        // Creates the target directory, including any missing parent folders, before the download
        // writes into it.
        File file = new File(videoSavePath);
        if (!file.exists()){
            file.mkdirs();
        }
        ((GetRequest) OkGo.get(url).tag(tag))
                .execute(new FileCallback(videoSavePath,fileName){
                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Throwable throwable = response.getException();
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (callback != null) {
                            callback.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // Same rule as in downloadFile, with the null and size checks merged: 1024
                        // of 4096 bytes reports 25.
                        if (callback != null && progress.totalSize > 0) {
                            callback.onProgress((int) (progress.currentSize * 100 / progress.totalSize));
                        }
                    }
                });

    }

    /**
     * onProgress receives whole percentages from 0 to 100; onSuccess receives the saved file.
     */
    public interface Callback{
        void onSuccess(File file);
        void onError(Throwable error);
        void onProgress(int progress);
    }

}
