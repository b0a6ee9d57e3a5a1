/*
 * Builder that collects an offset and an optional stop instant, then picks the strategy class
 * matching which of them are set. Setters return this for chaining and may be called in any order
 * before build.
 */
package com.ixnolia.idserversso.utils.date.strategy;

import java.util.Date;

public class LogicalDateStrategyFactory {

    private long offset;
    private Date stopped;


    public LogicalDateStrategyFactory() {
        offset = 0;
    }

    public LogicalDateStrategyFactory setStopped(Date stopped) {
        this.stopped = stopped;
        return this;
    }

    public LogicalDateStrategyFactory setOffset(long offset) {
        this.offset = offset;
        return this;
    }

    public ILogicalDateStrategy build() {
        // Stopped with zero offset gives StoppedTimeStrategy, stopped with an offset
        // StoppedOffsettedTimeStrategy; otherwise an offsetted or current-time strategy.
        if (stopped != null) {
            if (offset == 0)
                return new StoppedTimeStrategy(stopped);
            else
                return new StoppedOffsettedTimeStrategy(stopped, offset);
        } else {
            if (offset != 0) {
                return new OffsettedTimeStrategy(offset);
            } else {
                return new CurrentTimeStrategy();
            }
        }
    }

}
