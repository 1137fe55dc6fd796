/*
 * Builds an SWT window from the global properties, fills it with an embedded browser showing the
 * configured URL, and runs the event loop until the window is closed. Each boolean option counts
 * as set only when its value is exactly "true"; otherwise the default passed to getProperty
 * applies. show creates its own Display and disposes it before returning.
 */
package com.torvevo.desktop.ui;

import com.torvevo.desktop.Environment;
import com.torvevo.desktop.PropertyKeys;

import java.io.File;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ApplicationWindow {

	private final Properties properties;

	public ApplicationWindow(final Properties properties) {
		this.properties = properties;
	}

	public void show() {
		final Display display = new Display();

		// All style bits must be combined before the Shell is created, because SWT styles cannot
		// be changed afterwards.
		int flags = 0;
		if ("true".equals(this.properties.getProperty(PropertyKeys.SHOW_TITLE_BAR, "true"))) {
			flags |= SWT.TITLE;
		}
		if ("true".equals(this.properties.getProperty(PropertyKeys.RESIZEABLE, "true"))) {
			flags |= SWT.RESIZE;
		}
		if ("true".equals(this.properties.getProperty(PropertyKeys.MINIMIZABLE, "true"))) {
			flags |= SWT.MIN;
		}
		if ("true".equals(this.properties.getProperty(PropertyKeys.MAXIMIZABLE, "true"))) {
			flags |= SWT.MAX;
		}
		if ("true".equals(this.properties.getProperty(PropertyKeys.CLOSEABLE, "true"))) {
			flags |= SWT.CLOSE;
		}
		// Always-on-top defaults to off, unlike the other style options, which default to on.
		if ("true".equals(this.properties.getProperty(PropertyKeys.ALWAYS_ON_TOP, "false"))) {
			flags |= SWT.ON_TOP;
		}
		final Shell shell = new Shell(display, flags);

		final String title = this.properties.getProperty(PropertyKeys.TITLE, "");
		shell.setText(title);

		final String iconsProperty = this.properties.getProperty(PropertyKeys.ICONS, "");
		if (iconsProperty != null && iconsProperty.length() > 0) {
			// Icon names are comma-separated and resolved against the app directory; they are not
			// trimmed, so "a.png, b.png" looks for " b.png".
			final String[] icons = iconsProperty.split(",");
			if (icons != null && icons.length > 0) {
				final Image[] images = new Image[icons.length];
				for (int i = 0; i < icons.length; i++) {
					images[i] = new Image(display, new File(Environment.getAppDirectory(), icons[i]).getAbsolutePath());
				}
				shell.setImages(images);
			}
		}

		// Full screen takes precedence over maximized, and maximized defaults to true, so the
		// fixed size is used only when maximized is set to something other than "true".
		if ("true".equals(this.properties.getProperty(PropertyKeys.FULL_SCREEN, "false"))) {
			shell.setFullScreen(true);
			shell.setMaximized(true);
		} else if ("true".equals(this.properties.getProperty(PropertyKeys.MAXIMIZED, "true"))) {
			shell.setMaximized(true);
		} else {
			// two thirds of the primary monitor's client area
			final Rectangle clientArea = display.getPrimaryMonitor().getClientArea();
			// Division comes first, so a width of 1920 gives 1920/3*2 = 1280, and a width of 1000
			// gives 333*2 = 666.
			shell.setSize(clientArea.width / 3 * 2, clientArea.height / 3 * 2);
		}

		final GridLayout gridLayout = new GridLayout();
		// Zero margins let the browser cover the whole client area.
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		shell.setLayout(gridLayout);

		final Browser browser = new Browser(shell, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		final String url = this.properties.getProperty(PropertyKeys.URL);
		// Without a URL the browser stays blank.
		if (url != null && url.length() > 0) {
			browser.setUrl(url);
		}

		shell.open();
		// Events are dispatched until none remain, and the thread then sleeps until more arrive;
		// the loop ends once the user closes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

}
