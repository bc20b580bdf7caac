/*
 * Tests WapLogger against java.util.logging. A capturing handler is attached before each test to
 * the logger named after the test class, and removed after it. The tests check how numeric Level
 * codes map to JDK levels, how name and value lists, maps and beans become bracketed messages,
 * that debug forms stay silent at the default level, and that throwables reach the record.
 */
package com.zentezo.wap.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WapLoggerTest {

	private static final String NAME = WapLoggerTest.class.getName();

	private final List<LogRecord> records = new ArrayList<LogRecord>();

	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			records.add(record);
		}

		public void flush() {
		}

		public void close() {
		}
	};

	public static class Bean {
		public String getName() {
			return "x";
		}
	}

	@Before
	public void addHandler() {
		// WapLogger must write through the JDK logger of the same name, or the handler would see
		// nothing.
		Logger.getLogger(NAME).addHandler(handler);
	}

	@After
	public void removeHandler() {
		Logger.getLogger(NAME).removeHandler(handler);
		// Resetting the level to inherit undoes the FINE set by the debug test, so every test sees
		// the default level whatever the run order.
		Logger.getLogger(NAME).setLevel(null);
	}

	private String logged(int i) {
		return records.get(i).getLevel() + " " + records.get(i).getMessage();
	}

	@Test
	public void logsByLevelCode() {
		WapLogger log = WapLogger.getLogger(NAME);
		log.log(new Level(40000), "boom");
		log.logArray(new Level(30000), "{0}={1}", new Object[] { "a", 1 });
		log.logArray(new Level(30000), null, new Object[] { "a" });
		log.log(new Level(10000), "debug is off");
		// 10000 lies below the inherited INFO level and 12345 matches no code, so neither reaches
		// the handler; nor does logArray with a null pattern.
		log.log(new Level(12345), "unknown code");

		assertEquals(2, records.size());
		assertEquals("SEVERE boom", logged(0));
		// The pattern is filled in before the record is published, so getMessage holds a=1 rather
		// than {0}={1}.
		assertEquals("WARNING a=1", logged(1));
		assertTrue(log.isEnabled(new Level(20000)));
		assertFalse(log.isEnabled(new Level(10000)));
		assertFalse(log.isEnabled(new Level(12345)));
	}

	@Test
	public void formsNameValueMessages() {
		// Getting the logger by class uses the class's name, so the same handler captures these
		// records.
		WapLogger log = WapLogger.getLogger(WapLoggerTest.class);
		log.wapInfo(new String[] { "a", "b", "c" }, new String[] { "1", "2" });
		log.wapLog(new Level(20000), new String[0], new String[] { "1" });
		log.wapError(Arrays.asList("a", "b"), Arrays.asList("1", "2", "3"));
		log.wapLevel(new Level(20000), Arrays.asList("a"), new ArrayList<String>());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("a", "1");
		map.put("b", "");
		map.put("", "2");
		log.wapInfo(map);
		log.wapLevel(new Level(40000), new HashMap<String, String>());
		log.wapInfo(new Bean());
		log.wapError((Object) null);

		// Names and values pair up to the length of the shorter list: three names and two values
		// give a=1 and b=2.
		assertEquals("INFO [a=1,b=2]", logged(0));
		assertEquals("INFO []", logged(1));
		assertEquals("SEVERE [a=1,b=2]", logged(2));
		assertEquals("INFO []", logged(3));
		// Map entries with an empty key or an empty value are left out.
		assertEquals("INFO [a=1]", logged(4));
		assertEquals("SEVERE []", logged(5));
		// describe also lists "class", in HashMap order.
		String bean = records.get(6).getMessage();
		assertTrue(bean, bean.matches("\\[(class=.*,name=x|name=x,class=.*)\\]"));
		// A null object logs an empty message.
		assertEquals("SEVERE ", logged(7));
	}

	@Test
	public void debugFormsWriteOnlyWhenDebugIsOn() {
		WapLogger log = WapLogger.getLogger(NAME);
		log.wapDebug("a");
		log.wapDebug(new String[] { "a" }, new String[] { "1" });
		log.wapDebug(Arrays.asList("a"), Arrays.asList("1"));
		log.wapDebug(new HashMap<String, String>());
		log.wapDebug(new Bean());
		log.logDebug("a");
		log.logTrace("a");
		assertEquals(0, records.size());

		// The handler's own level stays at its default of ALL, so lowering the logger to FINE is
		// enough to let debug output through.
		Logger.getLogger(NAME).setLevel(java.util.logging.Level.FINE);
		log.wapDebug(new String[] { "a" }, new String[] { "1" });
		assertEquals("FINE [a=1]", logged(0));
	}

	@Test
	public void logsMessagesWithExceptions() {
		WapLogger log = WapLogger.getLogger(NAME);
		Exception e = new Exception("cause");
		log.logInfo("i", e);
		log.logWarning("w", e);
		log.logError("e", e);
		log.logFatal("f", e);
		log.logInfo("plain");

		assertEquals("INFO i", logged(0));
		assertEquals("WARNING w", logged(1));
		assertEquals("SEVERE e", logged(2));
		// Fatal also maps to SEVERE.
		assertEquals("SEVERE f", logged(3));
		for (int i = 0; i < 4; i++) {
			assertSame(e, records.get(i).getThrown());
		}
		assertEquals("INFO plain", logged(4));
	}

}
