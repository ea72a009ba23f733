/*
 * Stand-in for the ZBar Android library's Symbol: one decoded code and its text.
 */
package net.sourceforge.zbar;

public class Symbol {
    /** Symbology number of QR codes; 0 stands for every symbology in setConfig. */
    public static final int QRCODE = 64;

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
