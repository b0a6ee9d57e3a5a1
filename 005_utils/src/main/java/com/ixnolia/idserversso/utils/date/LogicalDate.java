/*
 * Process-wide logical clock: every read goes through one static strategy, which each mutator
 * replaces with a new one built by LogicalDateStrategyFactory from the current stop instant and
 * offset. The offset is subtracted from real time, so a positive offset puts the clock behind.
 */
package com.ixnolia.idserversso.utils.date;

import com.ixnolia.idserversso.utils.date.strategy.ILogicalDateStrategy;
import com.ixnolia.idserversso.utils.date.strategy.LogicalDateStrategyFactory;

import java.util.Date;

public class LogicalDate {

    public static final ILogicalDateStrategy DEFAULT_STRATEGY = new LogicalDateStrategyFactory().build();
    private static ILogicalDateStrategy currentStrategy = DEFAULT_STRATEGY;

    public static Date getDateTime() {
        return currentStrategy.getDate();
    }

    public static Date getDate() {
        return DateUtil.truncateDate(getDateTime());
    }

    /**
     * Offset is real now minus baseTime, so the clock reads baseTime at this call and then
     * advances; e.g. now 12:00 and baseTime 10:00 give a two-hour offset. While stopped, the stop
     * instant stays frozen.
     */
    public static void setOffset(Date baseTime) {
        currentStrategy = new LogicalDateStrategyFactory()
                .setStopped(currentStrategy.getStopped())
                .setOffset(DEFAULT_STRATEGY.getDate().getTime() - baseTime.getTime())
                .build();
    }

    public static void addOffset(Long offsett) {
        currentStrategy = new LogicalDateStrategyFactory()
                .setOffset(currentStrategy.getOffset() + offsett)
                .setStopped(currentStrategy.getStopped())
                .build();

    }

    public static void clearOffset() {
        currentStrategy = new LogicalDateStrategyFactory().setStopped(currentStrategy.getStopped()).build();
    }

    public static void startTime() {
        currentStrategy = DEFAULT_STRATEGY;
    }

    public static void stopTime() {
        Date stopDateTime = getDateTime();
        currentStrategy = new LogicalDateStrategyFactory()
                .setStopped(stopDateTime)
                .setOffset(currentStrategy.getOffset())
                .build();
    }

}
