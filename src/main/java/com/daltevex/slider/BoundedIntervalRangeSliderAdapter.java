/*
 * Adapts a MutableBoundedInterval to the range slider model. Reads and writes of the current range
 * and of the scale bounds go to the wrapped interval, with (min, max) pairs turned into the
 * interval's start-plus-extent form. Two listeners registered on the interval turn its events into
 * RangeSliderEvents: interval changes reach slider listeners through sliderChanged, and bound
 * changes through sliderScaleChanged. The adapter itself holds the extent factors, optional
 * per-handle limits that fall back to the scale bounds when disabled, a replaceable reset strategy
 * and a stored histogram.
 */
package com.daltevex.slider;

import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.math.stat.Histogram;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A concrete implementation of the RangeSliderModel interface.
 *
 */
public class BoundedIntervalRangeSliderAdapter extends AbstractRangeSliderModel {

  /*
  * The range model that our adapter listens to/delegates to
  */
  private MutableBoundedInterval interval;

  /**
   * Divisors applied to the scale length for the extent limits; zero means the interval's own
   * extent limit is used instead (see getMaximumExtent and getMinimumExtent).
   */
  private final double minExtentFactor;
  private final double maxExtentFactor;
  /**
   * Optional handle limits; each is returned only while its enabled flag is true, otherwise the
   * getter falls back to the scale minimum or maximum.
   */
  private double lowerMinimumValue;
  private double lowerMaximumValue;
  private double upperMinimumValue;
  private double upperMaximumValue;

  /**
   * All flags start off and each limit setter turns its own flag on; turning a flag off keeps the
   * stored value, which comes back if the flag is set again.
   */
  private boolean lowerMinimumEnabled = false;
  private boolean lowerMaximumEnabled = false;
  private boolean upperMinimumEnabled = false;
  private boolean upperMaximumEnabled = false;


  /**
   * Registered RangeSliderListeners, iterated by both interval listeners, so adding or removing
   * one affects the next event.
   */
  private final Vector listeners;
  private Histogram histogram;

  /**
   * A simple listener that listens on the interval and converts the event
   * and propagates it to the listeners of the slider listener list.
   */
  private final IntervalListener intervalListener;

  /**
   * Sends sliderScaleChanged with the interval's current minimum and maximum as both the new and
   * the old values.
   */
  private final BoundedIntervalListener boundedIntervalListener;

  public BoundedIntervalRangeSliderAdapter(MutableBoundedInterval boundedRangeModel) {
    // Default factors: minimum extent taken from the interval, maximum extent equal to the whole
    // scale length.
    this(boundedRangeModel, 0.0, 1.0);
  }

  public BoundedIntervalRangeSliderAdapter(MutableBoundedInterval boundedRangeModel, double minExtentFactor, double maxExtentFactor) {
    // The adapter is the event's first source and the anonymous listener the second.
    this.intervalListener = new IntervalListener() {
      public final void intervalChanged(IntervalEvent intervalEvent) {
        // Notify slider listeners of the change
        RangeSliderEvent sliderEvent = new RangeSliderEvent(
            // what happened
            BoundedIntervalRangeSliderAdapter.this, this,
            // min,max
            intervalEvent.getNewStart(), intervalEvent.getNewEnd(),
            // interval old min,max
            intervalEvent.getOldStart(), intervalEvent.getOldEnd());

        // Notify all of the listeners, regardless of max/min changed
        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
          ((RangeSliderListener) enumeration.nextElement()).sliderChanged(sliderEvent);
        }
      }
    };

    this.boundedIntervalListener = new BoundedIntervalListener() {
      public final void boundedIntervalChanged(BoundedIntervalEvent event) {
        // Notify slider listeners of the change
        RangeSliderEvent sliderEvent = new RangeSliderEvent(
            // what happened
            BoundedIntervalRangeSliderAdapter.this, this,
            // min,max
            interval.getMinimum(), interval.getMaximum(),
            // old min,max
            interval.getMinimum(), interval.getMaximum());

        notifySliderListeners(sliderEvent);
      }
    };

    this.interval = boundedRangeModel;
    this.minExtentFactor = minExtentFactor;
    this.maxExtentFactor = maxExtentFactor;
    // The same listener objects are later moved to a new model by setBoundedRangeModel, which is
    // why they are kept in fields.
    boundedRangeModel.addIntervalListener(intervalListener);
    boundedRangeModel.addBoundedIntervalListener(boundedIntervalListener);
    listeners = new Vector();
  }


  public void setValues(Object src, double min, double max) {
    // Converts the range to start and extent, e.g. min 2 and max 5 become setValue(2, 3); src is
    // not used.
    interval.setValue(min, max - min);
  }


  public double getCurrentExtent() {
    return interval.getExtent();
  }


  public double getCurrentMinimum() {
    return interval.getStart();
  }


  public double getCurrentMaximum() {
    return interval.getEnd();
  }

  public double getMinimum() {
    return interval.getMinimum();
  }


  /**
   * @return the maximum value of the scale covered by the slider extent
   */
  public double getMaximum() {
    return interval.getMaximum();
  }

  public void setMinMax(Object src, double newLo, double newHi) {
    interval.setMinMax(newLo, newHi);
  }

  public void setMinimum(Object src, double newMin) {
    interval.setMinimum(newMin);
  }

  public void setMaximum(Object src, double newMax) {
    interval.setMaximum(newMax);
  }

  /**
   * @return the extent size covered by this slider
   */
  public double getExtent() {
    // Absolute difference, so an inverted scale with minimum 10 and maximum 0 still gives 10.
    return Math.abs(getMaximum() - getMinimum());
  }


  public double getLowerMinimumValue() {
    // An unset or disabled limit falls back to the scale bound, so it never narrows the range; the
    // other three getters follow the same pattern.
    if (lowerMinimumEnabled) {
      return lowerMinimumValue;
    } else {
      return getMinimum();
    }
  }

  public void setLowerMinimumValue(double lowerMinimumValue) {
    this.lowerMinimumValue = lowerMinimumValue;
    this.lowerMinimumEnabled = true;
  }

  public double getLowerMaximumValue() {
    if (lowerMaximumEnabled) {
      return lowerMaximumValue;
    } else {
      return getMaximum();
    }
  }

  public void setLowerMaximumValue(double lowerMaximumValue) {
    this.lowerMaximumValue = lowerMaximumValue;
    this.lowerMaximumEnabled = true;
  }

  public double getUpperMinimumValue() {
    if (upperMinimumEnabled) {
      return upperMinimumValue;
    } else {
      return getMinimum();
    }
  }

  public void setUpperMinimumValue(double upperMinimumValue) {
    this.upperMinimumValue = upperMinimumValue;
    this.upperMinimumEnabled = true;
  }

  public double getUpperMaximumValue() {
    if (upperMaximumEnabled) {
      return upperMaximumValue;
    } else {
      return getMaximum();
    }
  }

  public void setUpperMaximumValue(double upperMaximumValue) {
    this.upperMaximumValue = upperMaximumValue;
    this.upperMaximumEnabled = true;
  }

  public void setLowerMinimumEnabled(boolean lowerMinimumEnabled) {
    this.lowerMinimumEnabled = lowerMinimumEnabled;
  }

  public void setLowerMaximumEnabled(boolean lowerMaximumEnabled) {
    this.lowerMaximumEnabled = lowerMaximumEnabled;
  }

  public void setUpperMinimumEnabled(boolean upperMinimumEnabled) {
    this.upperMinimumEnabled = upperMinimumEnabled;
  }

  public void setUpperMaximumEnabled(boolean upperMaximumEnabled) {
    this.upperMaximumEnabled = upperMaximumEnabled;
  }

  /**
   * Resets the slider to is initial position based on the model.
   *
   * @param src the source that triggered the reset
   */
  public void reset(Object src) {
    // Runs the current strategy, by default the resetStrategy field below; src is not passed on.
    resetStrategy.reset();
  }

  public double getMaximumExtent() {
    // With factor zero the interval's own maximum extent is used, and zero there means unlimited,
    // giving Double.MAX_VALUE; otherwise the scale length is divided by the factor, e.g. scale 0
    // to 100 with factor 4 gives 25, and the default factor 1 gives the whole scale.
    if (maxExtentFactor == 0) {
      if (interval.getMaximumExtent() == 0)
        return Double.MAX_VALUE;
      else
        return Math.abs(interval.getMaximumExtent());
    } else
      return Math.abs(interval.getMaximum() - interval.getMinimum()) / maxExtentFactor;
  }


  public double getMinimumExtent() {
    // With factor zero the interval's minimum extent is returned as it is; otherwise the scale
    // length is divided by the factor, e.g. length 100 and factor 10 give 10, so a larger factor
    // allows a smaller selection.
    if (minExtentFactor == 0) {
      if (interval.getMinimumExtent() == 0)
        return 0;
      else
        return interval.getMinimumExtent();
    } else
      return Math.abs(interval.getMaximum() - interval.getMinimum()) / minExtentFactor;
  }


  /**
   * Both the interval and bounded interval listeners are detached from the old model and attached
   * to the new one.
   */
  public void setBoundedRangeModel(MutableBoundedInterval boundedRangeModel) {
    // The old model is kept so that its bounds can serve as the event's old values; with no old
    // model, the new bounds fill both.
    MutableBoundedInterval oldInterval = interval;
    if (interval != null) {
      //remove the listener on the existing interval
      interval.removeIntervalListener(this.intervalListener);
      interval.removeBoundedIntervalListener(this.boundedIntervalListener);
    }

    interval = boundedRangeModel;
    // The event is built before the listeners are attached and sent after. A null model reaches
    // the else branch only after the old model's listeners are removed, so interval is null when
    // the exception is thrown.
    if (interval != null) {
      //first notify all slider listeners of the min/max change
      RangeSliderEvent sliderEvent = new RangeSliderEvent(this,
          this, boundedRangeModel.getMinimum(), boundedRangeModel.getMaximum(),
          oldInterval != null ? oldInterval.getMinimum() : interval.getMinimum(),
          oldInterval != null ? oldInterval.getMaximum() : interval.getMaximum());

      //add the listener
      interval.addIntervalListener(this.intervalListener);
      interval.addBoundedIntervalListener(this.boundedIntervalListener);

      //send the event to listeners
      notifySliderListeners(sliderEvent);

    } else {
      throw new RuntimeException("Debug: Null range model");
    }
  }


  public void addSliderListener(RangeSliderListener rangeSliderListener) {
    listeners.addElement(rangeSliderListener);
  }


  public void removeSliderListener(RangeSliderListener rangeSliderListener) {
    listeners.removeElement(rangeSliderListener);
  }

  /**
   * Used only for scale changes; interval changes call sliderChanged directly inside
   * intervalListener.
   */
  private void notifySliderListeners(RangeSliderEvent sliderEvent) {
    Enumeration enumeration = listeners.elements();

    //send out the event to all listeners
    while (enumeration.hasMoreElements()) {
      ((RangeSliderListener) enumeration.nextElement()).sliderScaleChanged(sliderEvent);
    }
  }

  public String toString() {
    return interval.toString();
  }


  public boolean isInvertedScale() {
    // Inverted means the minimum exceeds the maximum, e.g. minimum 10 and maximum 0.
    if (interval.getMinimum() > interval.getMaximum()) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * Default reset: start at the scale minimum and end at the minimum plus the interval's maximum
   * extent, clipped to the maximum. For example, scale 0 to 100 with maximum extent 30 gives 0 to
   * 30, and maximum extent 0 gives an empty range at 0. The extent factors play no part here.
   */
  private ResetStrategy resetStrategy = new ResetStrategy() {
    public final void reset() {
      setValues(this, interval.getMinimum(), Math.min(interval.getMinimum() + interval.getMaximumExtent(), interval.getMaximum()));
    }
  };

  public void setResetStrategy(ResetStrategy resetStrategy) {
    this.resetStrategy = resetStrategy;
  }

  /**
   * The histogram is only stored and returned; nothing in this class reads it.
   */
  public Histogram getHistogram() {
    return histogram;
  }

  public void setHistogram(Histogram histogram) {
    this.histogram = histogram;
  }


  public interface ResetStrategy {
    void reset();
  }

}
