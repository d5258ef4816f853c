/*
 * Builds a temporary source tree with two Java files at different depths and a text file. It
 * starts JavaLineCounter, picks that folder in the file chooser and reads the result table. The
 * rows map file names to line counts, so the text file must be absent and the nested file present.
 * Then the tooltip of the lines header must show that column's statistics.
 */
package com.jaldelia.common.dev;

import com.jaldelia.common.data.table.DataTablePane;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.JTableHeader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JavaLineCounterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void countsLinesOfEachJavaFileBelowTheChosenFolder() throws Exception {
        File dir = tmp.newFolder("src");
        // Three newline characters make three lines, one of them empty; B.java has one line, so
        // the total is 4.
        Files.writeString(new File(dir, "A.java").toPath(), "class A {\n}\n\n");
        new File(dir, "b").mkdir();
        Files.writeString(new File(dir, "b/B.java").toPath(), "class B {}\n");
        Files.writeString(new File(dir, "notes.txt").toPath(), "not java\n");

        Gui.startAndChoose(JavaLineCounter.class, dir);
        Frame frame = Gui.window(Frame.class, f -> f.getTitle().equals("Java Line Counts"));
        try {
            DataTablePane table = Gui.onEdt(() -> Gui.all(frame, DataTablePane.class).get(0));
            Map<String, Object> lines = new HashMap<>();
            for (int row = 0; row < table.getRowCount(); row++)
                lines.put(((File) table.getModel().getValueAt(row, 0)).getName(), table.getModel().getValueAt(row, 1));
            // The counts come back as Long values.
            assertEquals(Map.of("A.java", 3L, "B.java", 1L), lines);

            // hovering the "lines" header shows that column's stats
            JTableHeader header = table.getTableHeader();
            // The point is 5 pixels inside the header rectangle of column 1, so the synthetic
            // mouse-move event lands on the lines header.
            int x = header.getHeaderRect(1).x + 5;
            String tip = header.getToolTipText(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, x, 5, 0, false));
            assertTrue(tip, tip.contains("<TH>Name</TH><TD>lines</TD>") && tip.contains("<TH>Sum</TH><TD>4</TD>"));
        } finally {
            frame.dispose();
        }
    }
}
