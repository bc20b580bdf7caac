/*
 * Converts between Date and text using a fixed set of SimpleDateFormat patterns, checks
 * year-month-day strings for calendar validity, and does simple date arithmetic. The string
 * validator picks the digit layout by regex, slices out year, month and day, and passes them to
 * the three-part validator, which calls isLeapYear for February. Unparsable text and null dates
 * yield null, false or 0 instead of an exception.
 */
package com.zentezo.wap.core.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 类注释:处理Date类型中的日期工具类
 * </p>
 */
public class DateUtil
{
    /**
     * Shared by string2Date and the three-part isValidDate to record rejected input; neither
     * rethrows after logging.
     */
    private static final Log log = LogFactory.getLog(DateUtil.class);
    
    /**
     * 日期格式yyyy-MM-dd HH:mm:ss
     */
    public static final String DATA_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
/**
     * 日期格式yyyyMMddHHmmss
     */
    public static final String DATA_TIME_FORMAT2 = "yyyyMMddHHmmss";
    
    /**
     * 日期格式 'yyyy-MM-dd'
     */
    public static final String DATA_FORMAT = "yyyy-MM-dd";
    
    /**
     * 日期格式 'yyyyMMdd'
     */
    public static final String DATA_FORMAT2 = "yyyyMMdd";
    
    /**
     * 日期格式 'yyyy年MM月dd日'
     */
    public static final String DATA_FORMAT3 = "yyyy年MM月dd日";
    
    /**
     * 将String转成Date类型
     * 
     * 
     */
    public static Date string2Date(String str)
    {
        // Expects full date-time text such as 2024-03-05 14:30:00; a date-only string fails to
        // parse and yields null.
        return string2Date(str, DATA_TIME_FORMAT);
    }
    
    /**
     * 将String转成Date类型
     * 
     * 
     */
    public static Date string2Date(String str, String format)
    {
        Date date = null;
        // Blank text or a blank pattern returns null before any formatter is built, so callers
        // must treat null as failure.
        if (StringUtils.isBlank(str) || StringUtils.isBlank(format))
        {
            log.error("The param cannot be empty, str=" + str
                    + ", format=" + format);
            return date;
            
        }
        // A new formatter per call keeps parser state from being shared between threads. It is
        // lenient by default, so 2024-02-30 00:00:00 rolls over to 1 March instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try
        {
            date = sdf.parse(str);
        }
        catch (ParseException e)
        {
            // Parse failure leaves date null, which is what the caller receives.
            log.error("ParseException", e);
        }
        return date;
    }
    
    /**
     * 将Date转成String类型
     * 
     * 
     */
    public static String date2String(Date date)
    {
        // Output in this pattern parses back with the one-argument string2Date, to whole seconds.
        return date2String(date, DATA_TIME_FORMAT);
    }
    
    /**
     * 将Date转成String类型
     * 
     * 
     */
    public static String date2String(Date date, String format)
    {
        String str = null;
        
        // A null date gives null instead of text; the format is only used when a date is present.
        if (date != null)
        {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            
            str = sdf.format(date);
        }
        
        return str;
    }
    
    /**
     * 判读传入的参数是否是合法的日期类型： date >= 0001-01-01 and date <= 9999-12-31
     * 
     * @param date
     * @return
     */
    public static boolean isValidDate(final String date)
    {
        boolean isValid = false;
        if (StringUtils.isBlank(date))
        {
            // 当前时间为空则返回
            return isValid;
        }
        // Eight digits are read as yyyyMMdd; for example 20230229 splits into 2023, 02 and 29 and
        // fails because 2023 is not a leap year.
        if (Pattern.matches("\\d{8}", date))// yyyyMMdd
        {
            isValid = isValidDate(date.substring(0, 4),
                    date.substring(4, 6),
                    date.substring(6, 8));
        }
        else if (Pattern.matches("\\d{4}-\\d{2}-\\d{2}", date)
                || Pattern.matches("\\d{4}年\\d{2}月\\d{2}日", date))
        {
            // Both ten-character layouts put year, month and day at offsets 0-4, 5-7 and 8-10,
            // because 年 and 月 are single chars like '-'.
            isValid = isValidDate(date.substring(0, 4),
                    date.substring(5, 7),
                    date.substring(8, 10));
        }
        else
        {
            // Any other shape, including 2024-3-5 without zero padding, is rejected.
            isValid = false;
        }
        
        return isValid;
    }
    
    /**
     * 判断传入的年、月、日组成的日期是否合法，date >= 0001-01-01
     * 
     * @param year
     * @param month
     * @param date
     * @return boolean
     */
    public static boolean isValidDate(final String year,
            final String month,
            final String date)
    {
        boolean isValid = false;
        try
        {
            // Null or non-numeric parts throw NumberFormatException here, and the catch below
            // turns that into false.
            int int_year = Integer.parseInt(year);
            int int_month = Integer.parseInt(month);
            int int_date = Integer.parseInt(date);
            // The range gate comes first: a month outside 1-12 or a day outside 1-31 never reaches
            // the per-month checks.
            if (int_year >= 1 && int_month >= 1 && int_month <= 12
                    && int_date >= 1 && int_date <= 31)
            {
                
                boolean isRn = isLeapYear(int_year);
                // Thirty-day months reject day 31.
                if (int_month == 4 || int_month == 6 || int_month == 9
                        || int_month == 11)
                {
                    if (int_date <= 30)
                    {
                        isValid = true;
                    }
                }
                else if (int_month == 2)
                {
                    // February allows day 29 only in leap years: 2024-02-29 passes and 1900-02-29
                    // fails.
                    if (isRn && int_date <= 29)
                    {
                        isValid = true;
                    }
                    if (!isRn && int_date <= 28)
                    {
                        isValid = true;
                    }
                }
                else
                {
                    // The remaining months have 31 days, which the range gate already enforces.
                    isValid = true;
                }
            }
        }
        catch (Exception e)
        {
            log.error("parseInt error", e);
        }
        return isValid;
    }
    
    public static boolean isLeapYear(final int year)
    {
        /**
         * 判断闰年
         */
        boolean isLeapYear = false;
        // Gregorian rule: a year divisible by 4 is a leap year unless it is a century not
        // divisible by 400, so 2024 and 2000 are leap years but 1900 is not.
        if (year % 4 == 0)
        {
            if (year % 100 == 0)
            {
                if (year % 400 == 0)
                    isLeapYear = true;
                else
                    isLeapYear = false;
            }
            else
            {
                isLeapYear = true;
            }
        }
        else
        {
            isLeapYear = false;
        }
        return isLeapYear;
    }
    
    /**
     * 求两个时间相差的秒数
     */
    public static long intervalDate(final Date date1, final Date date2)
    {
        long time;
        
        // A missing date gives 0, which cannot be told apart from two equal instants.
        if (date1 == null || date2 == null)
        {
            return 0L;
        }
        
        // The result is positive when date1 is later. Integer division truncates toward zero, so a
        // 1500 ms gap gives 1 and -1500 ms gives -1.
        time = date1.getTime() - date2.getTime();
        
        return time / 1000L;
    }
    
    /**
     * 比如现在时间加上3表示 3天、3个月、3小时后的时间，calDate(new Date(),3,3)
     * 
     * @param date
     * @param field 可选值 1:年、2:月、3:日、4:小时、5:分钟、6:秒
     * @param amount
     * @return
     */
    public static Date calDate(final java.util.Date date,
            final int field,
            final int amount)
    {
        if (date == null)
        {
            return null;
        }
        // Zero returns the same Date instance unchanged, even for an unknown field code.
        if (amount == 0)
        {
            return date;
        }
        
        // Calendar uses the default time zone, so hour and day arithmetic follows local
        // daylight-saving shifts.
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        switch (field)
        {
            case 1:
                ca.add(Calendar.YEAR, amount);
                break;
            case 2:
                // Month addition clamps to the target month's length: 31 January plus 1 month
                // gives 28 or 29 February.
                ca.add(Calendar.MONTH, amount);
                break;
            case 3:
                ca.add(Calendar.DAY_OF_MONTH, amount);
                break;
            case 4:
                ca.add(Calendar.HOUR_OF_DAY, amount);
                break;
            case 5:
                ca.add(Calendar.MINUTE, amount);
                break;
            case 6:
                ca.add(Calendar.SECOND, amount);
                break;
            default:
                // Field codes outside 1-6 return null instead of the input date.
                return null;
        }
        
        return ca.getTime();
    }
}
