/*
 * Stand-in for sun.io.CharToByteGBK, which the JDK no longer ships. Only canConvert, the member
 * that StringUtil calls, is here; it hands on to the JDK's GBK charset.
 */
package sun.io;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class CharToByteGBK {
    private final CharsetEncoder encoder = Charset.forName("GBK").newEncoder();

    /**
     * Whether the GBK charset can encode the char.
     */
    public synchronized boolean canConvert(char c) {
        return encoder.canEncode(c);
    }
}
