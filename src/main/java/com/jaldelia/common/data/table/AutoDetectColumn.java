/*
 * A string column for CSV headers without a type suffix; after loading, it tries to become a
 * numeric column. convert first tries to parse every value as an int, then as a double, and keeps
 * this text column if both attempts hit a value that fails. getDoubles throws here, so numeric
 * access works only on the column that convert returns.
 */
package com.jaldelia.common.data.table;

import gnu.trove.list.array.TDoubleArrayList;
import gnu.trove.list.array.TIntArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class AutoDetectColumn extends StringColumn
{
    public AutoDetectColumn(@NotNull String name)
    {
        super(name);
    }

    @NotNull
    Column convert()
    {
        Column result = convertToInt();
        if (result==null)
            result = convertToDouble();

        // Example: values 1, 2, 3 give an IntegerColumn; 1 and 2.5 fail the int parse and give a
        // DoubleColumn. An empty cell, which ColumnTable supplies for short rows, fails both
        // parses, so the column stays text.
        return result==null ? this : result;
    }

    @Nullable
    private IntegerColumn convertToInt()
    {
        TIntArrayList values = new TIntArrayList();
        for (int row = 0; row < size(); row++)
        {
            String text = getValueAt(row).toString();
            try
            {
                int i = Integer.parseInt(text);
                values.add(i);
            }
            catch (NumberFormatException e)
            {
                // One unparsable value aborts the whole int attempt, and the values parsed so far
                // are discarded.
                return null;
            }
        }

        IntegerColumn converted = new IntegerColumn(getName());
        converted.append(values.toArray());
        return converted;
    }

    @Nullable
    private DoubleColumn convertToDouble()
    {
        TDoubleArrayList values = new TDoubleArrayList();
        for (int row = 0; row < size(); row++)
        {
            String text = getValueAt(row).toString();
            try
            {
                // Double.parseDouble also accepts forms such as 1e3 or NaN, so those values still
                // convert.
                double x = Double.parseDouble(text);
                values.add(x);
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }

        DoubleColumn converted = new DoubleColumn(getName());
        converted.append(values.toArray());
        return converted;
    }

    @Override @NotNull
    public double[] getDoubles()
    {
        throw new IllegalStateException("Can't get doubles from an autodetect column");
    }
}
