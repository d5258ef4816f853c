package com.jaldelia.common.data.table;

import org.jetbrains.annotations.NotNull;

/**
 * Column of text cells. Each distinct string is stored once through the Keyer.
 */
class StringColumn extends KeyedColumn<String> {
  public StringColumn(@NotNull String name) {
    super(name, String.class);
  }

  @Override
  public void appendText(String text) {
    appendObject(text);
  }
}
