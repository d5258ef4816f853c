package com.jaldelia.common.data.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Convenience data holder. Use it to construct small ad-hoc data sets
 * to be used in unit tests and in quick data manipulation prototypes.
 * <p/>
 * This class should not be used in data processing functions that expect large amounts of data.
 * Each instance of this class is mapping strings to values and uses way too much memory.
 */
public class HashDatum extends AbstractDatum {

  /**
   * Arguments alternate name, value. new HashDatum("a", 1, "b", "x") gives fields a:Integer and
   * b:String.
   */
  public HashDatum(Comparable... objects) {
    this(new Parts(objects));
  }

  /**
   * Java requires the super call first, so Parts builds the fields and values together in one pass
   * before it.
   */
  private HashDatum(@NotNull Parts parts) {
    super(Collections.unmodifiableList(parts.fields));
    this.values = parts.values;
  }

  private static final class Parts {
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Comparable> values = new ArrayList<Comparable>();

    Parts(@NotNull Comparable... objects) {
      for (int i = 0; i < objects.length; i += 2) {
        String name = (String) objects[i];
        Comparable value = objects[i + 1];
        // The field type is the value's runtime class, so values must not be null.
        Field fi = new Field(name, value.getClass());
        fields.add(fi);
        values.add(value);
      }
    }
  }

  public Comparable get(int field) {
    return values.get(field);
  }

  @NotNull
  private final List<Comparable> values;
}
