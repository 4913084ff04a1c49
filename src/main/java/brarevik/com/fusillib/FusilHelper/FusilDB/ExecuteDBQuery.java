/*
 * Launches a GetDocumentResFromDB request, passing the query arguments through and registering the
 * caller's context as the result callback.
 */
package brarevik.com.fusillib.FusilHelper.FusilDB;

import android.content.Context;

public class ExecuteDBQuery {

    Context _context;

    public ExecuteDBQuery(Context context){
        _context = context;
    }

    public void executeTask(String spname, String inputxele, String transtype, String processType, String url) {
        GetDocumentResFromDB exec  = new GetDocumentResFromDB(_context, processType);
        // The context must implement AsyncResponse or this cast throws.
        exec.delegate = (AsyncResponse)_context;
        exec.execute( spname, inputxele, transtype , url) ;
    }
}
