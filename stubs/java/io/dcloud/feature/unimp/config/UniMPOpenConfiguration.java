// Stand-in for DCloud uni-MP SDK UniMPOpenConfiguration: what a mini-program is opened with.
package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

public class UniMPOpenConfiguration {
    /** Launch arguments the mini-program reads. */
    public JSONObject arguments = new JSONObject();
    /** Data handed to the page opened first. */
    public JSONObject extraData = new JSONObject();
    /** The page to open instead of the start page; null for the start page. */
    public String redirectPath;
}
