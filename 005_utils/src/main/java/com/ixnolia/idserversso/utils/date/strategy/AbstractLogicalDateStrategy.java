/*
 * Base for the strategies, defaulting to no offset and no stop instant; subclasses supply getDate
 * and may override either default.
 */
package com.ixnolia.idserversso.utils.date.strategy;

import java.util.Date;

public abstract class AbstractLogicalDateStrategy implements ILogicalDateStrategy {

    @Override
    public long getOffset() {
        return 0;
    }

    @Override
    public Date getStopped() {
        return null;
    }

}
