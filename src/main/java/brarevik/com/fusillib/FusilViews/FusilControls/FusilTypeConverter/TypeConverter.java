package brarevik.com.fusillib.FusilViews.FusilControls.FusilTypeConverter;

import android.widget.EditText;
import android.widget.Spinner;

import java.text.DecimalFormat;

public class TypeConverter {

    //get string value from  edittext
    public String getStrFromEditText(EditText edtSource) {
        String txtValue = "";
        if (edtSource!=null){
            txtValue = edtSource.getText().toString();
        }
        return txtValue;
    }

    //get string value from spinner
    public String getStrFromSpinner(Spinner spinSource){
        String spinValue="";
        if (spinSource!=null){
            spinValue = spinSource.getSelectedItem().toString();
        }
        return spinValue;
    }


    //convert double to integer
    public  int parseDoubleToInt(double dbl) {
        // Truncates toward zero: 2.9 gives 2 and -2.9 gives -2; NaN gives 0.
        return (int) dbl;
    }


    //convert integer to string
    public String parseIntToStr(int intValue){
        return String.valueOf(intValue);
    }

    //convert string to integer
    public int parseStrToInt(String strInt){
        // Throws NumberFormatException for null, empty or non-integer text such as "12.5".
        return  Integer.parseInt(strInt);
    }

    //format any double value in two decimal places
    public String doubleTwoDeciFormt(double dbleText){
        String strDouble = "0.00";

        // Rounds half-even using the default locale's symbols, so 0.125 gives "0.12", or "0,12"
        // where a comma is the decimal separator.
        DecimalFormat format = new DecimalFormat("0.00");

        try {
            strDouble = format.format(dbleText);
        } catch (Exception e) {
        }
        return strDouble;
    }

}
