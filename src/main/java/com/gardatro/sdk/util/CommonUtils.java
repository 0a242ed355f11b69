/*
 * Static helpers for the SDK: cached version and package names, input validators, MD5 hex digests,
 * and a list of remembered accounts. The account list is stored through SpUtils as one "##"-joined
 * string under "accounts", with each password saved under its username as the key. A separate text
 * file of names lives on external storage, or in the cache folder when storage is not mounted.
 * readCidFile and removeFromCidFile build that path the same way and must stay in step.
 * Permission, time, messaging and dp-to-pixel helpers complete the set.
 */
package com.gardatro.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.gardatro.sdk.SdkState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class CommonUtils {

    /**
     * Sorts case-insensitively and falls back to case-sensitive order for ties.
     */
    public static Comparator stringComparator = new StringOrderComparator();
    /**
     * An empty value means not yet loaded. A failed lookup leaves it empty, so the next call tries
     * again.
     */
    private static String packageName = "";
    private static String versionName = "";

    public static String getVersionName(Context context) {
        if (isEmpty(versionName)) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
            }
        }
        return versionName;
    }

    public static boolean isEmpty(String s) {
        // Only null or "" counts as empty; a string of spaces does not.
        return s == null || s.equalsIgnoreCase("");
    }

    public static String getPackageName(Context context) {
        if (isEmpty(packageName)) {
            try {
                packageName = context.getPackageName();
            } catch (Exception e) {
            }
        }
        return packageName;
    }

    public static boolean isLengthValid(String s) {
        // Both bounds are inclusive and come from the session's user limits, so
        // SdkState.sessionManager must already be set. With min 6 and max 20, "abc12" fails and
        // "abc123" passes.
        return !isEmpty(s) && s.length() >= SdkState.sessionManager.getUserLimit().getMinPasswordLength() && s.length() <= SdkState.sessionManager.getUserLimit().getMaxPasswordLength();
    }

    private static String md5Hex(String data) {
        StringBuffer sb = new StringBuffer(32);
        String ret = null;
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(data.getBytes("utf-8"));
            for (byte b : bytes) {
                // OR-ing with 256 forces three hex digits, so a leading zero is kept. For example,
                // byte 0x0A becomes "10A", then "0A", which gives a 32-character digest.
                sb.append(Integer.toHexString((b & 255) | 256).toUpperCase(Locale.ENGLISH).substring(1, 3));
            }
            ret = sb.toString().toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
        }
        return ret;
    }

    public static String md5(String data) {
        // Returns null if hashing fails, and callers that chain string calls would then throw.
        return md5Hex(data);
    }

    public static boolean isPhoneNumber(String number) {
        // The pattern needs 1, then a digit from 3 to 9, then nine more digits, 11 digits in all.
        // "13812345678" matches, "12812345678" does not.
        return !isEmpty(number) && number.matches("^1[3456789]{1}[0-9]{9}");
    }

    public static boolean hasLyPrefix(String username) {
        // Case-insensitive, so "LY01" counts. A null username throws NullPointerException.
        return username.toLowerCase(Locale.ENGLISH).startsWith("ly");
    }

    /**
     * Rebuilds the list without the name and deletes that name's stored password. Example:
     * "a##b##c" minus b builds "a##c##", and the trailing separator is cut to give "a##c". If no
     * names remain, the key itself is removed.
     */
    public static void removeAccount(String username) {
        if (!TextUtils.isEmpty(username)) {
            String[] names = null;
            String accounts = SpUtils.getString("accounts", "");
            if (!TextUtils.isEmpty(accounts)) {
                names = accounts.split("##");
            }
            if (names != null && names.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < names.length; i++) {
                    if (!username.equals(names[i])) {
                        builder.append(names[i]).append("##");
                    } else {
                        SpUtils.remove(username);
                    }
                }
                if (builder.length() > 2) {
                    SpUtils.putString("accounts", builder.substring(0, builder.length() - 2));
                } else {
                    SpUtils.remove("accounts");
                }
            }
        }
    }

    public static boolean isPackageInstalled(Context activity, String packageName) {
        boolean installed = true;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which the catch
            // turns into false.
            if (activity.getPackageManager().getPackageInfo(packageName, 0) == null) {
                installed = false;
            }
            return installed;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void sendMessage(Handler handler, Object data, int what) {
        // Message.obtain takes a message from Android's shared pool instead of allocating one.
        Message msg = Message.obtain();
        msg.obj = data;
        msg.what = what;
        handler.sendMessage(msg);
    }

    public static String getTimestamp() {
        // Seconds since the epoch, as a decimal string.
        return Long.valueOf(System.currentTimeMillis() / 1000).toString();
    }

    // Three lowercase letters not starting with "ly", followed by five digits
    public static String generateRandomName() {
        StringBuilder name;
        while (true) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                // Math.random()*26 truncates to 0 through 25, and adding 97 maps that onto 'a'
                // through 'z'.
                builder.append((char) (((int) (Math.random() * 26.0d)) + 97));
            }
            name = new StringBuilder(builder.toString());
            // Names starting with "ly" are redrawn, which happens for about 1 in 676 draws.
            if (!name.toString().startsWith("ly")) {
                break;
            }
        }
        for (int i = 0; i < 5; i++) {
            // Adds five digits from 0 to 9, for example "qwe04217".
            name.append((int) (Math.random() * 10.0d));
        }
        return name.toString();
    }

    /**
     * Returns null when the file is absent. Otherwise it returns the lines read, stopping at the
     * first empty line or end of file. A read error returns whatever was collected before it.
     */
    public static ArrayList readCidFile(Context context) {
        String rootPath;
        String externalStatus = Environment.getExternalStorageState();
        if (externalStatus.equals(Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory().toString();
        } else {
            rootPath = context.getCacheDir().toString();
        }
        File cacheFile = new File(rootPath + "/bririrex/" + md5Hex("cid") + ".txt");
        ArrayList list = null;
        if (!cacheFile.exists()) {
            return null;
        }
        list = new ArrayList();
        try {
            FileReader fileReader = new FileReader(cacheFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String line = bufferedReader.readLine();
                // TextUtils.isEmpty is true for the null that readLine returns at end of file, so
                // this one check ends the loop in both cases.
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                list.add(line);
            }
            bufferedReader.close();
            fileReader.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Adds the name only if it is not already listed, keeping the existing order, so "a##b" plus c
     * gives "a##b##c". The password is stored only when non-empty, so an empty one keeps the
     * earlier saved value.
     */
    public static void saveAccount(final String username, final String password) {
        if (!TextUtils.isEmpty(username)) {
            String tempUsername = SpUtils.getString("accounts", "");
            StringBuilder builder = new StringBuilder(tempUsername);
            String[] names = null;
            if (!TextUtils.isEmpty(tempUsername)) {
                names = tempUsername.split("##");
            }
            if (names != null && names.length > 0) {
                boolean exists = false;
                int i = names.length;
                int j = 0;
                while (true) {
                    if (j >= i) {
                        break;
                    } else if (username.equals(names[j])) {
                        exists = true;
                        break;
                    } else {
                        j++;
                    }
                }
                if (!exists) {
                    builder.append("##").append(username);
                }
            } else {
                builder.append(username);
            }
            SpUtils.putString("accounts", builder.toString());
            if (!TextUtils.isEmpty(password)) {
                SpUtils.putString(username, password);
            }
        }
    }

    /**
     * Returns true once the name is found and removed, even if rewriting the file then fails.
     * List.remove removes only the first matching line. The file is deleted when its last entry
     * goes.
     */
    public static boolean removeFromCidFile(Context context, String username) {
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        String rootPath;
        String externalStatus = Environment.getExternalStorageState();
        if (externalStatus.equals(Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory().toString();
        } else {
            rootPath = context.getCacheDir().toString();
        }
        File cacheFile = new File(rootPath + "/bririrex/" + md5Hex("cid") + ".txt");
        if (!cacheFile.exists()) {
            return false;
        }
        List userData = new ArrayList();
        try {
            FileReader fileReader = new FileReader(cacheFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                userData.add(line);
            }
            bufferedReader.close();
            fileReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userData.size() <= 0 || !userData.contains(username)) {
            return false;
        }
        userData.remove(username);
        if (userData.size() == 0) {
            cacheFile.delete();
        } else {
            try {
                FileWriter fileWriter = new FileWriter(cacheFile);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                for (String line : (List<String>) userData) {
                    bufferedWriter.write(line);
                    bufferedWriter.newLine();
                }
                bufferedWriter.close();
                fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static String[] getAccounts() {
        String tempAccounts = SpUtils.getString("accounts", "");
        // Gives null rather than an empty array when no accounts are stored.
        return !TextUtils.isEmpty(tempAccounts) ? tempAccounts.split("##") : null;
    }

    /**
     * Returns false at the first denied permission, and true when every check passes or none are
     * given.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean hasAllPermissions = false;
        for (String tempPermission : permissions) {
            if (ContextCompat.checkSelfPermission(context, tempPermission) == PackageManager.PERMISSION_DENIED) {
                return hasAllPermissions;
            }
        }
        hasAllPermissions = true;
        return hasAllPermissions;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: density 2.75 times 10 dp is 27.5, which becomes
        // 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    public static void putSdkInfo(Bundle params) {
        // These fixed values identify the SDK in request parameters.
        params.putString("sdkVersion", "2.1.2");
        params.putString("sdk_platform", "Android");
    }
}
