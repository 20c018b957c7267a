/*
 * Plain data holder for one listed app's checked flag, title, class name, icon and first install
 * time.
 */
package com.syderen.smartcode.dmlauncher.catalogue;

import android.graphics.drawable.Drawable;

public class AppListInfo {
    boolean checked;
    String title;
    String className;
    Drawable icon;
    long firstInstallTime;
}
