// Stands in for OkGo's com.lzy.okgo.callback.FileCallback (com.lzy.net:okgo, not served): saves the reply body to a file.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback implements Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Writes the body and posts downloadProgress to the main thread after each chunk. */
    @Override
    public File convertResponse(okhttp3.Response response) throws IOException {
        // This stub does not create the folder, while the library makes it and can name the file
        // from the reply when destFileName is null.
        File file = new File(destFileDir, destFileName);
        long total = response.body().contentLength();
        long current = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                Progress progress = new Progress(current, total);
                OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
            }
        }
        return file;
    }
}
