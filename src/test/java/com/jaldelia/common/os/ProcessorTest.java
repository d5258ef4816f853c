/*
 * Runs a shell command through Processor and expects its out feed to yield the stdout line, then
 * the stderr line, then null.
 */
package com.jaldelia.common.os;

import com.jaldelia.common.feed.Feed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProcessorTest {
  @Test
  public void feedsOutputAndErrorLinesThenNull() throws Exception {
    Feed<String> out = new Processor("sh", "-c", "echo one; echo two >&2").outFeed();
    assertEquals("one", out.next());
    assertEquals("two", out.next());
    // A null from next marks the end of the feed.
    assertNull(out.next());
  }
}
