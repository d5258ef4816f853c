/*
 * Checks that a MockClock starts at zero milliseconds and then reports exactly the value last set.
 */
package com.jaldelia.common.clock;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MockClockTest {
  @Test
  public void timeMovesOnlyWhenSet() {
    Clock clock = new MockClock();
    assertEquals(0, clock.getMillis());
    ((MockClock) clock).setMillis(30000);
    assertEquals(30000, clock.getMillis());
  }
}
