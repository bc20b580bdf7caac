package com.zentezo.wap.core.image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reduces the colours of a picture to a palette made from its own colours, by median cut.
 */
public class Quantize {

    /**
     * Reduce the default-RGB pixels to at most maxColors colours. Returns the palette as RGB ints
     * and replaces each pixel by the index of its nearest palette colour. A picture with no more
     * than maxColors colours keeps exactly those colours.
     */
    public static int[] quantizeImage(int[] pixels, int maxColors) {
        // Count each distinct colour; alpha is dropped.
        Map<Integer, int[]> counts = new HashMap<Integer, int[]>();
        for (int i = 0; i < pixels.length; i++) {
            Integer rgb = Integer.valueOf(pixels[i] & 0xFFFFFF);
            int[] count = counts.get(rgb);
            if (count == null) counts.put(rgb, new int[] {1});
            else count[0]++;
        }
        int[] colors = new int[counts.size()];
        int[] weights = new int[colors.length];
        int n = 0;
        for (Map.Entry<Integer, int[]> e : counts.entrySet()) {
            colors[n] = e.getKey().intValue();
            weights[n++] = e.getValue()[0];
        }

        int[] palette = colors.length <= maxColors ? colors : medianCut(colors, weights, maxColors);

        Map<Integer, Integer> indices = new HashMap<Integer, Integer>();
        for (int i = 0; i < pixels.length; i++) {
            Integer rgb = Integer.valueOf(pixels[i] & 0xFFFFFF);
            Integer index = indices.get(rgb);
            if (index == null) {
                index = Integer.valueOf(nearest(palette, rgb.intValue()));
                indices.put(rgb, index);
            }
            pixels[i] = index.intValue();
        }
        return palette;
    }

    /**
     * Split the colours into maxColors boxes, each time cutting the box with the widest channel
     * range at the pixel-weighted median of that channel. Each box gives its weighted mean colour.
     */
    private static int[] medianCut(final int[] colors, int[] weights, int maxColors) {
        Integer[] order = new Integer[colors.length];
        for (int i = 0; i < order.length; i++) order[i] = Integer.valueOf(i);
        // A box is the range {from, to} of order. Each box with a range holds two colours or more,
        // so there is one to cut while there are fewer boxes than colours.
        List<int[]> boxes = new ArrayList<int[]>();
        boxes.add(new int[] {0, order.length});
        while (boxes.size() < maxColors) {
            int[] widest = null;
            int widestShift = 0, widestRange = -1;
            for (int[] box : boxes) {
                for (int shift = 0; shift <= 16; shift += 8) {
                    int min = 255, max = 0;
                    for (int i = box[0]; i < box[1]; i++) {
                        int c = (colors[order[i].intValue()] >> shift) & 0xFF;
                        min = Math.min(min, c);
                        max = Math.max(max, c);
                    }
                    if (max - min > widestRange) {
                        widest = box;
                        widestShift = shift;
                        widestRange = max - min;
                    }
                }
            }
            final int shift = widestShift;
            Arrays.sort(order, widest[0], widest[1], new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    return ((colors[a.intValue()] >> shift) & 0xFF) - ((colors[b.intValue()] >> shift) & 0xFF);
                }
            });
            long total = 0, below = 0;
            for (int i = widest[0]; i < widest[1]; i++) total += weights[order[i].intValue()];
            // The cut leaves at least one colour on each side.
            int cut = widest[0] + 1;
            for (int i = widest[0]; i < widest[1] - 1; i++) {
                below += weights[order[i].intValue()];
                cut = i + 1;
                if (2 * below >= total) break;
            }
            boxes.add(new int[] {cut, widest[1]});
            widest[1] = cut;
        }

        int[] palette = new int[boxes.size()];
        for (int b = 0; b < palette.length; b++) {
            int[] box = boxes.get(b);
            long r = 0, g = 0, bl = 0, total = 0;
            for (int i = box[0]; i < box[1]; i++) {
                int c = colors[order[i].intValue()];
                int w = weights[order[i].intValue()];
                r += (long)((c >> 16) & 0xFF) * w;
                g += (long)((c >> 8) & 0xFF) * w;
                bl += (long)(c & 0xFF) * w;
                total += w;
            }
            palette[b] = (int)(r / total) << 16 | (int)(g / total) << 8 | (int)(bl / total);
        }
        return palette;
    }

    private static int nearest(int[] palette, int rgb) {
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            long dr = ((palette[i] >> 16) & 0xFF) - ((rgb >> 16) & 0xFF);
            long dg = ((palette[i] >> 8) & 0xFF) - ((rgb >> 8) & 0xFF);
            long db = (palette[i] & 0xFF) - (rgb & 0xFF);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }
}
