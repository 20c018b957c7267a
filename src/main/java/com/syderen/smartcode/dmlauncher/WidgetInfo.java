/*
 * Widget item record that adds an opened flag to ItemInfo.
 */
package com.syderen.smartcode.dmlauncher;

class WidgetInfo extends ItemInfo {
   boolean opened;
}
