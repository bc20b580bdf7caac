package com.zentezo.wap.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
}
