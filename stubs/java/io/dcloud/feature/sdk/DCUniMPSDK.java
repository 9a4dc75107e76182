// Stand-in for DCloud uni-MP SDK DCUniMPSDK: releases .wgt packages and records which mini-programs it was asked to open (no runtime).
package io.dcloud.feature.sdk;

import android.content.Context;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DCUniMPSDK {

    /** One mini-program opened: its id, what it was opened with and the events sent to it. */
    public static class OpenedUniMP implements IUniMP {
        private final String appId;
        private final UniMPOpenConfiguration configuration;
        private final List<String> events = new ArrayList<>();

        OpenedUniMP(String appId, UniMPOpenConfiguration configuration) {
            this.appId = appId;
            this.configuration = configuration;
        }

        public String getAppid() {
            return appId;
        }

        public UniMPOpenConfiguration getConfiguration() {
            return configuration;
        }

        /** Each event as "name:data". */
        public synchronized List<String> getEvents() {
            return new ArrayList<>(events);
        }

        @Override
        public synchronized boolean sendUniMPEvent(String event, Object data) {
            // Events are only stored here, never delivered, and the result is always true; the
            // real SDK hands them to the running mini-program.
            events.add(event + ":" + data);
            return true;
        }
    }

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private final Set<String> released = new HashSet<>();
    private final List<OpenedUniMP> opened = new ArrayList<>();

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    /** Releases the package file of appId to the run path: code 1 when the file is there, else 0. */
    public void releaseWgtToRunPathFromePath(String appId, String wgtPath, ICallBack callBack) {
        File wgt = wgtPath == null ? null : new File(wgtPath);
        // This stub only checks that the file exists and records the id; nothing is unpacked,
        // whereas the real SDK extracts the package into its run path.
        boolean ok = wgt != null && wgt.isFile();
        if (ok) {
            synchronized (this) {
                released.add(appId);
            }
        }
        if (callBack != null) {
            callBack.onCallBack(ok ? 1 : 0, ok ? null : "wgt not found: " + wgtPath);
        }
    }

    /** Opens a released mini-program; one never released cannot be found. */
    public synchronized IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) throws Exception {
        if (!released.contains(appId)) {
            throw new Exception("uni-app " + appId + " is not in the run path");
        }
        OpenedUniMP uniMP = new OpenedUniMP(appId, configuration);
        opened.add(uniMP);
        return uniMP;
    }

    /** Every mini-program opened so far, oldest first. */
    public synchronized List<OpenedUniMP> getOpenedUniMPs() {
        return Collections.unmodifiableList(new ArrayList<>(opened));
    }
}
