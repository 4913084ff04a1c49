/*
 * Runs one pass through the library from onCreate. It saves two Login rows and a gateway row,
 * waiting for each save to finish, then starts a query whose answer arrives later in
 * processFinishing. After starting the query it sends an SMS and builds and prints a receipt.
 * processFinishing maps the query's rows to LoginValidationData, reports each one and sets done.
 * The nested Run test starts the screen under Robolectric and pumps the main looper until done is
 * set or time runs out.
 */
package brarevik.com.fusillib.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.w3c.dom.Document;

import brarevik.com.fusillib.FusilHelper.FusilDB.AsyncResponse;
import brarevik.com.fusillib.FusilHelper.FusilDB.ExecuteDBQuery;
import brarevik.com.fusillib.FusilHelper.FusilDB.ParseDocumentRes;
import brarevik.com.fusillib.FusilHelper.FusilDB.SaveMechanism;
import brarevik.com.fusillib.FusilHelper.FusilLogin.LoginValidationData;
import brarevik.com.fusillib.FusilHelper.SendSMS;
import brarevik.com.fusillib.FusilPrinting.PreparePrintHelper;
import brarevik.com.fusillib.FusilViews.FusilControls.CustomToast;

/**
 * An app screen using fusillib against the stand-ins of stubs/StubServer.java: saves two login rows,
 * reads them back as objects, sends one SMS and prints a receipt. Its settings come as intent extras.
 */
public class ExampleActivity extends Activity implements AsyncResponse {

    /**
     * Set only by processFinishing; Run.launch polls it to know when to stop pumping the looper.
     */
    boolean done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String host = getIntent().getStringExtra("host");
        try {
            for (String row : new String[] {"<Login MachineId=\"M1\" OptionName=\"Billing\" MobileReleaseNo=\"3\" DefaultValue=\"100\"/>",
                    "<Login MachineId=\"M2\" OptionName=\"Stock\" MobileReleaseNo=\"4\" DefaultValue=\"250\"/>"}) {
                // get() waits for each save, so both rows exist before the query below runs; it
                // yields "success" on HTTP 200 and null otherwise, as WebServiceTest shows.
                report("save " + row + ": " + new SaveMechanism().execute("SaveLogin", row, "1", host).get());
            }
            // Returns at once; the fourth argument, "logins", comes back as processType in
            // processFinishing. An empty <Login/> filter matches every Login row in StubServer.
            new ExecuteDBQuery(this).executeTask("GetLogin", "<Login/>", "1", "logins", host);

            // &amp; becomes & when the attribute is parsed; xxxfusilmobilexxx and xxxfusilmsgxxx
            // are the places SendSMS fills with the number and the text.
            new SaveMechanism().execute("SaveGateway", "<Data SMSURI=\"http://" + host
                    + "/sms?to=xxxfusilmobilexxx&amp;text=xxxfusilmsgxxx\"/>", "1", host).get();
            SendSMS sms = new SendSMS("GetGateway", "<Data/>", "1", host);
            String template = sms.getSMSURifromDB();
            // Mode 1 fills the template's placeholders; WebServiceTest shows that mode 0 sends the
            // URL as given and that the result is false when the gateway can't be reached.
            report("SMS through " + template + ": " + sms.PrepareAndSendSMSProcess(1, template,
                    getIntent().getStringExtra("mobile"), "Your bill is 12.50, thank you"));

            PreparePrintHelper print = new PreparePrintHelper();
            if (print.ConnectPrinter(getIntent().getStringExtra("printer"))) {
                // PrintingTest's "Total" with 9 gives 14 characters, 9 + 6 - 1, so each item line
                // here comes to 27 + 6 - 1 = 32, the width of the heading and the dash rule.
                String receipt = print.AlignCenter(32, "RECEIPT") + print.NewLine() + print.NoOfUS(32) + print.NewLine()
                        + print.Add2Strs("Tea x2", print.AlignRight(6, print.DecToStr(5)), 27) + print.NewLine()
                        + print.Add2Strs("Cake", print.AlignRight(6, print.DecToStr(7.5)), 27) + print.NewLine()
                        + print.Add2Strs("Total", print.AlignRight(6, print.DecToStr(12.5)), 27) + print.NewLine();
                // PrintingTest shows PrintfDataa sends the bytes followed by ESC d 5 and GS V 1, a
                // five-line feed and a paper cut.
                print.PrintfDataa(print.StrToByt(receipt));
                report("receipt printed");
            } else {
                report("printer not reachable");
            }
        } catch (Exception e) {
            // Any failure, such as an interrupted or failed get(), skips the rest of the sequence.
            report("failed: " + e);
        }
    }

    @Override
    public void processFinishing(Document xmlres, String processType) {
        // A null document, as from a failed query, gives an empty list, so nothing is reported but
        // done is still set.
        for (Object row : new ParseDocumentRes(new LoginValidationData()).GetReportRestultListData(xmlres)) {
            LoginValidationData login = (LoginValidationData) row;
            report(processType + ": MachineId=" + login.MachineId + " OptionName=" + login.OptionName
                    + " MobileReleaseNo=" + login.MobileReleaseNo + " DefaultValue=" + login.DefaultValue);
        }
        done = true;
    }

    void report(String outcome) {
        new CustomToast().MsgShort(this, outcome);
        System.out.println(outcome);
    }

    /** Robolectric stands in for the Android host: it launches the screen and runs its main looper until done. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void launch() throws InterruptedException {
            // Defaults match StubServer's default HTTP port 8085; the printer extra carries only
            // an address, and PrintingTest reaches the printer on port 9100.
            Intent intent = new Intent().putExtra("host", System.getProperty("host", "127.0.0.1:8085"))
                    .putExtra("printer", System.getProperty("printer", "127.0.0.1"))
                    .putExtra("mobile", System.getProperty("mobile", "4790000000"));
            // setup() runs onCreate, so saving, SMS and printing have already finished here; only
            // the query's callback is still pending.
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
            // Up to 200 × 50 ms, about 10 s; idle() runs tasks posted to the main looper, where
            // the query's onPostExecute is delivered. No assertion follows, so a callback that
            // never arrives ends the test quietly.
            for (int i = 0; i < 200 && !activity.done; i++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
