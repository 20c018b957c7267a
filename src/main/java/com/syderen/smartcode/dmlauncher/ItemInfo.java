/*
 * Base record of an item's placement. All fields are public and unchecked; screen and cells start
 * at -1 and itemType at 0.
 */
package com.syderen.smartcode.dmlauncher;

/**
 * Something placed by the launcher: its database row id, its container (-1 the dock, -100 the
 * desktop, otherwise a folder's id), screen and cell. id and container stay -1 until placed.
 */
public class ItemInfo {
	public long id = -1;
	public long container = -1;
	public int screen = -1;
	public int cellX = -1;
	public int cellY = -1;
	public int itemType;
}
