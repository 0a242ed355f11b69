/*
 * Gathers device and network details for the SDK: the current IPv4 address, the Wi-Fi MAC address,
 * the SSID, the model and the OS version. getDeviceId builds a stable identifier once and keeps it
 * both in a static field and in private preferences under the host app's context. Each source
 * falls back to a placeholder value when the data is unavailable.
 */
package com.gardatro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.UUID;

public final class DeviceUtils {

    /**
     * Empty until getDeviceId first runs, after which it is returned without any further lookups.
     */
    private static String deviceId = "";

    public static String getIpAddress(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                            NetworkInterface intf = (NetworkInterface) en.nextElement();
                            for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                                InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                                    return inetAddress.getHostAddress();
                                }
                            }
                        }
                    } catch (SocketException se) {
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    int ipAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
                    // The integer holds the first octet in its lowest byte: 0x0101A8C0 gives
                    // 192.168.1.1.
                    return (ipAddress & 0xFF) + "." + (ipAddress >> 8 & 0xFF) + "." + (ipAddress >> 16 & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
                }
            }
        }
        return "127.0.0.1";
    }

    public static String getMacAddress(Context context) {
        if (context != null) {
            // "02:00:00:00:00:00" is the fixed value Android reports when the real address is
            // withheld, so it is treated as absent.
            String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
                return mac;
            }
        }
        // This placeholder is returned if no interface is named wlan0 or if listing the interfaces
        // throws.
        String macSerial = "02:00:00:00:00:00";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        // A wlan0 interface without a hardware address yields an empty string
                        // rather than the placeholder.
                        macSerial = "";
                    } else {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < macBytes.length; i++) {
                            // Formats each byte as two uppercase hex digits plus a colon, for
                            // example (byte)-1 as "FF:". The trailing colon is removed below.
                            builder.append(String.format("%02X:", macBytes[i]));
                        }
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        macSerial = builder.toString();
                    }
                }
            }
        } catch (Throwable th) {
        }
        return macSerial;
    }

    public static String getWifiSsid(Context context) {
        if (context == null) {
            return "";
        }
        NetworkInfo netInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns "" when Wi-Fi is missing or not connected.
        if (netInfo == null || netInfo.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }
        WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (wifiInfo == null) return "";
        return wifiInfo.getSSID();
    }

    // Cached id: android id, then IMEI, then MAC, then a random UUID, hashed with MD5
    public static String getDeviceId() {
        String androidId;
        if (!CommonUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        Context context = RePlugin.getHostContext();
        SharedPreferences sp = context.getSharedPreferences("bririrex_devices", Context.MODE_PRIVATE);
        // The preferences check makes the id survive process restarts, so it is computed once as
        // long as the stored value stays.
        deviceId = sp.getString("id", "");
        if (TextUtils.isEmpty(deviceId)) {
            androidId = Settings.System.getString(context.getContentResolver(), "android_id");
            if (TextUtils.isEmpty(androidId)) {
                boolean permission;
                String imei = "";
                if (context != null) {
                    if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        permission = true;
                    } else {
                        permission = false;
                    }
                    if (permission) {
                        imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    }
                }
                androidId = imei;
            }
            if (TextUtils.isEmpty(androidId)) {
                androidId = getMacAddress(context);
            }
            // The MAC placeholder counts as no identifier. A random UUID is then hashed, and it is
            // kept stable only by the save below.
            if (TextUtils.isEmpty(androidId) || "02:00:00:00:00:00".equals(androidId)) {
                androidId = UUID.randomUUID().toString();
            }
            // The hash turns every source into 32 lowercase hex characters, whatever its original
            // format.
            deviceId = CommonUtils.md5(androidId).toLowerCase();
            // apply writes in the background, but the static field already holds the value for
            // later calls.
            sp.edit().putString("id", deviceId).apply();
        }
        return deviceId;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
