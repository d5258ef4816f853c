/*
 * Turns an object into a Datum whose field i is read by accessor i, so the constructor requires
 * the two lists to have the same size. The returned Datum holds the object and calls the accessor
 * on every get. Values are therefore read at access time and reflect any change made to the object
 * since y was called.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.AbstractDatum;
import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.Fields;
import com.jaldelia.common.feed.Mapper;
import com.jaldelia.common.misc.Require;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Datizer that uses a Fields and a List[Mapper]
 * <p/>
 * supplied as corresponding fields and mapper list to the constructor.
 *
 */
class ObjectDatizer<T> implements Datizer<T> {
  @NotNull
  private final Fields fields;
  @NotNull
  private final List<Mapper<T, ? extends Comparable>> accessors;

  public ObjectDatizer(@NotNull Fields fields, @NotNull List<Mapper<T, ? extends Comparable>> accessors) {
    Require.eq(fields.size(), "field info size", accessors.size(), "accessors size");
    this.fields = fields;
    this.accessors = accessors;
  }

  @NotNull
  @Override
  public Fields getFields() {
    return fields;
  }

  @NotNull
  @Override
  public Datum y(final T object) {
    return new DatizerDatum(object);
  }

  private class DatizerDatum extends AbstractDatum {
    private final T object;

    protected DatizerDatum(T object) {
      super(ObjectDatizer.this.fields);
      this.object = object;
    }

    @Nullable
    @Override
    public Comparable<?> get(int field) {
      return ObjectDatizer.this.accessors.get(field).y(object);
    }
  }
}
