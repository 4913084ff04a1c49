/*
 * Formats the current clock time and date as text, and converts dates between the dd-MM-yyyy and
 * yyyy-MM-dd layouts. The four SimpleDateFormat fields belong to each instance, are shared by
 * several methods and use the default locale. getDAte instead builds its own English-locale parser
 * on every call. A parse failure prints its stack trace and gives null rather than throwing.
 */
package brarevik.com.fusillib.FusilHelper.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    SimpleDateFormat _hhmmss = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat _ddMMyyyy = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat _yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Two-digit day, month and year with no separators, used only by getddMMyyStr.
     */
    SimpleDateFormat _ddMMyy = new SimpleDateFormat("ddMMyy");

    /**
     * Gives null when strDate can't be parsed as dd-MM-yyyy, so callers must check the result
     * before using it.
     */
    public Date getDAte(String strDate) {
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        return date;
    }

    public String getCurrentTime() {
        return _hhmmss.format(new Date());
    }

    public String getddMMyyStr() {
        return _ddMMyy.format(new Date());
    }

    public String getddMMyyyyStr() {
        return _ddMMyyyy.format(new Date());
    }

    /**
     * Converts yyyy-MM-dd text to dd-MM-yyyy; a parse failure gives null.
     */
    public String getddMMyyyyStr(String dateStr) {
        Date d = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range day or month fields roll
            // over into the next month or year instead of failing.
            d = _yyyyMMdd.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d == null ? null : _ddMMyyyy.format(d);

    }

    /**
     * Converts dd-MM-yyyy text to yyyy-MM-dd; a parse failure gives null.
     */
    public String getyyyyMMddStr(String dateStr) {
        Date d = null;
        try {
            d = _ddMMyyyy.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d == null ? null : _yyyyMMdd.format(d);

    }
}
