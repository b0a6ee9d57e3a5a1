/*
 * Turns an exception into a message for display. It takes the root cause's message, and if that
 * text holds a foreign key detail of the form Key (column)=(value) followed by a double-quoted
 * table name, it fills a format with table, column and value; otherwise the raw message is
 * returned.
 */
package com.ixnolia.idserversso.utils.exception;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ExceptionUtil {

    private static final String ERR_MSG_FORMAT_FKEY_VIOLATION = "Foreign Key violation error : Record cannot be " +
            "removed until the following dependents are removed ; FROM table '%s' WHERE '%s' = '%s'.";

    public static String fetchFKeyViolMsgData(Exception ex) {
        return fetchErrorMsgData(ex, ERR_MSG_FORMAT_FKEY_VIOLATION);
    }

    /**
     * format receives three string arguments, in the order table, column, value.
     */
    public static String fetchErrorMsgData(Exception ex, String format) {
        if (ExceptionUtils.getRootCause(ex) == null) {
            return ex.getMessage();
        }
        String rootErrorMessage = ExceptionUtils.getRootCause(ex).getMessage();
        String[] blockingForeign = getBlockingChildData(rootErrorMessage);
        if (blockingForeign != null) {
            return String.format(format, (Object[]) blockingForeign);
        } else {
            return rootErrorMessage;
        }
    }

    /**
     * Gets blocking child data from foreign key violation error message
     * in one step
     *
     * @param foreignKeyViolationErrorMessage
     * @return null if foreignKeyViolationErrorMessage is not
     * a violation error
     */
    private static String[] getBlockingChildData(String foreignKeyViolationErrorMessage) {
        // Trace: Key (user_id)=(42) is still referenced from table "orders". yields column
        // user_id, value 42 and table orders; a missing closing parenthesis gives null, while a
        // missing quoted table leaves the table empty.
        String[] result = new String[3];
        String startPattern = "Key (";
        if (foreignKeyViolationErrorMessage == null) {
            return null;
        }
        int start = foreignKeyViolationErrorMessage.indexOf("Key (");
        if (start == -1) {
            return null;
        }
        // start now points at the opening parenthesis, so the pre-increment in the loop begins on
        // the first column character.
        start += startPattern.length() - 1;
        char[] chars = foreignKeyViolationErrorMessage.toCharArray();
        int i = start;
        StringBuilder buffer = new StringBuilder();
        while (++i < chars.length && chars[i] != ')') {
            buffer.append(chars[i]);
        }
        if (i >= chars.length) {
            return null;
        }
        result[1] = buffer.toString();
        buffer.setLength(0);
        //skip "=(" also
        while (++i < chars.length && chars[i] != '(') {
        }
        while (++i < chars.length && chars[i] != ')') {
            buffer.append(chars[i]);
        }
        if (i >= chars.length) {
            return null;
        }
        result[2] = buffer.toString();
        buffer.setLength(0);
        while (++i < chars.length && chars[i] != '"') {
        }
        while (++i < chars.length && chars[i] != '"') {
            buffer.append(chars[i]);
        }
        result[0] = buffer.toString();
        return result;
    }

}
