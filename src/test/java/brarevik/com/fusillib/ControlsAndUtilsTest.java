/*
 * Checks small helpers under Robolectric, with one Activity serving as Context. Toast text is read
 * back through ShadowToast, form values come from real EditText and Spinner views, and network
 * state is set on shadowed connectivity and Wi-Fi services. Each test builds its own inputs, so
 * none depends on another running first.
 */
package brarevik.com.fusillib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import brarevik.com.fusillib.FusilHelper.Utils.DateUtil;
import brarevik.com.fusillib.FusilHelper.Utils.NetworkUtil;
import brarevik.com.fusillib.FusilHelper.Utils.StringUtils;
import brarevik.com.fusillib.FusilViews.FusilControls.CustomToast;
import brarevik.com.fusillib.FusilViews.FusilControls.FusilTypeConverter.TypeConverter;

/** Toasts, form values, dates, network state and string reversal. */
@RunWith(RobolectricTestRunner.class)
public class ControlsAndUtilsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh Activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void toastsShowTheMessage() {
        new CustomToast().MsgLong(activity, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        new CustomToast().MsgShort(activity, "Sent");
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formValuesAndNumbers() {
        // Fixes '.' as the decimal separator that "0.12" below relies on.
        Locale.setDefault(Locale.US);
        TypeConverter converter = new TypeConverter();
        EditText qty = new EditText(activity);
        qty.setText("12");
        Spinner unit = new Spinner(activity);
        unit.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[] {"kg", "pcs"}));

        assertEquals(12, converter.parseStrToInt(converter.getStrFromEditText(qty)));
        assertEquals("kg", converter.getStrFromSpinner(unit));
        // A null view gives an empty string rather than an exception.
        assertEquals("", converter.getStrFromEditText(null));
        assertEquals("", converter.getStrFromSpinner(null));
        // The fraction is cut toward zero: -2.9 gives -2, not -3.
        assertEquals(-2, converter.parseDoubleToInt(-2.9));
        assertEquals("7", converter.parseIntToStr(7));
        // 0.125 gives "0.12", so a tie at the third decimal is not rounded up.
        assertEquals("0.12", converter.doubleTwoDeciFormt(0.125));
    }

    @Test
    public void datesConvertBetweenFormats() {
        DateUtil dates = new DateUtil();
        assertEquals("2026-12-16", dates.getyyyyMMddStr("16-12-2026"));
        assertEquals("16-12-2026", dates.getddMMyyyyStr("2026-12-16"));
        // The current time and date change, so only their shape is checked.
        assertTrue(dates.getCurrentTime().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(dates.getddMMyyStr().matches("\\d{6}"));
        // The day comes back as midnight of 16 December 2026 in the default time zone.
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 16).getTime(), dates.getDAte("16-12-2026"));
        // A string in any other pattern, here with slashes, makes each of the three methods return
        // null.
        assertNull(dates.getDAte("2026/12/16"));
        assertNull(dates.getddMMyyyyStr("2026/12/16"));
        assertNull(dates.getyyyyMMddStr("2026/12/16"));
    }

    @Test
    public void networkNameIpAndAvailability() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network made the active one; its extra info is what networkName
        // reports.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(wifi).setExtraInfo("ShopWifi");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wm.getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 20}));
        shadowOf(wm).setConnectionInfo(info);

        NetworkUtil network = new NetworkUtil(activity);
        assertEquals("ShopWifi", network.networkName());
        assertEquals("192.168.1.20", network.networkIp());
        assertTrue(network.isNetworkAvailable());

        // With no active network, isNetworkAvailable gives false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(network.isNetworkAvailable());
    }

    @Test
    public void stringIsReversed() {
        assertEquals("cba", new StringUtils().GetReverseString("abc"));
        assertEquals("", new StringUtils().GetReverseString(""));
    }
}
