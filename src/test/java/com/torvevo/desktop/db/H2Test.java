/*
 * Creates a file database under ./app and starts the H2 module on a free port. It reads the stored
 * row back over TCP, then shuts the module down. Finally it checks that the port no longer answers
 * and that a second shutdown does not throw. A separate test expects a non-numeric port to fail in
 * init.
 */
package com.torvevo.desktop.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torvevo.desktop.RecordingModule;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class H2Test {

	@Test
	void servesTheDatabasesUnderAppOverTcpUntilShutdown() throws Exception {
		final int port;
		// Binding port 0 lets the OS pick a free port; its number is kept and the socket is closed
		// so H2 can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		final Properties properties = new Properties();
		properties.setProperty("port", String.valueOf(port));
		// Made under the shipped app/, the directory that the module serves.
		try (Connection connection = DriverManager.getConnection("jdbc:h2:./app/h2test")) {
			connection.createStatement().execute("CREATE TABLE t(v INT); INSERT INTO t VALUES (42)");
		}
		final H2 h2 = new H2();
		// Passes no Configuration; only the port property is supplied.
		h2.init(null, properties);
		// The TCP URL names just h2test, so the server resolves database names under app.
		try (Connection connection = DriverManager.getConnection("jdbc:h2:tcp://localhost:" + port + "/h2test");
				ResultSet result = connection.createStatement().executeQuery("SELECT v FROM t")) {
			result.next();
			assertEquals(42, result.getInt(1));
		} finally {
			h2.shutdown();
			// Inside finally, so the file is removed even if the query fails; it runs after
			// shutdown has stopped the server.
			Files.delete(Path.of("app", "h2test.mv.db"));
		}
		assertFalse(RecordingModule.listening(port));
		// Shutting down a module that is already stopped must not throw.
		h2.shutdown();
	}

	@Test
	void refusesANonNumericPort() {
		final Properties properties = new Properties();
		properties.setProperty("port", "x");
		// Init parses the port as a number, so "x" raises NumberFormatException.
		assertThrows(NumberFormatException.class, () -> new H2().init(null, properties));
	}

}
