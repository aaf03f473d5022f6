/*
 * Static helpers that use UnityPlayer.currentActivity or a passed Context. They report free space
 * for a directory, a two-letter country code from the SIM or network, and a cached list of
 * writable app file directories found through /proc/mounts. They also show an exit confirmation
 * dialog, format a wlan interface's hardware address and look up manifest meta-data. Failures are
 * mostly swallowed, giving empty strings, null or partial lists instead of exceptions.
 */
package com.ralbetor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class Utils
{

    /**
     * Built by the first getAvailableDiskPaths call; later calls return this same list without
     * rescanning.
     */
    static List<String> diskPaths;


    /**
     * Free bytes are available blocks times block size, with both held as long before multiplying;
     * for example, 1000 blocks of 4096 bytes gives 4096000.
     */
    public static long getFreeSpace(String fileDir) {
        final StatFs stat = new StatFs(fileDir);
        final long blockSize = stat.getBlockSize();
        final long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * blockSize;
    }


    /**
     * The SIM code wins when it has exactly two characters. Otherwise the network code is used,
     * except on CDMA phones. Results are lower-cased with Locale.US so that case mapping does not
     * depend on the device locale. Any failure or unusable value gives an empty string.
     */
    public static String getIsoCountryCode(Context context) {
        String isoCountryCode = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountryIso = telephonyManager.getSimCountryIso();
            if (simCountryIso != null && simCountryIso.length() == 2) {
                isoCountryCode = simCountryIso.toLowerCase(Locale.US);
            } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountryIso = telephonyManager.getNetworkCountryIso();
                if (networkCountryIso != null && networkCountryIso.length() == 2) {
                    isoCountryCode = networkCountryIso.toLowerCase(Locale.US);
                }
            }
        } catch (Exception ignored) {
        }
        return isoCountryCode;
    }

    /**
     * Order is the external app files dir first, then qualifying mount points, then the internal
     * files dir last; duplicates are checked only for mount-derived paths.
     */
    public static List<String> getAvailableDiskPaths() {
        if (diskPaths == null) {
            diskPaths = new ArrayList<>();
            File externalFilesDir = UnityPlayer.currentActivity.getExternalFilesDir("");
            if (externalFilesDir != null && (externalFilesDir.exists() || externalFilesDir.mkdirs())) {
                String path = externalFilesDir.getAbsolutePath();
                diskPaths.add(path);
                Log.d("test", "Available dir0 " + path);
            }

            try {
                FileReader reader = new FileReader("/proc/mounts");
                BufferedReader bufferedReader = new BufferedReader(reader);
                // Captures device, mount point and filesystem type, and requires the options field
                // to contain "rw,". For example, "/dev/fuse /storage/emulated fuse rw,nosuid 0 0"
                // gives group 2 /storage/emulated and group 3 fuse. Read-only mounts, and an
                // options field of just "rw" with no comma, do not match.
                Pattern pattern = Pattern.compile("^([^\\s]+)\\s([^\\s]+)\\s([^\\s]+)\\s[^\\s]*rw,");
                String line;
                // 读取每行数据
                while ((line = bufferedReader.readLine()) != null) {
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        String fileSystem = matcher.group(3);
                        String mountPoint = matcher.group(2);
                        // Only fuse and vfat mounts are considered, and system, data, firmware and
                        // temporary locations are excluded by prefix or substring.
                        if (fileSystem.equals("fuse") || fileSystem.equals("vfat")) {
                            if (mountPoint.startsWith("/system") || mountPoint.startsWith("/data")
                                    || mountPoint.startsWith("/cache") || mountPoint.startsWith("/persist")
                                    || mountPoint.startsWith("/firmware") || mountPoint.startsWith("/sys")
                                    || mountPoint.startsWith("/dev") || mountPoint.contains("obb")
                                    || mountPoint.startsWith("/proc") || mountPoint.startsWith("/acct")
                                    || mountPoint.contains("asec") || mountPoint.startsWith("/efs")
                                    || mountPoint.startsWith("/NVM") || mountPoint.contains("tmp")
                                    || mountPoint.contains("temp")) {
                                continue;
                            }
                            // Builds mount/Android/data/package/files under each kept mount point.
                            String path = new File(mountPoint).getAbsolutePath() + "/Android/data/" + UnityPlayer.currentActivity.getPackageName() + "/files";
                            File file = new File(path);
                            if (diskPaths.contains(path)) {
                                continue;
                            }
                            // A directory that neither exists nor can be created is dropped.
                            if (file.exists() || file.mkdirs()) {
                                Log.d("Unity", "Available dir " + path);
                                diskPaths.add(path);
                            }
                        }
                    }
                }
                bufferedReader.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Reached even after a failure reading the mounts, so the internal files dir is always
            // the last entry of a freshly built list.
            String path = UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
            diskPaths.add(path);

            Log.d("Unity", "Available dir1 " + path);
        }
        return diskPaths;
    }


    /**
     * The dialog is built on the UI thread. Only the confirm button sends GameExit to the
     * MainController object; cancel just dismisses the dialog.
     */
    public static void exitConfirm(final String info, final String confirmButtonName, final String cancelButtonName) {
        Log.d("Unity", "exitConfirm");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity)
                        .setIcon(UnityPlayer.currentActivity.getResources().getIdentifier("app_icon", "drawable", UnityPlayer.currentActivity.getPackageName()))
                        .setTitle(info)
                        .setPositiveButton(confirmButtonName, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UnityPlayer.UnitySendMessage("MainController", "GameExit", "");
                            }
                        });
                builder.setNegativeButton(cancelButtonName, null);
                builder.show();
            }
        });
    }

    /**
     * Returns the first interface whose name contains wlan, formatted as uppercase two-digit hex
     * pairs joined by colons. Interfaces with no hardware address are skipped. Others are
     * formatted and then discarded. Returns null when nothing matches or enumeration fails.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }

                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    macBuilder.append(String.format("%02X:", b));
                }

                // Drops the colon left after the last byte.
                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }
                String mac = macBuilder.toString();
                if (nif.getName().contains("wlan")) {
                    return mac;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null when the key is absent. Returns an empty string when the lookup fails,
     * including when the app has no meta-data bundle or the key maps to null, since both throw
     * inside the try.
     */
    public static String getConfigFromManifest(String key, Context context){
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String config = null;
            if (appInfo.metaData.containsKey(key)) {
                config = appInfo.metaData.get(key).toString();
            }
            return config;
        } catch (Exception ex){
            return "";
        }
    }
}
