// Stands in for OkGo's com.lzy.okgo.model.Progress (com.lzy.net:okgo, not served): bytes done of a transfer.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
