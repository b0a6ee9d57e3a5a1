package com.ixnolia.idserversso.utils.date.strategy;

import java.util.Date;

/**
 * Frozen at the stop instant, which already has the offset applied; the offset is only reported.
 */
public class StoppedOffsettedTimeStrategy extends StoppedTimeStrategy {

    private long offset;

    public StoppedOffsettedTimeStrategy(Date stopedDateTime, long offset) {
        super(stopedDateTime);
        this.offset = offset;
    }

    @Override
    public long getOffset() {
        return offset;
    }

}
