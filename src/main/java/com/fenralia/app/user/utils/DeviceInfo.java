/*
 * Collects app and device facts once into a process-wide singleton and turns them into a record
 * meant for the server. On its first call, getDeviceInfo(Context) fills the singleton from the
 * package manager, Build constants, TelephonyManager and NetWorkUtil, and it also starts the
 * asynchronous OAID lookup in OAIDUtils. Later calls return the same object whatever context is
 * passed. getDeviceInfo4Server snapshots the version and model fields into a Device4SeverInfo. The
 * identifier getters defer to the OAID cached by OAIDUtils, while getIMEI keeps a separate,
 * locally generated number in SharedPreferences.
 */
package com.fenralia.app.user.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.SharedPreferencesCompat;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.Random;

public final class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getName();
    private static final String HARMONY_OS = "harmony";
    //本地生成的随机固定标识符的存储键
    static final String FUCK_IMEI = "FUCK_IMEI";
    Device4SeverInfo device4SeverInfo;
    protected String appWareVersionCode;
    protected String appVersionName;
    protected String mobileFactory;
    protected String moblieType;
    protected String osVersion;
    protected String systemVersion;
    protected boolean isPad = false;
    public String netMode;
    public String netProtocol;
    public String mncOperators;
    /**
     * Created lazily by getDeviceInfo and never reset, so the values captured on the first call
     * last for the whole process.
     */
    protected static DeviceInfo mDeviceInfo;
    /**
     * Splits into 26 three-digit strings; getTel picks one at random as the leading part of its
     * result.
     */
    private static String[] telFirst = "134,135,136,137,138,139,150,151,152,157,158,159,130,131,132,155,156,133,153,180,181,182,185,186,187,189".split(",");

    //华为手机判断是否是鸿蒙系统的方法
    public static boolean isHarmonyOS() {
        boolean rst = false;
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            //只认可由BootClassLoader加载的系统类（ClassLoader#getParent接口返回为null）
            ClassLoader classLoader = buildExClass.getClassLoader();
            System.out.println("classLoader: " + classLoader);
            // The class is accepted only when its loader exists and that loader has no parent; any
            // other loader returns false before the brand is read. A missing class or method
            // throws, the exception is swallowed below, and the result stays false.
            if (classLoader == null || classLoader.getParent() != null) {
                return false;
            }
            // True only when getOsBrand returns exactly "harmony"; a null or any other brand gives
            // false.
            rst = HARMONY_OS.equals(getOsBrand.invoke(buildExClass));
        } catch (Exception e) {
            // do nothing
        }
        return rst;
    }

    private DeviceInfo() {
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        // This check is not synchronized. The fields are filled only on this first call, and the
        // context passed to later calls is ignored.
        if (mDeviceInfo == null) {
            mDeviceInfo = new DeviceInfo();
            try {
                // If the package lookup fails, both version fields stay null and the rest of the
                // setup still runs.
                mDeviceInfo.appWareVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
                mDeviceInfo.appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
                Log.e(TAG, ex.getMessage());
            }
            mDeviceInfo.moblieType = Build.MODEL;
            mDeviceInfo.osVersion = String.valueOf(Build.VERSION.SDK_INT);
            mDeviceInfo.mobileFactory = Build.MANUFACTURER;
            // The callback is empty; the call is made only so that OAIDUtils fetches and caches
            // the OAID for the parameterless getters. Until that lookup finishes, those getters
            // may return null.
            OAIDUtils.getOAID(context, oaid -> {
                //nothing......
            });
            int phoneType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
            // A device that reports no phone radio type is treated as a tablet, and
            // Device4SeverInfo maps this to device_type 3.
            mDeviceInfo.isPad = (phoneType == TelephonyManager.PHONE_TYPE_NONE);

            mDeviceInfo.systemVersion = String.valueOf(Build.VERSION.RELEASE);

            mDeviceInfo.netMode = NetWorkUtil.getNetWay(context);

            //网络状态
            mDeviceInfo.netProtocol = NetWorkUtil.getCurrentNetworkType(context);
            //运营商
            mDeviceInfo.mncOperators = NetWorkUtil.getProviderMNC(NetWorkUtil.getProvider(context));
        }
        return mDeviceInfo;
    }

    public static int getNum(int start, int end) {
        // Returns a uniform integer from start to end inclusive. Math.random() is below 1, so the
        // product stays under end - start + 1 and the cast truncates it. For getNum(1, 888), the
        // product plus start runs from 1 to 889.99…, which truncates to 1 to 888.
        return (int) (Math.random() * (end - start + 1) + start);

    }

    //返回一个十一位数的号码
    private static String getTel() {
        int index = getNum(0, telFirst.length - 1);
        String first = telFirst[index];
        // Adding 10000 and dropping the first digit zero-pads the number to four characters: 7
        // becomes 10007, then "0007". The three-character prefix, this part and the next four
        // digits give 11 characters in all.
        String second = String.valueOf(getNum(1, 888) + 10000).substring(1);
        String third = String.valueOf(getNum(1, 9100) + 10000).substring(1);
        return first + second + third;
    }

    static String getIMEI(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FUCK_IMEI, Context.MODE_PRIVATE);
        // A stored non-empty value is reused, so the identifier stays fixed across calls; an empty
        // string counts as absent.
        String imei = sharedPreferences.getString(FUCK_IMEI, "");
        if (!TextUtils.isEmpty(imei)){
            return imei;
        }
        imei = "";
        // Each nextInt(9000000) + 1000000 lies between 1000000 and 9999999, so both parts have
        // exactly seven digits and the body is always 14 digits long.
        imei = imei + (new Random().nextInt(9000000) + 1000000) + (new Random().nextInt(9000000) + 1000000);
        char[] digits = imei.toCharArray();
        int iSum = 0;

        // Luhn算法 : 实质就是一个校验码
        for (int i = 0; i < digits.length; i++) {
            int digit = Integer.parseInt("" + digits[i]);
            // Even positions add the digit itself; odd positions add the digit sum of its double.
            // For example, 7 doubles to 14 and adds 1 + 4 = 5.
            if (i % 2 == 0) {
                iSum += digit;
            } else {
                iSum += digit * 2 / 10 + digit * 2 % 10;
            }
        }
        int remainder = iSum % 10;
        // Appends the digit that lifts the sum to a multiple of 10. For example, iSum 47 leaves 7,
        // so 3 is appended and the value has 15 characters; a remainder of 0 appends 0.
        imei += ((remainder == 0) ? 0 : 10 - remainder);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FUCK_IMEI, imei);
        // apply writes in the background, so the value is returned without waiting for the write
        // to finish.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        return imei;
    }


    /**
     * Synchronized and built only once, so the record keeps appVersionName, moblieType and
     * osVersion as they were on the first call.
     */
    public synchronized Device4SeverInfo getDeviceInfo4Server() {
        if (device4SeverInfo == null) {
            device4SeverInfo = new Device4SeverInfo(appVersionName, moblieType, osVersion);
        }
        return device4SeverInfo;
    }


    public String getMobileFactory() {
        return mobileFactory;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getMoblieType() {
        return moblieType;
    }

    public String getMobileIMEI() {
        // Returns the OAID cached by OAIDUtils, not a hardware IMEI, and is null until the lookup
        // started in getDeviceInfo has stored a value; getDeviceId behaves the same way.
        return OAIDUtils.getOAID();
    }

    public String getDeviceId() {
        return OAIDUtils.getOAID();
    }

    public String getAppWareVersionCode() {
        return appWareVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public boolean isPad() {
        return isPad;
    }

    /**
     * An inner, non-static class, so its field initialisers can read the enclosing isPad; those
     * values are fixed when the record is constructed.
     */
    public class Device4SeverInfo {
        public final String app_version;
        public final String device_model;
        private String device_flag;
        public final String system_version;
        /**
         * 3 when isHarmonyOS() reports true, otherwise 2. It is evaluated once per record, so the
         * reflection runs only at construction.
         */
        public final int system_name = isHarmonyOS() ? 3 : 2;
        public final int device_type = isPad ? 3 : 1;
        public String set_version;

        private Device4SeverInfo(String app_version, String device_model, String system_version) {
            this.app_version = app_version;
            this.device_model = device_model;
            this.system_version = system_version;
        }

        /**
         * Ignores the device_flag field and reads the current OAID on each call, so the value can
         * change after the record is created.
         */
        public String getDevice_flag() {
            return OAIDUtils.getOAID();
        }

        @Override
        public String toString() {
            // Serialises the record to JSON with fastjson, which picks up its public fields and
            // getters such as getDevice_flag.
            return JSONObject.toJSONString(this);
        }

    }
}
