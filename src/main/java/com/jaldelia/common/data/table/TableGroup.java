package com.jaldelia.common.data.table;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tables of a groupBy, one per distinct key of the grouping column.
 */
public class TableGroup {
    @NotNull
    private final Map<Comparable, DatumTable> groups;

    TableGroup(@NotNull Map<Comparable, DatumTable> groups) {
        this.groups = groups;
    }

    /**
     * The rows whose grouping column holds key, or null when no row does.
     */
    @Nullable
    public DataTable get(Comparable key) {
        return groups.get(key);
    }

    @NotNull
    public Set<Comparable> keySet() {
        return groups.keySet();
    }
}
