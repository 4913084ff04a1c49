/*
 * Performs an HTTP GET on the report service in the background and yields an XML pull parser over
 * the response body. The four arguments, in order, are the stored procedure name, input XML,
 * transaction type and host; the first three are sent as URL-encoded query parameters. The
 * connection is left open, so the parser reads from the live response stream.
 */
package brarevik.com.fusillib.FusilHelper.FusilDB;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetXmlPullParResFromDB extends AsyncTask<String, String, XmlPullParser> {

    public XmlPullParserFactory xmlFactoryObject;
    XmlPullParser myparser;

    @Override
    protected XmlPullParser doInBackground(String... strings) {
        String spname = strings[0];
        String inputxele = strings[1];
        String transtype = strings[2];
        String url = "http://" + strings[3] + "/MobileServices.svc/GetAllReportsMethod?";
        String parameters = "spName=" + URLEncoder.encode(spname) + "&inputxele=" + URLEncoder.encode(inputxele) + "&transType=" + URLEncoder.encode(transtype);
        InputStream instream = null;
        HttpURLConnection urlConnection = null;

        try {

            urlConnection = (HttpURLConnection) new URL(url + parameters).openConnection();
            urlConnection.setRequestMethod("GET");
            int code = urlConnection.getResponseCode();
            // On any status other than 200 no parser is built, and the still-null myparser field
            // is returned.
            if (code == 200) {
                instream = urlConnection.getInputStream();
                xmlFactoryObject = XmlPullParserFactory.newInstance();
                 myparser = xmlFactoryObject.newPullParser();
                myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                myparser.setInput(instream, null);

            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return myparser;

    }
}
