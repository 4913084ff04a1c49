/*
 * Checks PreparePrintHelper's text padding, including text at and past the width, and its printer
 * output against a ServerSocket bound on loopback port 9100. The text tests need neither Android
 * nor a network. The printer tests need port 9100 to be free of any other listener, since one
 * expects a connection to succeed and the other expects it to fail.
 */
package brarevik.com.fusillib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

import org.junit.Test;

import brarevik.com.fusillib.FusilPrinting.PreparePrintHelper;

/** Receipt text and the network ESC/POS printer, here a listener on 127.0.0.1:9100. */
public class PrintingTest {

    final PreparePrintHelper helper = new PreparePrintHelper();

    @Test
    public void receiptTextHelpers() {
        Locale.setDefault(Locale.US);
        // DecToStr gives "3.46", AlignRight(6) makes it "  3.46", and Add2Strs puts three spaces
        // after "Total": 5 + 3 + 6 = 14 characters.
        String total = helper.Add2Strs("Total", helper.AlignRight(6, helper.DecToStr(3.456)), 9);
        assertEquals("Total     3.46", total);
        assertEquals("ab   ", helper.AddStrs("ab", 3));
        assertEquals("---", helper.NoOfUS(3));
        // Five spare spaces split as two before the text and three after it.
        assertEquals("  ab   ", helper.AlignCenter(7, "ab"));
        assertEquals("ab  ", helper.AlignLeft(4, "ab"));
        assertEquals("5%  ", helper.GetDiscRateFormat("5"));
        assertEquals("-2", helper.GetStringFromDouble(-2.9));
        assertEquals("cba", helper.GetReverseString("abc"));
        assertEquals("AB    CD", helper.PrintStrForNextLine("ABCD", 2));

        ByteArrayOutputStream receipt = new ByteArrayOutputStream();
        helper.PrepareStr(receipt, "Hi");
        helper.PrepareStr(receipt, total);
        assertEquals("Hi\nTotal     3.46\n", receipt.toString());
    }

    @Test
    public void paddingRulesAtTheEdges() {
        // Text already too long for the width is kept whole, with no spaces added and nothing cut.
        assertEquals("toolongx", helper.Add2Strs("toolong", "x", 3));
        assertEquals("ab", helper.Add2Strs("a", "b", 0));
        assertEquals("ab", helper.AddStrs("ab", -1));
        assertEquals(" ab", helper.AlignCenter(3, " ab"));
        assertEquals("abcdef", helper.AlignRight(4, "abcdef"));
        assertEquals("", helper.GetDiscRateFormat("1000"));
    }

    @Test
    public void namesAreCutWrappedOrPadded() {
        assertEquals("ABCD", helper.AddSpacesToStr(10, "ABCDEFGHIJ", 4, false, false));
        assertEquals("ABCD      EFGH", helper.AddSpacesToStr(10, "ABCDEFGHIJ", 4, false, true));
        assertEquals("      ABCDEF", helper.AddSpacesToStr(10, "ABCDEF", 4, true, true));
        assertEquals("  12", helper.AddSpacesToStr(10, "12", 4, true, false));
    }

    @Test
    public void printerGetsTheCommandsAndTextInCallOrder() throws Exception {
        try (ServerSocket printer = new ServerSocket()) {
            // Lets the port be bound again soon after an earlier run has closed it.
            printer.setReuseAddress(true);
            printer.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9100));

            // The connection waits in the listen backlog, so accepting it after the writes still
            // works.
            assertTrue(helper.ConnectPrinter("127.0.0.1"));
            helper.SetTextAlign(1);
            helper.SetFontAndBold(1, 1);
            helper.PrintfDataa("Hi\n".getBytes());

            byte[] received = new byte[18];
            try (Socket socket = printer.accept()) {
                socket.setSoTimeout(5000);
                new DataInputStream(socket.getInputStream()).readFully(received);
            }
            // ESC a 1 centres, GS ! 0x11 sets double width and height and ESC E 1 turns bold on.
            // Then come the text, ESC d 5 to feed five lines and GS V 1 to cut, exactly in call
            // order.
            assertArrayEquals(new byte[] {0x1B, 0x61, 0x01, 0x1D, 0x21, 0x11, 0x1B, 0x45, 0x01, 'H', 'i', '\n',
                    0x1B, 0x64, 0x05, 0x1D, 0x56, 0x01}, received);
        }
    }

    @Test
    public void noPrinterGivesFalse() {
        assertFalse(helper.ConnectPrinter("127.0.0.1"));
        assertFalse(helper.PrintfData("Hi".getBytes()));
    }
}
