/*
 * Runs Start in a separate JVM whose working directory is a temporary folder and whose classpath
 * matches the tests'. The first test writes app/app.xml listing H2 and then two RecordingModule
 * classes that log to events.txt. It checks the exit code, the order of the init and shutdown
 * records, and that H2's port is released. The second test gives no app.xml and expects a failing
 * exit code, an err.log naming app.xml, and the same message on stderr.
 */
package com.torvevo.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

	@Test
	void startsModulesInOrderAndStopsThemInReverseOnClose(@TempDir final Path dir) throws Exception {
		Files.createDirectories(dir.resolve("app"));
		// H2 without a port property takes the default 5435, which RecordingModule watches.
		Files.writeString(dir.resolve("app/app.xml"), "<app><property name='title' value='Test'/>"
				+ "<module class='com.torvevo.desktop.db.H2'/>"
				+ "<module class='com.torvevo.desktop.RecordingModule'><property name='log' value='events.txt'/></module>"
				+ "<module class='com.torvevo.desktop.RecordingModule$Second'><property name='log' value='events.txt'/></module>"
				+ "</app>");

		// Only the base RecordingModule closes the window once it is visible, which ends the run
		// with exit code 0.
		assertEquals(0, start(dir).waitFor());
		// Both inits record true because H2 was started first on 5435; shutdowns run in reverse
		// order, so Second stops before RecordingModule.
		assertEquals(List.of("RecordingModule init true", "Second init true", "Second shutdown",
				"RecordingModule shutdown"), Files.readAllLines(dir.resolve("events.txt")));
		// WebKit's helper processes hold the inherited listening socket for a moment after the exit.
		final long deadline = System.nanoTime() + 10_000_000_000L;
		// Polls every 100 ms for up to ten seconds until nothing answers on the port.
		while (RecordingModule.listening(5435) && System.nanoTime() < deadline) {
			Thread.sleep(100);
		}
		assertFalse(RecordingModule.listening(5435));
	}

	@Test
	void reportsAFailedStartOnStderrAndInErrLog(@TempDir final Path dir) throws Exception {
		// The folder has no app/app.xml, so the start fails with exit code 1.
		assertEquals(1, start(dir).waitFor());
		final String errLog = Files.readString(dir.resolve("err.log"));
		assertTrue(errLog.contains("app.xml"), errLog);
		// The first line of err.log must also appear in the captured stderr.
		assertTrue(Files.readString(dir.resolve("stderr.txt")).contains(errLog.lines().findFirst().get()));
	}

	/**
	 * Uses the running JVM's java binary; stdout is discarded and stderr goes to stderr.txt in the
	 * folder.
	 */
	private static Process start(final Path dir) throws IOException {
		return new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), Start.class.getName())
				.directory(dir.toFile())
				.redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(dir.resolve("stderr.txt").toFile())
				.start();
	}

}
