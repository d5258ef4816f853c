package com.jaldelia.common.data.base;

import org.jetbrains.annotations.NotNull;

/**
 * Describes behavior for which fields are relevant.
 *
 */
public interface FieldContainer {
  /**
   * The list order gives the index each field is read by.
   */
  @NotNull
  Fields getFields();
}
