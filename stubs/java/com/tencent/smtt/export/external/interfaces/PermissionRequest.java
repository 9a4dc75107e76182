// Stand-in for Tencent X5 (TBS) PermissionRequest: a page asking for camera/microphone (handed on to android.webkit.PermissionRequest).
package com.tencent.smtt.export.external.interfaces;

public interface PermissionRequest {
    android.net.Uri getOrigin();

    String[] getResources();

    void grant(String[] resources);

    void deny();
}
