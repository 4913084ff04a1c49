/*
 * Reads connection details through the Context given at construction: the active network's extra
 * info, the Wi-Fi address as dotted text, and whether an active network is connected.
 */
package brarevik.com.fusillib.FusilHelper.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class NetworkUtil {
    Context _context;

    public NetworkUtil(Context context) {
        _context = context;
    }

   public String networkName() {
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni.getExtraInfo();
    }

    public String networkIp() {
        WifiManager wm = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
        // getIpAddress gives the IPv4 address packed into an int, which Formatter turns into
        // dotted decimal text.
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the result is false in that
        // case.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
