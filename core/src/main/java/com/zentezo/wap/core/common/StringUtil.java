/*
 * Text helpers for WAP output: random codes, escaping for WML markup, converting characters to
 * hexadecimal numeric character references, and converting strings to and from hexadecimal byte
 * text under a chosen charset. toUnicode relies on isChinese2, which asks the shared static GBK
 * converter whether a char above 0x100 is kept. The hex pair are inverses when both sides use the
 * same charset: str2Hex("A") is "41" and hex2Str("41") is "A". Charset errors are printed to
 * standard error and give an empty result.
 */
package com.zentezo.wap.core.common;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

import sun.io.CharToByteGBK;

public class StringUtil
{
    /**
     * One converter instance is shared by every call to isChinese2.
     */
    static CharToByteGBK tool = new CharToByteGBK();
    
    /**
     * Each of the length characters is drawn uniformly from 36 candidates, digits 0-9 then
     * uppercase A-Z, held as their decimal code strings ("48" to "57", then "65" to "90"). A 10-19
     * ms sleep follows each pick, so length 8 blocks for roughly 80-152 ms.
     */
    public static String createRandomString(int length) {//0~9, A~Z
        String rst="";
        for(int i=0;i<length;i++){
            Random rnd=new Random();
            int ch0=48;//48~57  0~9
        	List<String> randomArry=new LinkedList<String>();
            for(int j=0;j<10;j++){
            	randomArry.add(String.valueOf(ch0+j));
            }
            for(int k=0;k<26;k++){
            	randomArry.add(String.valueOf(65+k));
            }
            // nextInt(size) yields 0 to 35; index 10 maps to "65", which parses back to char 'A'.
            int num= rnd.nextInt(randomArry.size());
            if(num>randomArry.size()-1){
            	num=randomArry.size()-1;
            }
            char c1=(char)Integer.parseInt(String.valueOf(randomArry.get(num)));
            rst+=c1;
            
            try
			{
				// An interruption is printed and the loop goes on to the next character.
				Thread.sleep(new Random().nextInt(10)+10);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
           
        }
        return rst;
    }
    
    /**
     * Escapes text for WML markup; null becomes an empty string.
     */
    public static String filterStringToWML(String strIn)
    {
        if (strIn == null)
        {
            strIn = "";
        }

        // The two passes that turn &amp; into & first undo up to two earlier escapes, so the &
        // escape below does not double-escape. For example, "a&amp;b<c>" becomes "a&b<c>" and then
        // "a&amp;b&lt;c&gt;".
        strIn = StringUtils.replace(strIn, "&amp;", "&");
        strIn = StringUtils.replace(strIn, "&amp;", "&");
        strIn = StringUtils.replace(strIn, "&", "&amp;");
        strIn = StringUtils.replace(strIn, "<<", "&lt;&lt;");
        strIn = StringUtils.replace(strIn, ">>", "&gt;&gt;");
        strIn = StringUtils.replace(strIn, "<", "&lt;");
        strIn = StringUtils.replace(strIn, ">", "&gt;");
        strIn = StringUtils.replace(strIn, "\"", "&quot;");
        strIn = StringUtils.replace(strIn, "'", "&apos;");
        // An input &gt; had its & escaped above to &amp;gt;, and this step restores it to &gt;.
        strIn = StringUtils.replace(strIn, "&amp;gt;", "&gt;");
        // Newlines become line-break tags after the escaping, so the tag's angle brackets stay
        // unescaped.
        strIn = StringUtils.replace(strIn, "\n", "<br/>");
        return strIn;
    }
    
    
    /**
     * 将UTF-8编码的中文字符串转化成Unicode编码格式如：(&#xD5FD,&#x4ED8,&#x4F59,&#x989D,&#xFF1A,1.6,&#x5143)
     * 
     */
    public static String toUnicode(final String str)
    {
        StringBuffer buff = new StringBuffer();
        
        char c;
        
        String s = null;
        
        if (str == null || str.equals(""))
        {
            return "";
        }
        
        for (int i = 0; i < str.length(); i++)
        {
            c = str.charAt(i);
            
            // Chars up to 0x100 follow three rules: control chars below 32 are dropped, printable
            // ASCII is kept or entity-escaped, and 0x80-0x100 become hex references, e.g. é (0xE9)
            // gives &#xe9;.
            if (c <= 0x100)
            {
                if (c <= 0x7f)
                {
                    // Control characters, including newline and tab, map to null and are left out
                    // of the output.
                    if (c < 32)
                    {
                        switch (c)
                        {
                            case 0:
                            case 20:
                                s = null;
                                break;
                            default:
                                s = null;
                                break;
                        }
                    }
                    else
                    {
                        switch (c)
                        {
                            // Besides the usual XML entities, dollar becomes the full-width ＄ and
                            // space becomes &nbsp;.
                            case '$':
                                s = "＄";
                                break;
                            case '>':
                                s = "&gt;";
                                break;
                            case '<':
                                s = "&lt;";
                                break;
                            case '\'':
                                s = "&apos;";
                                break;
                            case '&':
                                s = "&amp;";
                                break;
                            case '"':
                                s = "&quot;";
                                break;
                            case ' ':
                                s = "&nbsp;";
                                break;
                            default:
                                s = String.valueOf(c);
                        }
                        
                    }
                }
                else
                {
                    s = "&#x" + Integer.toHexString(c) + ";";
                }
            }
            else if (isChinese2(c))
            {// 判断是不是汉字，只转化汉字
                // Above 0x100, only chars the GBK converter accepts are kept, as lowercase hex
                // references such as &#x4e2d; for 中; all others are dropped.
                s = "&#x" + Integer.toHexString(c) + ";";
            }
            else
            {
                s = null;
            }
            if (s != null)
            {
                buff.append(s);
            }
            
        }
        
        return buff.toString();
    }
    
    /**
     * 判断字符是不是汉字
     * 
     */
    public static boolean isChinese(final char c)
    {
        // A char counts as Chinese when it encodes to more than one byte in GB2312. ASCII encodes
        // to one byte, and a char GB2312 cannot encode is replaced by a single '?' byte, so both
        // give false.
        String s = (new Character(c)).toString();
        
        try
        {
            int len = s.getBytes("gb2312").length;
            
            if (len > 1)
            {
                return true;
            }
            
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        return false;
    }
    
    /**
     * 根据编码表判断是否是中文
     * 
     * 
     */
    public static boolean isChinese2(final char c)
    {
        // Delegates to the shared GBK converter, so the result follows what that converter reports
        // it can encode.
        return tool.canConvert(c);
    }
    
    /**
     * 将16进制的字符串转换成字符串，默认是UTF-8编码
     * 
     * 
     */
    public static String hex2Str(final String hex)
    {
        return hex2Str(hex, "UTF-8");
        
    }
    
    /**
     * 将16进制的字符串转换成字符串
     * 
     * 
     */
    public static String hex2Str(final String hex, final String chatset)
    {
        if (null == hex)
        {
            return "";
        }
        
        String result = "";
        // Two hex digits make one byte, and an odd trailing digit is ignored, so "414" decodes
        // only "41". Non-hex pairs throw NumberFormatException, which is not caught here.
        byte[] bytes = new byte[hex.length() / 2];
        
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2),
                    16);
        }
        
        try
        {
            // "unicode" in any letter case maps to UTF-16, which reads a byte-order mark if
            // present and otherwise assumes big-endian.
            if ("unicode".equalsIgnoreCase(chatset))
            {
                result = new String(bytes, "UTF-16");
            }
            else
            {
                result = new String(bytes, chatset);
            }
        }
        catch (Exception e)
        {
            // An unknown charset leaves result as the empty string.
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * 将字符串转成16进制，默认编码是UTF-8
     * 
     * 
     */
    public static String str2Hex(final String input)
    {
        return str2Hex(input, "UTF-8");
    }
    
    /**
     * 将字符串转成16进制
     * 
     * 
     */
    public static String str2Hex(final String input, final String chatset)
    {
        StringBuffer sb = new StringBuffer(100);
        
        byte[] by = null;
        
        String his = null;
        
        if (input == null)
        {
            return null;
        }
        
        try
        {
            by = input.getBytes(chatset);
            
            for (int i = 0; i < by.length; i++)
            {
                // Masking with 0xFF turns negative bytes into 0-255, and the zero padding keeps
                // two digits per byte: "中" in UTF-8 gives E4B8AD, and byte 0x0A gives 0A.
                his = Integer.toHexString(by[i] & 0xFF);
                
                if (his.length() == 1)
                {
                    sb.append("0");
                }
                
                sb.append(his);
                
            }
        }
        catch (Throwable e)
        {
            
            e.printStackTrace();
        }
        
        // Upper-casing gives hex digits A-F. An unsupported charset throws before the loop, so the
        // result is an empty string.
        return sb.toString().trim().toUpperCase();
    }
}
