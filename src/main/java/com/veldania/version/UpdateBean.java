/*
 * Plain data holder for the version check reply, with public fields, matching getters and no
 * checks.
 */
package com.veldania.version;

/**
 * Version check reply: newest version, whether to offer it, forced flag in disable[0] ("1"),
 * change notes and the APK url.
 */
public class UpdateBean {

    public String version;
    public boolean alert;
    /**
     * Check the array's length before reading disable[0].
     */
    public String[] disable;
    /**
     * Each Desc is one group of change lines, so a single note is desc[i].changes[j].
     */
    public Desc[] desc;
    public String url;

    public String getVersion() {
        return version;
    }

    public boolean getAlert() {
        return alert;
    }

    public String[] getDisable() {
        return disable;
    }

    public Desc[] getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    /**
     * One group of change notes.
     */
    public static class Desc {
        public String[] changes;

        public String[] getChanges() {
            return changes;
        }
    }
}
