/*
 * Boots the application: reads the configuration, creates and initializes each configured module
 * in document order, and shows the window until it closes. It then shuts the modules down in
 * reverse order and exits with status 0. Any failure prints the stack trace to the console and to
 * err.log and exits with status 1.
 */
package com.torvevo.desktop;

import com.torvevo.desktop.ui.ApplicationWindow;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Start {

	public static void main(final String[] args) {
		try {
			final Configuration configuration = Configuration.read();

			final List<Module> modules = new ArrayList<>();
			for (final Map.Entry<Class<? extends Module>, Properties> entry : configuration.getModules().entrySet()) {
				// newInstance requires an accessible no-argument constructor on each module class.
				final Module module = entry.getKey().newInstance();
				module.init(configuration, entry.getValue());
				modules.add(module);
			}

			// show blocks until the user closes the window.
			new ApplicationWindow(configuration.getProperties()).show();

			// shut modules down in reverse order of initialization
			int i = modules.size();
			while (--i >= 0) {
				modules.get(i).shutdown();
			}
			System.exit(0);
		} catch (final Throwable t) {
			t.printStackTrace();
			try {
				try (PrintStream errLog = new PrintStream(new File("err.log"))) {
					t.printStackTrace(errLog);
				}

			} catch (final Exception e) {
				// Ignore
			}
			System.exit(1);
		}
	}

}
