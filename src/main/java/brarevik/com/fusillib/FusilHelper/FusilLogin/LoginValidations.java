/*
 * An Activity built from a Context, from which it creates an ExecuteDBQuery; its AsyncResponse
 * callback, processFinishing, has an empty body and so does nothing with any response or task
 * name.
 */
package brarevik.com.fusillib.FusilHelper.FusilLogin;

import android.app.Activity;
import android.content.Context;

import brarevik.com.fusillib.FusilHelper.FusilDB.AsyncResponse;
import brarevik.com.fusillib.FusilHelper.FusilDB.ExecuteDBQuery;

import org.w3c.dom.Document;

public class LoginValidations extends Activity implements AsyncResponse {
    Context _context;
    ExecuteDBQuery _executeDB;

    public LoginValidations(Context context) {
        _context = context;
        _executeDB = new ExecuteDBQuery(_context);
    }

    @Override
    public void processFinishing(Document response, String taskName) {
    }
}
