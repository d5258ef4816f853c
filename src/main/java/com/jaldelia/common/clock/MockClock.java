package com.jaldelia.common.clock;

/**
 * Allows us to simulate time-based logic. Imagine if you had to unit test a reactor shutdown.
 * If you use Clock to determine current time you'll need to sleep for 30 seconds to test a 30
 * second shutdown. If you use MockClock, you can skip the 30 seconds and run the test fast.
 */
public class MockClock implements Clock {

  /**
   * Starts at 0 and never advances on its own; it changes only through setMillis.
   */
  private long millis;

  @Override
  public long getMillis() {
    return millis;
  }

  /**
   * Sets the simulated time returned by {@link #getMillis()}.
   */
  public void setMillis(long millis) {
    this.millis = millis;
  }
}
