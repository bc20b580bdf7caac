/*
 * Wraps a commons-logging Log and adds helpers that render parameters as one bracketed
 * "[name=value,...]" string. The parameters can come from parallel name and value arrays or lists,
 * a map, or a bean's properties, and the result goes to debug, info, error, or a level picked by a
 * Level argument. Instances come only from the two getLogger factories, which choose the Log by
 * class name or category. Level-based methods route on Level's numeric level value: 5000 trace,
 * 10000 debug, 20000 info, 30000 warn, 40000 error, 50000 fatal. Any other value logs nothing and
 * reports disabled. The log* methods pass messages through unformatted.
 */
package com.zentezo.wap.core.log;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WapLogger {

	/**
	 * The single delegate behind every call, set once by the private constructor.
	 */
	private Log logger = null;

	private WapLogger(Log logger) {

		this.logger = logger;

	}

	public static WapLogger getLogger(Class clazz) {
		Log log = null;
		if (clazz == null) {
			// A null class is passed on as a null name rather than rejected; LogFactory decides
			// which Log that yields.
			log = LogFactory.getLog((String) null);
		} else {
			log = LogFactory.getLog(clazz.getName());
		}

		return new WapLogger(log);
	}

	public static WapLogger getLogger(String categoryName) {
		Log log = null;
		if (categoryName == null) {
			log = LogFactory.getLog((String) null);
		} else {
			log = LogFactory.getLog(categoryName);
		}

		return new WapLogger(log);
	}

	public void wapDebug(String msg) {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(msg);
		}

	}

	public void wapDebug(String[] argNames, String[] argValues) {
		// The enabled check comes first, so the parameter string is built only when debug output
		// is on; the info and error variants format unconditionally.
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(formLogMessage(argNames, argValues));
		}

	}

	public void wapInfo(String[] argNames, String[] argValues) {
		this.logger.info(formLogMessage(argNames, argValues));
	}

	public void wapError(String[] argNames, String[] argValues) {
		this.logger.error(formLogMessage(argNames, argValues));
	}

	/**
	 * This path does no enabled check of its own; log chooses the Log method from the level value.
	 */
	public void wapLog(Level level, String[] argNames, String[] argValues) {
		this.log(level, formLogMessage(argNames, argValues));
	}

	private String formLogMessage(String[] argNames, String[] argValues) {
		String paramsString = "";
		// If either array is null or empty the result is "[]", even when the other array holds
		// entries.
		if ((argNames == null) || (argNames.length == 0) || (argValues == null) || (argValues.length == 0)) {
			paramsString = "[]";
		} else {
			StringBuilder sb = new StringBuilder();
			int len = 0;
			// Only the shorter length is used, so extra names or values are dropped: names
			// {"a","b","c"} with values {"1","2"} give "[a=1,b=2]".
			if (argNames.length <= argValues.length) {
				len = argNames.length;
			} else {
				len = argValues.length;
			}

			sb.append("[").append(argNames[0]).append("=").append(argValues[0]);
			for (int i = 1; i < len; i++) {
				sb.append(",").append(argNames[i]).append("=").append(argValues[i]);
			}

			sb.append("]");
			paramsString = sb.toString();
		}

		return paramsString;
	}

	/**
	 * Applies the same pairing rules as the array form, to lists.
	 */
	private String formLogMessage(List<String> argNames, List<String> argValues) {
		String paramsString = "";
		if ((argNames == null) || (argNames.isEmpty()) || (argValues == null) || (argValues.isEmpty())) {
			paramsString = "[]";
		} else {
			StringBuilder sb = new StringBuilder();
			int len = 0;
			if (argNames.size() <= argValues.size()) {
				len = argNames.size();
			} else {
				len = argValues.size();
			}

			sb.append("[").append(argNames.get(0)).append("=").append(argValues.get(0));
			for (int i = 1; i < len; i++) {
				sb.append(",").append(argNames.get(i)).append("=").append(argValues.get(i));
			}

			sb.append("]");
			paramsString = sb.toString();
		}

		return paramsString;
	}

	public void wapDebug(List<String> argNames, List<String> argValues) {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(formLogMessage(argNames, argValues));
		}

	}

	public void wapInfo(List<String> argNames, List<String> argValues) {
		this.logger.info(formLogMessage(argNames, argValues));
	}

	public void wapError(List<String> argNames, List<String> argValues) {
		this.logger.error(formLogMessage(argNames, argValues));
	}

	public void wapLevel(Level level, List<String> argNames, List<String> argValues) {
		this.log(level, formLogMessage(argNames, argValues));
	}

	/**
	 * Entries whose key or value is null or empty are left out, and output order follows HashMap
	 * iteration rather than insertion.
	 */
	private String formLogMessage(HashMap<String, String> argMap) {
		String paramsString = "";
		if ((argMap == null) || (argMap.isEmpty())) {
			paramsString = "[]";
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			String key = "";
			String value = "";
			Set<String> keys = argMap.keySet();
			for (Iterator<String> i = keys.iterator(); i.hasNext();) {
				key = i.next();
				if (StringUtils.isEmpty(key)) {
					continue;
				}

				value = argMap.get(key);
				if (StringUtils.isEmpty(value)) {
					continue;
				} else {
					sb.append(key).append("=").append(value).append(",");
				}
			}

			// The trailing comma is removed only when it is the last character, so a map whose
			// entries were all skipped yields "[]"; for example, {"a":"1","b":""} gives "[a=1]".
			int lastIndex = sb.lastIndexOf(",");
			if (lastIndex == sb.length() - 1) {
				sb.deleteCharAt(sb.lastIndexOf(","));
			}

			sb.append("]");
			paramsString = sb.toString();
		}

		return paramsString;
	}

	public void wapDebug(HashMap<String, String> argMap) {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(formLogMessage(argMap));
		}

	}

	public void wapInfo(HashMap<String, String> argMap) {
		this.logger.info(formLogMessage(argMap));
	}

	public void wapError(HashMap<String, String> argMap) {
		this.logger.error(formLogMessage(argMap));
	}

	public void wapLevel(Level level, HashMap<String, String> argMap) {
		this.log(level, formLogMessage(argMap));
	}

	/**
	 * A null bean gives "" here, unlike the "[]" produced by the other forms for empty input.
	 */
	private String formLogMessage(Object argBean) {
		String paramsString = "";
		if (argBean == null) {
			paramsString = "";
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			try {
				String key = "";
				String value = "";
				// BeanUtils.describe turns the bean's readable properties into a name-to-string
				// map. Empty values are then dropped, as in the map form.
				Map<String, String> map = BeanUtils.describe(argBean);

				Set<String> keys = map.keySet();
				for (Iterator<String> i = keys.iterator(); i.hasNext();) {
					key = i.next();
					if (StringUtils.isEmpty(key)) {
						continue;
					}

					value = map.get(key);
					if (StringUtils.isEmpty(value)) {
						continue;
					} else {
						sb.append(key).append("=").append(value).append(",");
					}
				}

				int lastIndex = sb.lastIndexOf(",");
				if (lastIndex == sb.length() - 1) {
					sb.deleteCharAt(sb.lastIndexOf(","));
				}

			} catch (Exception e) {
			}
			// Reached even if describe throws, so a failed bean still logs as "[" plus whatever
			// was appended, closed here.
			sb.append("]");
			paramsString = sb.toString();
		}

		return paramsString;
	}

	/**
	 * Overloads are picked by static type, so a HashMap or an array passed as Object goes through
	 * this bean path.
	 */
	public void wapDebug(Object argBean) {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(formLogMessage(argBean));
		}

	}

	public void wapInfo(Object argBean) {
		this.logger.info(formLogMessage(argBean));
	}

	public void wapError(Object argBean) {
		this.logger.error(formLogMessage(argBean));
	}

	public void wapLevel(Level level, Object argBean) {
		this.log(level, formLogMessage(argBean));
	}

	public void logDebug(Object message) {
		logger.debug(message);
	}

	public void logDebug(Object message, Throwable exception) {
		logger.debug(message, exception);
	}

	public void logError(Object message) {
		logger.error(message);
	}

	public void logError(Object message, Throwable exception) {
		logger.error(message, exception);
	}

	public void logFatal(Object message) {
		logger.fatal(message);
	}

	public void logFatal(Object message, Throwable exception) {
		logger.fatal(message, exception);
	}

	public void logWarning(Object message) {
		logger.warn(message);
	}

	public void logWarning(Object message, Throwable exception) {
		logger.warn(message, exception);
	}

	public void logInfo(Object message) {
		logger.info(message);
	}

	public void logInfo(Object message, Throwable exception) {
		logger.info(message, exception);
	}

	public void logTrace(Object message) {
		logger.trace(message);
	}

	public void logTrace(Object message, Throwable exception) {
		logger.trace(message, exception);
	}

	/**
	 * Passes a null throwable to the three-argument form.
	 */
	public void log(Level errorCode, Object message) {
		log(errorCode, message, null);
	}

	public void log(Level errorCode, Object message, Throwable exception) {
		// Each recognised level value maps to exactly one Log method; any value not listed falls
		// through and nothing is written.
		if (errorCode.level == 10000)
			logger.debug(message, exception);
		else if (errorCode.level == 20000)
			logger.info(message, exception);
		else if (errorCode.level == 30000)
			logger.warn(message, exception);
		else if (errorCode.level == 40000)
			logger.error(message, exception);
		else if (errorCode.level == 50000)
			logger.fatal(message, exception);
		else if (errorCode.level == 5000)
			logger.trace(message, exception);
	}

	public void logArray(Level errorCode, String msg, Object[] args) {
		if (msg == null)
			return;
		// MessageFormat fills {0}, {1}, ... in msg from args, so "id {0} failed" with {"7"} gives
		// "id 7 failed". A null msg returns before this step.
		String message = MessageFormat.format(msg, args);

		log(errorCode, message);

	}

	public boolean isEnabled(Level errorCode) {
		if (errorCode.level == 10000)
			return logger.isDebugEnabled();
		if (errorCode.level == 20000)
			return logger.isInfoEnabled();
		if (errorCode.level == 30000)
			return logger.isWarnEnabled();
		if (errorCode.level == 40000)
			return logger.isErrorEnabled();
		if (errorCode.level == 50000)
			return logger.isFatalEnabled();
		if (errorCode.level == 5000)
			return logger.isTraceEnabled();
		// Any level value outside the six handled here counts as disabled.
		return false;
	}

}
