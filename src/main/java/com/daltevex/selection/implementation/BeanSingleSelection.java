/*
 * Exposes one named JavaBeans property of an arbitrary object as a single selection. The property
 * is read and written by reflection through the PropertyDescriptor that the constructor finds with
 * Introspector. Change events come from the bean's own property listener when the bean implements
 * PropertyChange, and otherwise from setSelected after its write. Reflection and introspection
 * failures are printed and then treated as no value. Only single-element operations work; the
 * setters for several elements throw UnsupportedOperationException.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.utils.PropertyChange;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class BeanSingleSelection<E> extends AbstractMutableSingleSelection<E> implements MutableSingleSelection<E> {

  private final Object bean;
  private PropertyDescriptor descriptor;

  public BeanSingleSelection(final Object bean, final String name) {
    this.bean = bean;

    if (bean instanceof PropertyChange) {
      final PropertyChange change = (PropertyChange) bean;
      change.addPropertyChangeListener(name, new PropertyChangeListener() {
        @Override
        public final void propertyChange(final PropertyChangeEvent evt) {
          // The two flags record whether an old and a new value exist, so changing the property
          // from null to x gives false, true, null, x.
          notifySingleSelectedChanged(new SingleSelectionEvent<>(BeanSingleSelection.this, evt.getOldValue() != null, evt.getNewValue() != null, evt.getOldValue(), evt.getNewValue()));
        }
      });
    }

    try {
      final BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());

      final PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
      for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
        // If no property has this name, descriptor stays null: getSelected returns null,
        // isSelected returns false and setSelected writes nothing.
        if (propertyDescriptor.getName().equals(name)) {
          this.descriptor = propertyDescriptor;
        }
      }
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean clearSelection() {
    if (isEnabled() && getSelected() != null) {
      setSelected((E) null);
      // Reports success by reading the value back; without a write method the value stays as it
      // was and this returns false.
      return getSelected() == null;
    } else {
      return false;
    }
  }

  @Override
  public boolean isActive() {
    return getSelected() != null && isEnabled();
  }

  @Override
  public boolean isSelected(E e) {
    try {
      assert descriptor != null;
      if (descriptor != null) {
        final Object selected = descriptor.getReadMethod().invoke(bean);
        // A null property value matches nothing, so isSelected(null) is false even when nothing is
        // selected.
        if (selected != null && selected.equals(e)) {
          return true;
        }
      }
    } catch (IllegalAccessException e1) {
      e1.printStackTrace();
    } catch (InvocationTargetException e1) {
      e1.printStackTrace();
    }
    return false;
  }

  @Override
  public void setSelected(E e, boolean active) {
    if (isEnabled()) {
      if (active) {
        setSelected(e);
      } else {
        // Deactivating an element that is not the current value leaves the selection as it is.
        if (isSelected(e)) {
          setSelected((E) null);
        }
      }
    }
  }

  @Override
  public boolean setSelected(Iterable<E> elements, boolean active) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean setSelected(boolean active, E... elements) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setSelectedElements(E... elements) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setSelectedIterable(Iterable<E> elements) {
    throw new UnsupportedOperationException();
  }

  @Override
  public E getSelected() {
    if (descriptor != null) {
      try {
        return (E) descriptor.getReadMethod().invoke(bean);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
      return null;
    } else {
      return null;
    }
  }

  @Override
  public void setSelected(E s) {
    if (isEnabled()) {
      // The check is by identity, so an equal but distinct object is still written, while the same
      // instance is skipped.
      if (getSelected() != s && descriptor != null && descriptor.getWriteMethod() != null) {
        final E oldS = getSelected();
        try {
          descriptor.getWriteMethod().invoke(bean, s);
          // For PropertyChange beans, the listener registered in the constructor reports the write
          // instead.
          if (!(bean instanceof PropertyChange)) {
            notifySingleSelectedChanged(new SingleSelectionEvent<E>(this, oldS != null, s != null, oldS, s));
          }
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public int getSelectedCount() {
    // A disabled selection counts as empty even when the property holds a value.
    if (isActive()) {
      return 1;
    } else {
      return 0;
    }
  }

  @Override
  public Set<E> getSelectedSet() {
    if (isActive()) {
      return Collections.singleton(getSelected());
    } else {
      return Collections.emptySet();
    }
  }

  @Override
  public Iterator<E> iterator() {
    return new Iterator<E>() {
      // Nothing to return when there is no active selection
      private boolean returned = !isActive();

      @Override
      public boolean hasNext() {
        return !returned;
      }

      @Override
      public E next() {
        // The value is read when next is called, not when the iterator was made.
        returned = true;
        return getSelected();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }
}
