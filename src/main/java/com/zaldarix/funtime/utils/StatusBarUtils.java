/*
 * Switches the contrast of status bar icons through one of three mechanisms, chosen by an integer
 * type. Type 1 uses the MIUI extra window flag and type 2 the Flyme meizuFlags field, both reached
 * by reflection; type 3 uses the standard light status bar system UI flag. setDarkTextMode picks
 * the mechanism from the API level, and on releases before M it probes MIUI first, then Flyme. The
 * reflective setters report success as a boolean and turn every failure into false, so on other
 * systems they just return false.
 */
package com.zaldarix.funtime.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarix.funtime.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean isSuccess = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                int MZ_DARK_FLAG = 0;
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static constant, hence the null target. Its bit is then set or
                // cleared in the instance field of this window's layout params.
                MZ_DARK_FLAG = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= MZ_DARK_FLAG;
                } else {
                    value &= ~MZ_DARK_FLAG;
                }
                meizuFlags.setInt(lp, value);
                // The edited params take effect only once they are written back with
                // setAttributes.
                window.setAttributes(lp);
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    public static boolean setMiuiDarkMode(Window window, boolean dark) {
        boolean isSuccess = false;
        if (window == null) return false;
        Class<? extends Window> clazz = window.getClass();
        int darkModeFlag = 0;
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // A failure to find the MIUI class or its constant returns false here, before the
            // window is touched.
            darkModeFlag = field.getInt(layoutParams);
        } catch (Exception e) {
            return false;
        }
        try {
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                // setExtraFlags takes a value and a mask. Passing the flag as both sets it, while
                // passing 0 with the flag as the mask clears only that bit.
                extraFlagField.invoke(window,darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    public static void clearDarkMode(Activity activity, int type) {
        if (type == 1) { // miui
            setMiuiDarkMode(activity.getWindow(), false);
        } else if (type == 2) { // flyme
            setMeizuDarkIcon(activity.getWindow(), false);
        } else if (type == 3) {
            View decor = activity.getWindow().getDecorView();
            // setSystemUiVisibility replaces every system UI flag, so only the light status bar
            // flag is left, which draws dark icons on M and later.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setDarkMode(Activity activity, int type) {
        if (type == 1) { // miui
            setMiuiDarkMode(activity.getWindow(), true);
        } else if (type == 2) { // flyme
            setMeizuDarkIcon(activity.getWindow(), true);
        } else if (type == 3) {
            View decor = activity.getWindow().getDecorView();
            // Passing 0 clears the light status bar flag, which gives light icons, and also drops
            // any other system UI flags set earlier.
            decor.setSystemUiVisibility(0);
        }
    }

    public static void setDarkTextMode(Activity activity, boolean light) {
        int version = android.os.Build.VERSION.SDK_INT;
        if (version >= android.os.Build.VERSION_CODES.M) {
            if (light) {
                clearDarkMode(activity, 3);
            } else {
                setDarkMode(activity, 3);
            }
        } else if (version >= android.os.Build.VERSION_CODES.KITKAT) {
            // The probe itself applies the MIUI flag, and the call that follows then sets or
            // clears it according to light.
            if (setMiuiDarkMode(activity.getWindow(), true)) {
                if (light) {
                    clearDarkMode(activity, 1);
                } else {
                    setDarkMode(activity, 1);
                }
            } else if (setMeizuDarkIcon(activity.getWindow(), true)) {
                if (light) {
                    clearDarkMode(activity, 2);
                } else {
                    setDarkMode(activity, 2);
                }
            } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (light) {
                    clearDarkMode(activity, 3);
                } else {
                    setDarkMode(activity, 3);
                }
            }
        }
    }

    public static void setStatusBarColor2(Activity activity, int color) {
        // Below M this does nothing and the existing status bar color stays.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void setDefaultStatusBarColor(Activity activity) {
        setStatusBarColor2(activity, AppHelper.getColorById(R.color.bg_color_translucent));
    }

}
