/*
 * Turns mouse input on a slider view into calls on a SliderBehavior. A press records the pointer
 * position and which handle rectangle it hit, or steps when it hits none. A drag shifts copies of
 * the rectangles by the pixels moved since the last event, converts them to model values with
 * toWorld offset by the model minimum, and reports them. The listeners share lastX, lastY and
 * grabbedBounds, so a drag acts only after a press on a handle and until release.
 */
package com.daltevex.slider;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingConstants;

public class SwingSliderController implements SliderController {

  /**
   * Last known location of the mouse.
   */
  private int lastX, lastY;
  /**
   * Compared by reference with the view's current rectangles while dragging, so a grab holds only
   * while the view keeps returning the same Rectangle objects.
   */
  private Rectangle grabbedBounds;

  public SwingSliderController(final RangeSliderModel rangeSliderModel, final SliderView sliderView, final SliderBehavior sliderBehavior) {
    sliderView.addMouseListener(new MouseAdapter() {
      public final void mouseClicked(MouseEvent event) {
      }

      public final void mousePressed(MouseEvent event) {
        lastX = event.getX();
        lastY = event.getY();

        int x = event.getX();
        int y = event.getY();

        // The minimum handle is tested first, so where rectangles overlap it wins over the maximum
        // handle and the thumb.
        if (sliderView.getMinBounds().contains(x, y)) {
          grabbedBounds = sliderView.getMinBounds();
        } else if (sliderView.getMaxBounds().contains(x, y)) {
          grabbedBounds = sliderView.getMaxBounds();
        } else if (sliderView.getThumbBounds().contains(x, y)) {
          grabbedBounds = sliderView.getThumbBounds();
        } else {
          // Clicked outside the handles: step depending on which side of the minimum handle was clicked
          // (orientation 1 compares along the y-axis)
          if (sliderView.getOrientation() == SwingConstants.VERTICAL) {
            // A click below the minimum handle's top steps the minimum; any other click steps the
            // maximum.
            if (y > sliderView.getMinBounds().y) {
              sliderBehavior.stepMinPressed();
            } else {
              sliderBehavior.stepMaxPressed();
            }
          } else {
            // A click left of the minimum handle's x steps the minimum; any other click steps the
            // maximum.
            if (x < sliderView.getMinBounds().x) {
              sliderBehavior.stepMinPressed();
            } else {
              sliderBehavior.stepMaxPressed();
            }
          }
        }
      }

      public final void mouseReleased(MouseEvent event) {
        // After this, drags do nothing until a press lands on a handle again.
        grabbedBounds = null;
      }
    });

    sliderView.addMouseMotionListener(new MouseMotionAdapter() {
      public final void mouseDragged(MouseEvent event) {
        if (grabbedBounds == sliderView.getThumbBounds()) {
          // Delta is measured from the previous event, not from the press, e.g. press at x 50,
          // drag to 53 gives 3, then to 55 gives 2.
          int delta;
          if (sliderView.getOrientation() == SwingConstants.VERTICAL) {
            delta = event.getY() - lastY;
          } else {
            delta = event.getX() - lastX;
          }

          lastX = event.getX();
          lastY = event.getY();

          // The copies are translated so that the view's own rectangles stay unchanged.
          Rectangle newMax = (Rectangle) sliderView.getMaxBounds().clone();
          Rectangle newMin = (Rectangle) sliderView.getMinBounds().clone();

          if (sliderView.getOrientation() == SwingConstants.VERTICAL) {
            newMin.translate(0, delta);
            newMax.translate(0, delta);
          } else {
            newMin.translate(delta, 0);
            newMax.translate(delta, 0);
          }

          // Convert the screen positions to model values.
          if (sliderView.getOrientation() != SwingConstants.VERTICAL) {
            // The low value comes from the minimum handle's left edge, and the high value from the
            // maximum handle's left edge less the minimum handle's width.
            sliderBehavior.rangeMoved(rangeSliderModel.getMinimum() + sliderView.toWorld(newMin.x), rangeSliderModel.getMinimum() + sliderView.toWorld(newMax.x - newMin.width));
          } else {
            // The low value comes from the minimum handle's y less the maximum handle's height,
            // and the high value from the maximum handle's y.
            sliderBehavior.rangeMoved(rangeSliderModel.getMinimum() + sliderView.toWorld(newMin.y - newMax.height), rangeSliderModel.getMinimum() + sliderView.toWorld(newMax.y));
          }
        } else if (grabbedBounds == sliderView.getMinBounds()) {
          int delta;
          if (sliderView.getOrientation() == SwingConstants.VERTICAL) {
            delta = event.getY() - lastY;
          } else {
            delta = event.getX() - lastX;
          }

          lastX = event.getX();
          lastY = event.getY();

          Rectangle newMax = (Rectangle) sliderView.getMaxBounds().clone();
          Rectangle newMin = (Rectangle) sliderView.getMinBounds().clone();

          if (sliderView.getOrientation() == SwingConstants.VERTICAL) {
            // Only the minimum handle moves; the unmoved maximum rectangle still supplies its
            // height in the vertical conversion.
            newMin.translate(0, delta);
          } else {
            newMin.translate(delta, 0);
          }


          // Convert the screen positions to model values.
          if (sliderView.getOrientation() != SwingConstants.VERTICAL) {
            sliderBehavior.minMoved(rangeSliderModel.getMinimum() + sliderView.toWorld(newMin.x));
          } else {
            sliderBehavior.minMoved(rangeSliderModel.getMinimum() + sliderView.toWorld(newMin.y - newMax.height));
          }
        } else if (grabbedBounds == sliderView.getMaxBounds()) {
          int delta;
          if (sliderView.getOrientation() == SwingConstants.VERTICAL) {
            delta = event.getY() - lastY;
          } else {
            delta = event.getX() - lastX;
          }

          lastX = event.getX();
          lastY = event.getY();

          Rectangle newMax = (Rectangle) sliderView.getMaxBounds().clone();
          Rectangle newMin = (Rectangle) sliderView.getMinBounds().clone();

          if (sliderView.getOrientation() == SwingConstants.VERTICAL) {
            newMax.translate(0, delta);
          } else {
            newMax.translate(delta, 0);
          }

          if (sliderView.getOrientation() == SwingConstants.VERTICAL) {
            sliderBehavior.maxMoved(rangeSliderModel.getMinimum() + sliderView.toWorld(newMax.y));
          } else {
            sliderBehavior.maxMoved(rangeSliderModel.getMinimum() + sliderView.toWorld(newMax.x - newMin.width));
          }
        }
      }
    });
  }
}
