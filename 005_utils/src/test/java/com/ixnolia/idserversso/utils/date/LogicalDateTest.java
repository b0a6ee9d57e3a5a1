/*
 * Tests the LogicalDate clock, whose offset and stopped state are static and outlive a single
 * test, plus a few DateUtil helpers. The 5000 ms tolerances absorb the time the test itself takes.
 */
package com.ixnolia.idserversso.utils.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.After;
import org.junit.Test;

public class LogicalDateTest {

  private static final long HOUR = 3600000L;

  /**
   * startTime must also drop any offset, since the second test sees real time after calling it.
   * Running it after each test keeps a shifted or frozen clock from leaking into the next test.
   */
  @After
  public void reset() {
    LogicalDate.startTime();
  }

  @Test
  public void offsetMovesTheClock() {
    Date base = new Date(System.currentTimeMillis() - 10 * HOUR);
    LogicalDate.setOffset(base);
    assertTrue(Math.abs(LogicalDate.getDateTime().getTime() - base.getTime()) < 5000);
    // addOffset moves the clock back: starting from base, 10 hours before real time, it goes to 11
    // hours before.
    LogicalDate.addOffset(HOUR);
    assertTrue(Math.abs(LogicalDate.getDateTime().getTime() - base.getTime() + HOUR) < 5000);
    LogicalDate.clearOffset();
    assertTrue(Math.abs(LogicalDate.getDateTime().getTime() - System.currentTimeMillis()) < 5000);
  }

  @Test
  public void stopFreezesTimeWithAndWithoutOffset() throws Exception {
    LogicalDate.stopTime();
    Date stopped = LogicalDate.getDateTime();
    // 20 ms of real time pass while the stopped clock must not move.
    Thread.sleep(20);
    assertEquals(stopped, LogicalDate.getDateTime());

    LogicalDate.startTime();
    LogicalDate.addOffset(HOUR);
    LogicalDate.stopTime();
    stopped = LogicalDate.getDateTime();
    // The stopped value keeps the offset, one hour before real time.
    assertTrue(Math.abs(System.currentTimeMillis() - HOUR - stopped.getTime()) < 5000);
    Thread.sleep(20);
    assertEquals(stopped, LogicalDate.getDateTime());

    LogicalDate.startTime();
    assertTrue(Math.abs(LogicalDate.getDateTime().getTime() - System.currentTimeMillis()) < 5000);
  }

  @Test
  public void formatsParsesAndTruncates() throws Exception {
    // The pattern is year.month.day. with a trailing dot and then the time; 2020.02.29 is a valid
    // leap day.
    Date d = DateUtil.parseToDateTime("2020.02.29. 13:14:15");
    assertEquals("2020.02.29.", DateUtil.formatToDateString(d));
    assertEquals(DateUtil.parseToDate("2020.02.29."), DateUtil.truncateDate(d));
    // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, exactly one of each unit.
    assertEquals("1 days, 1 hours, 1 minutes, 1 seconds.", DateUtil.timeIntervalMessage(90061000L));
  }
}
