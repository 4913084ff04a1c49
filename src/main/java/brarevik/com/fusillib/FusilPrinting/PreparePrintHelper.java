/*
 * Builds fixed-width receipt text and sends ESC/POS command bytes to a network printer through a
 * Socketmanager. The text helpers pad, align, wrap and format values as strings. PrepareStr then
 * appends each line's bytes to a ByteArrayOutputStream. ConnectPrinter stores the printer IP in
 * mSocketmanager, and every printer command goes through PrintfData. PrintfData hands its bytes to
 * threadconnectwrite, pauses 100 ms and returns getIstate. PrintfDataa prints a buffer and, on a
 * true state, feeds five lines and cuts.
 */
package brarevik.com.fusillib.FusilPrinting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class PreparePrintHelper {

    public Socketmanager mSocketmanager;

    public PreparePrintHelper() {
        mSocketmanager = new Socketmanager();
    }

    public String AddNL(String str) {
        return str + NewLine();
    }

    public String NewLine() {
        return "\n";
    }

    /**
     * Pads str1 so that str2 starts at the 1-based column str2StartPosition. For example, "Tea"
     * with position 10 gets 10-1-3 = 6 spaces, which puts str2 at column 10. When str1 is already
     * that long, noOfSpaces is zero or negative and the two strings are joined directly.
     */
    public String Add2Strs(String str1, String str2, int str2StartPosition) {

        if (str2StartPosition > 0) {
            try {
                int noOfSpaces = str2StartPosition - 1 - str1.length();

                for (int i = 1; i <= noOfSpaces; i++) {
                    str1 += " ";
                }
                str1 = str1 + str2;
                return str1;
            } catch (Exception ex) {
                str2 = str1 + str2;
            }
        }else {
            str2 = str1 + str2;
        }
        return str2;
    }

    /**
     * Appends strPosition spaces whatever the length of str is; a zero or negative count leaves
     * str unchanged.
     */
    public String AddStrs(String str, int strPosition) {
        if (strPosition > 0) {
            for (int i = 1; i <= strPosition; i++) {
                str += " ";
            }
        }
        return str;
    }

    /**
     * The result is negative when givenStr is longer than rowSize.
     */
    public int GetEmptSpcs(int rowSize, String givenStr) {
        int spacesreq = 0;
        spacesreq = rowSize - givenStr.length();
        return spacesreq;
    }

    // spaceToLeft this for adding space to the left side (numbers right alignment)
    // nextLine this for extendedLine for next line from first index
   public String AddSpacesToStr(int rowLength, String name, int noOfSpaces, boolean spaceToLeft, boolean nextLine) { // function for product name to add
        // spaces and skip to next line for large product names
        String result = "";
        // A name longer than noOfSpaces is cut to noOfSpaces characters; without nextLine the rest
        // is dropped.
        if (name.length() > noOfSpaces) {
            if (!nextLine) {
                //  return substring
                result = name.substring(0, noOfSpaces);
            } else {
                int len = name.length();
                result = name.substring(0, noOfSpaces);
                // Pads the first chunk out to rowLength so the next chunk starts a fresh printed
                // row. For example, with rowLength 32 and noOfSpaces 20, 12 spaces are added, then
                // at most characters 20 to 39 follow. Anything past twice noOfSpaces is not
                // printed.
                for (int i = noOfSpaces; i < rowLength; i++) {
                    if (!spaceToLeft) {
                        result = result + " ";
                    } else {
                        result = " " + result;
                    }
                }

                if (name.length() > noOfSpaces * 2) {
                    String res = name.substring(noOfSpaces, noOfSpaces * 2);
                    result = result + res;
                } else {
                    String res = name.substring(noOfSpaces, len);
                    result = result + res;
                }
            }

        } else {
            int len = name.length();
            result = name;
            // A short name is padded up to noOfSpaces, with the spaces added before or after it as
            // spaceToLeft chooses.
            for (int i = len; i < noOfSpaces; i++) {
                if (!spaceToLeft) {
                    result = result + " ";
                } else {
                    result = " " + result;
                }
            }
        }
        return result;
    }

   /**
    * Splits name after length characters and joins the two parts with four spaces, so "ABCDEF"
    * with 2 gives "AB    CDEF". A length greater than the name's length throws
    * StringIndexOutOfBoundsException.
    */
   public String PrintStrForNextLine(String name, int length) {
        String result = "";
        result = name.substring(0, length);

        int leng = result.length();
        int len = name.length();

        String res = name.substring(leng, len);
        result = result + "    " + res;

        return result;
    }

   /**
    * Builds a run of hyphens used as a divider row; a count of zero or less gives an empty string.
    */
   public String NoOfUS(int underScores) {
        String str = "";
        for (int i = 1; i <= underScores; i++) {
            str += "-";
        }
        return str;
    }

   /**
    * The result is whatever getIstate reports after a 100 ms pause that follows the connect
    * request.
    */
   public boolean ConnectPrinter(String ip) {
        mSocketmanager.mPrinterIp = ip;
        mSocketmanager.threadconnect();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mSocketmanager.getIstate()) {
            return true;
        } else {
            return false;

        }
    }

   /**
    * The & 0xff keeps only the low eight bits of alignType before the cast to byte.
    */
   public void SetTextAlign(int alignType) {

// alignment type: 0 left, 1 center, 2 right
        byte[] TEXT_ALIGN = {0x1B, 0x61, (byte) (alignType & 0xff)};
        PrintfData(TEXT_ALIGN);
    }


   /**
    * Feeds five lines and cuts the paper only when PrintfData reports a true state.
    */
   public void PrintfDataa(byte[] data) {

        if (PrintfData(data)) {
            SetFeedPaper(5);
            SetCutPaper();
        }
    }

   public boolean PrintfData(byte[] data) {
        mSocketmanager.threadconnectwrite(data);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mSocketmanager.getIstate()) {
            return true;
        } else {
            return false;
        }
    }
   /**
    * Any value other than 1 selects normal size or normal weight; FONT_01X holds the same bytes as
    * FONT_2X.
    */
   public void SetFontAndBold(int isLarge, int isBold) {
        if (isLarge == 1) {
            PrintfData(PrintHexCodes.FONT_01X);
        } else {
            PrintfData(PrintHexCodes.FONT_1X00);
        }
        if (isBold == 1) {
            PrintfData(PrintHexCodes.FONT_BOLD);
        } else {
            PrintfData(PrintHexCodes.FONT_NORMAL);
        }
    }
   /**
    * Only appends the line, with its newline, to baos; nothing is sent to the printer here.
    */
   public void PrepareStr(ByteArrayOutputStream baos, String str) {
        SetPrintFData(baos, StrToByt(AddNL(str)));
    }

   public byte[] StrToByt(String string) {
        // getBytes with no argument encodes using the platform default charset.
        return string.getBytes();
    }

   public void SetPrintFData(ByteArrayOutputStream baos, byte[] bytes) {
        try {
            // ByteArrayOutputStream.write(byte[]) is declared to throw IOException, which is why
            // the call is wrapped in a catch.
            baos.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

   public void SetCutPaper(){
        PrintfData(PrintHexCodes.FEED_PAPER_AND_CUT);
    }

   public void SetFeedPaper(int noOfLines){
        // ESC d n prints the buffered data and feeds n lines; n is masked to its low byte, so 300
        // becomes 44.
        byte FEED_PAPER[] = {0x1B, 0x64, (byte) (noOfLines & 0xff)};
        PrintfData(FEED_PAPER);
    }

   /**
    * Always gives exactly two decimals, using the default locale's decimal separator.
    * DecimalFormat rounds half-even, so 12.5 gives "12.50" and 0.125 gives "0.12".
    */
   public String DecToStr(double amount) {
        String decimalValue = "0.00";
        DecimalFormat form = new DecimalFormat(decimalValue);
        String str = decimalValue;
        try {
            str = form.format(amount);
        } catch (Exception ex) {
            str = decimalValue;
        }
        return str;
    }
   /**
    * Pads a discount of one to three characters, plus "%", to four characters, so "5" gives "5%
    * ". Any other length gives an empty string.
    */
   public String GetDiscRateFormat(String disc) {
        String str = "";

        int len = disc.length();
        if (len == 1) {
            str = disc + "%" + "  ";
        } else if (len == 2) {
            str = disc + "%" + " ";
        } else if (len == 3) {
            str = disc + "%";
        }

        return str;
    }

  public String GetReverseString(String name) {
        String reversed = "";
        for (char c : name.toCharArray()) {
            reversed = c + reversed;
        }
        return reversed;
    }

   public String GetStringFromDouble(double qty) {
        String str = "0";
        try {
            // The cast drops the fraction toward zero, so 2.9 gives "2" and -2.9 gives "-2".
            str = String.valueOf((int) qty);
        } catch (Exception ex) {
            str = "0";
        }
        return str;
    }


    public String AlignCenter(int rowLen, String str) {
        try {
            int length = rowLen - str.length();
            if (length > 1) {
                // length / 2 is integer division done before the conversion to double, so ceil
                // changes nothing. A gap of 5 therefore puts 2 spaces on the left and 3 on the
                // right. A gap of 0 or 1 leaves str as it is.
                double value = length / 2;
                int leftValue = (int) Math.ceil(value);
                int rightValue = length - leftValue;
                for (int i = 1; i <= leftValue; i++) {
                    str = " " + str;
                }

                for (int i = 1; i <= rightValue; i++) {
                    str = str + " ";
                }
            }

        } catch (Exception ex) {

        }
        return str;
    }

    /**
     * A string at least rowLen long comes back as it is. A null str throws NullPointerException,
     * which is caught, and null is returned.
     */
    public String AlignRight(int rowLen, String str) {
        try {
            int length = rowLen - str.length();

            for (int i = 1; i <= length; i++) {
                str = " " + str;
            }
        } catch (Exception ex) {

        }
        return str;
    }

    /**
     * Appends spaces up to rowLen; a longer string is returned without being cut.
     */
    public String AlignLeft(int rowLen, String str) {
        try {
            int length = rowLen - str.length();
            for (int i = 1; i <= length; i++) {
                str = str + " ";
            }
        } catch (Exception ex) {

        }
        return str;
    }
}
