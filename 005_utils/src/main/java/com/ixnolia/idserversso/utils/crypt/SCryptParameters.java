package com.ixnolia.idserversso.utils.crypt;

/**
 * SCrypt algorithm parameters N (CPU cost, given as log2 of N), r (memory cost) and p (parallelization).
 */
public class SCryptParameters {

  private final int n;
  private final int r;
  private final int p;

  public SCryptParameters(int n, int r, int p) {
    this.n = n;
    this.r = r;
    this.p = p;
  }

  public int getN() {
    return n;
  }

  public int getR() {
    return r;
  }

  public int getP() {
    return p;
  }
}
