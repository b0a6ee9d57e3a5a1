/*
 * Contract for a logical clock: its current date, its offset in milliseconds, and its stop instant
 * or null.
 */
package com.ixnolia.idserversso.utils.date.strategy;

import java.util.Date;

public interface ILogicalDateStrategy {

    public Date getDate();

    public long getOffset();

    public Date getStopped();

}
