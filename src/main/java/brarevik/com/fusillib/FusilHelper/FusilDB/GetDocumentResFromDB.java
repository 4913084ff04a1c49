/*
 * Fetches a report from the web service as a DOM Document. doInBackground sends a GET to
 * GetAllReportsMethod on the host in strings[3] and parses the reply when the status is 200.
 * onPostExecute then hands the document to delegate, together with the process type given at
 * construction; any other status, or any error, hands on null instead.
 */
package brarevik.com.fusillib.FusilHelper.FusilDB;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class GetDocumentResFromDB extends AsyncTask<String, String, Document> {

    /**
     * Must be set before the task finishes; onPostExecute calls it without a check.
     */
    public AsyncResponse delegate = null;
    Context _context;
    String _processType;

    public GetDocumentResFromDB(Context context, String processType) {
        _context = context;
        _processType = processType;
    }

    @Override
    protected Document doInBackground(String... strings) {
        String url = "http://" + strings[3] + "/MobileServices.svc/GetAllReportsMethod?";
        // Encoding keeps the <, ", = and & of the XML from breaking the query string.
        String parameters = "spName=" + URLEncoder.encode(strings[0]) + "&inputxele=" + URLEncoder.encode(strings[1]) + "&transType=" + URLEncoder.encode(strings[2]);
        Document document = null;
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = (HttpURLConnection) new URL(url + parameters).openConnection();
            urlConnection.setRequestMethod("GET");
            if (urlConnection.getResponseCode() == 200) {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(urlConnection.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        return document;
    }

    @Override
    protected void onPostExecute(Document document) {
        delegate.processFinishing(document, _processType);
    }
}
