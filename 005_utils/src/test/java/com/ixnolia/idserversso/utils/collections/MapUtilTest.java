/*
 * Tests MapUtil's parsing of semicolon-separated name=value text, and one EnumUtil conversion
 * case.
 */
package com.ixnolia.idserversso.utils.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MapUtilTest {

  @Test
  public void parsesNameValueList() {
    // Keys and values are trimmed, an entry without '=' maps to null, and the empty segment
    // between the two semicolons adds no key, hence size 3.
    Map<String, String> map = MapUtil.createFromNameValueList(" a = 1 ; b ;; c=3");
    assertEquals("1", map.get("a"));
    assertTrue(map.containsKey("b"));
    assertNull(map.get("b"));
    assertEquals("3", map.get("c"));
    assertEquals(3, map.size());
    assertTrue(MapUtil.createFromNameValueList(null).isEmpty());
  }

  @Test
  public void splitsPairAtFirstSeparatorOnly() {
    // The value itself ends in '=' characters, so only the first '=' may split the name from the
    // value.
    assertEquals("c2VjcmV0IQ==", MapUtil.createFromNameValueList("SEVTLP=d8PwicO4FO==").get("SECRET"));
  }

  @Test
  public void enumsWithOtherConstantsConvertToNull() {
    // Both enums have a DAYS constant, yet null is expected because their constant sets differ.
    assertNull(EnumUtil.getConverted("DAYS", TimeUnit.class, ChronoUnit.class));
  }
}
