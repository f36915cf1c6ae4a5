package com.telmezo.custom.util;

public class ActivityUtil {
    /**************************************************************************/
    /* Fields                                                                 */
    /**************************************************************************/

    /**
     * The next request code.
     */
    private static int _nextRequestCode = 1;

    /**************************************************************************/
    /* Static methods                                                         */
    /**************************************************************************/

    /**
     * Return the next request code.
     *
     * @return the next request code.
     */
    public static int nextRequestCode() {
        // Post-increment hands out 1, 2, 3 and so on for the life of the process; the counter is
        // static, not synchronized and never reset.
        return _nextRequestCode++;
    }
}
