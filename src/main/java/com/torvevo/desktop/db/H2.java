/*
 * Module that runs an H2 TCP database server, with its base directory set to the application
 * directory, for the life of the application.
 */
package com.torvevo.desktop.db;

import com.torvevo.desktop.Configuration;
import com.torvevo.desktop.Environment;
import com.torvevo.desktop.Module;

import java.io.File;
import java.util.Properties;

import org.h2.tools.Server;

public class H2 implements Module {

	private Server server;

	@Override
	public void init(final Configuration configuration, final Properties moduleProperties) throws Exception {
		final File root = Environment.getAppDirectory();

		// The port comes from the module's "port" property and defaults to 5435; a non-numeric
		// value throws NumberFormatException and stops startup.
		final int port = Integer.parseInt(moduleProperties.getProperty("port", "5435"));

		this.server = Server
				.createTcpServer("-trace", "-tcpPort", String.valueOf(port), "-baseDir", root.getAbsolutePath())
				.start();
	}

	@Override
	public void shutdown() {
		// The null check makes shutdown do nothing if init never started a server or shutdown
		// already ran.
		if (this.server != null) {
			this.server.stop();
			this.server = null;
		}
	}

}
