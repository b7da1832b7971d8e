/*
 * Static helpers for a barcode scanning and generating app. They launch system intents for
 * contacts, messages, mail, calls, sharing and web pages, and they query device, storage and
 * network state. They read and write files and bitmaps under a cmbarcode folder on external
 * storage, and classify scanned strings into web addresses, product text and type codes. The
 * methods hold no state of their own, except that getKey stores a session id in the application's
 * GlobalData and several file helpers write into the same external folder. Some build on each
 * other: getAvatarFromUri, setAvatar and setRolateAvatar resolve paths through Uri2Str, getKey
 * calls isCMWAP, and the integer index from LocalType2int is the one read by int2LocalType,
 * getTypeName and getTypeIconId.
 */
package com.cmcc.iot.barcode.common;

import android.app.Activity;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.cmcc.iot.barcode.Preferences;
import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.WebActivity;
import com.cmcc.iot.barcode.data.CardInfo;
import com.cmcc.iot.barcode.data.ProInfo;
import com.cmcc.iot.barcode.data.SaveCodeImageData;
import com.cmcc.iot.barcode.net.Client;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * No instance fields exist, and every method except getPathFromUri is static, so callers normally
 * use the class without creating an object.
 */
public class Function {
    /**
     * Type names that getPubInfo maps to two-digit codes. PicTxtShare and SaveCodeImage compare
     * the same strings as literals, so changing a value here does not change those two methods.
     * The fields are public static but not final, so a reassignment anywhere changes getPubInfo's
     * mapping.
     */
    public static String TYPE_01 = "zhudu";
    public static String TYPE_02 = "card";
    public static String TYPE_03 = "sms";
    public static String TYPE_04 = "email";
    public static String TYPE_05 = "text";
    public static String TYPE_06 = "dial";
    public static String TYPE_07 = "url";
    public static String TYPE_08 = "video";

    /**
     * Two-digit codes that parallel the names above. getPubInfo returns equal string literals
     * rather than reading these fields, so the two sets have to be kept in step by hand.
     */
    public static String TYPE_01_CODE = "01";
    public static String TYPE_02_CODE = "02";
    public static String TYPE_03_CODE = "03";
    public static String TYPE_04_CODE = "04";
    public static String TYPE_05_CODE = "05";
    public static String TYPE_06_CODE = "06";
    public static String TYPE_07_CODE = "07";
    public static String TYPE_08_CODE = "08";

    /**
     * Opens a prefilled new-contact screen from the card's fields. A null card does nothing, and
     * each null field is simply left out of the intent.
     */
    public static void AddContact(Context activity, CardInfo cI) {
        if (cI != null) {
            // The legacy contacts URI combined with ACTION_INSERT opens the system contact editor;
            // the extras only prefill fields, and the user still confirms the save.
            Uri uri = Uri.parse("content://contacts/people");
            Intent intent = new Intent(Intent.ACTION_INSERT, uri);

            if (cI.name != null) {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, cI.name);
            }
            // The mobile number takes the primary phone slot. A work number becomes primary only
            // when there is no mobile; otherwise it goes to the secondary slot further down, so a
            // card with both numbers keeps both.
            if (cI.moblie != null) {
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, cI.moblie); // 手机.
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            }
            else if (cI.moblie == null && cI.tel != null) {
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, cI.tel);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            }
            // Fax always goes to the third phone slot, no matter which numbers filled the first
            // two slots.
            if (cI.fax != null) {
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, cI.fax);
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
            }
            if (cI.moblie != null && cI.tel != null) {
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, cI.tel);// 座机.
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            }
            if (cI.email != null) {
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, cI.email);
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            }
            // The plain "type" extra is added whenever a company or a title exists. The title is
            // sent both under a plain "title" key and under the standard job-title key.
            if (cI.company != null || cI.title != null) {
                intent.putExtra("type", 1);
                if (cI.company != null) {
                    intent.putExtra(ContactsContract.Intents.Insert.COMPANY, cI.company);
                }
                if (cI.title != null) {
                    intent.putExtra("title", cI.title);
                    intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, cI.title);
                }
            }
            if (cI.address != null) {
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL, cI.address);
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
            }

            // startActivity throws if no app handles the insert intent, and nothing in this method
            // catches that.
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the messaging app with recipient and body prefilled; the user still has to press send.
     * For example, to "12345" gives the URI "smsto:12345".
     */
    public static void SendSMS(Context activity, String content, String to) {
        Uri smsUri = Uri.parse("smsto:" + to);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
        // Messaging apps read "sms_body" for the prefilled text, while the recipient travels in
        // the smsto URI.
        intent.putExtra("sms_body", content);
        activity.startActivity(intent);
    }

    /**
     * Writes a message straight into the SMS draft provider, stamped with the current time in
     * milliseconds. A true result means only that insert did not throw; it does not confirm that a
     * row was created.
     */
    public static boolean SMSToDraft(Context activity, String content, String to) {
        boolean bOK = false;
        try {
            ContentValues values = new ContentValues(3);
            values.put("body", content);
            values.put("address", to);
            values.put("date", Long.valueOf(System.currentTimeMillis()));
            activity.getContentResolver().insert(Uri.parse("content://sms/draft"),
                    values);
            bOK = true;
        } catch (Exception err) {
            err.printStackTrace();
        }
        return bOK;
    }

    /**
     * Targets the stock messaging compose screen by explicit package and class name. If that app
     * is absent, the start fails and the exception is only printed.
     */
    public static void SendMMS(Context activity, String title, String content,
            String to) {
        try {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
            it.putExtra("subject", title);
            it.putExtra("sms_body", content);
            it.putExtra("address", to);
            activity.startActivity(it);
        }
        catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Uses a generic binary MIME type and wraps the intent in a chooser titled from a string
     * resource, so the user picks the mail app on each call. The to argument is an array of
     * addresses.
     */
    public static void SendMail(Context activity, String[] to, String title,
            String content) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("application/octet-stream");
        i.putExtra(Intent.EXTRA_EMAIL, to);
        i.putExtra(Intent.EXTRA_SUBJECT, title);
        i.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(
                i,
                activity.getString(R.string.chooser_mail)));
    }

    /**
     * Places the call directly instead of opening the dialer. Failures, such as a missing call
     * permission, are caught and printed, so the caller gets no sign that the call did not start.
     */
    public static void Call(Context activity, String num) {
        try {
            Uri myUri = Uri.parse("tel:" + num);
            Intent it = new Intent(Intent.ACTION_CALL, myUri);
            activity.startActivity(it);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Normalizes the address and opens it in the in-app WebActivity. The final string goes under
     * "url", and false goes under "isNotCmCCURL".
     */
    public static void OpenUrl(Context activity, String url) {
        try {
            String preurl = "http://";
            String gotourl = "";
            if (url == null || url.length() < 5) {
                gotourl = url;
            } else {
                if (!url.substring(0, 4).equalsIgnoreCase("http")) {
                    gotourl = preurl + url;
                } else {
                    gotourl = url;
                }
            }
            PreferenceManager.getDefaultSharedPreferences(activity);
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", gotourl);
            intent.putExtra("isNotCmCCURL", false);

            activity.startActivity(intent);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Applies the same address normalization as OpenUrl, but hands the result to whatever app
     * handles ACTION_VIEW for it instead of the in-app browser.
     */
    public static void OpenTaobaoUrl(Context activity, String url) {
        try {
            String preurl = "http://";
            String gotourl = "";
            if (url == null || url.length() < 5) {
                gotourl = url;
            } else {
                if (!url.substring(0, 4).equalsIgnoreCase("http")) {
                    gotourl = preurl + url;
                } else {
                    gotourl = url;
                }
            }
            Uri uri = Uri
                    .parse(gotourl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Normalizes the address the same way as the other two openers and opens it through an
     * external ACTION_VIEW handler.
     */
    public static void OpenUrl(Context activity, String url, int type) {
        try {
            String preurl = "http://";
            String gotourl = "";
            if (url == null || url.length() < 5) {
                gotourl = url;
            } else {
                if (!url.substring(0, 4).equalsIgnoreCase("http")) {
                    gotourl = preurl + url;
                } else {
                    gotourl = url;
                }
            }
            Uri uri = Uri
                    .parse(gotourl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * True only when the external storage state is exactly mounted; a read-only mount reports a
     * different state and counts as unavailable.
     */
    public static boolean isSDCardAvailable() {

        boolean bOK = false;

        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            bOK = true;
        }
        return bOK;
    }

    public static String getCurrDate(String format) {
        Date currentTime = new Date();// 得到当前系统时间
        SimpleDateFormat formatter;
        // A null format selects the "yyyy-MM-dd HH:mm:ss" default. An invalid pattern makes the
        // SimpleDateFormat constructor throw IllegalArgumentException. A new formatter is built on
        // each call, so no formatter is shared between threads.
        if ((format == null) || (format == "")) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 日期格式
        }
        else {
            formatter = new SimpleDateFormat(format); // 日期格式
        }
        String dateString = formatter.format(currentTime); // 将日期时间格式化
        return dateString;
    }

    /**
     * Applies the same default-pattern rule as getCurrDate to the given date; a null date fails
     * inside format.
     */
    public static String formatDate(Date date, String format) {
        SimpleDateFormat formatter;
        if ((format == null) || (format == "")) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 日期格式
        }
        else {
            formatter = new SimpleDateFormat(format); // 日期格式
        }
        String dateString = formatter.format(date); // 将日期时间格式化
        return dateString;
    }

    /**
     * Parses the string with the given or the default pattern. Any failure, including a null
     * string, is rethrown as a plain Exception with a fixed message and no cause attached.
     */
    public static Date stringToDate(String datestring, String format)
            throws Exception {
        String pattern = "";
        if ((format == null) || (format == "")) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        else {
            pattern = format;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date rlt = sdf.parse(datestring);
            return rlt;
        } catch (Exception e) {
            throw new Exception("Date String Error!");
        }
    }

    /**
     * Reads a text file line by line and joins the lines with "\n", whatever line endings the file
     * used. A missing path or a directory yields an empty buffer.
     */
    public static StringBuffer readFileContent(File file) {

        StringBuffer content = new StringBuffer();
        if (file.exists() && file.isFile()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String text = null;
                while ((text = reader.readLine()) != null) {
                    content.append(text + "\n");
                }

                // 删除文件最末尾多出的一个换行符
                int len = content.length();
                // Drops the "\n" added after the last line, so "a\nb\n" and "a\nb" both read as
                // "a\nb". For an empty file the length is 0 and delete throws; the catch below
                // prints it and the empty buffer is still returned.
                content = content.delete(len - 1, len);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }

    /**
     * Returns true only when the file existed and the delete succeeded. A missing file returns
     * false, exactly like a failed delete.
     */
    public static boolean deleteFile(String filepath) {
        boolean isdeleted = false;
        File oFile = new File(filepath);
        if (oFile.exists()) {
            if (oFile.delete()) {
                isdeleted = true;
            }
            else {
                isdeleted = false;
            }
        }
        return isdeleted;
    }

    /**
     * Empties a directory tree but keeps the directory itself. A path that is missing or is not a
     * directory does nothing.
     */
    public static void delAllFile(String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            String[] tempList = file.list();
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
                // The separator check avoids a doubled separator when the caller's path already
                // ends with one.
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                }
                else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                // Subdirectories are emptied first and removed afterwards, because File.delete
                // fails on a directory that still has entries.
                if (temp.isDirectory()) {
                    delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                    delFolder(path + "/" + tempList[i]);// 再删除空文件夹
                }
            }
        }
    }

    /**
     * Removes a directory and everything under it: delAllFile empties it, then the now-empty
     * directory is deleted. A failed delete is not reported to the caller.
     */
    public static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); // 删除完里面所有内容
            String filePath = folderPath;
            filePath = filePath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
            System.out.println("删除文件夹操作出错");
            e.printStackTrace();

        }
    }

    /**
     * 从byte[]转换成图片
     */
    public static Bitmap getPicFromBytes(byte[] bytes,
            BitmapFactory.Options opts) {
        // Returns null for null bytes; otherwise decodes the whole array, using the options when
        // they are given. The decoder itself returns null for data it cannot read.
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            }
            else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }

    /**
     * 对流转换成byte[] ,读数据
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Reads until end of stream in 1 KB chunks into a growing in-memory buffer, so the whole
        // content must fit in memory. Both streams are closed only when reading ends normally,
        // because a read error leaves the method before the close calls.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }

    /**
     * Decodes the file at full size; a missing file or non-image content yields null.
     */
    public static Bitmap getBitmap(String filepath) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filepath);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据URL获得bitmap
     * 
     * @param imgsrc 图片的url
     * @return bitmap
     */
    public static Bitmap loadBitmap(String imgsrc) {

        // Fetches the URL over a plain URLConnection and decodes the body through an 8 KB buffer.
        // Any failure, including a malformed URL, yields null after printing the trace.
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URL url = new URL(imgsrc);
            URLConnection connection = url.openConnection();
            connection.connect();
            is = connection.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Both streams are closed in finally, so the connection's stream is released whether
            // decoding succeeded or not.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Scales a bitmap so its longer side equals nmaxsize while keeping the aspect ratio. Images
     * can be scaled up as well as down, square images take the height branch, and a null input
     * returns null.
     */
    public static Bitmap BitmapResize(Bitmap bitmap, int nmaxsize) {
        Bitmap resizeBmp = null;
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            int width = bitmap.getWidth(); // 图片的宽
            int height = bitmap.getHeight(); // 图片的高
            int nWidthNew, nHeightNew;
            // Example: an 800x600 image with nmaxsize 400 takes this branch. The new width is 400,
            // the new height is 600 / (800 / 400) = 300, and both scale factors come out as 0.5.
            if (width > height) { // 按宽度限定缩放图片
                nWidthNew = nmaxsize;
                nHeightNew = (int) (height / ((float) width / nWidthNew));
            }
            else { // 按高度限定缩放图片
                nHeightNew = nmaxsize;
                nWidthNew = (int) (width / ((float) height / nHeightNew));
            }

            float scaleWidth = ((float) nWidthNew) / width; // 设置宽度缩放值
            float scaleHeight = ((float) nHeightNew) / height; // 设置高度缩放值
            matrix.postScale(scaleWidth, scaleHeight);

            // Creation is tried up to four times, and each OutOfMemoryError is swallowed. If all
            // attempts fail, the method returns null and leaves the source bitmap intact.
            int ncount = 0;
            do {
                ncount++;
                try {
                    // 缩放图片动作
                    resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                            matrix, true);
                } catch (OutOfMemoryError ex) {
                }

            } while ((resizeBmp == null) && (ncount <= 3));

            // The source is recycled only when a different bitmap came back. createBitmap can
            // return the source object itself when nothing changes, and recycling it then would
            // destroy the result.
            if (resizeBmp != null && !bitmap.equals(resizeBmp)) bitmap.recycle();
        }

        return resizeBmp;
    }

    /**
     * Encodes as lossless PNG, so every pixel is reproduced; a null bitmap throws.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * An empty array returns null without decoding; a null array throws on the length check.
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        if (b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Returns the platform device id when the telephony service exists, and the literal text
     * "null" when it does not. Callers may therefore see either that text or whatever the platform
     * call returns.
     */
    public static String getIMEI(Context ctx) {
        String ret = null;
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            ret = telephonyManager.getDeviceId();
        }
        else {
            ret = "null";
        }
        return ret;
    }

    /**
     * Follows the same pattern as getIMEI, but reads the SIM serial number from the telephony
     * service.
     */
    public static String getIMSI(Context ctx) {
        String ret = null;
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            ret = telephonyManager.getSimSerialNumber();
        }
        else {
            ret = "null";
        }
        return ret;
    }

    /**
     * Walks every network interface and returns the text form of the first non-loopback address
     * found. It may be IPv4 or IPv6, depending on enumeration order, and null comes back when
     * there is none or listing fails.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Only loopback is skipped; link-local addresses count, so one can be returned
                    // if it is listed first.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    /**
     * Reads the MAC address that the Wi-Fi service reports for the current connection, without
     * checking that the service or the connection info exist.
     */
    public static String getLocalMacAddress(Context ctx) {
        WifiManager wifi = (WifiManager) ctx
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Returns the app's own versionName from its package info, or an empty string if the lookup
     * fails.
     */
    public static String getSoftwareVersion(Context ctx) {
        String version = "";
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns versionCode in the same way, with 0 when the lookup fails.
     */
    public static int getSoftwareVersionCode(Context ctx) {
        int versioncode = 0;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);

            versioncode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;

    }

    /**
     * Treats the active network as usable when it is either available or connected; with no active
     * network the result is false.
     */
    public static boolean isNetAvailable(Context ctx) {
        boolean isnetwork = false;
        ConnectivityManager cwjManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.isAvailable() || info.isConnected()) {
                isnetwork = true;
            }
        }
        return isnetwork;
    }

    /**
     * True only when an active network exists and its type is Wi-Fi.
     */
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Detects a WAP access point on the mobile connection; on Wi-Fi it returns false without
     * checking. Any exception, such as a device with no mobile network info, is caught and gives
     * false.
     */
    public static boolean isCMWAP(Context ctx) {
        boolean cmwap = false;
        try {

            if (!isWifi(ctx)){
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

                // The mobile network info is read by type rather than as the active network, so
                // the result reflects the mobile APN setting; its extra info holds the APN name
                // compared below.
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // 获取当前NetworkInfo的apn
                String currentAPN = info.getExtraInfo();

                // 判断当前APN是否是cmwap
                if (currentAPN != null && currentAPN != ""
                        && (currentAPN.equalsIgnoreCase("cmwap")
                                || currentAPN.equalsIgnoreCase("3gwap") || currentAPN.equalsIgnoreCase("uniwap"))) {
                    cmwap = true;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return cmwap;
    }

    public static String getUrl(String GoodsCode) {
        String strGoodsUrl = "";
        String goodsUrlMark = "http";
        String temp = GoodsCode;
        if (temp != null && temp.length() > 4) {
            // Appending a semicolon when one is missing guarantees that indexOf(";") below finds
            // one, so a link at the very end is still cut correctly.
            String temp_end = temp.substring(temp.length() - 1);
            if (!temp_end.equals(";")) {
                temp = temp + ";";
            }
            // The search runs on a lower-cased copy so that "HTTP" is found too, while the
            // substring is taken from the original to keep its case.
            int index_begin = temp.toLowerCase().indexOf(goodsUrlMark);
            if (index_begin >= 0) {
                temp = temp.substring(index_begin);
                strGoodsUrl = temp.substring(0, temp.indexOf(";"));
            }
        }
        return strGoodsUrl;
    }

    /**
     * Removes control characters except newline; for example, "a\tb\r\nc" becomes "ab\nc". Null or
     * empty input gives "".
     */
    public static String getIsShowString(String temp) {
        String tnewstr = "";
        if (temp != null && temp.length() > 0) {
            for (char c : temp.toCharArray()) {
                if (!Character.isISOControl(c) || c == '\n')
                    tnewstr += c;
            }
        }
        return tnewstr;
    }

    /**
     * Trims the path before taking its last segment; a null path throws.
     */
    public static String getFileName(String path) {
        File storeFile = new File(path.trim());
        return storeFile.getName();
    }

    /**
     * Returns the extension of the last path segment, dot included: "/sdcard/photo.png" gives
     * ".png". A dot only in a directory name, as in "/dir.x/file", gives "" because the file name
     * has none, and null also gives "".
     */
    public static String getFileType(String filepath) {
        String temp = "";
        if (filepath != null && filepath.indexOf(".") >= 0) {
            File file = new File(filepath);
            String fileName = file.getName();
            if (filepath != null
                    && filepath.length() > 0
                    && filepath.indexOf(".") > -1
                    && fileName.lastIndexOf(".") > -1) {
                temp = fileName.substring(
                        fileName.lastIndexOf(".", fileName.length()),
                        fileName.length());
            }
        }
        return temp;
    }

    /**
     * Appends a newline and then the text to cmbarcode/<name>.xml on external storage, creating
     * the folder first. Every call therefore starts a new line, including the first call on a new
     * file. The writers are closed only when the writes succeed.
     */
    public static void saveStringToFile(String name, String txt) {
        String rootpath = Environment
                .getExternalStorageDirectory().getPath();
        String str_path = rootpath + "/cmbarcode";
        File path = new File(str_path);
        if (!path.exists()) {
            path.mkdirs();
        }
        str_path = str_path + "/" + name + ".xml";
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // The true flag opens the file in append mode, so earlier content is kept.
            fw = new FileWriter(str_path, true);
            bw = new BufferedWriter(fw); // 将缓冲对文件的输出
            bw.newLine(); // 换行
            bw.write(txt);
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bytes to the single file "a" in the same cmbarcode folder. Without an append flag
     * the stream truncates the file, so each call replaces the previous contents; the stream is
     * closed in finally.
     */
    public static void saveBytesToFile(byte[] data) {
        String rootpath = Environment
                .getExternalStorageDirectory().getPath();
        String str_path = rootpath + "/cmbarcode";
        File path = new File(str_path);
        if (!path.exists()) {
            path.mkdirs();
        }
        str_path = str_path + "/a";
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(str_path);
            outStream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Counts the entries directly inside the folder, files and subfolders alike, without
     * recursing; a missing path gives 0.
     */
    public static int getDirFilesCount(String path) {
        File filepath = new File(path);
        int cnt = 0;
        if (filepath.exists()) {
            cnt = filepath.listFiles().length;
        }
        return cnt;
    }

    /**
     * Returns true only when the bytes contain at least one non-ASCII byte and form complete UTF-8
     * sequences. Pure ASCII and an empty array both give false, because the last line negates the
     * all-ASCII flag.
     */
    public static Boolean BytesIsUTF8(byte[] bytes) {
        int encodingBytesCount = 0;
        Boolean allTextsAreASCIIChars = true;
        for (int i = 0; i < bytes.length; i++) {

            byte current = bytes[i];
            // Any byte with the top bit set clears the all-ASCII flag, even if the byte later
            // proves invalid.
            if ((current & 0x80) == 0x80) {
                allTextsAreASCIIChars = false;
            }

            if (encodingBytesCount == 0) {
                if ((current & 0x80) == 0) // ASCII char (0xxxxxxx)
                    continue;

                // A lead byte starts the count of expected continuation bytes at one; the loop
                // below adds one more for each further high one bit.
                if ((current & 0xC0) == 0xC0) // Multibyte char (11xxxxxx)
                    encodingBytesCount = 1;
                else
                    // Trailing byte or invalid data(10xxxxxx) or (11111xxx)
                    return false;

                // The shift by two skips the two leading one bits already seen. Example 0xE4 (1110
                // 0100): the count starts at 1, the shift gives 1001 0000, bit 7 raises the count
                // to 2, and the next shift clears it. 0xC3 stays at 1. Because current is a byte,
                // each compound shift is narrowed back to 8 bits.
                current <<= 2;

                while ((current & 0x80) == 0x80) {
                    encodingBytesCount++;
                    current <<= 1;
                }
            } else {
                // Inside a sequence every byte must have the form 10xxxxxx, or the data is
                // rejected at once.
                if ((current & 0xC0) != 0x80) // Trailing byte (10xxxxxx)
                    return false;

                encodingBytesCount--;
            }
        }

        // A non-zero count left over means the input ended in the middle of a multibyte character.
        if (encodingBytesCount != 0)
            return false;

        return !allTextsAreASCIIChars;
    }

    // 日志工具
    public static void toLog(String log) {
        // Appends "<yyyy-MM-dd HH:mm:ss> <log>" as one line to cmbarcode/log/log.txt on external
        // storage, creating the folder and file as needed. Nothing is written when storage is not
        // mounted, and a failure to create the file ends the call after printing the trace.
        if (isSDCardAvailable()) {
            String packetname = "/cmbarcode";
            String logpath = Environment.getExternalStorageDirectory() + packetname + "/log";
            if (TextUtils.isEmpty(logpath)) {
                return;
            }
            new SimpleDateFormat("yyyy-MM-dd");

            File dir = new File(logpath);
            File file = new File(logpath + "/" + "log" + ".txt");
            if (!dir.exists()) {
                boolean result = dir.mkdirs();
                if (result) {
                    try {
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
            // The file is checked again because the block above creates it only when the folder
            // was newly made; this covers an existing folder that lacks the file.
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                return;
            }
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(new Date(System.currentTimeMillis()));
                // The writer opens in append mode, and closing the buffered writer also closes the
                // underlying FileWriter.
                FileWriter fw = new FileWriter(file, true);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.append(time + " " + log);
                bw.newLine();
                bw.flush();
                fw.flush();
                bw.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * True for exactly 11 digits that begin with one of the listed three-digit prefixes, such as
     * "13812345678". Other lengths, spaces or a leading "+86" fail, and a null argument throws.
     */
    public static boolean isCMPhone(String moblie) {
        String strPattern = "^((134)|(135)|(136)|(137)|(138)|(139)|(147)|(150)|(151)|(152)|(157)|(158)|(159)|(182)|(183)|(187)|(188))[\\d]{8}$";
        return moblie.matches(strPattern);
    }

    /**
     * Returns true when the password does not match the allowed pattern, so true means rejected.
     * That happens when it is shorter than 6 characters, longer than 20, or holds a character
     * outside the accepted letters, digits and punctuation. For example, "abc12" gives true
     * because it has only five characters. A null argument throws.
     */
    public static boolean checkPwd(String pwd) {
        String strPattern = "^[0-9a-zA-Z/`/~/!/@/#/$/%/^/&/*/(/)/_/+/-/=/{/}/|/[/]/:/\"/;/'/</>/?/,/.//]{6,20}$";
        return !pwd.matches(strPattern);
    }

    public static boolean checkUrl(String url) {
        boolean isurl = false;
        try {
            isurl = (url.matches("[a-zA-z]+://[^\\s]*")) ? true : false;
        } catch (Exception e) {

        }
        return isurl;
    }

    /**
     * Downloads the image and decodes it at reduced size with a sample size of 6. A malformed URL
     * is rethrown to the caller, while a network error returns null.
     */
    public static Bitmap getURLBitmap(String uriPic) throws Exception {
        URL imageUrl = null;
        Bitmap bitmap = null;
        try {
            imageUrl = new URL(uriPic);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw e;
        }
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 6;
            opt.outWidth = 80;
            opt.outHeight = 80;
            // 获取资源图片
            HttpURLConnection conn = (HttpURLConnection) imageUrl
                    .openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is, null, opt);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Base64-decodes the key and passes it, with the data's bytes in the platform default charset,
     * to DESUtil.encrypt; the Base64 text of the result is returned. Any failure returns null.
     */
    public static String encrypt(String data, String key) {
        String result = null;
        try {
            result = new String(
                    Base64Codec.encode(
                            DESUtil.encrypt(Base64Codec.decode(key), data.getBytes())));
        } catch (Exception err) {
            err.printStackTrace();
        }
        return result;
    }

    /**
     * Reverses encrypt: both key and data are Base64-decoded before DESUtil.decrypt, and the
     * output bytes become a String in the default charset. Failures return null.
     */
    public static String decrypt(String data, String key) {
        String result = null;
        try {
            result = new String(
                    DESUtil.decrypt(Base64Codec.decode(key), Base64Codec.decode(data.getBytes())));
        } catch (Exception err) {
            err.printStackTrace();
        }
        return result;
    }

    /**
     * Requests a session key through Client and stores it in the application-wide GlobalData,
     * where other code can read it. Returns true only when a non-empty key came back.
     */
    public static boolean getKey(Context ctx) {
        GlobalData Cache;
        // The context must be a Service or an Activity whose application object is a GlobalData;
        // any other context throws ClassCastException.
        if (ctx instanceof Service) {
            Cache = (GlobalData) ((Service) ctx).getApplication();
        }
        else {
            Cache = (GlobalData) ((Activity) ctx).getApplication();
        }
        Client client = new Client();
        Cache.sessionId = client.getKey(isCMWAP(ctx), ctx);
        if (Cache.sessionId == null || Cache.sessionId.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Sends a subject and a text body to apps that accept ACTION_SEND with text/plain; no chooser
     * is built here.
     */
    public static void Share(String subject, String TEXT, Context ctx) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND,
                Uri.parse("mailto:"));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, TEXT);
        sendIntent.setType("text/plain");
        ctx.startActivity(sendIntent);
    }

    public static void PicShare(Context ctx, String imagepath) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagepath.replace("/mnt/", "file:///")));
        shareIntent.setType("image/*");
        ctx.startActivity(shareIntent);
    }

    /**
     * Shares a generated code image plus a promotional text that names the code type. A null ftype
     * leaves the text empty, and unknown types, including "video", use the text label.
     */
    public static void PicTxtShare(String ftype, Bitmap bmap, Context ctx) {
        String body_first = "我通过 @示例应用 客户端生成了一个";
        String body_last = "二维码，大家可用#手机二维码#客户端识别哦，下载地址：http://download.example/ewm/";
        String body = "";
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        if (ftype != null) {
            if (ftype.equals("card")) {
                body = body_first + "名片" + body_last;
            }
            else if (ftype.equals("sms")) {
                body = body_first + "短信" + body_last;
            }
            else if (ftype.equals("email")) {
                body = body_first + "邮件" + body_last;
            }
            else if (ftype.equals("text")) {
                body = body_first + "文本" + body_last;
            }
            else if (ftype.equals("dial")) {
                body = body_first + "电话" + body_last;
            }
            else if (ftype.equals("url")) {
                body = body_first + "网址" + body_last;
            }
            else {
                body = body_first + "文本" + body_last;
            }
        }
        // With a bitmap, the image is written as PNG to one fixed SD card file and attached from
        // that file's URI. The attachment is added even when storage is missing or the write
        // fails, and each share overwrites the previous image.
        if (bmap != null) {
            if (isSDCardAvailable()) {
                try {
                    FileOutputStream out;

                    out = new FileOutputStream("/mnt/sdcard/cmbarcode001.png");
                    bmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/cmbarcode001.png"));
            shareIntent.setType("image/*");
            shareIntent.putExtra("sms_body", body);
        }
        else {
            // Without a bitmap only the text goes out, as text/plain; the "sms_body" copy of the
            // text is added only in the image case.
            shareIntent.setType("text/plain");
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        ctx.startActivity(shareIntent);
    }

    /**
     * Only the length of 13 and the first two characters "97" are checked; for example,
     * "9787111111111" passes.
     */
    public static boolean barcodeIsISBN(String s) {
        boolean ok = false;
        if (s == null || s.length() != 13 || !s.substring(0, 2).equals("97")) {
            ok = false;
        }
        else {
            ok = true;
        }
        return ok;
    }

    /**
     * The pattern allows zero or more ASCII digits, so an empty string returns true; a null
     * argument throws.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Maps a type name to its two-digit code; unmatched names fall back to "05", the code for
     * "text". A null Type throws.
     */
    public static String getPubInfo(String Type) {
        String typecode = "";
        if (Type.equals(TYPE_01)) {
            typecode = "01";
        }
        else if (Type.equals(TYPE_02)) {
            typecode = "02";
        }
        else if (Type.equals(TYPE_03)) {
            typecode = "03";
        }
        else if (Type.equals(TYPE_04)) {
            typecode = "04";
        }
        else if (Type.equals(TYPE_05)) {
            typecode = "05";
        }
        else if (Type.equals(TYPE_06)) {
            typecode = "06";
        }
        else if (Type.equals(TYPE_07)) {
            typecode = "07";
        }
        else if (Type.equals(TYPE_08)) {
            typecode = "08";
        }
        else {
            typecode = "05";
        }
        return typecode;
    }

    // 根据Uri获取Bitmap
    public static Bitmap getBitmapFromUri(Context ctx, Uri uri) {
        // Loads the full-size image through the content resolver; any failure is logged together
        // with the URI, and null is returned.
        Bitmap bitmap = null;
        try {
            // 读取uri所在的图片
            bitmap = MediaStore.Images.Media.getBitmap(ctx.getContentResolver(), uri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String Uri2Str(Activity act, Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        String img_path = "";
        if (uri != null) {
            if (uri.toString().startsWith("file:///mnt") || uri.toString().startsWith("file:///sdcard")) {
                img_path = uri.toString().substring(7);
            }
            else if (uri.toString().startsWith("/mnt/") || uri.toString().startsWith("/sdcard/")) {
                img_path = uri.toString();
            }
            else {
                // The cursor comes from managedQuery, so the activity owns its lifecycle; only the
                // first row's data column is read.
                if (uri.toString().length() > 0) {
                    // 好像是android多媒体数据库的封装接口，具体的看Android文档
                    Cursor actualimagecursor = act.managedQuery(uri, proj, null, null, null);
                    // 按我个人理解 这个是获得用户选择的图片的索引值
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    actualimagecursor.moveToFirst();
                    // 最后根据索引值获取图片路径
                    img_path = actualimagecursor.getString(actual_image_column_index);

                }
            }

        }
        else {
            img_path = "";
        }
        return img_path;
    }

    /*
     * 获取图片并适当缩放
     */
    public static Bitmap getAvatarFromUri(Activity act, Uri uri, int gototv_width, int gototv_height) {

        // Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the image
        // size, which sets the sample size for the second pass that loads the pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();

        // 这步用来获得图片的宽，高，但是不把图片加载到内存，只返回图片的宽高信息
        opts.inJustDecodeBounds = true;
        // 获取图片
        String filepath = Uri2Str(act, uri);
        // With inJustDecodeBounds set, this call loads no pixels and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(
                filepath,
                opts);
        // 获得图片的实际宽和高
        int imgwidth = opts.outWidth;
        int imgheight = opts.outHeight;

        // ARGB_4444 uses half the memory per pixel of the ARGB_8888 used by getAvatarFromFilepath,
        // at lower colour depth.
        opts.inDither = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;

        // 缩放比，取宽高比例的平均值
        if ((imgwidth != 0) && (imgheight != 0) && (gototv_width != 0) && (gototv_height != 0)) {
            int widthRatio = imgwidth / gototv_width;
            int heightRatio = imgheight / gototv_height;
            int allRatio = (widthRatio + heightRatio) / 2;
            opts.inSampleSize = allRatio;
        }

        // 到了这里图片可以加载到内存了
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filepath, opts);
    }

    /**
     * Performs the same two-pass sampled decode as getAvatarFromUri, but starts from a file path
     * and keeps ARGB_8888 colour.
     */
    public static Bitmap getAvatarFromFilepath(String filepath, int gototv_width, int gototv_height) {

        BitmapFactory.Options opts = new BitmapFactory.Options();

        // 这步用来获得图片的宽，高，但是不把图片加载到内存，只返回图片的宽高信息
        opts.inJustDecodeBounds = true;
        // 获取图片
        BitmapFactory.decodeFile(
                filepath,
                opts);
        // 获得图片的实际宽和高
        int imgwidth = opts.outWidth;
        int imgheight = opts.outHeight;

        opts.inDither = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // 缩放比，取宽高比例的平均值
        if ((imgwidth != 0) && (imgheight != 0) && (gototv_width != 0) && (gototv_height != 0)) {
            int widthRatio = imgwidth / gototv_width;
            int heightRatio = imgheight / gototv_height;
            int allRatio = (widthRatio + heightRatio) / 2;
            opts.inSampleSize = allRatio;
        }

        // 到了这里图片可以加载到内存了
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filepath, opts);
    }

    /**
     * Shows the image at the URI in the view, decoded at the given size by
     * BarcodeUtils.decodeSampled from the resolved path. A null or empty URI leaves the view
     * unchanged.
     */
    public static void setAvatar(Activity act, ImageView tv, Uri uri, int width, int height) {
        if ((uri != null) && (uri.toString().length() > 0)) {
            tv.setImageBitmap(BarcodeUtils.decodeSampled(Uri2Str(act, uri), width, height));
        }
    }

    /**
     * Shows the image rotated by 15 degrees; the scale of 1.0 leaves its size unchanged.
     */
    public static void setRolateAvatar(Activity act, ImageView tv, Uri uri, int width, int height) {
        if ((uri != null) && (uri.toString().length() > 0)) {
            Matrix matrix = new Matrix();
            matrix.postScale(1.0f, 1.0f);
            matrix.postRotate(15);

            // The view is set only if this decode produced a bitmap; the image actually shown is
            // decoded again by BarcodeUtils with the rotation matrix.
            Bitmap tmp = getAvatarFromUri(act, uri, width, height);

            tv.setAdjustViewBounds(true);

            if (tmp != null) {
                // 将Bitmap加入ImageView框架
                tv.setImageBitmap(BarcodeUtils.decodeSampled(Uri2Str(act, uri), matrix, width, height));

            }
        }
    }

    /**
     * Builds a "label:value;" list from each non-empty product field in a fixed order and returns
     * it in place of strcodevalue. With a null product, or no filled fields, the original code
     * value comes back. For example, name "Tea" and price "5" give "名称:Tea;价格:5;". source and
     * supplier share one label, so 数据来源 can appear twice.
     */
    public static String ProInfoFormat(ProInfo mpro, String strcodevalue) {
        StringBuilder mscanresult = new StringBuilder();
        mscanresult.append("");
        if (mpro != null) {
            if ((mpro.name != null) && (mpro.name.length() > 0)) {
                mscanresult.append("名称:");
                mscanresult.append(mpro.name);
                mscanresult.append(";");
            }
            if ((mpro.barcode != null) && (mpro.barcode.length() > 0)) {
                mscanresult.append("条码:");
                mscanresult.append(mpro.barcode);
                mscanresult.append(";");
            }
            if ((mpro.source != null) && (mpro.source.length() > 0)) {
                mscanresult.append("数据来源:");
                mscanresult.append(mpro.source);
                mscanresult.append(";");
            }
            if ((mpro.detail != null) && (mpro.detail.length() > 0)) {
                mscanresult.append("详细信息:");
                mscanresult.append(mpro.detail);
                mscanresult.append(";");
            }
            if ((mpro.spec != null) && (mpro.spec.length() > 0)) {
                mscanresult.append("规格:");
                mscanresult.append(mpro.spec);
                mscanresult.append(";");
            }
            if ((mpro.manufacturer != null) && (mpro.manufacturer.length() > 0)) {
                mscanresult.append("厂商:");
                mscanresult.append(mpro.manufacturer);
                mscanresult.append(";");
            }
            if ((mpro.address != null) && (mpro.address.length() > 0)) {
                mscanresult.append("产地:");
                mscanresult.append(mpro.address);
                mscanresult.append(";");
            }
            if ((mpro.qs_info != null) && (mpro.qs_info.length() > 0)) {
                mscanresult.append("信息:");
                mscanresult.append(mpro.qs_info);
                mscanresult.append(";");
            }
            if ((mpro.avg_price != null) && (mpro.avg_price.length() > 0)) {
                mscanresult.append("平均价:");
                mscanresult.append(mpro.avg_price);
                mscanresult.append(";");
            }
            if ((mpro.supplier != null) && (mpro.supplier.length() > 0)) {
                mscanresult.append("数据来源:");
                mscanresult.append(mpro.supplier);
                mscanresult.append(";");
            }
            if ((mpro.price != null) && (mpro.price.length() > 0)) {
                mscanresult.append("价格:");
                mscanresult.append(mpro.price);
                mscanresult.append(";");
            }
            if ((mpro.press != null) && (mpro.press.length() > 0)) {
                mscanresult.append("出版社:");
                mscanresult.append(mpro.press);
                mscanresult.append(";");
            }
            if ((mpro.author != null) && (mpro.author.length() > 0)) {
                mscanresult.append("作者:");
                mscanresult.append(mpro.author);
                mscanresult.append(";");
            }
            // Every appended piece starts with a non-blank label, so the trimmed length is
            // non-zero exactly when at least one field was written.
            if (mscanresult.toString().trim().length() != 0) {
                strcodevalue = mscanresult.toString();
            }
        }
        return strcodevalue;
    }

    /**
     * Joins the product name, the marker "CMBAR" and the code value, so "Tea" and "690" give
     * "TeaCMBAR690". A missing name makes the string start with the marker, and a null code value
     * is appended as the text "null".
     */
    public static String ProInfo2Str(ProInfo mpro, String strcodevalue) {
        StringBuilder mscanresult = new StringBuilder();
        if ((mpro != null) && (mpro.name != null)) {
            mscanresult.append(mpro.name);
        }
        mscanresult.append("CMBAR");
        mscanresult.append(strcodevalue);

        return mscanresult.toString();
    }

    /**
     * The only instance method here, so it needs a Function object. It reads the media store data
     * path from the first row for the URI, or returns "" when the query gives no cursor.
     */
    public String getPathFromUri(Activity act, Uri uri) {
        String path = "";
        String[] projection = { MediaStore.Images.Media.DATA };

        Cursor cursor = act.managedQuery(uri, projection, null, null, null);

        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            try {
                // The cursor is closed by hand only below API level 14; on newer levels it is left
                // to the activity that manages it. Build.VERSION.SDK is a string, so it is parsed
                // first, and a parse failure is only logged.
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e("cmbarcode", "error:" + e);

            }

        }

        return path;

    }

    /**
     * Saves a code image as PNG under a name made of a type prefix plus a yyyyMMddHHmmss
     * timestamp. Two saves of the same type within one second therefore target the same file. The
     * result carries a success flag and the path. A null ScanType throws.
     */
    public static SaveCodeImageData SaveCodeImage(Context ctx, String ScanType, Bitmap codeimg) {
        SaveCodeImageData data = new SaveCodeImageData();
        data.state = false;
        data.path = "";
        StringBuilder path = new StringBuilder();
        String str_pre = "";
        if (ScanType.equals("card")) {
            str_pre = "mingpian_";
        }
        else if (ScanType.equals("sms")) {
            str_pre = "duanxin_";
        }
        else if (ScanType.equals("email")) {
            str_pre = "youjian_";
        }
        else if (ScanType.equals("text")) {
            str_pre = "wenben_";
        }
        else if (ScanType.equals("dial")) {
            str_pre = "bohao_";
        }
        else if (ScanType.equals("url")) {
            str_pre = "wangzhi_";
        }
        else {
            str_pre = "wenben_";
        }
        // The flag stays false and the path "" when the bitmap is null, storage is not mounted or
        // any step below throws.
        if (codeimg != null && isSDCardAvailable()) {
            try {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                // The folder comes from the "preferences_imagepath" setting, falling back to
                // Preferences.defaultImagePath, so it can differ between saves; it is created if
                // missing.
                String defaultpath = prefs.getString("preferences_imagepath", Preferences.defaultImagePath);

                path.append(defaultpath);
                File filepath = new File(defaultpath);
                if (!filepath.exists()) {
                    filepath.mkdirs();
                }

                // A slash is added only when the configured folder lacks one, so "/sdcard/codes"
                // and "/sdcard/codes/" lead to the same file path.
                String aa = defaultpath.endsWith("/") ? "" : "/";
                path.append(aa);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String time = sdf.format(new Date(System.currentTimeMillis()));
                path.append(str_pre);
                path.append(time);
                path.append(".png");
                File file = new File(path.toString());
                FileOutputStream out;
                out = new FileOutputStream(file);
                codeimg.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                // The flag and path are set only after the stream is closed, so true means the
                // whole file was written and closed.
                data.state = true;
                data.path = path.toString();
            } catch (Exception e) {
                e.printStackTrace();
                data.state = false;
                data.path = "";
            }
        }
        return data;
    }

    /**
     * Rotates a row-major width x height byte grid by 90 degrees clockwise. Example: width 3 and
     * height 2, with rows "abc" and "def", give rows "da", "eb" and "fc". imgByte must hold at
     * least width*height bytes. The result has imgByte's full length, and any bytes past
     * width*height are not copied and stay zero.
     */
    public static byte[] RolateProcode(int width, int height, byte[] imgByte) {
        byte oribyte[][] = new byte[height][width];
        byte resultbyte[] = new byte[imgByte.length];
        int num = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                oribyte[i][j] = imgByte[num];
                num++;
            }
        }
        num = 0;
        // Each output row is one source column read from the bottom row upward, which is what
        // makes the turn clockwise.
        for (int i = 0; i < width; i++) {
            for (int j = height - 1; j >= 0; j--) {
                resultbyte[num] = oribyte[j][i];
                num++;
            }
        }
        return resultbyte;

    }

    /**
     * Turns a local code type and a goods flag into the list index read by getTypeName and
     * getTypeIconId. goodsType 3, 2 and 1 take precedence over the local type. For any other
     * goodsType the local type selects 1 to 7, and every remaining type gives 11.
     */
    public static int LocalType2int(LocalType mLocalType, int goodsType) {
        int arraytype = 0;

        // The goods checks come first, so goodsType 2 gives 0 whatever the local type is.
        if (goodsType == 3) {
            arraytype = 10;// 网址
        }
        else if (goodsType == 2) {
            arraytype = 0;// 扫码上网
        }
        else if (goodsType == 1) {
            // mLocalType must be non-null here and in the branch below, because equals is called
            // on it.
            if (mLocalType.equals(LocalType.GOODS)) {// 商品
                arraytype = 8;
            }
            else {
                // 图书
                arraytype = 9;
            }
        }
        else {
            if (mLocalType.equals(LocalType.CARD)) {
                arraytype = 1;
            }
            else if (mLocalType.equals(LocalType.SMS)) {
                arraytype = 2;
            }
            else if (mLocalType.equals(LocalType.MAIL)) {
                arraytype = 3;
            }
            else if (mLocalType.equals(LocalType.TXT)) {
                arraytype = 4;
            }
            else if (mLocalType.equals(LocalType.TEL)) {
                arraytype = 5;
            }
            else if (mLocalType.equals(LocalType.MEBKM)) {
                arraytype = 6;
            }
            else if (mLocalType.equals(LocalType.WEBSITE)) {
                arraytype = 7;
            }
            else {
                arraytype = 11;
            }
        }
        return arraytype;
    }

    /**
     * Maps 0 to 9 back to local types, with 0 giving URL. Index 10 from LocalType2int and every
     * other value give NONE.
     */
    public static LocalType int2LocalType(int type) {
        LocalType rsult = LocalType.NONE;
        if (type == 0) {
            rsult = LocalType.URL;
        }
        else if (type == 1) {
            rsult = LocalType.CARD;
        }
        else if (type == 2) {
            rsult = LocalType.SMS;
        }
        else if (type == 3) {
            rsult = LocalType.MAIL;
        }
        else if (type == 4) {
            rsult = LocalType.TXT;
        }
        else if (type == 5) {
            rsult = LocalType.TEL;
        }
        else if (type == 6) {
            rsult = LocalType.MEBKM;// 书签
        }
        else if (type == 7) {
            rsult = LocalType.WEBSITE;// 网址
        }
        else if (type == 8) {
            rsult = LocalType.GOODS;// 商品
        }
        else if (type == 9) {
            rsult = LocalType.BOOK;// 图书
        }
        else {
            rsult = LocalType.NONE;
        }

        return rsult;
    }

    /**
     * Display names for the same indices: 7 and 10 both read 网址, and any value outside 0 to 10
     * reads 其他.
     */
    public static String getTypeName(int type) {
        String rsult = "";
        if (type == 0) {
            rsult = "扫码上网";
        }
        else if (type == 1) {
            rsult = "名片";
        }
        else if (type == 2) {
            rsult = "短信";
        }
        else if (type == 3) {
            rsult = "邮件";
        }
        else if (type == 4) {
            rsult = "文本";
        }
        else if (type == 5) {
            rsult = "拨号";
        }
        else if (type == 6) {
            rsult = "书签";
        }
        else if (type == 7) {
            rsult = "网址";
        }
        else if (type == 8) {
            rsult = "商品";
        }
        else if (type == 9) {
            rsult = "图书";
        }
        else if (type == 10) {
            rsult = "网址";
        }
        else {
            rsult = "其他";
        }
        return rsult;
    }

    /**
     * Icons for indices 0 to 9. Index 6 and every other value, including 10, share the "other"
     * icon.
     */
    public static int getTypeIconId(int type) {
        int rsult;
        if (type == 0x0) {
            rsult = R.drawable.icon_encode_zhudu;
        }
        else if (type == 0x1) {
            rsult = R.drawable.icon_encode_card;
        }
        else if (type == 0x02) {
            rsult = R.drawable.icon_encode_sms;
        }
        else if (type == 0x03) {
            rsult = R.drawable.icon_encode_mail;
        }
        else if (type == 0x04) {
            rsult = R.drawable.icon_encode_txt;
        }
        else if (type == 0x05) {
            rsult = R.drawable.icon_encode_dial;
        }
        else if (type == 0x06) {
            rsult = R.drawable.icon_encode_other;
        }
        else if (type == 0x07) {
            rsult = R.drawable.icon_encode_url;
        }
        else if (type == 0x08) {
            rsult = R.drawable.icon_encode_goods;
        }
        else if (type == 0x09) {
            rsult = R.drawable.icon_encode_book;
        }
        else {
            rsult = R.drawable.icon_encode_other;
        }
        return rsult;
    }

    /**
     * True when mounted external storage has at least sizeMb whole megabytes free; unmounted
     * storage gives false.
     */
    public static boolean isAvaiableSpace(int sizeMb) {
        boolean isAvailale = false;

        String status = Environment.getExternalStorageState();

        if (!status.equals(Environment.MEDIA_MOUNTED))
            return isAvailale;

        String sdcard = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(sdcard);

        long blockSize = statFs.getBlockSize();

        long blocks = statFs.getAvailableBlocks();

        // Example: 300000 free blocks of 4096 bytes make 1,228,800,000 bytes, which integer
        // division turns into 1171 MB, so 1171 passes and 1172 fails. Both factors are longs, so
        // the product does not overflow.
        long availableSpare = (blocks * blockSize) / (1024 * 1024);
        if (sizeMb <= availableSpare) {
            isAvailale = true;
        }
        return isAvailale;
    }

    public static String getRealUrl(Context ctx, String strcodevalue) {
        String strreturn = null;
        if (strcodevalue != null) {
            if (strcodevalue.startsWith("http://") || strcodevalue.startsWith("https://")) {
                strreturn = strcodevalue;
            }
            else if (strcodevalue.length() > 4 && strcodevalue.substring(0, 4).equalsIgnoreCase("site")) {
                LocalLogic llogic = new LocalLogic(ctx);
                LinkedHashMap<String, String> mallmap = llogic.getCodeValueToArray(strcodevalue);
                // The parsed value counts as a URL only when it holds exactly one entry and that
                // entry is keyed URL or url; otherwise the result stays null.
                if (mallmap.size() == 1) {
                    if (mallmap.containsKey("URL")) {
                        strreturn = mallmap.get("URL");
                    }
                    else if (mallmap.containsKey("url")) {
                        strreturn = mallmap.get("url");
                    }
                }
            }
            else if (strcodevalue.length() > 3 && strcodevalue.substring(0, 3).equalsIgnoreCase("url")) {
                LocalLogic llogic = new LocalLogic(ctx);
                LinkedHashMap<String, String> mallmap = llogic.getCodeValueToArray(strcodevalue);
                if (mallmap.size() == 1) {
                    if (mallmap.containsKey("URL")) {
                        strreturn = mallmap.get("URL");
                    }
                    else if (mallmap.containsKey("url")) {
                        strreturn = mallmap.get("url");
                    }
                }
            }
            else {
                try {
                    Pattern patt = Pattern.compile("\\b(?:(https?|ftp|file)://|www\\.)?[-A-Z0-9+&#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]\\.[-A-Z0-9+&@#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]", Pattern
                            .CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                    Matcher m = patt.matcher(strcodevalue);

                    if (m.matches()) {
                        // Any colon disqualifies the value: "example.com:8080" matches the
                        // pattern, but it splits into two parts and returns null.
                        String[] strs = strcodevalue.split(":");
                        if (strs.length == 1) {
                            strreturn = strcodevalue;
                        }
                    }
                } catch (PatternSyntaxException e) {
                }
            }
        }
        if (strreturn != null) {
            if ((!strreturn.startsWith("http://")) && (!strreturn.startsWith("https://"))) {
                strreturn = "http://" + strreturn;
            }
        }
        return strreturn;
    }
    public static String getRealUrl2(Context ctx, String strcodevalue) {
        String strreturn = null;
        if (strcodevalue != null) {
            if (strcodevalue.startsWith("http://") || strcodevalue.startsWith("https://")) {
                try {
                    Pattern patt = Pattern.compile("\\b(?:(https?|ftp|file)://|www\\.)?[-A-Z0-9+&#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]\\.[-A-Z0-9+&@#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]", Pattern
                            .CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                    Matcher m = patt.matcher(strcodevalue);

                    if (m.matches()) {
                        strreturn = strcodevalue;
                    }
                } catch (PatternSyntaxException e) {
                }
            }
            else if (strcodevalue.length() > 4 && strcodevalue.substring(0, 4).equalsIgnoreCase("site")) {
                LocalLogic llogic = new LocalLogic(ctx);
                LinkedHashMap<String, String> mallmap = llogic.getCodeValueToArray(strcodevalue);
                if (mallmap.size() == 1) {
                    if (mallmap.containsKey("URL")) {
                        strreturn = mallmap.get("URL");
                    }
                    else if (mallmap.containsKey("url")) {
                        strreturn = mallmap.get("url");
                    }
                }
            }
            else if (strcodevalue.length() > 3 && strcodevalue.substring(0, 3).equalsIgnoreCase("url")) {
                LocalLogic llogic = new LocalLogic(ctx);
                LinkedHashMap<String, String> mallmap = llogic.getCodeValueToArray(strcodevalue);
                if (mallmap.size() == 1) {
                    if (mallmap.containsKey("URL")) {
                        strreturn = mallmap.get("URL");
                    }
                    else if (mallmap.containsKey("url")) {
                        strreturn = mallmap.get("url");
                    }
                }
            }
            else {
                try {
                    Pattern patt = Pattern.compile("\\b(?:(https?|ftp|file)://|www\\.)?[-A-Z0-9+&#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]\\.[-A-Z0-9+&@#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]", Pattern
                            .CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                    Matcher m = patt.matcher(strcodevalue);

                    if (m.matches()) {
                        String[] strs = strcodevalue.split(":");
                        if (strs.length == 1) {
                            if (strcodevalue.startsWith("www")) {
                                strreturn = strcodevalue;
                            }
                            else if(CheckURLContains(strcodevalue)){
                                strreturn = strcodevalue;
                            }
                        }
                    }
                } catch (PatternSyntaxException e) {
                }
            }
        }
        if (strreturn != null) {
            if ((!strreturn.startsWith("http://")) && (!strreturn.startsWith("https://"))) {
                strreturn = "http://" + strreturn;
            }
        }
        return strreturn;
    }
    /**
     * Tests for substrings, not suffixes, so "a.company.org" passes because it contains ".com". A
     * null or empty string gives false.
     */
    private static boolean CheckURLContains(String url){
        if(url!=null && url.length()>0){
            if (url.contains(".com") || url.contains(".cn") || url.contains(".com.cn") || url.contains(".net") || url.contains(".net.cn")) {
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }
}
