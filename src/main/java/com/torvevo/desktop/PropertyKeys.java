/*
 * Property names read by ApplicationWindow; the boolean options are switched on only by the exact
 * string "true".
 */
package com.torvevo.desktop;

public interface PropertyKeys {

	String TITLE = "title";
	String ICONS = "icons";
	String URL = "url";

	String SHOW_TITLE_BAR = "showTitleBar";
	String RESIZEABLE = "resizeable";
	String MINIMIZABLE = "minimizable";
	String MAXIMIZABLE = "maximizable";
	String CLOSEABLE = "closeable";
	String MAXIMIZED = "maximized";
	String FULL_SCREEN = "fullScreen";
	String ALWAYS_ON_TOP = "alwaysOnTop";

}
