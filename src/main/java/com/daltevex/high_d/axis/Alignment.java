package com.daltevex.high_d.axis;

import com.daltevex.high_d.axis.group.AxisGroupModel;

/**
 * Axis group alignment.
 */
public enum Alignment {

  /** Left. */
  Left {
    public final double getMinimumPosition(AxisGroupModel axisGroup) {
      return 0;
    }

    public final double getMaximumPosition(AxisGroupModel axisGroup) {
      // Example: 4 visible axes give 0.75, leaving one axis width free on the right. With 0
      // visible axes the double division gives -Infinity.
      return 1.0 - 1.0 / axisGroup.getVisibleAxisCount();
    }
  },

  /** Center. */
  Center {
    public final double getMinimumPosition(AxisGroupModel axisGroup) {
      return 0;
    }

    // Center and Fill return the same 0 to 1 bounds here.
    public final double getMaximumPosition(AxisGroupModel axisGroup) {
      return 1;
    }
  },

  /** Fill. */
  Fill {
    public final double getMinimumPosition(AxisGroupModel axisGroup) {
      return 0;
    }

    public final double getMaximumPosition(AxisGroupModel axisGroup) {
      return 1;
    }
  },

  /** Right. */
  Right {
    public final double getMinimumPosition(AxisGroupModel axisGroup) {
      // Example: 4 visible axes give 0.25, leaving one axis width free on the left.
      return 1.0 / axisGroup.getVisibleAxisCount();
    }

    public final double getMaximumPosition(AxisGroupModel axisGroup) {
      return 1;
    }
  };

    /**
     * Returns the minimum position.
     *
     * @param axisGroup axis group
     * @return minimum position
     */
    public abstract double getMinimumPosition(final AxisGroupModel axisGroup);

    /**
     * Returns the maximum position.
     *
     * @param axisGroup axis group
     * @return maximum position
     */
    public abstract double getMaximumPosition(final AxisGroupModel axisGroup);
}
