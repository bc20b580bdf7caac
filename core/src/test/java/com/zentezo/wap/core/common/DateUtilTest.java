/*
 * Tests DateUtil's conversion between text and dates, its date validation and its calendar
 * arithmetic. Each test builds dates through the at helper so the expected values stay readable.
 * Conversions are checked both ways, along with the null results for blank, mismatched or absent
 * input. Validation covers leap years and month lengths, both in several text forms and as
 * separate year, month and day strings. The last test traces interval and field-shift arithmetic
 * across month and year ends.
 */
package com.zentezo.wap.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest
{
    private static Date at(String text)
    {
        return DateUtil.string2Date(text);
    }
    
    @Test
    public void convertsBetweenTextAndDate()
    {
        Date date = at("2024-02-29 13:45:10");
        assertEquals("2024-02-29 13:45:10", DateUtil.date2String(date));
        assertEquals("20240229134510",
                DateUtil.date2String(date, DateUtil.DATA_TIME_FORMAT2));
        // A date-only pattern parses to midnight, so it equals the full form ending in 00:00:00.
        assertEquals(at("2024-02-29 00:00:00"),
                DateUtil.string2Date("2024年02月29日", DateUtil.DATA_FORMAT3));
        assertNull(DateUtil.string2Date(" "));
        assertNull(DateUtil.string2Date("29/02/2024"));
        assertNull(DateUtil.date2String(null));
    }
    
    @Test
    public void validatesDates()
    {
        assertTrue(DateUtil.isValidDate("20000229"));
        assertTrue(DateUtil.isValidDate("2024-02-29"));
        assertTrue(DateUtil.isValidDate("2024年02月29日"));
        // 1900 is divisible by 100 but not by 400, so it has no 29 February, while 2000 does.
        assertFalse(DateUtil.isValidDate("19000229"));
        assertFalse(DateUtil.isValidDate("2023-04-31"));
        assertFalse(DateUtil.isValidDate("2024/02/29"));
        assertFalse(DateUtil.isValidDate(""));
        
        assertTrue(DateUtil.isValidDate("2000", "2", "29"));
        assertFalse(DateUtil.isValidDate("1900", "2", "29"));
        assertTrue(DateUtil.isValidDate("2024", "02", "29"));
        assertFalse(DateUtil.isValidDate("2024", "02", "30"));
        assertFalse(DateUtil.isValidDate("2024", "4", "31"));
        assertTrue(DateUtil.isValidDate("2024", "5", "31"));
        assertFalse(DateUtil.isValidDate("2024", "13", "1"));
        assertFalse(DateUtil.isValidDate("0", "1", "1"));
        assertFalse(DateUtil.isValidDate("year", "1", "1"));
    }
    
    @Test
    public void computesIntervalsAndShifts()
    {
        Date date = at("2024-01-31 23:59:30");
        // The later date comes first: 30 seconds up to midnight plus 60 more gives 90.
        assertEquals(90L, DateUtil.intervalDate(at("2024-02-01 00:01:00"), date));
        assertEquals(0L, DateUtil.intervalDate(null, date));
        
        String[] expected = { "2025-01-31 23:59:30", "2024-02-29 23:59:30",
                "2024-02-01 23:59:30", "2024-02-01 00:59:30",
                "2024-02-01 00:00:30", "2024-02-01 00:00:00" };
        int[] amounts = { 1, 1, 1, 1, 1, 30 };
        // Field codes 1 to 6 shift the year, month, day, hour, minute and second. Adding one month
        // to 31 January lands on 29 February, the last day of the leap month. Adding 30 seconds to
        // 23:59:30 rolls over to the next day's midnight.
        for (int field = 1; field <= 6; field++)
        {
            assertEquals(expected[field - 1], DateUtil.date2String(DateUtil
                    .calDate(date, field, amounts[field - 1])));
        }
        // A zero amount returns the very same Date object, not a copy.
        assertSame(date, DateUtil.calDate(date, 3, 0));
        assertNull(DateUtil.calDate(date, 7, 1));
        assertNull(DateUtil.calDate(null, 1, 1));
    }
}
