/*
 * Stand-in for the ZBar Android library's Image: a frame of the given size and format, here the
 * "Y800" 8-bit luminance plane (the first width*height bytes of a camera preview frame).
 */
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
