/*
 * Strategy that reports real system time with zero offset and no stop instant, the factory's
 * choice when neither is set.
 */
package com.ixnolia.idserversso.utils.date.strategy;

import com.ixnolia.idserversso.utils.date.DateUtil;

import java.util.Date;

public class CurrentTimeStrategy extends AbstractLogicalDateStrategy {

    @Override
    public Date getDate() {
        return DateUtil.createDateByTimeZone();
    }

}
