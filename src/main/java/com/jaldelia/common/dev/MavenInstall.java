/*
 * Installs a chosen file into the local Maven repository with the install:install-file goal. main
 * checks M2_HOME, lets the user pick a file and builds a MavenInstall for it. The constructor
 * guesses group, artifact, version and packaging from the file name and shows them in editable
 * fields. Install reads those fields, prints a matching dependency snippet to standard output,
 * runs mvn, echoes its output and then closes the window. The four text fields are the state
 * shared between the form and the install action.
 */
package com.jaldelia.common.dev;

import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Handler;
import com.jaldelia.common.jsb.JSwingBuilder;
import com.jaldelia.common.jsb.JsbFileChooser;
import com.jaldelia.common.misc.Utils;
import com.jaldelia.common.os.Processor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jaldelia.common.jsb.JSwingBuilder.button;
import static com.jaldelia.common.jsb.JSwingBuilder.buttonBar;
import static com.jaldelia.common.jsb.JSwingBuilder.control;
import static com.jaldelia.common.jsb.JSwingBuilder.controlGrid;
import static com.jaldelia.common.jsb.JSwingBuilder.grid;
import static com.jaldelia.common.jsb.JSwingBuilder.label;
import static com.jaldelia.common.jsb.JSwingBuilder.textField;

public class MavenInstall {

    /**
     * Read once when the class loads. main stops with an error dialog while it is null, and the
     * install action builds the mvn path from it.
     */
    private static final String M2_HOME = System.getenv("M2_HOME");

    @NotNull
    private final JTextField artifactId;
    @NotNull
    private final JTextField groupId;
    @NotNull
    private final JTextField version;
    @NotNull
    private final JTextField packaging;

    public static void main(String[] args) {
        if (M2_HOME == null)
            JOptionPane.showMessageDialog(null, "Environment variable M2_HOME is not defined, and this program requires it.\n\nYou may need to install maven. You definitely need to set M2_HOME to the maven directory", "Can't find Maven", JOptionPane.ERROR_MESSAGE);
        else {
            JsbFileChooser chooser = new JsbFileChooser(null, MavenInstall.class);
            chooser.chooseFile(new Handler<File>() {
                @Override
                public void handle(@NotNull File file) {
                    new MavenInstall(file);
                }
            });
        }
    }

    /**
     * Name guessing, for example: "org.foo.bar-1.0.jar" gives packaging "jar". The remaining
     * "org.foo.bar-1.0" splits at its last '-' into version "1.0", and "org.foo.bar" splits at its
     * last '.' into group "org.foo" and artifact "bar". Underscores become dashes before the
     * split. When there is no dot, the whole remainder serves as both group and artifact, and a
     * file with no extension defaults to "jar".
     */
    public MavenInstall(@NotNull File file) {
        FilenameType fileType = new FilenameType(file);
        String defaultPackaging = fileType.extension.isEmpty() ? "jar" : fileType.extension;
        String estimate = fileType.filename.replace("_", "-");
        FilenameType groupVersion = new FilenameType(estimate, '-');
        String defaultVersion = groupVersion.extension;

        FilenameType artifactGroup = new FilenameType(groupVersion.filename, '.');
        String defaultGroup = artifactGroup.filename;
        String defaultArtifact = artifactGroup.extension.isEmpty() ? defaultGroup : artifactGroup.extension;

        JButton ok = createInstallButton(file);
        // The final text fields are assigned inside the builder arguments, so they are already set
        // when setColumns below touches groupId.
        JFrame frame = JSwingBuilder.frame("Maven Install", JFrame.EXIT_ON_CLOSE, true, grid(1, -1, 0,
            controlGrid(
                control("File", label(file.toString())),
                control("Group Id", groupId = textField(defaultGroup)),
                control("Artifact Id", artifactId = textField(defaultArtifact)),
                control("Version", version = textField(defaultVersion)),
                control("Packaging", packaging = textField(defaultPackaging))
            ).border(5).spacing(5).alignColumn(0, 0),
            buttonBar(true, ok, createCancelButton())));
        groupId.setColumns(20);
        // Makes Enter trigger Install.
        frame.getRootPane().setDefaultButton(ok);
    }

    @NotNull
    private JButton createCancelButton() {
        return button(new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(@NotNull ActionEvent e) {
                exit(e);
            }
        });
    }

    @Nullable
    private JButton createInstallButton(@NotNull final File file) {
        AbstractAction install = new AbstractAction("Install") {
            @Override
            public void actionPerformed(@NotNull ActionEvent e) {
                File binDir = new File(M2_HOME, "bin");
                File mvn;
                if (Utils.isWindows())
                    mvn = new File(binDir, "mvn.bat");
                else
                    mvn = new File(binDir, "mvn");
                // Field text is read when the button is pressed, so the user's edits are what
                // reach Maven. mvn.bat is used on Windows and plain mvn elsewhere.
                String[] command = {
                    mvn.toString(),
                    "install:install-file",
                    "-DgroupId=" + groupId.getText(),
                    "-DartifactId=" + artifactId.getText(),
                    "-Dversion=" + version.getText(),
                    "-Dfile=" + file.toString(),
                    "-Dpackaging=" + packaging.getText(),
                    "-DgeneratePom=true"
                };
                System.out.println("<dependency>");
                System.out.println("  <groupId>" + groupId.getText() + "</groupId>");
                System.out.println("  <artifactId>" + artifactId.getText() + "</artifactId>");
                System.out.println("  <version>" + version.getText() + "</version>");
                System.out.println("</dependency>");
                // Output lines are echoed until the feed returns null. An IOException shows an
                // error dialog, and in either case the window is disposed afterwards.
                try {
                    Feed<String> output = new Processor(command).outFeed();
                    String line;
                    while (null != (line = output.next()))
                        System.out.println(line);
                } catch (IOException e1) {
                    displayError(e1);
                }
                exit(e);
            }
        };
        return button(install);
    }

    /**
     * Finds the window by casting the event source to JButton, so it only works for actions fired
     * by buttons.
     */
    private void exit(@NotNull ActionEvent e) {
        SwingUtilities.getWindowAncestor(((JButton) e.getSource())).dispose();
    }

    private static class FilenameType {
        private final String filename;
        private final String extension;

        FilenameType(@NotNull File file) {
            this(file.getName(), '.');
        }

        /**
         * Splits at the last splitter. With no splitter, the whole name is kept and the extension
         * is empty. A trailing splitter gives an empty extension, and ".x" gives an empty
         * filename. The extension is lower-cased, which also applies to the version part when the
         * name is split at '-'.
         */
        FilenameType(@NotNull String name, char splitter) {
            int index = name.lastIndexOf(splitter);
            if (index < 0) {
                extension = "";
                filename = name;
            } else {
                filename = name.substring(0, index);
                if (index < name.length() - 1)
                    extension = name.substring(index + 1).toLowerCase();
                else
                    extension = "";
            }
        }
    }

    private static void displayError(IOException e) {
        JOptionPane.showMessageDialog(null, e, "Error running Maven", JOptionPane.ERROR_MESSAGE);

    }
}
