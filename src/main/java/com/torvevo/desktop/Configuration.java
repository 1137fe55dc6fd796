/*
 * Loads app.xml from the application directory and turns it into global properties plus an ordered
 * map from each module class to that module's own properties. Each module element names a class
 * that must implement Module, and the property children of the root and of each module element
 * become name/value pairs.
 */
package com.torvevo.desktop;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class Configuration {

	public static Configuration read() throws Exception {
		final File appXml = new File(Environment.getAppDirectory(), "app.xml");
		final Document document = new SAXBuilder().build(appXml);

		return new Configuration(document);
	}

	private final Properties properties;
	/**
	 * Insertion order matches the document order of the module elements, and Start initializes
	 * modules in this order.
	 */
	private final Map<Class<? extends Module>, Properties> modules;

	@SuppressWarnings("unchecked")
	public Configuration(final Document document) throws Exception {
		final Element rootElement = document.getRootElement();
		this.properties = readProperties(rootElement);

		this.modules = new LinkedHashMap<>();
		for (final Element moduleElement : rootElement.getChildren("module")) {
			final String className = moduleElement.getAttributeValue("class");
			// The class is loaded through this class's loader, so an unknown name throws
			// ClassNotFoundException and aborts construction.
			final Class<?> clazz = getClass().getClassLoader().loadClass(className);
			if (!Module.class.isAssignableFrom(clazz)) {
				throw new IllegalArgumentException("Not a module: " + className);
			}

			final Properties moduleProperties = readProperties(moduleElement);
			this.modules.put((Class<? extends Module>) clazz, moduleProperties);
		}
	}

	private Properties readProperties(final Element element) {
		final Properties properties = new Properties();
		// Properties rejects null keys and values, so a property element without a name or value
		// attribute throws NullPointerException; a repeated name keeps the later value.
		element.getChildren("property").forEach(e -> properties.put(e.getAttributeValue("name"), e.getAttributeValue("value")));

		return properties;
	}

	public Properties getProperties() {
		return this.properties;
	}

	public Map<Class<? extends Module>, Properties> getModules() {
		return this.modules;
	}

}
