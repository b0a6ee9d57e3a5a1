/*
 * Strategy whose date is real system time minus a fixed offset in milliseconds; e.g. an offset of
 * 3600000 reads one hour behind the system clock.
 */
package com.ixnolia.idserversso.utils.date.strategy;

import com.ixnolia.idserversso.utils.date.DateUtil;

import java.util.Date;

public class OffsettedTimeStrategy extends AbstractLogicalDateStrategy {

    private long offset;

    public OffsettedTimeStrategy(long offset) {
        this.offset = offset;
    }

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
