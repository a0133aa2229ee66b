/*
 * Reports the device's network state. It finds the first non-loopback IPv4 address by walking the
 * network interfaces. Through ConnectivityManager, it also tells whether the active network is
 * connected and what type it is.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetWorkUtils {

    /**
     * The first IPv4 address of this device that is not a loopback one, or "" when there is none.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            // Interfaces and their addresses are checked in the order the system lists them, so
            // with several networks up, that order decides which address is returned.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped, so a device with only IPv6 addresses gets "".
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces gives the same "" as finding none.
            return "";
        }
        return "";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission and returns null when
        // there is no active network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected yet, for example one still connecting, counts
        // as not connected.
        return info != null && info.isConnected();
    }

    /**
     * The active network's type name (WIFI, MOBILE, ...), or "" when none is connected.
     */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }
}
