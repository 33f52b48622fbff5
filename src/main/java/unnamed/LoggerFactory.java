/*
 * Each call builds a new Logger; equal tags do not share one.
 */
package unnamed;

public class LoggerFactory {
    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
