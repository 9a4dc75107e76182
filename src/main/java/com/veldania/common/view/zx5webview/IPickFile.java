/*
 * One call per file request, with the accepted MIME type and whether capture was asked for.
 */
package com.veldania.common.view.zx5webview;

/**
 * 网页请求选择文件时由页面自己选取（拍照/相册），选好后经 FileChooserChromeClient 交回网页
 */
public interface IPickFile {
    void pick(String mimeType, boolean isCapture);
}
