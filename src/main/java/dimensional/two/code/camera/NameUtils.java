/*
 * Builds file names from the current time plus a random suffix.
 */
package dimensional.two.code.camera;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class NameUtils {
    private static final Random RANDOM = new Random();

    /**
     * 时间加随机数组成的文件名，例如 20240101_120000_123_4567
     */
    public static String uniqueName() {
        // nextInt(9000) returns 0 to 8999, so the suffix is always 1000 to 9999, always four
        // digits.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + "_" + (1000 + RANDOM.nextInt(9000));
    }
}
