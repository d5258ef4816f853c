package com.jaldelia.common.dev;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Test helper: finds what a program shows on the screen, the way a person looks for it.
 */
public class Gui {
    /** Waits up to 30 s for a showing window that passes the test. */
    public static <W extends Window> W window(Class<W> type, Predicate<W> test) throws Exception {
        for (int i = 0; i < 300; i++) {
            W found = onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) return type.cast(w);
                return null;
            });
            if (found != null) return found;
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " appeared");
    }

    /** Every component of the type below root, in layout order. */
    public static <C extends Component> List<C> all(Component root, Class<C> type) {
        List<C> result = new ArrayList<>();
        if (type.isInstance(root)) result.add(type.cast(root));
        if (root instanceof Container)
            for (Component child : ((Container) root).getComponents()) result.addAll(all(child, type));
        return result;
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /** Starts the program and chooses file in the file chooser it opens. */
    public static void startAndChoose(Class<?> program, File file) throws Exception {
        start(program);
        choose(file);
    }

    /** Waits for a file chooser's dialog, then approves file, or cancels if it is null. */
    public static JFileChooser choose(File file) throws Exception {
        JDialog dialog = window(JDialog.class, d -> !all(d, JFileChooser.class).isEmpty());
        return onEdt(() -> {
            JFileChooser chooser = all(dialog, JFileChooser.class).get(0);
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
            return chooser;
        });
    }

    /** Runs a program's main on its own thread, as a launcher would. */
    public static void start(Class<?> program) {
        new Thread(() -> {
            try {
                program.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }).start();
    }
}
