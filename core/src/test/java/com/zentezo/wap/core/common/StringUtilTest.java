/*
 * Tests StringUtil's character tests, its escaping to numeric and named entities, WML filtering,
 * random strings, and hex conversion both ways with the default and named charsets.
 */
package com.zentezo.wap.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest
{
    @Test
    public void toUnicodeEscapesChineseAndDropsOthers()
    {
        assertTrue(StringUtil.isChinese2('中'));
        assertFalse(StringUtil.isChinese2('\uAC00'));
        // Control chars and chars that GBK cannot encode are dropped.
        assertEquals("&#x4e2d;a&nbsp;&lt;&#xe9;", StringUtil.toUnicode("中a <\u00e9\t\uAC00"));
        assertEquals("", StringUtil.toUnicode(null));
    }
    
    @Test
    public void createsRandomStringOfDigitsAndCapitals()
    {
        String s = StringUtil.createRandomString(12);
        assertTrue(s, s.matches("[0-9A-Z]{12}"));
    }
    
    @Test
    public void filtersStringToWML()
    {
        // Entities already present, such as &amp; and &gt;, pass through unchanged, while bare < >
        // " ' are escaped and the newline becomes <br/>.
        assertEquals("a&amp;b &lt;&lt;c&gt;&gt; &quot;d&quot; &apos;e&apos;<br/>&gt;",
                StringUtil.filterStringToWML("a&amp;b <<c>> \"d\" 'e'\n&gt;"));
        assertEquals("", StringUtil.filterStringToWML(null));
    }
    
    @Test
    public void isChineseByGb2312()
    {
        assertTrue(StringUtil.isChinese('中'));
        assertFalse(StringUtil.isChinese('a'));
    }
    
    @Test
    public void convertsHex()
    {
        // Without a charset the bytes match UTF-8, three for 中, and are written in capitals;
        // hex2Str also accepts lower case.
        assertEquals("E4B8AD41", StringUtil.str2Hex("中A"));
        assertEquals("D6D041", StringUtil.str2Hex("中A", "GBK"));
        assertEquals("中A", StringUtil.hex2Str("e4b8ad41"));
        assertEquals("中A", StringUtil.hex2Str("D6D041", "GBK"));
        assertEquals("中A", StringUtil.hex2Str(StringUtil.str2Hex("中A", "unicode"), "unicode"));
        assertEquals("", StringUtil.hex2Str(null));
        // Null becomes an empty string in one direction but stays null in the other.
        assertNull(StringUtil.str2Hex(null));
    }
}
