package com.torvevo.desktop;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The tests' own module: records its init and shutdown to the file named by its "log" property, and
 * closes the window once it is up.
 */
public class RecordingModule implements Module {

	/** A second module class, as a repeated class keeps a single place. */
	public static class Second extends RecordingModule {
	}

	private File log;

	@Override
	public void init(final Configuration configuration, final Properties moduleProperties) throws Exception {
		this.log = new File(moduleProperties.getProperty("log"));
		// Whether H2's default port answers tells if the H2 module was started before this one.
		record("init " + listening(5435));
		if (getClass() == RecordingModule.class) {
			onceOpen(Thread.currentThread(), Shell::close);
		}
	}

	@Override
	public void shutdown() {
		record("shutdown");
	}

	private void record(final String event) {
		try {
			Files.writeString(this.log.toPath(), getClass().getSimpleName() + " " + event + "\n",
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static boolean listening(final int port) {
		try (Socket socket = new Socket("localhost", port)) {
			return true;
		} catch (final IOException e) {
			return false;
		}
	}

	/** Runs the action on the UI thread once that thread's display shows a shell. */
	public static void onceOpen(final Thread uiThread, final Consumer<Shell> action) {
		final Thread waiter = new Thread(() -> {
			while (true) {
				try {
					final Display display = Display.findDisplay(uiThread);
					display.asyncExec(new Runnable() {
						@Override
						public void run() {
							final Shell[] shells = display.getShells();
							if (shells.length > 0 && shells[0].isVisible()) {
								action.accept(shells[0]);
							} else {
								// The event loop may run before the shell is open.
								display.timerExec(50, this);
							}
						}
					});
					return;
				} catch (final RuntimeException e) {
					// No display yet, or one that is still being created.
					LockSupport.parkNanos(50_000_000);
				}
			}
		});
		waiter.setDaemon(true);
		waiter.start();
	}

}
