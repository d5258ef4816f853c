/*
 * Base for the append-only column stores behind ColumnTable. Each column has a name and a data
 * class, and subclasses hold the values, accept appended text or objects, report their size and
 * may expose the values as doubles. createColumn picks the subclass from a field's class.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Field;

import org.jetbrains.annotations.NotNull;

abstract class Column
{
    @NotNull
    private final String name;

    @NotNull
    private final Class<?> clazz;

    protected Column(@NotNull String name, @NotNull Class<?> clazz)
    {
        this.name = name;
        this.clazz = clazz;
    }

    abstract Comparable getValueAt(int rowIndex);

    public abstract int size();

    @NotNull
    public String getName()
    {
        return name;
    }

    public abstract void appendText(String text);

    @NotNull
    public Class<?> getDataClass()
    {
        return clazz;
    }

    public abstract void appendObject(Object value);

    public abstract double[] getDoubles();

    @NotNull
    public static Column createColumn(@NotNull Field field)
    {
        return createColumn(field.getName(), field.getClazz());
    }

    @NotNull
    public static Column createColumn(@NotNull String name, @NotNull Class clazz)
    {
        // Only Double, Integer and String get dedicated columns; any other class goes to
        // KeyedColumn. Matching uses equals, so subclasses and primitive classes such as int.class
        // also go to KeyedColumn.
        if (clazz.equals(Double.class))
            return new DoubleColumn(name);

        if (clazz.equals(Integer.class))
            return new IntegerColumn(name);

        if (clazz.equals(String.class))
            return new StringColumn(name);

        return new KeyedColumn<>(name, clazz);
    }
}
