/*
 * Reverses a string by putting each character in front of those seen so far, so "abc" gives "cba".
 */
package brarevik.com.fusillib.FusilHelper.Utils;

public class StringUtils {

    public String GetReverseString(String name) {
        String reversed = "";
        for (char c : name.toCharArray()) {
            reversed = c + reversed;
        }
        return reversed;
    }
}
