/*
 * An in-memory table stored as a list of columns, filled from CSV text, a line feed, a prepared
 * list of columns or a frequency count. For CSV input, the first line or a supplied header line
 * names the columns: a suffix of %i, %d, %f or %s fixes the type, and a bare name gives an
 * auto-detecting text column. Each later non-empty line is split by CsvTokenizer and appended cell
 * by cell, and auto-detect columns are converted afterwards. The row count is the first column's
 * size, cells cannot be edited, and listeners are ignored.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.feed.Mapper;
import com.jaldelia.common.misc.Require;

import gnu.trove.procedure.TObjectDoubleProcedure;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;

class ColumnTable extends DataTable
{
    @NotNull
    private final List<Column> columns;

    ColumnTable(String csv)
    {
        this(Feeds.ofLines(csv));
    }

    ColumnTable(@NotNull Feed<String> feed)
    {
        // The feed's first line is consumed as the header, so all remaining lines are read as
        // data.
        this(feed, feed.next());
    }

    ColumnTable(@NotNull Feed<String> feed, @NotNull String headerLine)
    {
        // Cells are trimmed by default.
        this(feed, headerLine, true);
    }

    ColumnTable(@NotNull Feed<String> feed, @NotNull String headerLine, boolean trim)
    {
        columns = createColumns(headerLine, trim);

        String line;
        while (null != (line=feed.next()))
        {
            // Only truly empty lines are skipped; a line of spaces counts as a row.
            if (line.isEmpty())
                continue;

            String[] parts = fromCsv(line, trim);
            Require.leq(parts.length, "# of fields", columns.size(), "# of columns");

            for (int i = 0; i < columns.size(); i++)
            {
                String text = i < parts.length ? parts[i] : "";
                columns.get(i).appendText(text);
            }
        }

        // Conversion waits until every row is loaded, because one non-numeric value anywhere keeps
        // a column as text.
        for (int i = 0; i < columns.size(); i++)
        {
            Column column = columns.get(i);
            if (column instanceof AutoDetectColumn)
                columns.set(i, ((AutoDetectColumn)column).convert());
        }
    }

    protected ColumnTable(@NotNull List<Column> columns)
    {
        // An empty list is rejected because the row count is read from column 0.
        if (columns.isEmpty())
        {
            throw new RuntimeException("Can't create a table with no headers");
        }

        // Every column must match the length of column 0. The list is copied, so later changes to
        // the caller's list do not affect the table.
        int n = columns.get(0).size();
        int nColumns = columns.size();
        for (int i=1; i < nColumns; i++)
            Require.eq(columns.get(i).size(), "length of column " + i, n, "length of column 0");

        this.columns = new ArrayList<>(columns);
    }

    ColumnTable(@NotNull FrequencyCount frequencyCount)
    {
        // The first two columns, built from the frequency count's fields, receive the key and the
        // count; each entry appends one row in the order forEachEntry visits it.
        columns = createColumns(frequencyCount.getFields().asList());

        final Column keys = columns.get(0);
        final Column counts = columns.get(1);
        frequencyCount.forEachEntry(new TObjectDoubleProcedure<Comparable>()
        {
            @Override
            public boolean execute(Comparable key, double count)
            {
                keys.appendObject(key);
                // The double count is autoboxed to a Double before it is appended.
                counts.appendObject(count);
                // Returning true makes the Trove iteration continue through every entry.
                return true;
            }
        });
    }

    @NotNull
    private static List<Column> createColumns(@NotNull List<Field> fields)
    {
        // Builds one Column per field, in field order, with its type chosen by
        // Column.createColumn.
        return Feeds.of(fields).map(new Mapper<Field, Column>()
        {@Override @NotNull
        public Column y(@NotNull Field x)
        { return Column.createColumn(x); }}).asList();
    }

    @NotNull
    Column getColumn(String name)
    {
        for (Column column : columns)
        {
            if (column.getName().equals(name))
                return column;
        }

        // Names match exactly and are case-sensitive; if names repeat, the first match is
        // returned.
        throw new IllegalArgumentException("Column '" + name + "' does not exist. Current columns are: " + getColumnNames());
    }

    public ColumnTable(InputStream stream, @NotNull String headers)
    {
        // The header is supplied separately, so every line of the stream, including its first, is
        // read as data.
        this(Feeds.ofLines(stream), headers);
    }

    @NotNull
    private static List<Column> createColumns(@NotNull String headerLine, boolean trim)
    {
        List<Column> columns = new ArrayList<>();
        // An empty header line still yields one cell named by the empty string, because the
        // tokenizer always emits a final token.
        String[] headers = fromCsv(headerLine, trim);
        for (String header : headers)
        {
            columns.add(createColumn(header));
        }

        if (columns.isEmpty())
        {
            throw new RuntimeException("Can't create a table with no headers");
        }

        return columns;
    }

    static String[] fromCsv(@NotNull String line, boolean trim)
    {
        return new CsvTokenizer(line, trim).cellArray();
    }

    @Override
    public int getRowCount()
    {
        // Every constructor leaves at least one column, and all columns have the same length, so
        // column 0's size is the row count.
        return columns.get(0).size();
    }

    @Override
    public int getColumnCount()
    {
        return columns.size();
    }

    @Override @NotNull
    public String getColumnName(int columnIndex)
    {
        return columns.get(columnIndex).getName();
    }

    @Override @NotNull
    public Class<?> getColumnClass(int columnIndex)
    {
        return columns.get(columnIndex).getDataClass();
    }

    @Override
    public double[] getDoubles(String columnName)
    {
        // Throws IllegalArgumentException for an unknown name, and whatever the column's
        // getDoubles throws for non-numeric columns.
        return this.getColumn(columnName).getDoubles();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    @Override
    public Comparable getValueAt(int rowIndex, int columnIndex)
    {
        return columns.get(columnIndex).getValueAt(rowIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addTableModelListener(TableModelListener l)
    {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {}

    @NotNull
    private static Column createColumn(@NotNull String header)
    {
        // Only the first % splits the header, so price%d gives name price and type d, while a%b%c
        // gives type b%c and fails as unknown. A name ending in % has an empty type and also
        // fails.
        String[] parts = header.split("%", 2);
        if (parts.length==1)
        {
            return new AutoDetectColumn(header);
        }

        String name = parts[0];
        String type = parts[1];

        if (type.equals("i"))
        {
            return new IntegerColumn(name);
        }

        if (type.equals("d")|| type.equals("f"))
        {
            return new DoubleColumn(name);
        }

        if (type.equals("s"))
        {
            return new StringColumn(name);
        }

        throw new RuntimeException("Unknown column type : " + type + " for column " + header);
    }

    /**
     * Splits one CSV line into cells on commas outside quotes. A quote that opens a cell starts a
     * quoted section in which commas are kept, and a doubled quote inside it yields one literal
     * quote. Example: x,"a,b","c""d" gives x, then a,b, then c"d.
     */
    private static class CsvTokenizer
    {
        private final ArrayList<String> cells = new ArrayList<>();
        private final boolean trim;
        private boolean initialQuote = false;
        private boolean quoted = false;
        private StringBuilder sb = new StringBuilder();

        public CsvTokenizer(String line, boolean trim)
        {
            this.trim = trim;

            for (int i=0; i < line.length(); i++)
            {
                char c = line.charAt(i);

                if (c == ',')
                {
                    if (quoted)
                    {
                        sb.append(c);
                    }
                    else
                    {
                        appendToken();
                    }
                }
                else if (c == '"')
                {
                    // A quote opens quoting only as the first character of a cell. With spaces
                    // before it, as in a cell starting with a space and then "x", the quotes are
                    // kept in the text.
                    if (sb.length() == 0 && !initialQuote)
                    {
                        quoted = !quoted;
                        initialQuote = true;
                    }
                    else
                    {
                        // Once a cell opened with a quote, each later quote toggles quoting. A
                        // quote arriving while quoting is off is itself appended, which is how a
                        // doubled quote becomes a single one.
                        if (initialQuote)
                        {
                            if (!quoted)
                                sb.append(c);
                            quoted = !quoted;
                        }
                        else
                        {
                            sb.append(c);
                        }
                    }
                }
                else
                {
                    sb.append(c);
                }
            }

            // The last cell is emitted after the loop, so a line always yields at least one cell,
            // and a trailing comma yields an empty final cell.
            appendToken();
        }

        private void appendToken()
        {
            String cell = sb.toString();
            if (trim)
                cell = cell.trim();

            cells.add(cell);
            // The buffer and both quote flags are reset so the next cell starts unquoted; an
            // unclosed quote simply runs to the end of the line.
            sb.delete(0, sb.length());
            quoted = false;
            initialQuote = false;
        }

        final String[] cellArray()
        {
            return cells.toArray(new String[cells.size()]);
        }
    }
}
