// Stand-in for Aliyun VOD upload UploadStateType: where one file's upload stands.
package com.alibaba.sdk.android.vod.upload.common;

public enum UploadStateType {
    INIT, UPLOADING, SUCCESS, FAILURE
}
