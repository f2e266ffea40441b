/*
 * Splits source at each occurrence of separator and keeps empty pieces. The remainder is always
 * added last, so the result has one more element than there are matches. Example: "a@@b" with "@"
 * gives "a", "", "b", and a source with no separator gives itself alone.
 */
package app.text2;

import java.util.Vector;

public final class StringSplitter {
    public static String[] split(String source, String separator) {
        String[] result = null;
        Vector v = new Vector();
        String workingString = source;
        int location = workingString.indexOf(separator);
        while (location >= 0) {

            v.addElement(workingString.substring(0, location));

            workingString = workingString.substring(location + separator.length());


            location = workingString.indexOf(separator);
        }

        v.addElement(workingString);

        // Return the tokens
        result = new String[v.size()];
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                result[i] = (String) v.elementAt(i);
            }

        }
        return result;

    }
}
