package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class StringUtil {
    /**
     * Both null and "" count as empty; whitespace does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal; a null and a non-null are never equal.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Reads the stream to its end as text in the given charset; the stream is left open.
     */
    public static String readStream(InputStream in, String charset) throws IOException {
        return new String(StreamUtil.read(in), charset);
    }
}
