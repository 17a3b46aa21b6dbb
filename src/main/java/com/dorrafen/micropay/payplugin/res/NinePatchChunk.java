/*
 * Reads a serialized nine-patch chunk from a byte array and returns its stretch divisions, region
 * colors and content padding. `deserialize` walks the buffer strictly in order, reading the header
 * and then the three arrays, and returns null for an unserialized chunk.
 */
package com.dorrafen.micropay.payplugin.res;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 解析 .9.png 的 npTc 块，取出拉伸分段和内容边距
 */
public class NinePatchChunk {
    public final Rect mPaddings = new Rect();
    public int[] mDivX;
    public int[] mDivY;
    public int[] mColor;

    /**
     * 块的布局：wasDeserialized(1) numXDivs(1) numYDivs(1) numColors(1)，
     * 两个偏移量(8)，左右上下边距(16)，colorsOffset(4)，随后是 xDivs、yDivs、colors
     */
    public static NinePatchChunk deserialize(byte[] data) {
        // Values are read in the device's native byte order.
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        // A zero first byte means the chunk is not in serialized form, so no object is built.
        if (buf.get() == 0) {
            return null;
        }
        NinePatchChunk chunk = new NinePatchChunk();
        // The three counts are signed bytes, so a count above 127 reads as negative and the array
        // allocation throws.
        chunk.mDivX = new int[buf.get()];
        chunk.mDivY = new int[buf.get()];
        chunk.mColor = new int[buf.get()];
        // These two ints are skipped; they only advance the position to the padding fields.
        buf.getInt();
        buf.getInt();
        chunk.mPaddings.left = buf.getInt();
        chunk.mPaddings.right = buf.getInt();
        chunk.mPaddings.top = buf.getInt();
        chunk.mPaddings.bottom = buf.getInt();
        // Skips colorsOffset. The arrays are read from the current position in the order xDivs,
        // yDivs, colors, so every header field must be consumed first.
        buf.getInt();
        readIntArray(chunk.mDivX, buf);
        readIntArray(chunk.mDivY, buf);
        readIntArray(chunk.mColor, buf);
        return chunk;
    }

    private static void readIntArray(int[] data, ByteBuffer buf) {
        for (int i = 0; i < data.length; ++i) {
            data[i] = buf.getInt();
        }
    }
}
