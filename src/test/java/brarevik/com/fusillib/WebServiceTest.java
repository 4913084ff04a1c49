/*
 * Runs the library's HTTP calls against a JDK HttpServer on a free loopback port. Each test sets
 * the server's reply body and status through reply and status. The handler records every request
 * as the method plus the decoded path and query, so tests can assert on what was sent and in what
 * order. query() starts an ExecuteDBQuery from a Robolectric QueryActivity and pumps the main
 * looper until the callback arrives. Other tests call the blocking get() of the AsyncTasks, or
 * parse ROWS locally with no server at all.
 */
package brarevik.com.fusillib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;

import brarevik.com.fusillib.FusilHelper.FusilDB.AsyncResponse;
import brarevik.com.fusillib.FusilHelper.FusilDB.ExecuteDBQuery;
import brarevik.com.fusillib.FusilHelper.FusilDB.GetXmlPullParResFromDB;
import brarevik.com.fusillib.FusilHelper.FusilDB.ParseDocumentRes;
import brarevik.com.fusillib.FusilHelper.FusilDB.SaveMechanism;
import brarevik.com.fusillib.FusilHelper.FusilLogin.LoginValidationData;
import brarevik.com.fusillib.FusilHelper.SendSMS;
import brarevik.com.fusillib.FusilHelper.SendSMSOld;

/** Queries, saves and SMS against a loopback server that answers what each test sets. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    /**
     * Two Data rows: M1 with numbers to convert, and M2 with an empty MobileReleaseNo and an
     * SMSURI that String.format fills in, empty by default.
     */
    static final String ROWS = "<GetAllReportsMethodResponse><GetAllReportsMethodResult><NewDataSet>"
            + "<Data MachineId=\"M1\" MobileReleaseNo=\"3\" DefaultValue=\"9000000000\"/>"
            + "<Data MachineId=\"M2\" MobileReleaseNo=\"\" SMSURI=\"%s\"></Data>"
            + "</NewDataSet></GetAllReportsMethodResult></GetAllReportsMethodResponse>";

    HttpServer server;
    String host;
    /**
     * volatile because the server's handler thread reads what the test thread writes.
     */
    volatile int status = 200;
    volatile String reply = String.format(ROWS, "");
    final List<String> requests = new CopyOnWriteArrayList<>();

    public static class QueryActivity extends Activity implements AsyncResponse {
        Document document;
        String processType;

        @Override
        public void processFinishing(Document xmlres, String processType) {
            document = xmlres;
            this.processType = processType;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // URLDecoder turns a literal '+' into a space, so the expected "+4712345" below shows
            // that the number arrived percent-encoded.
            requests.add(exchange.getRequestMethod() + " " + URLDecoder.decode(exchange.getRequestURI().getRawPath()
                    + "?" + exchange.getRequestURI().getRawQuery(), "UTF-8"));
            byte[] body = reply.getBytes("UTF-8");
            // The same status answers every path, so status = 500 fails the SMS gateway as well as
            // the service.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        host = "127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    QueryActivity query() throws InterruptedException {
        QueryActivity activity = Robolectric.buildActivity(QueryActivity.class).setup().get();
        // The arguments are spName, inputxele, transType, the process type handed back to the
        // callback, and host.
        new ExecuteDBQuery(activity).executeTask("spLogin", "<Data MachineId=\"M1\"/>", "2", "login", host);
        // Up to 100 × 50 ms, 5 s; idle() runs onPostExecute, which is posted to the main looper.
        for (int i = 0; i < 100 && activity.processType == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("login", activity.processType);
        return activity;
    }

    @Test
    public void queryHandsTheReplyDocumentToTheActivity() throws Exception {
        Document document = query().document;

        assertEquals("GET /MobileServices.svc/GetAllReportsMethod?spName=spLogin&inputxele=<Data MachineId=\"M1\"/>&transType=2",
                requests.get(0));
        // item(1) is the second Data element, M2, so both rows came through.
        assertEquals("M2", ((org.w3c.dom.Element) document.getElementsByTagName("Data").item(1)).getAttribute("MachineId"));
    }

    @Test
    public void failedQueryHandsOnNull() throws Exception {
        status = 500;
        // A 500 status still calls back, with processType set and a null document.
        assertNull(query().document);
    }

    @Test
    public void replyRowsMapOntoObjects() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(reply.getBytes("UTF-8")));

        List<Object> rows = new ParseDocumentRes(new LoginValidationData()).GetReportRestultListData(document);
        assertEquals(2, rows.size());
        LoginValidationData first = (LoginValidationData) rows.get(0);
        assertEquals("M1", first.MachineId);
        assertEquals(3, first.MobileReleaseNo);
        // 9000000000 is above the int range; the field holds it as a long.
        assertEquals(9000000000L, first.DefaultValue);
        // an empty attribute leaves the field as it was
        assertEquals(0, ((LoginValidationData) rows.get(1)).MobileReleaseNo);

        // With several rows, GetReportRestultData gives the object for the last one, M2.
        LoginValidationData last = (LoginValidationData) new ParseDocumentRes(new LoginValidationData()).GetReportRestultData(document);
        assertEquals("M2", last.MachineId);
    }

    @Test
    public void nullOrErrorDocumentGivesEmptyListOrTheObjectGiven() throws Exception {
        LoginValidationData given = new LoginValidationData();
        assertTrue(new ParseDocumentRes(given).GetReportRestultListData(null).isEmpty());
        assertSame(given, new ParseDocumentRes(given).GetReportRestultData(null));

        Document errorPage = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream("<html><body>Server Error</body></html>".getBytes("UTF-8")));
        // An HTML error page has no rows, so it is treated like null.
        assertTrue(new ParseDocumentRes(given).GetReportRestultListData(errorPage).isEmpty());
        assertSame(given, new ParseDocumentRes(given).GetReportRestultData(errorPage));
    }

    @Test
    public void queryGivesPullParser() throws Exception {
        XmlPullParser parser = new GetXmlPullParResFromDB().execute("spLogin", "<Data/>", "2", host).get();

        // Skips events until the first start tag named Data; the parser comes back from get()
        // ready to read.
        while (!"Data".equals(parser.getName())) {
            parser.next();
        }
        assertEquals("M1", parser.getAttributeValue(null, "MachineId"));
    }

    @Test
    public void savePostsAndReportsSuccessOnlyOn200() throws Exception {
        // Saving sends a POST to DataInsertionMethod with the same three parameters as a query.
        assertEquals("success", new SaveMechanism().execute("spSave", "<Data A=\"1\"/>", "1", host).get());
        assertEquals("POST /MobileServices.svc/DataInsertionMethod?spName=spSave&inputxele=<Data A=\"1\"/>&transType=1",
                requests.get(0));

        status = 500;
        assertNull(new SaveMechanism().execute("spSave", "<Data A=\"1\"/>", "1", host).get());
    }

    @Test
    public void smsFillsTheGatewayTemplateFromTheService() throws Exception {
        reply = String.format(ROWS, "http://" + host + "/sms?to=xxxfusilmobilexxx&amp;text=xxxfusilmsgxxx");
        SendSMS sms = new SendSMS("spSms", "<Data/>", "3", host);

        String template = sms.getSMSURifromDB();
        // The template comes back with &amp; already decoded to &.
        assertEquals("http://" + host + "/sms?to=xxxfusilmobilexxx&text=xxxfusilmsgxxx", template);
        assertTrue(sms.PrepareAndSendSMSProcess(1, template, "+4712345", "Bill 12 & paid"));
        // Request 0 was the gateway lookup; mode 1 put the number and the text into the
        // placeholders.
        assertEquals("GET /sms?to=+4712345&text=Bill 12 & paid", requests.get(1));

        // Mode 0 sends the URL unchanged and ignores the number and text.
        sms.PrepareAndSendSMSProcess(0, "http://" + host + "/sms?as=given", "1", "x");
        assertEquals("GET /sms?as=given", requests.get(2));

        stopServer();
        // With the server down, the send fails and gives false.
        assertFalse(sms.PrepareAndSendSMSProcess(1, template, "+4712345", "paid"));
    }

    @Test
    public void oldSmsSendsToTheLoadedGatewayOrFails() throws Exception {
        reply = String.format(ROWS, "http://" + host + "/sms?to=xxxfusilmobilexxx&amp;text=xxxfusilmsgxxx");
        SendSMSOld sms = new SendSMSOld("spSms", "<Data/>", "3", host);

        // Request 0 is again the gateway lookup; SendSMSProcess takes the number, then the text,
        // and yields "success".
        assertEquals("success", sms.new SendSMSProcess().execute("4712345", "paid").get());
        assertEquals("GET /sms?to=4712345&text=paid", requests.get(1));
        assertEquals("success", sms.new SendSMSProcess().execute("+4799999", "Bill 12 & paid").get());
        assertEquals("GET /sms?to=+4799999&text=Bill 12 & paid", requests.get(2));

        status = 500;
        // Both a 500 reply and an unreachable server yield "fail".
        assertEquals("fail", sms.new SendSMSProcess().execute("4712345", "paid").get());
        stopServer();
        assertEquals("fail", sms.new SendSMSProcess().execute("4712345", "paid").get());
    }
}
