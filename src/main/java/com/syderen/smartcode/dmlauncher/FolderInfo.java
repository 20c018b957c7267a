/*
 * Folder item info that adds only a flag for whether it is opened.
 */
package com.syderen.smartcode.dmlauncher;

class FolderInfo extends ItemInfo {
    boolean opened;
}
