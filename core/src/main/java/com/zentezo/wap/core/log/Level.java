package com.zentezo.wap.core.log;

/**
 * A numeric level code for WapLogger: 5000 trace, 10000 debug, 20000 info, 30000 warn, 40000 error
 * and 50000 fatal.
 */
public class Level {

	final int level;

	public Level(int level) {
		this.level = level;
	}

}
