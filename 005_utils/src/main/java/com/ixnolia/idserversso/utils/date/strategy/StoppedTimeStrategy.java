/*
 * Frozen clock strategy: getDate returns the stop instant given at construction, and the offset
 * stays zero unless a subclass overrides it.
 */
package com.ixnolia.idserversso.utils.date.strategy;

import java.util.Date;

public class StoppedTimeStrategy extends AbstractLogicalDateStrategy {

    private Date stoppedDateTime;

    public StoppedTimeStrategy(Date stopedDateTime) {
        this.stoppedDateTime = stopedDateTime;
    }

    @Override
    public Date getDate() {
        return getStopped();
    }

    @Override
    public Date getStopped() {
        return stoppedDateTime;
    }

}
