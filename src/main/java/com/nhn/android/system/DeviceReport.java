/*
 * Builds a plain-text support report on device, network, storage and app state, saves it with app
 * files as a zip, and opens a mail draft. buildReport puts together "key : value" lines from
 * NetworkInfoHelper, DeviceIdHelper, StorageUtils and system settings. saveAndSendReport writes
 * the report into csLogDir, copies the app's external files there, zips that folder into csDir and
 * hands both to sendMail. finishCsMode clears the mode flag and removes the key files and the
 * whole csDir tree. Most failures along the way are caught and skipped, so a report with parts
 * missing is still sent.
 */
package com.nhn.android.system;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Collects device and app state into a customer-support report and sends it by mail.
 */
@SuppressLint("NewApi")
public class DeviceReport {
    public static String supportEmail = "";
    public static String csReportTag = "";
    public static boolean csModeActive = false;


    /**
     * Both paths are fixed when the class loads. Because csLogDir lies inside csDir, deleting
     * csDir also removes the logs and the zip.
     */
    public static File csDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/napp_cs/");
    public static File csLogDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/napp_cs/log/");

    /**
     * buildReport reads only the "WebUA" key; when it is absent the Webview UA line is left out.
     */
    public static Map<String, String> reportCache = new HashMap<String, String>();

    public static DeviceReport instance = null;

    /**
     * Returns true when starting a process named "su" throws nothing, and false on any exception.
     */
    boolean isRooted() {
        try {
            Runtime.getRuntime().exec("su");
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Writes one CRLF-ended line, for example "LinkType : WIFI\r\n". A null value leaves the text
     * after the colon empty, and other objects are written with their toString.
     */
    private void appendField(StringBuilder sb, String key, Object val) {
        sb.append(key);
        sb.append(" : ");
        if (val instanceof String) {
            sb.append((String) val);
        } else if (val != null) {
            sb.append(val);
        }
        sb.append("\r\n");
    }

    /**
     * Keeps only cookie names and drops the values and empty pieces. Example: "a=1; b=2;  ; =x"
     * splits into four pieces; "a" and "b" are kept, while the blank piece and "=x" give empty
     * names and are skipped, so the result is "a; b".
     */
    private static String cookieNames(String cookie) {
        StringBuilder names = new StringBuilder();
        for (String pair : cookie.split(";")) {
            String name = pair.trim();
            int eq = name.indexOf('=');
            if (eq >= 0) {
                name = name.substring(0, eq).trim();
            }
            if (name.length() == 0) {
                continue;
            }
            if (names.length() > 0) {
                names.append("; ");
            }
            names.append(name);
        }
        return names.toString();
    }

    private void appendBoolean(StringBuilder sb, String key, boolean val) {
        sb.append(key);
        sb.append(" : ");
        sb.append(val);
        sb.append("\r\n");
    }

    /**
     * Sections are added in a fixed order. The settings, network and start-time sections each
     * catch their own exceptions, so one failure leaves out only its own lines.
     */
    @SuppressLint("NewApi")
    public String buildReport(Context context) {
        StringBuilder packet = new StringBuilder();

        CarrierInfo carrierInfo = NetworkInfoHelper.getCarrierInfo(context);
        appendField(packet, "Carrier", carrierInfo.carrierName);
        appendBoolean(packet, "Roaming", carrierInfo.roaming);

        appendBoolean(packet, "AirPlanMode", NetworkInfoHelper.isAirplaneModeOn(context));
        appendField(packet, "Rooting ", isRooted() ? "YES" : "NO");

        appendField(packet, "OS", String.format("%s; %s; %s - %s", Build.MODEL, Build.VERSION.CODENAME, Build.VERSION.RELEASE, Build.MANUFACTURER));
        appendField(packet, "LCS DeviceID", DeviceIdHelper.getHashedDeviceId(context));

        appendField(packet, "Launcher", ImageRequest.getLauncher(context));

        // add locale.
        appendField(packet, "Locale", Locale.getDefault());

        // add auto time zone, time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // Settings.Global is available from JB_MR1
            try {
                // getInt with no default throws when a setting is missing; the catch then leaves
                // out both time lines together.
                int autoTimeZone = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
                int autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);

                appendField(packet, "AutoTimeZone", autoTimeZone == 1 ? "YES" : "NO");
                appendField(packet, "AutoTime", autoTime == 1 ? "YES" : "NO");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                int autoTimeZone = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME_ZONE);
                int autoTime = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME);
                appendField(packet, "AutoTimeZone", autoTimeZone == 1 ? "YES" : "NO");
                appendField(packet, "AutoTime", autoTime == 1 ? "YES" : "NO");

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }


        try {
            // add network link type.
            String linkType = NetworkInfoHelper.getLinkType(context);
            appendField(packet, "LinkType", linkType);



            if (linkType.equals("WIFI")) {
                appendField(packet, "WIFI AP", NetworkInfoHelper.getWifiSsid(context));

                DhcpInfo dhcpInfo = NetworkInfoHelper.getDhcpInfo(context);
                if (dhcpInfo != null) {
                    appendField(packet, "IP Address", Formatter.formatIpAddress(dhcpInfo.ipAddress));
                    appendField(packet, "Gateway", Formatter.formatIpAddress(dhcpInfo.gateway));
                    appendField(packet, "Netmask", Formatter.formatIpAddress(dhcpInfo.netmask));
                    appendField(packet, "DNS1", Formatter.formatIpAddress(dhcpInfo.dns1));
                    appendField(packet, "Lease Time", dhcpInfo.leaseDuration);
                }
            } else if (linkType.equals("MOBILE")) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 모바일 자원에 대한 상태를 추가한다.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // %f prints six decimals, for example "1080 x 1920 [density= 3.000000,densityDpi= 480]".
        String display = String.format("%d x %d [density= %f,densityDpi= %d]",
                metrics.widthPixels, metrics.heightPixels, metrics.density, metrics.densityDpi);
        appendField(packet, "Display", display);

        appendField(packet, "Memory(Free/Busy)/Tot", String.format(
                "(%d/%d)/%d",
                StorageUtils.getRootUsedSize(),
                StorageUtils.getRootAvailableSize(),
                StorageUtils.getRootTotalSize()));


        appendField(packet, "Internal Storage", StorageUtils.getFormattedAvailableSize(context, Environment.getRootDirectory()) + "/" + StorageUtils.getFormattedTotalSize(context, Environment.getRootDirectory()));

        appendField(packet, "Data Storage", StorageUtils.getFormattedAvailableSize(context, Environment.getDataDirectory()) + "/" + StorageUtils.getFormattedTotalSize(context, Environment.getDataDirectory()));


        if (StorageUtils.isExternalStorageAvailable(false)) {
            appendField(packet, "SDCard", Formatter.formatFileSize(context, StorageUtils.getExternalAvailableSize()) + "/" +
                    Formatter.formatFileSize(context, StorageUtils.getExternalTotalSize()));
        }

        // webview info.
        String userAgent = reportCache.get("WebUA");
        if (userAgent != null) {
            appendField(packet, "Webview UA", userAgent);
        }

        // Naver app main activity run start time.
        SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        long startTime = 0;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd hhmmss");
        try {
            // A missing key reads as 0, which is formatted as the epoch date and not left out.
            startTime = prefs.getLong("prefProcessStartTime", 0);
            appendField(packet, "App Process STime", fmt.format(new Date(startTime)));

            startTime = prefs.getLong("keyActiveAppStartTime", 0);
            appendField(packet, "Main STime", fmt.format(new Date(startTime)));
        } catch (Exception e) {
            // CS reporting 정보 수집에는 다소간의 예외 오류가 발생해도 그냥 넘어간다.
        }
        // mobile traffic.
        appendField(packet, "Mobile Rx", String.format("%d/%d", TrafficStats.getMobileRxBytes(), TrafficStats.getTotalRxBytes()));
        appendField(packet, "Mobile Tx", String.format("%d/%d", TrafficStats.getMobileTxBytes(), TrafficStats.getTotalTxBytes()));


        // naver cookie.
        CookieManager cookieManager = CookieManager.getInstance();
        String naverCookie = cookieManager.getCookie("naver.com");
        if (naverCookie != null) {
            // Only names are written, because cookieNames strips every value.
            appendField(packet, "Naver Cookie", cookieNames(naverCookie));
        }

        // Strictcmode.
        appendBoolean(packet, "StrictMode VmPolicy", StrictMode.getVmPolicy() == StrictMode.VmPolicy.LAX);
        appendBoolean(packet, "StrcitMode ThreadPolicy", StrictMode.getThreadPolicy() == StrictMode.ThreadPolicy.LAX);


        return packet.toString();
    }

    /**
     * Runs its steps in order: write report.txt, copy the app's external files dir into csLogDir,
     * zip csLogDir, then mail. A failed write or copy still goes on. A failed zip leaves
     * zipFilePath null, so the mail has no attachment.
     */
    public static void saveAndSendReport(Context context) {
        DeviceReport lcs = new DeviceReport();
        String stringPacket = lcs.buildReport(context);

        File zipFile = new File(csDir, "naverapp.cslog");
        File txtFile = null;
        String zipFilePath = null;

        try {
            txtFile = new File(csLogDir, "report.txt");

            FileOutputStream stream = new FileOutputStream(txtFile);
            stream.write(stringPacket.getBytes("UTF-8"));
            stream.close();
        } catch (Exception e) {

        }

        String pkgName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/files/";
        try {
            FileUtils.copyRecursively(new File(pkgName), csLogDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileUtils.zipDirectory(csLogDir, zipFile);
            zipFilePath = zipFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // ignore.
        }

        try {
            // check google mail account.
            AccountManager temp = AccountManager.get(context);
            Account[] accounts = temp.getAccountsByType("com.google");

            // if there is no google account, nothing to do.
            if (accounts.length > 0) {
                DeviceReport.sendMail(context, supportEmail, stringPacket, zipFilePath);
            }
        } catch (Exception e) {

        }

        return;
    }

    /**
     * The intent names one compose activity by class name. If that activity is missing,
     * startActivity throws and the method returns false. FLAG_ACTIVITY_NEW_TASK lets a context
     * that is not an Activity start it.
     */
    public static boolean sendMail(Context context, String email, String msg, String attach) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

            intent.putExtra(Intent.EXTRA_SUBJECT, "NaverApp CS");
            intent.putExtra(Intent.EXTRA_TEXT, msg);


            if (attach != null) {
                // The path is absolute, so "file://" plus it yields a URI with three slashes and
                // an empty host.
                intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + attach));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    public static boolean takeScreenshot(View v) {
        return FileUtils.saveViewAsPng(v, 100);
    }

    /**
     * Removes the key file from each of three external-storage folders and ignores whether each
     * delete worked.
     */
    public static void deleteKeyFiles() {
        String filename = "naverapp.cskey";

        String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String[] keyPath = new String[]{
                extStorage + "/",
                extStorage + "/Download/",
                extStorage + "/Naver/"
        };

        for (String path : keyPath) {
            File file = new File(path, filename);
            if (file.exists()) {
                file.delete();
            }
        }

    }

    /**
     * Toast.makeText needs a thread with a Looper, such as the main thread. Deleting csDir also
     * removes the collected logs and the zip.
     */
    public static void finishCsMode(Context context) {
        Toast.makeText(context, "C/S Mode finished ...", Toast.LENGTH_LONG).show();

        csModeActive = false;
        deleteKeyFiles();


        try {
            FileUtils.deleteRecursively(csDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
