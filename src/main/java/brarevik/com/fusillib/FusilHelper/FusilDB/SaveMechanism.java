/*
 * Sends a background HTTP POST to the service's DataInsertionMethod. It carries the procedure
 * name, input XML and transaction type both as URL-encoded query parameters and as a JSON body,
 * with the host as the fourth argument. It returns "success" only on status 200 and null
 * otherwise.
 */
package brarevik.com.fusillib.FusilHelper.FusilDB;

import android.os.AsyncTask;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONStringer;

public class SaveMechanism extends AsyncTask<String, Integer, String> {

    @Override
    protected String doInBackground(String... params) {
        String spname = params[0];
        String inputxele = params[1];
        String transtype = params[2];
        String txturl = params[3];
        String parameters = "spName=" + URLEncoder.encode(spname) + "&inputxele="
                + URLEncoder.encode(inputxele) + "&transType=" + URLEncoder.encode(transtype);
        String url="http://"+txturl+"/MobileServices.svc//DataInsertionMethod?"+parameters;
        String result=null;

        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost httppost = null;
            try {
                httppost = new HttpPost(url);
                // Body shape: {"savedata":{"spName":...,"inputxele":...,"transType":...}}.
                JSONStringer json=new JSONStringer().object().key("savedata").object().key("spName").value(spname).key("inputxele").value(inputxele).key("transType").value(transtype).endObject()
                        .endObject();
                StringEntity se = new StringEntity(json.toString());
                httppost.setEntity(se);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpResponse response = null;
            // If building the request failed, httppost is null here, and the resulting
            // NullPointerException is caught by the outer handler, returning null.
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            try {

                response = client.execute(httppost);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed execute leaves response null, which likewise ends in the outer catch with a
            // null result.
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (statusCode == 200) {
                result="success";
            }
            // Shutdown is reached only on the path where a response was read.
            client.getConnectionManager().shutdown();
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
