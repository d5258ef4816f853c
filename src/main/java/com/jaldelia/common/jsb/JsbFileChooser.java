/*
 * Wraps one JFileChooser per instance and remembers the last-used directory in user Preferences,
 * under a node chosen by the package of the key class. Before each dialog opens, it moves to the
 * stored directory if there is one. An approved choice writes a directory back before the file is
 * returned or passed to the callback. The optional extension filter accepts directories and any
 * file whose lowercased extension is in its set.
 */
package com.jaldelia.common.jsb;

import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.feed.Handler;
import com.jaldelia.common.misc.Strings;

import java.awt.Component;
import java.io.File;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsbFileChooser {
  private static final String prefKey = "File Dir";
  @NotNull private final Preferences preferences;
  @Nullable private final Component parentWindow;
  @NotNull private final JFileChooser chooser = new JFileChooser();

  public JsbFileChooser(@Nullable Component parentWindow, @NotNull Class<?> key) {
    this.parentWindow = parentWindow;
    // userNodeForPackage picks the node from the package of key, so every key class in one package
    // shares the same stored directory.
    preferences = Preferences.userNodeForPackage(key);
  }

  public JsbFileChooser(@Nullable Component parentWindow, @NotNull Class<?> key, String filterDescription, String[] extensions) {
    this(parentWindow, key);
    final ExtensionFilter filter = new ExtensionFilter(filterDescription, extensions);
    chooser.setFileFilter(filter);
    // Turning off the accept-all filter leaves the extension filter as the only choice in the
    // dialog.
    chooser.setAcceptAllFileFilterUsed(false);
  }

  @Nullable
  public File saveFile(Component parent) {
    // A missing key gives null, and the chooser then stays at its current or default directory.
    String dirName = preferences.get(prefKey, null);
    if (dirName != null) {
      chooser.setCurrentDirectory(new File(dirName));
    }

    // The dialog is placed over the parent argument, not over the parentWindow given to the
    // constructor.
    int ret = chooser.showSaveDialog(parent);
    if (ret == JFileChooser.APPROVE_OPTION) {
      // Stores the directory the dialog was showing when the user approved, and returns the
      // selected file as chosen, with no extension added.
      String path = chooser.getCurrentDirectory().getAbsolutePath();
      preferences.put(prefKey, path);
      return chooser.getSelectedFile();
    } else {
      return null;
    }
  }

  public void chooseFile(@NotNull Handler<? super File> callback) {
    chooseFile(callback, JFileChooser.FILES_ONLY);
  }

  public void chooseFile(@NotNull Handler<? super File> callback, int mode) {
    String location = preferences.get(prefKey, null);
    if (location != null) {
      chooser.setCurrentDirectory(new File(location));
    }
    // The mode stays set on this chooser for later calls, saveFile included.
    chooser.setFileSelectionMode(mode);

    int result = chooser.showOpenDialog(parentWindow);
    if (result == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      // Stores the parent of the selection. In directory mode, the next dialog therefore opens one
      // level above the chosen directory; a chosen root has no parent and is stored itself.
      String parent = file.getParent();
      preferences.put(prefKey, parent != null ? parent : file.getPath());
      // The callback runs synchronously after the directory has been saved. On cancel or error it
      // is never called.
      callback.handle(file);
    }
  }

  @NotNull
  public static String getExtension(@NotNull File file) {
    String ext = "";
    String name = file.getName();
    int dotIndex = name.lastIndexOf('.');

    // dotIndex > 0 rejects names that start with a dot, and the upper bound rejects a trailing
    // dot. So "notes.TXT" gives "txt", "a.tar.gz" gives "gz", and ".bashrc" and "file." both give
    // "".
    if (dotIndex > 0 && dotIndex < name.length() - 1) {
      ext = name.substring(dotIndex + 1).toLowerCase();
    }
    return ext;
  }

  private static class ExtensionFilter extends FileFilter {

    @NotNull
    private final Set<String> extensions;
    private final String description;

    ExtensionFilter(String description, String... extensions) {
      this.description = description;
      // Extensions are stored lowercased so matching ignores case.
      this.extensions = Feeds.of(extensions).map(Strings.TO_LOWER_CASE).asSet();
    }

    @Override
    public boolean accept(@NotNull File f) {
      // Directories are always accepted so the user can still navigate into them.
      if (f.isDirectory()) {
        return true;
      }
      String extension = getExtension(f);
      return extensions.contains(extension.toLowerCase());
    }

    @Override
    public String getDescription() {
      return description;
    }

  }


}
