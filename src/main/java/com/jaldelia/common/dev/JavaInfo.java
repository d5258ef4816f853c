/*
 * Opens one window with a tabbed pane showing the running JVM's system properties, memory and
 * processor figures, installed look-and-feels, fonts, locales, currencies and loaded packages. Six
 * tabs come from helpers that return a TableModel, which main wraps in a scroll table, while the
 * font helper returns its own component. Bean tables are built by wrapping the platform's arrays
 * or sets in a Feed and passing it to DataTables.ofBeans with the element class. Memory sizes pass
 * through eng for binary-unit text. Every table is filled once, when main runs, and is never
 * refreshed.
 */
package com.jaldelia.common.dev;

import com.jaldelia.common.data.table.DataTables;
import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.jsb.JSwingBuilder;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;

public class JavaInfo {

    public static void main(String[] args) {
        // EXIT_ON_CLOSE ends the JVM when this window closes, and the minimum and preferred size
        // hints are set on the tabbed pane rather than on the frame.
        JSwingBuilder.frame(
            "System information",
            JFrame.EXIT_ON_CLOSE,
            true,
            JSwingBuilder.grid(
                1,
                0,
                0,

                JSwingBuilder.tabbedPane(
                    1,

                    // Set up tabs
                    JSwingBuilder.tab("System properties", JSwingBuilder.scrollTable(sysPropsTableModel())),
                    JSwingBuilder.tab("Runtime", JSwingBuilder.scrollTable(runtimeTableModel())),
                    JSwingBuilder.tab("Look & Feels", JSwingBuilder.scrollTable(lafTableModel())),
                    JSwingBuilder.tab("Fonts", fontTable()),
                    JSwingBuilder.tab("Locales", JSwingBuilder.scrollTable(localeTableModel())),
                    JSwingBuilder.tab("Currencies", JSwingBuilder.scrollTable(currencyTableModel())),
                    JSwingBuilder.tab("Packages", JSwingBuilder.scrollTable(packages()))
                ).minSize(300, 200).prefSize(800, 600)
            )
        );
    }

    /**
     * Calls tablePane() on the bean table instead of going through scrollTable, so this helper
     * returns a finished component rather than a bare model.
     */
    private static JComponent fontTable() {
        Feed<Font> feed = Feeds.of(GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts());
        return DataTables.ofBeans(Font.class, feed).tablePane();
    }

    @NotNull
    private static TableModel lafTableModel() {
        Feed<UIManager.LookAndFeelInfo> feed = Feeds.of(UIManager.getInstalledLookAndFeels());
        return DataTables.ofBeans(UIManager.LookAndFeelInfo.class, feed);
    }

    @NotNull
    private static TableModel localeTableModel() {
        Feed<Locale> feed = Feeds.of(Locale.getAvailableLocales());
        return DataTables.ofBeans(Locale.class, feed);
    }

    @NotNull
    private static TableModel currencyTableModel() {
        Feed<Currency> feed = Feeds.of(Currency.getAvailableCurrencies());
        return DataTables.ofBeans(Currency.class, feed);
    }

    @NotNull
    private static TableModel packages() {
        Feed<Package> feed = Feeds.of(Package.getPackages());
        return DataTables.ofBeans(Package.class, feed);
    }

    @NotNull
    private static TableModel sysPropsTableModel() {
        ArrayList<Object[]> data = new ArrayList<Object[]>();
        Properties props = System.getProperties();
        // stringPropertyNames keeps only entries whose key and value are both Strings, and sorting
        // the copied list gives rows in alphabetical key order.
        List<String> keys = new ArrayList<String>(props.stringPropertyNames());
        Collections.sort(keys);
        for (String key : keys) {
            String value = props.getProperty(key);
            data.add(new Object[]{key, value});
        }
        Object[][] tableData = data.toArray(new Object[data.size()][]);
        Object[] columnNames = {"Property", "Value"};
        return new DefaultTableModel(tableData, columnNames);
    }

    @NotNull
    private static TableModel runtimeTableModel() {
        // The figures are a snapshot taken when this model is built. availableProcessors is shown
        // raw, while the three memory values go through eng.
        Runtime runtime = Runtime.getRuntime();
        ArrayList<Object[]> data = new ArrayList<Object[]>();
        data.add(new Object[]{"availableProcessors", runtime.availableProcessors()});
        data.add(new Object[]{"freeMemory", eng(runtime.freeMemory())});
        data.add(new Object[]{"maxMemory", eng(runtime.maxMemory())});
        data.add(new Object[]{"totalMemory", eng(runtime.totalMemory())});
        Object[][] tableData = data.toArray(new Object[data.size()][]);
        Object[] columnNames = {"Property", "Value"};
        return new DefaultTableModel(tableData, columnNames);
    }

    private static final String[] suffixes = new String[]{
        "", "ki", "Mi", "Gi", "Ti", "Pi", "Ei"
    };

    /**
     * Shifts right by 10 bits until the number is below 10240, then appends the matching binary
     * prefix, so at most five digits remain. For example, 5,000,000 is at least 10240 and shifts
     * once to 4882, dropping the fraction; that stops the loop and gives "4882ki". Values under
     * 10240, including zero and negatives, come back with no suffix. For any long the loop shifts
     * at most five times, which keeps the index inside suffixes.
     */
    @NotNull
    public static String eng(long amount) {
        int suffix = 0;
        while (amount >= (1 << 10) * 10) {
            amount >>= 10;
            suffix++;
        }
        return amount + suffixes[suffix];
    }
}
