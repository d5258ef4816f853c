/*
 * A minimal logger that prints timestamped lines to standard output, tagged with the level and the
 * simple name of the class it was created for. A call prints only when its level's severity is at
 * least the configured level; logger(Class) defaults to INFO, so debug calls are dropped.
 */
package com.jaldelia.common.misc;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class Logger {

  private final String name;
  private final Level level;

  private Logger(@NotNull Class clazz, Level level) {
    this.name = clazz.getSimpleName();
    this.level = level;
  }

  @NotNull
  public static Logger logger(@NotNull Class clazz) {
    return logger(clazz, Level.INFO);
  }

  @NotNull
  public static Logger logger(@NotNull Class clazz, Level level) {
    return new Logger(clazz, level);
  }

  public static enum Level {
    DEBUG(1),
    INFO(2),
    WARN(3);

    private final int severity;

    Level(int value) {
      this.severity = value;
    }
  }

  public void debug(Object message) {
    if (Level.DEBUG.severity >= level.severity) {
      log("DEBUG", message);
    }
  }

  public void info(Object message) {
    if (Level.INFO.severity >= level.severity) {
      log("INFO", message);
    }
  }

  public void warn(Object message) {
    if (Level.WARN.severity >= level.severity) {
      log("WARN", message);
    }
  }

  private void log(String level, Object info) {
    System.out.println("[" + new Date() + "]| " + level + " | " + name + " | " + info);
  }
}
