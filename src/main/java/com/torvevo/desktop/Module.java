/*
 * Lifecycle for configured services: Start calls init at startup and shutdown after the window
 * closes.
 */
package com.torvevo.desktop;

import java.util.Properties;

public interface Module {

	void init(Configuration configuration, Properties moduleProperties) throws Exception;

	void shutdown();

}
