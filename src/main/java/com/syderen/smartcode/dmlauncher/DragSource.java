package com.syderen.smartcode.dmlauncher;

/**
 * Marks a view or screen that items can be dragged from.
 */
public interface DragSource {
}
