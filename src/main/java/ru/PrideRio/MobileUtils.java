/*
 * Builds hashed device identifiers and reads the advertising ID. Both fingerprint methods
 * concatenate the data partition's size, the screen size with the longer side first, selected
 * /proc/cpuinfo and /proc/meminfo values found by getInfoAlt, and Build fields. They then hash
 * that text with MD5 into 32 lowercase hex characters. getDeviceFingerprintN drops BogoMips and
 * adds the telephony device ID and Wi-Fi MAC, so its input text differs from
 * getDeviceFingerprint's. fetchAdvertisingID reports the raw advertising ID asynchronously through
 * IResponse, while getAdvertizingId returns it hashed.
 */
package ru.PrideRio;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.tapjoy.TapjoyGpsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;

import ru.belvanor.wot.utils.IResponse;
import ru.belvanor.wot.utils.Log;

public class MobileUtils {

    /**
     * The hash covers the OS release string, so it changes after a system update; reordering or
     * re-separating any appended part changes every resulting hash.
     */
    public static String getDeviceFingerprint(Context context) {
        File root = Environment.getDataDirectory();

        StringBuilder deviceFingerprintBuilder = new StringBuilder();

        StatFs stat = new StatFs(root.getPath());
        long bs = stat.getBlockSize();
        long bc = stat.getBlockCount();

        // Casting to float before multiplying keeps the product out of long overflow; 1,000,000
        // blocks of 4096 bytes give 4,096,000,000 / 1024³ ≈ 3.81, appended with no separator
        // before the screen size.
        float total_GB = ((float) bc * bs) / 1024/*->Kb*/ / 1024/*->Mb*/ / 1024/*->Gb*/;

        deviceFingerprintBuilder.append(total_GB);

        //ekran
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated

        // Longer side first keeps the text the same in either orientation: a 1080-wide, 1920-high
        // portrait display gives "1920x1080".
        if (width > height) {
            deviceFingerprintBuilder.append(width).append("x").append(height);
        } else {
            deviceFingerprintBuilder.append(height).append("x").append(width);
        }
        //Processor
        String info = "";

        ArrayList<String> keys = new ArrayList<String>();
        Collections.addAll(keys, new String[]{"Processor", "BogoMips", "Hardware", "Serial"});

        // Matching values are concatenated in file order with nothing between them.
        info = getInfoAlt("/proc/cpuinfo", keys);
        deviceFingerprintBuilder.append(info);

        // the cpu keys stay in the list for the memory lookup
        Collections.addAll(keys, new String[]{"MemTotal"});
        info = getInfoAlt("/proc/meminfo", keys);
        deviceFingerprintBuilder.append(info);

        deviceFingerprintBuilder.append(Build.DEVICE)
                .append(" ").append(Build.MODEL)
                .append(" ").append(Build.PRODUCT)
                .append(" ").append(Build.MANUFACTURER)
                .append(" ").append(Build.VERSION.RELEASE);

        return MD5(deviceFingerprintBuilder.toString());
    }

    public static String getDeviceFingerprintN(Context context) {
        File root = Environment.getDataDirectory();

        StringBuilder deviceFingerprintBuilder = new StringBuilder();

        StatFs stat = new StatFs(root.getPath());
        long bs = stat.getBlockSize();
        long bc = stat.getBlockCount();

        float total_GB = ((float) bc * bs) / 1024/*->Kb*/ / 1024/*->Mb*/ / 1024/*->Gb*/;

        deviceFingerprintBuilder.append(total_GB);

        //ekran
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated

        if (width > height) {
            deviceFingerprintBuilder.append(width).append("x").append(height);
        } else {
            deviceFingerprintBuilder.append(height).append("x").append(width);
        }
        //Processor
        String info = "";

        ArrayList<String> keys = new ArrayList<String>();
        Collections.addAll(keys, new String[]{"Processor", "Hardware", "Serial"});

        info = getInfoAlt("/proc/cpuinfo", keys);
        deviceFingerprintBuilder.append(info);

        // the cpu keys stay in the list for the memory lookup
        Collections.addAll(keys, new String[]{"MemTotal"});
        info = getInfoAlt("/proc/meminfo", keys);
        deviceFingerprintBuilder.append(info);

        // Each lookup has its own try block, so an exception leaves that value as "" and the other
        // lookup still runs; a null return is appended by StringBuilder as the text "null".
        String imei = "", mac = "";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            imei = telephonyManager.getDeviceId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            mac = wifiInfo.getMacAddress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        deviceFingerprintBuilder.append(Build.DEVICE)
                .append(" ").append(Build.MODEL)
                .append(" ").append(Build.PRODUCT)
                .append(" ").append(Build.MANUFACTURER)
                .append(" ").append(Build.VERSION.RELEASE)
                .append(" ").append(imei)
                .append(" ").append(mac);

        return MD5(deviceFingerprintBuilder.toString());
    }


    /**
     * Returns the values of lines whose trimmed key is in keys, joined without separators. It
     * returns "" when the file does not exist, and whatever was read before an IOException if
     * reading stops early.
     */
    public static String getInfoAlt(String filePath, List<String> keys) {
        StringBuilder info = new StringBuilder();
        String result = "";

        File procFile = new File(filePath);
        if (procFile.exists()) {
            try {
                String[] lineP;
                BufferedReader br = new BufferedReader(new FileReader(new File(filePath)));
                String line;

                while ((line = br.readLine()) != null) {
                    // Only the text between the first and second colon is kept, so "a: b: c"
                    // yields "b". A line with no colon has an empty value, and lines with a blank
                    // key are skipped.
                    lineP = line.split(":");
                    if (lineP.length == 0) continue;

                    String key = lineP[0].trim();
                    if (key.length() == 0) continue;
                    String value = "";
                    if (lineP.length > 1) {
                        value = lineP[1].trim();
                    }
                    // A key that repeats, such as one per CPU core, contributes its value once per
                    // occurrence.
                    if (keys.contains(key)) {
                        info.append(value);
                    }
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            result = info.toString();
        }
        return result;
    }

    /**
     * Returns "" for null or empty input and when MD5 is unavailable. Otherwise it hashes the
     * bytes from the platform default charset.
     */
    public static String MD5(String val) {
        String md5String = "";

        if (val == null || val.isEmpty()) {
            return md5String;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(val.getBytes());
            byte[] outputData = md.digest();

            StringBuffer hashedData = new StringBuffer();
            Formatter formatter = new Formatter(hashedData);
            for (byte b : outputData) {
                // Formatter prints a negative byte unsigned, so -1 becomes "ff" and each byte
                // takes exactly two characters.
                formatter.format("%02x", b);
            }
            formatter.close();

            md5String = hashedData.toString();

        } catch (NoSuchAlgorithmException nsae) {

        }

        return md5String;
    }

    /**
     * A null or empty ID makes MD5 return "".
     */
    public static String getAdvertizingId(Context context){
        TapjoyGpsHelper tapjoyGpsHelper = new TapjoyGpsHelper(context.getApplicationContext());
        tapjoyGpsHelper.loadAdvertisingId();
        String advertisingId = tapjoyGpsHelper.getAdvertisingId();
        Log.d("deviceFingerprint",advertisingId);

        return MD5(advertisingId);
    }


    /**
     * Returns at once; iResponse is called on the new thread, never the caller's. onSuccess gets a
     * non-empty ID; onError covers an empty ID and the caught I/O and Play services errors.
     */
    public static void fetchAdvertisingID(final Context context,final IResponse iResponse) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String aId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    Log.d("aId",aId);
                    if(!TextUtils.isEmpty(aId)){
                        iResponse.onSuccess(aId);
                    }else{
                        iResponse.onError();
                    }
                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    iResponse.onError();

                }
            }
        });
        thread.start();
    }

}
