package brarevik.com.fusillib.FusilHelper.Utils;

public class StringUtils {

    /**
     * Prepends each character, so "abc" becomes "cba"; an empty string gives empty.
     */
    public String GetReverseString(String name) {
        char name1[] = name.toCharArray();
        String returnr = "", name2 = "";
        for (char i : name1) {
            name2 = i + returnr;
            returnr = name2;
        }
        return returnr;
    }
}
