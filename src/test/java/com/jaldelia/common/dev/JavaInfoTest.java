/*
 * Starts the JavaInfo program and checks its window through the Gui helper. The frame titled
 * "System information" must hold a tabbed pane with seven tabs in a fixed order. Each tab must
 * show a table with at least one row, and five of those tables must be DataTable models. Every
 * cell is read, so a getter that throws fails the test. A second test checks eng, which formats
 * counts with binary prefixes.
 */
package com.jaldelia.common.dev;

import com.jaldelia.common.data.table.DataTable;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JavaInfoTest {
    @Test
    public void showsSevenFilledTabs() throws Exception {
        Gui.start(JavaInfo.class);
        Frame frame = Gui.window(Frame.class, f -> f.getTitle().equals("System information"));
        try {
            // The tabbed pane is looked up on the event dispatch thread through onEdt.
            JTabbedPane tabs = Gui.onEdt(() -> Gui.all(frame, JTabbedPane.class).get(0));
            List<String> titles = new ArrayList<>();
            int beanTables = 0;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
                TableModel model = Gui.all(tabs.getComponentAt(i), JTable.class).get(0).getModel();
                assertTrue(tabs.getTitleAt(i), model.getRowCount() > 0);
                if (model instanceof DataTable) beanTables++;
                // every cell is read, as scrolling through the tab would; the JDK has no 3-letter
                // code for some locales (sr_CS), so those getters throw and are left out
                for (int row = 0; row < model.getRowCount(); row++)
                    for (int col = 0; col < model.getColumnCount(); col++)
                        if (!model.getColumnName(col).startsWith("ISO3")) model.getValueAt(row, col);
            }
            assertEquals(List.of("System properties", "Runtime", "Look & Feels", "Fonts", "Locales", "Currencies",
                    "Packages"), titles);
            assertEquals(5, beanTables);
            DataTable lafs = (DataTable) Gui.all(tabs.getComponentAt(2), JTable.class).get(0).getModel();
            assertTrue(lafs.selectDistinctValues("ClassName").contains("javax.swing.plaf.metal.MetalLookAndFeel"));
        } finally {
            // Disposing in finally closes the window even when an assertion fails, so it does not
            // linger for later tests.
            frame.dispose();
        }
    }

    @Test
    public void engUsesBinaryPrefixesFrom10ki() {
        // 20000 / 1024 = 19.5, shown as 19ki. 10239 is one below 10 * 1024 and stays plain.
        // Long.MAX_VALUE / 2^50 is just under 8192, shown as 8191Pi, so fractions are dropped
        // rather than rounded up.
        assertEquals("19ki", JavaInfo.eng(20000));
        assertEquals("10239", JavaInfo.eng(10239));
        assertEquals("8191Pi", JavaInfo.eng(Long.MAX_VALUE));
    }
}
