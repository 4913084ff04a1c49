/*
 * Pops up a brief on-screen text message, shown for either the long or short platform duration.
 */
package brarevik.com.fusillib.FusilViews.FusilControls;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    public void MsgLong(Context ctx, String msg){

        // The toast is built and shown in one step, so each call displays its own separate toast.
        Toast.makeText(ctx,msg, Toast.LENGTH_LONG).show();
    }

    public  void MsgShort(Context ctx,String msg){

        Toast.makeText(ctx,msg, Toast.LENGTH_SHORT).show();

    }
}
