/*
 * Tests looking up an IMappedEnum constant by its mapped code.
 */
package com.ixnolia.idserversso.utils.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

public class MappedEnumHelperTest {

  enum Color implements IMappedEnum {
    RED(1), GREEN(2);

    private final int code;

    Color(int code) {
      this.code = code;
    }

    @Override
    public Integer getMappedCode() {
      return code;
    }
  }

  @Test
  public void findsEnumByCode() {
    // createCodeMap maps each constant's getMappedCode value to the constant, so 2 finds GREEN,
    // and a code that no constant has, such as 3, finds null.
    Map<Integer, Color> map = MappedEnumHelper.createCodeMap(Color.class);
    assertEquals(Color.GREEN, MappedEnumHelper.find(map, 2));
    assertNull(MappedEnumHelper.find(map, 3));
  }
}
