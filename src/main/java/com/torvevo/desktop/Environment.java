/*
 * Lazily resolves and caches the absolute "app" directory under the working directory.
 */
package com.torvevo.desktop;

import java.io.File;

public class Environment {

	private static File appDirectory;

	public static File getAppDirectory() {
		if (appDirectory == null) {
			appDirectory = new File("app").getAbsoluteFile();
		}
		return appDirectory;
	}

}
