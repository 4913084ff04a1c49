/*
 * Shared ESC/POS byte sequences: GS ! sets character size, ESC E sets bold, ESC d feeds lines, ESC
 * a aligns text and GS V cuts. The arrays are static and non-final, so a change to any of them is
 * seen by every user.
 */
package brarevik.com.fusillib.FusilPrinting;

public class PrintHexCodes {
    public static byte[] FONT_3X = {0x1D, 0x21, 0x21};
    public static byte[] FONT_2X = {0x1D, 0x21, 0x11};
    public static byte[] FONT_1X00 = {0x1D, 0x21, 0x00};
    public static byte[] FONT_1X01 = {0x1D, 0x21, 0x01};
    public static byte[] FONT_01X = {0x1D, 0x21, 0x11};
    public static byte[] FONT_BOLD = {0x1B, 0x45, 0x01};
    public static byte[] FONT_NORMAL = {0x1B, 0x45, 0x00};
    public static byte[] FEED_LINE = {0x1B, 0x20, 0x01};
    public static byte[] FEED_PAPER = {0x1B, 0x64, 0x05};
    public static byte[] TEXT_ALIGN = {0x1B, 0x61, 0x01};
    public static byte[] FEED_PAPER_AND_CUT = {0x1D, 0x56, 0x01};
}
