// Stand-in for the cube library's DateUtil (served nowhere): parses the server's date texts.
package in.srain.cube.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static Date stringToDate(String text) {
        for (String format : FORMATS) {
            try {
                return new SimpleDateFormat(format).parse(text);
            } catch (ParseException | NullPointerException e) {
                // try the next format
            }
        }
        return null;
    }
}
