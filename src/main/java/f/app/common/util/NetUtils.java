/*
 * Static helper that walks the device's network interfaces to find a local IPv4 address.
 */
package f.app.common.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network helpers.
 */
public class NetUtils {

    /**
     * First IPv4 address of this device that is not a loopback one, or "" when there is none.
     * Reads the network interfaces, so call it off the main thread.
     */
    public static String getLocalIp() {
        try {
            // Interfaces are walked in the order the system lists them and the first match wins,
            // so with several networks up the result can be any of them.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
