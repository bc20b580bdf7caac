/*
 * Reads typed values and device details from a servlet request. The parameter getters fall back to
 * a caller-supplied default when a value is missing or unusable. getMobile takes the handset
 * number from gateway headers and strips a leading 86 or +86, and isCMCC applies the same
 * stripping before matching the number against a set of prefixes. getUA reduces the User-Agent to
 * a handset model token.
 */
package com.zentezo.wap.core.http;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class RequestUtil
{

	/**
	 * 获取httprequest参数
	 * 
	 * @param request
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public static int getIntParameter(HttpServletRequest request, String name,
			int defaultValue)
	{
		String value = request.getParameter(name);
		// Null, empty or non-numeric text such as "12a" yields defaultValue.
		return NumberUtils.toInt(value, defaultValue);
	}

	/**
	 * 获取httprequest参数
	 * 
	 * @param request
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public static float getFloatParameter(HttpServletRequest request,
			String name, float defaultValue)
	{
		String value = request.getParameter(name);
		// Uses the same fallback as getIntParameter, parsing as float.
		return NumberUtils.toFloat(value, defaultValue);
	}

	/**
	 * 获取httprequest参数
	 * 
	 * @param request
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public static boolean getBooleanParameter(HttpServletRequest request,
			String name, boolean defaultValue)
	{
		String value = request.getParameter(name);
		// The blank check is on the parameter name. A missing value still reaches
		// equalsIgnoreCase, which is false for null, so it ends at defaultValue.
		if (StringUtils.isEmpty(name))
		{
			return defaultValue;
		}
		else
		{
			// Only true or false, in any letter case, change the result; "1" or "yes" give
			// defaultValue.
			if (StringUtils.equalsIgnoreCase("true", value))
			{
				return true;
			}
			else if (StringUtils.equalsIgnoreCase("false", value))
			{
				return false;
			}
			else
			{
				return defaultValue;
			}
		}
	}

	/**
	 * 获取httprequest参数
	 * 
	 * @param request
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public static String getStringParameter(HttpServletRequest request,
			String name, String defaultValue)
	{
		String value = request.getParameter(name);
		// An empty string counts as missing, the same as null.
		if (StringUtils.isEmpty(value))
		{
			return defaultValue;
		}
		return value;
	}

	/**
	 * 获取手机号码
	 * 
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static String getMobile(HttpServletRequest request) throws Exception
	{
		// Headers are tried in this order, and the first non-null one wins.
		String mobile = request.getHeader("x-up-calling-line-id");
		if (mobile == null)
		{
			mobile = request.getHeader("X-Up-Calling-Line-ID");
		}
		if (mobile == null)
		{
			mobile = request.getHeader("X-Nokia-msisdn");
		}
		if (mobile == null)
		{
			mobile = request.getHeader("x-nokia-msisdn");
		}
		// No header, or an empty one, throws.
		if (StringUtils.isEmpty(mobile))
		{
			throw new Exception("不能获取用户手机号");
		}
		// A 13-char number with 86, e.g. 8613812345678, loses the prefix to give 13812345678; +86
		// forms are 14 chars. Numbers of other lengths are returned as sent.
		if (13 == mobile.length() && mobile.startsWith("86"))
		{
			mobile = mobile.substring(2, mobile.length());
		}
		else if (14 == mobile.length() && mobile.startsWith("+86"))
		{
			mobile = mobile.substring(3, mobile.length());
		}
		return mobile;
	}

	/**
	 * 获取终端型号
	 * 
	 * 
	 * @param request
	 * @return
	 */
	public static String getUA(HttpServletRequest request)
	{

		String UA = request.getHeader("User-Agent");
		if (StringUtils.isEmpty(UA))
		{
			UA = request.getHeader("user-agent");
		}
		if (!StringUtils.isEmpty(UA))
		{
			// Finds the earliest position where a listed vendor name starts, then extends up to
			// the first '/', '^', '*' or whitespace, so "Nokia6600/1.0 (4.09.1)" gives
			// "Nokia6600".
			String pattern = "(Samsung-SGH|ZTE |SKYWORTH |MOT-Nokia |MOT-NOKIA |MOT-iPod |AMOI |TCL |Philips |PHILIPS |PANTECH |MOT-PEBL |MOTORAZR |DCTC |DCTC|Compal- |CECT |Capitel |BW-NEO200 |BW-ANASTA |BIRD |Bird |BENQ |BenQ |BENQ|MOT-A780\\(Mozilla/4.0\\)|dopod ?|MOT-ROKR |LG-G832 |LG-KG118cv100 |LG-KG328 |LG-KG90 |Dopod|dopod|SGH|SCH|SAMSUNG|Nokia|MOT|Motorola|LENOVO|SonyEricsson|NEC|Panasonic|BIRD|Sharp|Haier|HAIER|SEC|KEJIAN|VK|Amoi|PHILIPS|GIONEE|BenQ|ZTE|OT|SKYWORTH|SZV|SIE|TCL|BlackBerry|AHONG|SAGEM|SHARP|Mitsu|LG|SOUTEC|CLOVE|Yulong|YuLong|PANTECH|Huawei|HS|EASTCOM|IAC|Bird|Philips|kejian|Dnet|Compal|ASUS|KONKA|AMOI|CECT)[^/^\\*\\s]*";
			Pattern regex = Pattern.compile(pattern);
			Matcher matcher = regex.matcher(UA);
			if (matcher.find())
			{
				UA = matcher.group(0);
			}
			else
			{
				// With no vendor match, the text before the first '/' is kept, or the whole header
				// if it has no '/'.
				int index = UA.indexOf('/');
				if (-1 != index)
				{
					UA = UA.substring(0, index);
				}
			}
		}
		return UA;
	}

	/**
	 * 判断是否是移动用户
	 * 
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isCMCC(String mobile)
	{
		// mobile must be non-null. The same country-code stripping as getMobile is applied first.
		if (mobile.length() == 13 && mobile.startsWith("86"))
		{
			mobile = mobile.substring(2, mobile.length());
		}
		else if (mobile.length() == 14 && mobile.startsWith("+86"))
		{
			mobile = mobile.substring(3, mobile.length());
		}
		// matches() needs the whole string to be a listed three-digit prefix plus exactly eight
		// more digits: 13912345678 passes and 13012345678 fails.
		return Pattern
				.compile(
						"(13[4,5,6,7,8,9]|14[7]|15[1,2,3,0,7,8,9]|18[8])\\d{8}")
				.matcher(mobile).matches();
	}
}
