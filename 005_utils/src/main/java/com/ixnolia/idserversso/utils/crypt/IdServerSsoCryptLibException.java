package com.ixnolia.idserversso.utils.crypt;

/**
 * Implementation of Java's {@link RuntimeException} and extends it with error codes and message templates stored in 
 * the {@link ErrorCodeEnum} enum. 
 * <p>
 * An example usage:
 * <pre>
 * throw new IdServerSsoCryptLibException(ErrorCodeEnum.INVALID_HASH);
 * <br/><br/>
 * throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.HASH_GENERATION_FAILED);
 * <br/><br/>
 * <b>//With message templates!!!</b>
 * throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.KEYSTORE_NOT_SUPPORTED_STORE_TYPE, keyStoreType, storeName);
 * </pre>
 */
public class IdServerSsoCryptLibException extends RuntimeException {

  private final static long serialVersionUID = 4697898850540283094l;

  private Integer errorCode;

  public IdServerSsoCryptLibException(final ErrorCodeEnum errorCode) {
    this((Throwable) null, errorCode, (Object[]) null);
  }

  public IdServerSsoCryptLibException(final ErrorCodeEnum errorCode, final Object... messageParams) {
    this((Throwable) null, errorCode, messageParams);
  }

  public IdServerSsoCryptLibException(final Throwable t, final ErrorCodeEnum errorCode) {
    this(t, errorCode, (Object[]) null);
  }

  public IdServerSsoCryptLibException(final Throwable t, final ErrorCodeEnum errorCode, final Object... messageParams) {
    super(errorCode.getErrorCode() + " - " + errorCode.getMessage(messageParams), t);
    this.errorCode = errorCode.getErrorCode();
  }

  public Integer getErrorCode() {
    return errorCode;
  }
}
