/*
 * Streams the rows of a JDBC ResultSet as a DataFeed. The field list is built from the result
 * set's metadata at construction, loading each column's class by name. Each call to next advances
 * the cursor and copies every column into an ArrayDatum. When the cursor runs out, the result set
 * is closed and null is returned, and later calls keep returning null because of the closed check.
 */
package com.jaldelia.common.data.feed;

import com.jaldelia.common.data.base.ArrayDatum;
import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.data.base.Fields;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class SqlFeed extends DataFeed
{
    private final ResultSet rs;

    public SqlFeed (@NotNull ResultSet rs) throws SQLException
    {
        this(rs, fieldInfosFromResultSet(rs));
    }

    SqlFeed(ResultSet rs, @NotNull Fields fis)
    {
        super(fis);
        this.rs = rs;
    }

    @NotNull
    private static ArrayDatum datumFromResultSet(@NotNull ResultSet rs, @NotNull Fields fieldInfos) throws SQLException
    {
        int nCols = fieldInfos.asList().size();

        Comparable[] fields = new Comparable[nCols];
        for (int col = 0; col < nCols; col++)
            fields[col] = (Comparable)rs.getObject(col+1);

        return new ArrayDatum(fieldInfos, fields);
    }

    @NotNull
    private static Fields fieldInfosFromResultSet(@NotNull final ResultSet rs) throws SQLException
    {
        List<Field> fields = new ArrayList<>();

        ResultSetMetaData md = rs.getMetaData();
        int nCols = md.getColumnCount();

        for (int col = 1; col <= nCols; col++)
        {
            String name = md.getColumnName(col);
            String className = md.getColumnClassName(col);
            Class<?> clazz;
            try
            {
                // The class name reported by the driver is loaded here; if it cannot be found,
                // construction fails with a RuntimeException.
                clazz = Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw new RuntimeException(e);
            }
            fields.add(new Field(name, clazz));
        }

        return new Fields(fields);
    }

    @Override
    public Datum next()
    {
        try
        {
            if (!rs.isClosed() && rs.next())
            {
                return datumFromResultSet(rs, getFields());
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }

        try
        {
            // This is reached when the rows run out or the set was already closed. Errors from
            // close are dropped so that the end of data always returns null, while errors from
            // reading a row are rethrown above without closing.
            rs.close();
        }
        catch (SQLException ignored) {}

        return null;
    }
}
