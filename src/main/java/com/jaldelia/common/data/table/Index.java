package com.jaldelia.common.data.table;

/**
 * An Index enables zero or more keyed columns to be accessed as if they were a single column.
 */
public interface Index {
}
