/*
 * Sends an SMS through a gateway URL template looked up from the report service. The constructor
 * starts the lookup without waiting, and the lookup task stores the Data element's SMSURI
 * attribute in the shared url field as a side effect. SendSMSProcess then fills the placeholders
 * of whatever url holds and requests it; if the lookup has not finished, url is still "" and the
 * send reports "fail". Nothing synchronises the two tasks, so the lookup needs to complete before
 * sending.
 */
package brarevik.com.fusillib.FusilHelper;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SendSMSOld {

    /**
     * url is set from the lookup's background thread and read by requestUrl; response holds the
     * last send outcome.
     */
    String url ="", response="";

    public SendSMSOld(String spName,String inputXele,String tType, String url) {
        SMSURIFromDB sms = new SMSURIFromDB();
        sms.execute(spName, inputXele, tType, url);
    }

    // Fills the mobile number and message placeholders of the stored SMS gateway URL
    public String requestUrl(String mobileNo, String msg){
        String reqUrl = url;
        // With an empty template the empty string comes back, and new URL("") then throws inside
        // SendSMSProcess. One-argument URLEncoder.encode uses the platform default charset.
        if(!url.equals("")) {
            reqUrl = reqUrl.replace("xxxfusilmobilexxx", URLEncoder.encode(mobileNo));
            reqUrl = reqUrl.replace("xxxfusilmsgxxx", URLEncoder.encode(msg));
        }
        return reqUrl;
    }

    public class SendSMSProcess extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {

                // Arguments are the mobile number, then the message. If the lookup produced a null
                // url, requestUrl throws here and the result is "fail".
                URL url = new URL(requestUrl(strings[0], strings[1]));
                HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                int code = uc.getResponseCode();
                uc.disconnect();
                // Only status 200 counts as "success"; any exception also yields "fail".
                response = code == 200 ? "success" : "fail";
            } catch (Exception ex) {
                response = "fail";
            }
            return response;
        }
    }

    class SMSURIFromDB extends AsyncTask<String, String, String>
    {
        XmlPullParserFactory xmlFactoryObject;
        @Override
        protected String doInBackground(String... params) {

            String spname = params[0];
            String inputxele = params[1];
            String transtype = params[2];
            String url = "http://" + params[3] + "/MobileServices.svc/GetAllReportsMethod?";
            String parameters = "spName=" + URLEncoder.encode(spname) + "&inputxele=" + URLEncoder.encode(inputxele) + "&transType=" + URLEncoder.encode(transtype);
            InputStream instream = null;
            String resultdata = "";
            HttpURLConnection urlConnection = null;
            try {

                urlConnection = (HttpURLConnection) new URL(url + parameters).openConnection();
                urlConnection.setRequestMethod("GET");
                int code = urlConnection.getResponseCode();
                if (code == 200) {
                    instream = urlConnection.getInputStream();
                    xmlFactoryObject = XmlPullParserFactory.newInstance();
                    XmlPullParser myparser = xmlFactoryObject.newPullParser();
                    myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    myparser.setInput(instream, null);
                    resultdata = parseSMSURIDetails(myparser);

                }
            }catch(Exception e){
                e.printStackTrace();
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            // The returned string is always "", because the parser stores the found URI in the
            // outer url field rather than in data.
            return resultdata;
        }

        public String parseSMSURIDetails(XmlPullParser myParser)
        {
            int event;
            String text = "";
            String data = "";
            try
            {
                event = myParser.getEventType();

                while (event != XmlPullParser.END_DOCUMENT)
                {
                    String name=myParser.getName();

                    switch (event)
                    {
                        case XmlPullParser.END_TAG:
                            break;
                        case XmlPullParser.START_TAG:
                            if(name.equals("Data")) {
                                // Each Data start tag overwrites url, so the last one wins; a
                                // missing SMSURI attribute makes it null.
                                url = myParser.getAttributeValue(null, "SMSURI");
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text= myParser.getText();
                            break;
                    }
                    event = myParser.next();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return data;
        }
    }
}
