/*
 * Stand-in for com.bruce.image.GifTool, which no registry serves: writes gif through ImageTool.
 * maxSize is not acted on.
 */
package com.bruce.image;

public class GifTool {
    public static void transferImage(String src, String dest, int width, int height, int maxSize) throws Exception {
        ImageTool.transferImage(src, dest, width, height, "gif");
    }
}
