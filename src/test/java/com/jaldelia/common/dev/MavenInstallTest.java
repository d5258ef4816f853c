/*
 * Runs the MavenInstall program end to end in child JVMs, each started with a chosen M2_HOME or
 * none. Without M2_HOME, the program must show a "Can't find Maven" dialog. With it, choosing
 * org.foo.bar-1.0.jar must fill the fields with org.foo, bar, 1.0 and jar. Cancel must only close
 * the frame, while Install must print the dependency snippet and put the jar into the local
 * repository. The parent test checks each child's exit code and output, then deletes what was
 * installed.
 */
package com.jaldelia.common.dev;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * MavenInstall reads M2_HOME once when it loads, so each case runs in a JVM of its own.
 */
public class MavenInstallTest {
    /**
     * The local Maven repository folder for org.foo:bar. The finally block empties it after the
     * install test.
     */
    private static final Path INSTALLED = Path.of(System.getProperty("user.home"), ".m2/repository/org/foo/bar");

    @Test
    public void withoutM2HomeSaysItCantFindMaven() throws Exception {
        runInChild("cantFindMaven", null);
    }

    @Test
    public void proposesCoordinatesThenInstallsOrCancels() throws Exception {
        // the Maven installation that runs this build: mvn on the PATH, links followed
        Path mvn = Arrays.stream(System.getenv("PATH").split(":")).map(dir -> Path.of(dir, "mvn"))
                .filter(Files::isExecutable).findFirst().orElseThrow().toRealPath();
        try {
            // mvn sits in the bin folder of the installation, so two parents up is the
            // installation root that is passed as M2_HOME.
            String out = runInChild("proposesThenInstallsOrCancels", mvn.getParent().getParent().toString());
            assertTrue(out, out.contains("<dependency>\n  <groupId>org.foo</groupId>\n  <artifactId>bar</artifactId>\n"
                    + "  <version>1.0</version>\n</dependency>"));
            assertTrue(out, out.contains("BUILD SUCCESS"));
            assertTrue(Files.exists(INSTALLED.resolve("1.0/bar-1.0.jar")));
        } finally {
            // Sorting in reverse puts longer paths below a folder ahead of the folder itself, so
            // each folder is already empty when it is deleted.
            if (Files.exists(INSTALLED))
                for (Path p : Files.walk(INSTALLED).sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList()))
                    Files.delete(p);
        }
    }

    /**
     * Runs one Child test method in a fresh JVM with this classpath, with error output merged into
     * standard output. M2_HOME is removed first so the parent's value never reaches the child,
     * then set only when one is given. The output is read to its end before waitFor, and a
     * non-zero exit fails with that output as the message.
     */
    private static String runInChild(String method, String m2Home) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Child.class.getName(), method).redirectErrorStream(true);
        Map<String, String> env = pb.environment();
        env.remove("M2_HOME");
        if (m2Home != null) env.put("M2_HOME", m2Home);
        Process process = pb.start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** Plays the person in front of the program, in the child JVM. */
    public static class Child {
        public static void main(String[] args) {
            // The exit code is 0 only if the single named test passed, and runInChild checks
            // exactly that.
            System.exit(new JUnitCore().run(Request.method(Child.class, args[0])).wasSuccessful() ? 0 : 1);
        }

        @Test
        public void cantFindMaven() throws Exception {
            Gui.start(MavenInstall.class);
            JDialog dialog = Gui.window(JDialog.class, d -> d.getTitle().equals("Can't find Maven"));
            String message = (String) Gui.all(dialog, JOptionPane.class).get(0).getMessage();
            assertTrue(message, message.startsWith("Environment variable M2_HOME is not defined"));
            dialog.dispose();
        }

        @Test
        public void proposesThenInstallsOrCancels() throws Exception {
            // a folder of its own, so that runs side by side do not delete each other's jar
            File jar = Files.createTempDirectory("maven-install").resolve("org.foo.bar-1.0.jar").toFile();
            Files.write(jar.toPath(), new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            // deleted in the reverse order: the jar, then its folder
            jar.getParentFile().deleteOnExit();
            jar.deleteOnExit();
            // The same jar is chosen twice, pressing Cancel first and Install second. Either
            // button must leave the frame no longer displayable.
            for (String button : new String[]{"Cancel", "Install"}) {
                Gui.startAndChoose(MavenInstall.class, jar);
                Frame frame = Gui.window(Frame.class, f -> f.getTitle().equals("Maven Install"));
                // The text fields are read in layout order: group, artifact, version and
                // packaging.
                List<String> fields = Gui.onEdt(() -> Gui.all(frame, JTextField.class).stream()
                        .map(JTextField::getText).collect(Collectors.toList()));
                assertEquals(List.of("org.foo", "bar", "1.0", "jar"), fields);
                Gui.onEdt(() -> {
                    Gui.all(frame, JButton.class).stream().filter(b -> b.getText().equals(button)).findFirst()
                            .orElseThrow().doClick();
                    return null;
                });
                assertFalse(button, frame.isDisplayable());
            }
        }
    }
}
