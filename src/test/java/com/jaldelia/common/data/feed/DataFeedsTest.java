/*
 * Checks how feeds become data tables and how the Datum row types behave. A line feed gains a
 * derived column and becomes a table, and its toString gives a CSV header with type suffixes. A
 * HashDatum and an ArrayDatum with the same fields and values must be equal and have equal hash
 * codes. An SQL result set from an in-memory H2 database must give typed columns and null at its
 * end. It must throw when a row fails while it is being read.
 */
package com.jaldelia.common.data.feed;

import com.jaldelia.common.data.base.ArrayDatum;
import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.HashDatum;
import com.jaldelia.common.data.table.DataTable;
import com.jaldelia.common.feed.Feeds;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

public class DataFeedsTest {
    @Test
    public void columnFeedWithMappedColumnIntoTable() {
        DataTable t = DataFeeds.ofColumn("word", String.class, Feeds.ofLines("a\nbb\nccc"))
                .addMappedColumn("length", Integer.class, (String s) -> s.length(), 0).asTable();
        // In the header, %s marks a String column and %i an Integer column, and the same pattern
        // appears for the SQL table below.
        assertEquals("word%s,length%i\na,1\nbb,2\nccc,3\n", t.toString());
    }

    @Test
    public void datumFieldsByNameAndIndex() {
        Datum hash = new HashDatum("a", 1, "b", "x");
        assertEquals("[a:Integer, b:String]", hash.getFields().asList().toString());
        assertEquals("x", hash.get("b"));
        // The ArrayDatum reuses the field list of the HashDatum and gives the values in the same
        // order, so it must equal the HashDatum.
        Datum array = new ArrayDatum(hash.getFields(), 1, "x");
        assertEquals(hash, array);
        assertEquals(hash.hashCode(), array.hashCode());
        Datum withNull = new ArrayDatum(hash.getFields(), 1, null);
        assertEquals(withNull, new ArrayDatum(hash.getFields(), 1, null));
        assertEquals(31, withNull.hashCode());
        // getDouble widens the stored Integer 1 to 1.0.
        assertEquals(1.0, array.getDouble("a"), 0);
        try {
            array.get("c");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Field 'c' does not exist. Current columns are: a:Integer, b:String", e.getMessage());
        }
    }

    @Test
    public void resultSetRowsBecomeData() throws Exception {
        // An H2 in-memory database lasts only while a connection to it is open, so closing this
        // try-with-resources also discards the fruit table.
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:feed"); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE fruit(id INT, name VARCHAR(20))");
            s.execute("INSERT INTO fruit VALUES (1, 'apple'), (2, 'pear')");
            DataFeed feed = DataFeeds.ofSql(s.executeQuery("SELECT id, name FROM fruit ORDER BY id"));
            // H2 stores unquoted identifiers in upper case, so the columns are named ID and NAME
            // although the SQL is written in lower case.
            assertEquals(List.of("ID", "NAME"), feed.getFields().getColumnNames());
            DataTable t = feed.asTable();
            assertEquals(Integer.class, t.getColumnClass(0));
            assertEquals("ID%i,NAME%s\n1,apple\n2,pear\n", t.toString());
            assertNull(feed.next());
            // a row that fails while the feed reads it is an error, not the end of the data
            s.execute("SET LAZY_QUERY_EXECUTION TRUE");
            // With lazy execution H2 computes each row only when it is fetched. For id 1 the query
            // gives 10 / (1 - 2) = -10. For id 2 it divides by zero, and that error surfaces
            // during the second next().
            DataFeed failing = DataFeeds.ofSql(s.executeQuery("SELECT 10 / (id - 2) FROM fruit"));
            assertEquals(-10, failing.next().get(0));
            assertThrows(RuntimeException.class, failing::next);
        }
    }
}
