/*
 * Checks how a Configuration reads a parsed app document: root property elements land in
 * getProperties, and each module element adds its class to getModules along with its own
 * properties. A class named twice keeps the place of its first appearance. A class that does not
 * implement Module is refused when the Configuration is built.
 */
package com.torvevo.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torvevo.desktop.db.H2;

import java.io.StringReader;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;

class ConfigurationTest {

	@Test
	void readsRootPropertiesAndModulesInDocumentOrder() throws Exception {
		final Configuration configuration = new Configuration(document("<app><property name='title' value='T'/>"
				+ "<module class='com.torvevo.desktop.db.H2'><property name='port' value='1'/></module>"
				+ "<module class='com.torvevo.desktop.RecordingModule'><property name='log' value='a'/></module>"
				+ "<module class='com.torvevo.desktop.db.H2'><property name='port' value='2'/></module></app>"));

		assertEquals("T", configuration.getProperties().getProperty(PropertyKeys.TITLE));
		// H2 appears twice but is listed once, at its first position, ahead of RecordingModule.
		assertEquals(List.of(H2.class, RecordingModule.class), List.copyOf(configuration.getModules().keySet()));
		// The later H2 element's properties replace the earlier ones, so port reads 2, not 1.
		assertEquals("{port=2}", configuration.getModules().get(H2.class).toString());
		assertEquals("{log=a}", configuration.getModules().get(RecordingModule.class).toString());
	}

	@Test
	void refusesAClassThatIsNotAModule() {
		assertThrows(IllegalArgumentException.class,
				() -> new Configuration(document("<app><module class='java.lang.String'/></app>")));
	}

	/**
	 * Parses the XML text into a JDOM document; single-quoted attributes are valid XML.
	 */
	private static Document document(final String xml) throws Exception {
		return new SAXBuilder().build(new StringReader(xml));
	}

}
