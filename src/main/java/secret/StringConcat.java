/*
 * Appends two strings to the caller's builder and returns its entire contents.
 */
package secret;

public final class StringConcat {
    public static String concat(StringBuilder concat, String str, String str2) {
        concat.append(str);
        concat.append(str2);
        return concat.toString();
    }
}
