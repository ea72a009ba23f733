/*
 * Stand-in for the ZBar Android library's Config (its aar needs native libraries that the test
 * host lacks). Setting names for ImageScanner.setConfig.
 */
package net.sourceforge.zbar;

public class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 1;
    public static final int Y_DENSITY = 2;
}
