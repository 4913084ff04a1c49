/*
 * Sends an SMS through an HTTP gateway whose URL template can be fetched from the report service.
 * getSMSURifromDB runs a GET with the constructor's procedure name, input XML, transaction type
 * and host, and pulls the SMSURI attribute of the Data element from the XML reply.
 * PrepareAndSendSMSProcess then optionally fills the template's mobile and message placeholders
 * and requests the resulting URL. Both calls start an AsyncTask and block on get() until it
 * finishes, so the calling thread waits for the network round trip.
 */
package brarevik.com.fusillib.FusilHelper;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SendSMS {

    String _url, _spName, _inputXele, _tType;
    /**
     * Written by SendSMSProcess on its background thread and overwritten by every send.
     */
    String response ="";

    public SendSMS(String spName, String inputXele, String tType, String url) {
        _spName = spName;
        _inputXele = inputXele;
        _tType = tType;
        _url = url;
    }

    // Fills the mobile number and message placeholders of the SMS gateway URL template
    public String requestUrl(String url, String mobileNo, String msg){
        // A null template is returned as null. String.replace substitutes every occurrence, and
        // values are UTF-8 form-encoded: mobile "+44 7" becomes "%2B44+7" and message "Hi there"
        // becomes "Hi+there".
        if(url!=null) {

            try {
                url = url.replace("xxxfusilmobilexxx", URLEncoder.encode(mobileNo, "UTF-8"));
                url = url.replace("xxxfusilmsgxxx", URLEncoder.encode(msg, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Returns "" when the lookup is interrupted, fails, gets a non-200 status or finds no Data
     * element, and null when a Data element has no SMSURI attribute.
     */
    public String getSMSURifromDB(){
        String url="";
        try {
             url = new SMSURIFromDB().execute(_spName,_inputXele,_tType,_url).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return url;
    }

    public class SendSMSProcess extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            String reqUrl = "";

            try {
                // Only the flag "1" fills placeholders; any other flag sends strings[1] verbatim,
                // ignoring mobile and message.
                if(strings[0].equals("1")) {
                    reqUrl = requestUrl(strings[1], strings[2], strings[3]);
                } else {
                    reqUrl = strings[1];
                }

                URL url = new URL(reqUrl);
                HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                // getResponseCode is what actually sends the request; an empty or malformed URL
                // throws and is reported as "fail".
                int code = uc.getResponseCode();
                uc.disconnect();
                response = code == 200 ? "success" : "fail";
            } catch (Exception ex) {
                response = "fail";
            }
            return response;
        }
    }

    public boolean PrepareAndSendSMSProcess(int isDBUrl,String url, String mobileNo, String msg){
        try {
            // String.valueOf turns the int flag into the "1" checked in SendSMSProcess, so isDBUrl
            // 1 fills the template and any other value sends url unchanged.
            return "success".equals(new SendSMSProcess().execute( String.valueOf(isDBUrl), url, mobileNo, msg).get());
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return false;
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
                        // Parsing happens inside the try, so the whole stream is read before
                        // finally disconnects.
                        resultdata = parseSMSURIDetails(myparser);

                    }
                }catch(Exception e){
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) urlConnection.disconnect();
                }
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

                // Every event up to END_DOCUMENT is visited; each Data start tag overwrites data,
                // so the last one wins.
                while (event != XmlPullParser.END_DOCUMENT)
                {
                    // getName is null for text events, but name is only dereferenced in the
                    // START_TAG branch.
                    String name=myParser.getName();

                    switch (event)
                    {
                        case XmlPullParser.END_TAG:
                            break;
                        case XmlPullParser.START_TAG:
                            if(name.equals("Data")) {
                                data = myParser.getAttributeValue(null, "SMSURI");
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
