/*
 * Collects app-wide helpers that reach resources and system services through the BaseApplication
 * context: colors, strings and dimensions, screen and system bar sizes, clipboard access, last
 * known location, proxy detection, chunked logging and custom toasts. Static methods sit beside a
 * lazily created singleton. The static log and toast wrappers forward to that singleton, so the
 * toast throttle timestamp and the toastEnabled flag are shared by every caller.
 */
package com.zaldarix.funtime.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.R;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.List;

public class AppHelper {
    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    private static AppHelper instance;
    public boolean logEnabled = false;
    /**
     * Read only by showToastIfEnabled; the other toast methods ignore it.
     */
    public boolean toastEnabled = true;
    public boolean forceToast = false;
    /**
     * Time in milliseconds of the last toast shown. It starts at 0, so the first toast always
     * passes the 2000 ms throttle.
     */
    long lastToastTime;

    // 没有实体菜单键和返回键时认为有虚拟导航栏
    public static boolean hasSoftKeys(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // The non-short-circuit & makes both lookups run. The result is true only when the device
        // reports neither a permanent menu key nor a back key.
        return !hasMenuKey & !hasBackKey;
    }

    public static int getColorById(int id) {
        return BaseApplication.getInstance().getResources().getColor(id);
    }

    public static void copyToClipboard(String str) {
        // A null or empty string is ignored, and no toast appears.
        if (TextUtils.isEmpty(str)) return;
        ClipboardManager cm=(ClipboardManager)BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip=ClipData.newPlainText("Label",str);
        cm.setPrimaryClip(clip);

        // The confirmation goes through the 2000 ms throttle and may be dropped without notice.
        getInstance().showToast("复制成功");
    }

    public byte[] compressBitmapToPng(Bitmap bm, boolean recycle) {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens after compression, so the returned bytes are intact, but the caller
        // must not draw or reuse the bitmap afterwards.
        if (recycle)bm.recycle();
        byte[] b=baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static String formatDouble(double value){
        int v = (int) value;
        // Treats the value as whole when its first three decimals are zero. For example, 3.0004
        // gives 3000 on both sides and returns "3", while 3.14159 gives 3000 against 3141 and
        // falls through to "3.14".
        if(v*1000 == (int)(value*1000)) {
            return String.valueOf(v);
        }
        // Always prints two decimals, for example 2.5 gives "2.50", using DecimalFormat's default
        // half-even rounding.
        return new DecimalFormat("######0.00").format(value);
    }

    public int dpToPx(float dp) {
        float px = dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 10 dp at density
        // 2.75 is 27.5 px and becomes 28.
        return (int) (px + 0.5f);
    }

    //判断是否设置代理
    public static boolean isProxySet(Context context) {
        String proxyAddress;
        int proxyPort;
        // From API 14 the proxy is read from the JVM http.proxyHost and http.proxyPort properties,
        // with a missing port counted as -1. Older releases ask the Proxy class for the host and
        // port.
        if (Build.VERSION.SDK_INT >= 14) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }

        // Reports a proxy only when a host is present and the port is not -1.
        return (!(TextUtils.isEmpty(proxyAddress)) && proxyPort != -1);
    }

    public static double[] getLastLocation() {
        LocationManager manager= (LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // Returns null unless the fine or the coarse location permission is granted.
        if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        List<String> provider=manager.getAllProviders();
        Location location= null;
        // Takes the first provider, in the order getAllProviders lists them, that holds a cached
        // fix. No new location request is made, so the method returns null when no provider has a
        // fix.
        for (int i = 0; i < provider.size(); i++) {
            location = manager.getLastKnownLocation(provider.get(i));
            if (location != null) break;
        }
        if (location == null) return null;
        // Index 0 holds latitude and index 1 holds longitude.
        return new double[] {location.getLatitude(), location.getLongitude()};
    }

    public int getDisplaySize(Activity activity, boolean height) {
        WindowManager wm = activity.getWindowManager();
        if (height) {
            // A true height flag selects the default display's height in pixels; otherwise its
            // width is returned.
            return wm.getDefaultDisplay().getHeight();
        }
        return wm.getDefaultDisplay().getWidth();
    }

    public int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Unlike getDisplaySize, this reads the height from the display metrics that getMetrics
        // fills in.
        int height = outMetrics.heightPixels;
        return height;
    }

    public int getDimenPixelSize(int id) {
        return BaseApplication.getInstance().getResources().getDimensionPixelSize(id);
    }

    public static int getDimenPixels(int id) {
        return BaseApplication.getInstance().getResources().getDimensionPixelSize(id);
    }

    public static String getStringRes(int id) {
        return BaseApplication.getInstance().getResources().getString(id);
    }

    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        // The height stays 0 when hardware back and menu keys exist, or when the platform defines
        // no navigation_bar_height dimension.
        if (hasSoftKeys(context)) {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("navigation_bar_height","dimen","android");
            if (id > 0) {
                navigationBarHeight = rs.getDimensionPixelSize(id);
            }
        }
        return navigationBarHeight;
    }

    public static int getStatusBarHeight(){
        int result = 0;
        int resourceId = BaseApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = BaseApplication.getInstance().getResources().getDimensionPixelSize(resourceId);
        }else {
            // Falls back to 20 dp rounded up: at density 2.75 that is 55 px.
            result = (int)Math.ceil(20*BaseApplication.getInstance().getResources().getDisplayMetrics().density);
        }
        return result;
    }

    public void logDefaultTag(String message) {
        logChunked("hy", message);
    }

    public void logChunked(String tag, String message) {
        // The full message is first logged under the fixed "hy" tag, before the empty check and
        // regardless of the tag passed in.
        Log.e("hy", message);
        if (TextUtils.isEmpty(message)) return;
        // Messages over 4000 characters are logged in 4000-character pieces. A 9500-character
        // message gives pieces starting at 0, 4000 and 8000, and the last piece is 1500 characters
        // long.
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) Log.e(tag, message.substring(i, i + 4000));
                else Log.e(tag, message.substring(i, message.length()));
            }
        } else {
            Log.e(tag, message);
        }
    }

    public static void logMessage(String msg) {
        getInstance().logDefaultTag(msg);
    }

    public static void logWithTag(String tag, String msg) {
        getInstance().logChunked(tag, msg);
    }

    public void showToast(final String msg) {
        showToastInternal(msg, false);
    }

    public static String getClipboardText() {
        try {
            ClipboardManager clipboard= (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip= clipboard.getPrimaryClip();
            // Any failure, such as no primary clip or an item without text, returns an empty
            // string.
            return clip.getItemAt(0).getText().toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void showToastWithIcon(final String msg) {
        getInstance().showToastInternal(msg, true);
    }

    public static void showToastIfEnabled(final String msg) {
        // This is the only entry point that honors toastEnabled, and it always shows the icon.
        if (getInstance().toastEnabled) getInstance().showToastInternal(msg, true);
    }

    public static void showToastWithoutIcon(final String msg) {
        getInstance().showToastInternal(msg, false);
    }

    public void showToastInternal(final String msg, boolean showImg) {
        // Drops any toast requested within 2000 ms of the last one shown, with no queueing. The
        // timestamp is updated only for toasts that pass.
        if (System.currentTimeMillis() - lastToastTime < 2000) return;
        lastToastTime = System.currentTimeMillis();

        Toast toast =new Toast(BaseApplication.getInstance());

        toast.setGravity(Gravity.CENTER, 0, 0);
        // Inflates a fresh toast_layout on each call, so no view is shared between toasts. The
        // icon view is shown or removed from layout according to showImg.
        View v = View.inflate(BaseApplication.getInstance(), R.layout.toast_layout, null);
        toast.setView(v);//设置Toast要显示的View
        TextView text = (TextView) v.findViewById(R.id.toast_content);
        TextView img = (TextView) v.findViewById(R.id.iv_img_toast);
        img.setVisibility(showImg ? View.VISIBLE : View.GONE);
        text.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);//设置Toast的显示时间
        toast.show();
    }
}
