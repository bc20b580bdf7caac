/*
 * Stand-in for com.bruce.image.PngTool, which no registry serves: writes png through ImageTool.
 * maxSize is not acted on.
 */
package com.bruce.image;

public class PngTool {
    public static void transferImage(String src, String dest, int width, int height, int maxSize) throws Exception {
        ImageTool.transferImage(src, dest, width, height, "png");
    }
}
