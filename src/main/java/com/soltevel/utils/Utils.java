/*
 * Static helpers with no state of their own: the PRO flag that Billing writes, connectivity and
 * SIM-country lookups, a package check, and UTF-8 reading and writing of private files and raw
 * resources. Both readers go through readLines, which joins lines with "\n" without a trailing
 * break. Read errors are logged and returned as null, so callers handle missing and unreadable
 * data in the same way.
 */
package com.soltevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.soltevel.pro.Billing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Static helpers shared by every screen: PRO state, network state, private files and raw
 * resources.
 */
public class Utils {
    public static final String LOG_TAG = "Utils";

    /**
     * True only when pro.Billing has stored a store-confirmed PRO purchase.
     */
    public static boolean isPRO(Context context) {
        // False when Billing has never stored the flag.
        return context.getSharedPreferences(Billing.PRO_PREFS, Context.MODE_PRIVATE).getBoolean(Billing.PRO_KEY, false);
    }

    public static boolean isNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null) && info.isConnected();
    }

    /**
     * Equal only when both are present: a missing answer never matches anything.
     */
    public static boolean stringCompare(String s1, String s2) {
        // RandomQuiz relies on this, so that a missing day file always asks for a new quiz.
        return (s1 != null) && (s2 != null) && s1.equals(s2);
    }

    /**
     * The lines of the app's private file joined with "\n"; null when the file does not exist.
     */
    public static String readPrivateFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // A missing file returns null without a log entry.
        if (!file.exists()) return null;
        try {
            return readLines(new FileInputStream(file));
        } catch (IOException e) {
            Log.w(LOG_TAG, "readPrivateFile: cannot read " + fileName);
            return null;
        }
    }

    public static void savePrivateFile(Context context, String fileName, String text) {
        try {
            // MODE_PRIVATE replaces the file, so it afterwards holds exactly text.
            OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE), StandardCharsets.UTF_8);
            out.write(text);
            out.close();
        } catch (IOException e) {
            // A failed write is only logged, and the caller is not told.
            Log.w(LOG_TAG, "savePrivateFile: cannot write " + fileName);
        }
    }

    /**
     * The text of the raw resource of that name; null when there is none.
     */
    public static String readTxtFromResource(Context context, String resName) {
        // Resolves the name at run time; 0 means no raw resource has that name.
        int id = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
        if (id == 0) return null;
        try {
            return readLines(context.getResources().openRawResource(id));
        } catch (IOException e) {
            Log.w(LOG_TAG, "readTxtFromResource: cannot read " + resName);
            return null;
        }
    }

    public static boolean isRawFileAvailable(Context context, String resName) {
        // The same lookup as readTxtFromResource, without opening the resource.
        return context.getResources().getIdentifier(resName, "raw", context.getPackageName()) != 0;
    }

    public static void showMsgInternet(Activity activity, int dialog) {
        CustomDialog.showDialog(activity, dialog);
    }

    /**
     * The SIM's country code, else the locale's.
     */
    public static String getUserCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = (tm != null) ? tm.getSimCountryIso() : null;
        // A SIM code that is missing or not two letters falls back to the locale's country, which
        // can itself be empty; "in" from the SIM becomes "IN".
        if ((country == null) || (country.length() != 2)) country = Locale.getDefault().getCountry();
        return country.toUpperCase(Locale.US);
    }

    public static boolean isAppInstalled(PackageManager pm, String packageName) {
        try {
            // Flags 0, because only the package's existence matters; NameNotFoundException means
            // it is not installed.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String readLines(InputStream in) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            // The test is on the text length so far, so blank lines before the first non-empty
            // line vanish: "\nb" reads as "b", and "a\nb\n" reads as "a\nb".
            if (sb.length() > 0) sb.append("\n");
            sb.append(line);
        }
        br.close();
        return sb.toString();
    }
}
