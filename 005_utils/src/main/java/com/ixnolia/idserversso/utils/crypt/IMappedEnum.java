package com.ixnolia.idserversso.utils.crypt;

/**
 * Enum with a mapped code value
 */
public interface IMappedEnum {
  /**
   * Returns the mapped code value of the enum
   * @return mapped code value
   */
  Integer getMappedCode();
}
