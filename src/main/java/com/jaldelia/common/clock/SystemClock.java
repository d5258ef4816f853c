package com.jaldelia.common.clock;

/**
 * Sometimes you need to test a process that shuts down after 30 seconds
 * of inactivity. If you use the system clock for this inside your code, you definitely
 * don't want to wait 30 seconds for a test case to complete.
 */
public class SystemClock implements Clock {
  @Override
  public long getMillis() {
    // Wall-clock time, so it can jump if the system time is changed.
    return System.currentTimeMillis();
  }
}
