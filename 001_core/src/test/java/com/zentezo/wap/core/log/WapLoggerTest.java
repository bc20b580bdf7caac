package com.zentezo.wap.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WapLoggerTest {

	private static final String NAME = "wap.test";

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

	@Before
	public void addHandler() {
		Logger.getLogger(NAME).addHandler(handler);
	}

	@After
	public void removeHandler() {
		Logger.getLogger(NAME).removeHandler(handler);
	}

	private String logged(int i) {
		return records.get(i).getLevel() + " " + records.get(i).getMessage();
	}

	@Test
	public void logsByLevelCode() {
		WapLogger log = WapLogger.getLogger(NAME);
		log.log(new Level(40000), "boom");
		log.logArray(new Level(30000), "{0}={1}", new Object[] { "a", 1 });
		log.log(new Level(10000), "debug is off");
		log.log(new Level(12345), "unknown code");

		assertEquals(2, records.size());
		assertEquals("SEVERE boom", logged(0));
		assertEquals("WARNING a=1", logged(1));
		assertTrue(log.isEnabled(new Level(20000)));
		assertFalse(log.isEnabled(new Level(10000)));
		assertFalse(log.isEnabled(new Level(12345)));
	}

}
