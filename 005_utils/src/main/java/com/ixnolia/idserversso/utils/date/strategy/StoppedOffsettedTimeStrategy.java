package com.ixnolia.idserversso.utils.date.strategy;

import com.ixnolia.idserversso.utils.date.DateUtil;

import java.util.Date;

public class StoppedOffsettedTimeStrategy extends StoppedTimeStrategy {

    private long offset;

    public StoppedOffsettedTimeStrategy(Date stopedDateTime, long offset) {
        super(stopedDateTime);
        this.offset = offset;
    }

    /**
     * Reads the real clock minus the offset; the stop instant is kept only for the inherited
     * getStopped.
     */
    @Override
    public Date getDate() {
        Date current = DateUtil.createDateByTimeZone();
        return DateUtil.createDateByTimeZone(current.getTime() - offset);
    }

    @Override
    public long getOffset() {
        return offset;
    }

}
