/*
 * Tests RequestUtil's typed parameter reads with defaults, its mobile-number and handset-model
 * reads from headers, and its isCMCC prefix test. A dynamic proxy stands in for
 * HttpServletRequest, so each test states exactly which names the request knows.
 */
package com.zentezo.wap.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class RequestUtilTest
{

	/**
	 * A request that answers getParameter and getHeader from the given name, value pairs.
	 */
	private static HttpServletRequest request(String... pairs)
	{
		// Arguments come as name, value in turn; an odd count would index past the end of the
		// array.
		final Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
		{
			values.put(pairs[i], pairs[i + 1]);
		}
		return (HttpServletRequest) Proxy.newProxyInstance(
				RequestUtilTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class },
				new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method,
							Object[] args)
					{
						// Whatever method is called, the answer is the value stored under its
						// first argument. Parameters and headers therefore share one map and
						// lookups are case-sensitive, so getMobile and getUA must ask for each
						// header spelling themselves.
						return values.get(args[0]);
					}
				});
	}

	@Test
	public void readsParametersWithDefaults()
	{
		HttpServletRequest request = request("n", "7", "f", "1.5", "b",
				"TRUE", "c", "false", "s", "x", "bad", "y", "empty", "");
		assertEquals(7, RequestUtil.getIntParameter(request, "n", -1));
		// A value that does not parse, or is absent, falls back to the default instead of
		// throwing.
		assertEquals(-1, RequestUtil.getIntParameter(request, "bad", -1));
		assertEquals(-1, RequestUtil.getIntParameter(request, "none", -1));
		assertEquals(1.5f, RequestUtil.getFloatParameter(request, "f", 0f), 0f);
		assertEquals(2f, RequestUtil.getFloatParameter(request, "bad", 2f), 0f);
		// Booleans are read without regard to case; an unparsable one gives the default.
		assertTrue(RequestUtil.getBooleanParameter(request, "b", false));
		assertFalse(RequestUtil.getBooleanParameter(request, "c", true));
		assertTrue(RequestUtil.getBooleanParameter(request, "bad", true));
		assertFalse(RequestUtil.getBooleanParameter(request, "none", false));
		assertEquals("x", RequestUtil.getStringParameter(request, "s", "d"));
		// An empty string counts as absent.
		assertEquals("d", RequestUtil.getStringParameter(request, "empty", "d"));
		assertEquals("d", RequestUtil.getStringParameter(request, "none", "d"));
	}

	@Test
	public void readsMobileFromEachHeader() throws Exception
	{
		String[] headers = { "x-up-calling-line-id", "X-Up-Calling-Line-ID",
				"X-Nokia-msisdn", "x-nokia-msisdn" };
		for (String header : headers)
		{
			assertEquals("13812345678",
					RequestUtil.getMobile(request(header, "13812345678")));
		}
		// A leading 86 or +86 prefix is stripped, leaving the 11-digit number.
		assertEquals("13812345678",
				RequestUtil.getMobile(request(headers[0], "8613812345678")));
		assertEquals("13812345678",
				RequestUtil.getMobile(request(headers[2], "+8613812345678")));
		try
		{
			// With no header at all, getMobile throws with its fixed message instead of returning
			// null.
			RequestUtil.getMobile(request());
			fail();
		}
		catch (Exception e)
		{
			assertEquals("不能获取用户手机号", e.getMessage());
		}
	}

	@Test
	public void readsHandsetModel()
	{
		// The model is the User-Agent text before the first slash.
		assertEquals("Nokia6230", RequestUtil.getUA(request("User-Agent",
				"Nokia6230/2.0 (04.44) Profile/MIDP-2.0")));
		assertEquals("Foo", RequestUtil.getUA(request("user-agent",
				"Foo/1.0 (x)")));
		assertNull(RequestUtil.getUA(request()));
	}

	@Test
	public void tellsCmccNumbers()
	{
		assertTrue(RequestUtil.isCMCC("13812345678"));
		assertTrue(RequestUtil.isCMCC("8615912345678"));
		assertTrue(RequestUtil.isCMCC("+8618812345678"));
		assertFalse(RequestUtil.isCMCC("13012345678"));
	}
}
