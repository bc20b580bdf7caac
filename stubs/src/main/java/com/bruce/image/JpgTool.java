/*
 * Stand-in for com.bruce.image.JpgTool, which no registry serves: writes jpeg through ImageTool.
 * maxSize is not acted on.
 */
package com.bruce.image;

public class JpgTool {
    public static void transferImage(String src, String dest, int width, int height, int maxSize) throws Exception {
        ImageTool.transferImage(src, dest, width, height, "jpeg");
    }
}
