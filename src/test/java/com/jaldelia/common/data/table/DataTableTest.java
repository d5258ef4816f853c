/*
 * Builds DataTables from several sources: a CSV string, beans, objects with public fields, Datum
 * lists and a Swing table model. It then checks queries, grouping, column statistics, cross tables
 * and regression on them. The shared CSV mixes typed and untyped header columns, quoted fields and
 * a blank line, so every later call also checks parsing and type inference. Error cases compare
 * the exact message text, so rewording a message in the table code breaks these tests.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.HashDatum;
import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.feed.Summaries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DataTableTest {
    /**
     * name and age have fixed types, and city and score carry no suffix. The expected output shows
     * city inferred as String and score as Double, with "2" becoming 2.0. The quotes are stripped
     * and the blank line is skipped, so three rows come out.
     */
    private static final String CSV = "name%s,age%i,city,score\n"
            + "\"Smith, Jo\",30,Paris,1.5\n"
            + "Lee,25,\"Oslo\",2\n"
            + "\n"
            + "Kim,30,Paris,3.5\n";

    @Test
    public void csvIntoTypedColumnsAndQueries() {
        DataTable t = DataTables.ofCsv(CSV);
        assertEquals("name%s,age%i,city%s,score%d\nSmith, Jo,30,Paris,1.5\nLee,25,Oslo,2.0\nKim,30,Paris,3.5\n",
                t.toString());
        // where keeps the matching rows in table order.
        assertEquals(List.of("Smith, Jo", "Kim"), names(t.where("city", "Paris")));

        DataTable selected = t.select("score", "name");
        assertEquals(List.of("score", "name"), selected.getColumnNames());
        // Columns come out in the order they were asked for, so column 1 is name and row 1 is Lee.
        assertEquals("Lee", selected.getValueAt(1, 1));

        // The new column lands at index 4, after the four existing ones, and holds age > 26 for
        // each row: 30, 25, 30.
        DataTable appended = t.appendColumn("older", Boolean.class, d -> (Integer) d.get("age") > 26);
        assertEquals(List.of(true, false, true), List.of(appended.getValueAt(0, 4), appended.getValueAt(1, 4),
                appended.getValueAt(2, 4)));

        // Two rows, Smith, Jo and Kim, share age 30.
        Map<Integer, List<Datum>> byAge = t.group("age");
        assertEquals(2, byAge.get(30).size());
        // sortedGroup orders the groups by key, so age 25 comes first with Lee as its only row.
        List<DataGroup<Integer>> sorted = t.sortedGroup("age");
        assertEquals(25, (int) sorted.get(0).getKey());
        assertEquals("Lee", sorted.get(0).getData().get(0).get("name"));
        TableGroup byCity = t.groupBy("city");
        assertEquals(Set.of("Paris", "Oslo"), byCity.keySet());
        assertEquals(List.of("Smith, Jo", "Kim"), names(byCity.get("Paris")));

        assertEquals(Set.of("Paris", "Oslo"), t.selectDistinctValues("city"));
        assertArrayEquals(new double[]{1.5, 2, 3.5}, t.getDoubles("score"), 0);
        // The integer ages of the two Paris rows come back as doubles.
        assertArrayEquals(new double[]{30, 30}, t.where("city", "Paris").getDoubles("age"), 0);
    }

    @Test
    public void csvErrors() {
        // Each pair holds a CSV text and the exact message it must fail with. The second case has
        // a data row with three fields under a two-column header.
        String[][] cases = {
                {"", "Csv file has no lines"},
                {"a,b\n1,2,3", "Must have # of fields(3) <= # of columns(2)"},
                {"a%q\n1", "Unknown column type : q for column a%q"}};
        for (String[] c : cases) {
            try {
                DataTables.ofCsv(c[0]);
                fail(c[0]);
            } catch (RuntimeException e) {
                assertEquals(c[1], e.getMessage());
            }
        }
        try {
            DataTables.ofCsv(CSV).getDoubles("nope");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Column 'nope' does not exist. Current columns are: [name, age, city, score]", e.getMessage());
        }
    }

    @Test
    public void summaries() {
        DataTable t = DataTables.ofCsv(CSV);
        // Column 1 is age. Its minimum is 25 and its sum is 30 + 25 + 30 = 85.
        String ages = t.getColumnStats(1).toHtml();
        assertTrue(ages, ages.contains("<TH>Class</TH><TD>Integer</TD>") && ages.contains("<TH>Min</TH><TD>25</TD>")
                && ages.contains("<TH>Sum</TH><TD>85</TD>"));
        String cities = t.getColumnStats(2).toHtml();
        // The most common value is shown with its count written as a double: Paris appears twice.
        assertTrue(cities, cities.contains("<TH>distinct values</TH><TD>2</TD>")
                && cities.contains("<TH>most common</TH><TD>Paris (2.0)</TD>"));

        FrequencyCount counts = t.frequencyCount("city");
        assertEquals("Paris", counts.getMostCommon().key);
        DataTable countTable = counts.asTable();
        assertEquals(List.of("city", "Count"), countTable.getColumnNames());
        // The two count rows, Paris 2 and Oslo 1, add up to the three data rows, whatever order
        // they come in.
        assertEquals(3.0, countTable.getDoubles("Count")[0] + countTable.getDoubles("Count")[1], 0);

        // Rows are keyed by age, with the key in column 0, and the cells sum score per city. Age
        // 25 gives Oslo 2.0 from Lee and Paris 0.0 where no row exists. Age 30 gives Paris 1.5 +
        // 3.5 = 5.0.
        CrossTableModel cross = new CrossTableModel(t.crossTable("city", "age", "score", Summaries.SUM));
        assertEquals(List.of("age", "Oslo", "Paris"), List.of(cross.getColumnName(0), cross.getColumnName(1),
                cross.getColumnName(2)));
        assertEquals(List.of(25, 2.0, 0.0), List.of(cross.getValueAt(0, 0), cross.getValueAt(0, 1), cross.getValueAt(0, 2)));
        assertEquals(5.0, cross.getValueAt(1, 2));
        assertEquals(Double.class, cross.getColumnClass(1));

        // The values are given per column: x = 1, 2, 3 and y = 3, 5, 7. These fit y = 2x + 1
        // exactly, so the fitted function gives 9 at x = 4.
        DataTable line = DataTables.ofDoubles(new String[]{"x", "y"}, new double[][]{{1, 2, 3}, {3, 5, 7}});
        assertEquals(9.0, line.regress("y", "x").getFunction().y(4), 1e-9);
    }

    /**
     * Person has both public fields and getters, so ofBeans reads it through getters and ofPojos
     * through fields.
     */
    public static class Person {
        public final String name;
        public final int age;

        public Person(String name, int age) {
            this.name = name;
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public int getAge() {
            return age;
        }
    }

    /** Not public, so the compiled accessor falls back to reflection. */
    static class Hidden {
        public String getCode() {
            return "h1";
        }
    }

    @Test
    public void objectsIntoTables() {
        List<Person> people = List.of(new Person("Ann", 41), new Person("Bob", 7));
        DataTable beans = DataTables.ofBeans(Person.class, Feeds.of(people));
        // Bean columns are named after the getters minus "get". They are compared as a set so the
        // column order does not matter.
        assertEquals(Set.of("Name", "Age"), Set.copyOf(beans.getColumnNames()));
        assertEquals(Integer.class, beans.getColumnClass("Age"));
        // 41 + 7 = 48.
        assertEquals(48.0, beans.getDoubles("Age")[0] + beans.getDoubles("Age")[1], 0);
        assertEquals("h1", DataTables.ofBeans(Hidden.class, Feeds.of(List.of(new Hidden()))).getValueAt(0, 0));

        DataTable pojos = DataTables.ofPojos(Person.class, people);
        // Pojo columns take the field names as written, lower case.
        assertEquals(Set.of("Bob"), pojos.where("age", 7).selectDistinctValues("name"));

        List<Datum> rows = new ArrayList<>();
        rows.add(new HashDatum("k", "a", "v", 1));
        rows.add(new HashDatum("k", "b", "v", 2));
        // The column types follow the HashDatum values: k holds Strings and v holds Integers.
        assertEquals("k%s,v%i\na,1\nb,2\n", DataTables.of(rows).toString());

        DefaultTableModel model = new DefaultTableModel(new Object[][]{{"x", 1}, {"y", 2}}, new Object[]{"s", "n"});
        DataTable wrapped = DataTables.ofTableModel(model);
        assertEquals(List.of("s", "n"), wrapped.getColumnNames());
        assertEquals(List.of("y"), names(wrapped.where("n", 2), "s"));
        // After a cell becomes null, the first wrapper must still equal a new wrapper of the same
        // model, so table equality has to cope with null cells.
        model.setValueAt(null, 1, 1);
        assertEquals(wrapped, DataTables.ofTableModel(model));

        // Each class fails in its own way: Object has no getters to read as a bean, and Hidden has
        // no public fields to read as a Pojo.
        for (Class<?> bad : new Class<?>[]{Object.class, Hidden.class}) {
            try {
                if (bad == Object.class) DataTables.ofBeans(Object.class, Feeds.of(List.of()));
                else DataTables.ofPojos(Hidden.class, List.of());
                fail();
            } catch (IllegalArgumentException e) {
                assertEquals(bad == Object.class ? "class java.lang.Object is not a bean, it has no get() methods"
                        : Hidden.class + " is not a useful Pojo, since it has no public member fields", e.getMessage());
            }
        }
    }

    /**
     * Reads the name column of each row in iteration order.
     */
    private static List<Object> names(DataTable t) {
        return names(t, "name");
    }

    private static List<Object> names(DataTable t, String column) {
        List<Object> result = new ArrayList<>();
        for (Datum d : t) result.add(d.get(column));
        return result;
    }
}
