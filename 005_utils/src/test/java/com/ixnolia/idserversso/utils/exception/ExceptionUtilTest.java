/*
 * Tests how fetchFKeyViolMsgData rewrites a foreign-key violation message found in an exception's
 * cause.
 */
package com.ixnolia.idserversso.utils.exception;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExceptionUtilTest {

  @Test
  public void foreignKeyViolationText() {
    // The cause's text holds the error line plus a Detail line. The table, the column and the
    // value are taken from that text, giving child, parent_id and 5.
    Exception root = new Exception("ERROR: update or delete on table \"parent\" violates foreign key constraint \"fk\" on table \"child\"\n"
        + "  Detail: Key (parent_id)=(5) is still referenced from table \"child\".");
    assertEquals("Foreign Key violation error : Record cannot be removed until the following dependents are removed ; "
        + "FROM table 'child' WHERE 'parent_id' = '5'.", ExceptionUtil.fetchFKeyViolMsgData(new RuntimeException(root)));
    // A cause without that text yields the cause's own message; with no cause at all, the
    // exception's own message is used.
    assertEquals("other", ExceptionUtil.fetchFKeyViolMsgData(new RuntimeException(new Exception("other"))));
    assertEquals("own", ExceptionUtil.fetchFKeyViolMsgData(new Exception("own")));
  }
}
