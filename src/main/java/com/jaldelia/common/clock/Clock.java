package com.jaldelia.common.clock;

/**
 * see description at {@link SystemClock}, {@link MockClock}.
 */
public interface Clock {
  /**
   * Returns the current time in milliseconds.
   */
  long getMillis();

}
