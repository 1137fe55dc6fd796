/*
 * Builds an ApplicationWindow from root properties and checks the open shell against them.
 * onceOpen runs the checks on the UI thread once the shell is visible, and the shell is closed
 * afterwards. Closing the shell lets show() return, so the test ends.
 */
package com.torvevo.desktop.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torvevo.desktop.PropertyKeys;
import com.torvevo.desktop.RecordingModule;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.jupiter.api.Test;

class ApplicationWindowTest {

	@Test
	void followsTheRootProperties() throws Exception {
		// Writes a 16×16 PNG that the ICONS property reaches through a relative path.
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", new File("target/icon.png"));
		final Properties properties = new Properties();
		properties.setProperty(PropertyKeys.TITLE, "Title");
		properties.setProperty(PropertyKeys.ICONS, "../target/icon.png");
		properties.setProperty(PropertyKeys.URL, "data:text/html,page");
		properties.setProperty(PropertyKeys.RESIZEABLE, "false");
		properties.setProperty(PropertyKeys.ALWAYS_ON_TOP, "true");
		properties.setProperty(PropertyKeys.MAXIMIZED, "false");

		// A failed assertion leaves show() through the event loop and fails the test.
		RecordingModule.onceOpen(Thread.currentThread(), shell -> {
			try {
				final Rectangle clientArea = shell.getDisplay().getPrimaryMonitor().getClientArea();
				// Masks only the style bits under test.
				final int style = SWT.TITLE | SWT.RESIZE | SWT.MIN | SWT.MAX | SWT.CLOSE | SWT.ON_TOP;
				assertEquals("Title", shell.getText());
				// RESIZE is absent because RESIZEABLE is false, and ON_TOP is set by
				// ALWAYS_ON_TOP.
				assertEquals(SWT.TITLE | SWT.MIN | SWT.MAX | SWT.CLOSE | SWT.ON_TOP, shell.getStyle() & style);
				// Not maximized, so the size is two thirds of the client area with integer
				// division; for 1920×1040 that gives 1280×692.
				assertEquals(new Point(clientArea.width / 3 * 2, clientArea.height / 3 * 2), shell.getSize());
				// The first icon is the 16-pixel image written above.
				assertEquals(16, shell.getImages()[0].getBounds().width);
				// The Browser is the shell's first child and shows the URL property.
				assertEquals("data:text/html,page", ((Browser) shell.getChildren()[0]).getUrl());
			} finally {
				// Closing the shell even after a failed assertion ends the event loop, so show()
				// returns.
				shell.close();
			}
		});
		// show() blocks in the event loop until the shell is closed.
		new ApplicationWindow(properties).show();
	}

}
