/*
 * Widget item holding a list of app entries; construction sets item type 2, and add appends
 * entries in order.
 */
package com.syderen.smartcode.dmlauncher;

import java.util.ArrayList;

class UserMyWidgetInfo extends WidgetInfo {
        
    ArrayList<ApplicationInfoCustom> contents = new ArrayList<ApplicationInfoCustom>();

    UserMyWidgetInfo() {
        itemType = 2;
    }

    /**
     * Add an app or shortcut
     */
    public void add(ApplicationInfoCustom item) {
        contents.add(item);
    }

}
