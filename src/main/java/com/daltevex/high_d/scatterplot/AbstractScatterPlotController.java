/*
 * Turns key, mouse and wheel events from a scatter plot view into selection, probing, panning and
 * zooming of that view. setView registers one key listener and one combined mouse listener on the
 * view. The key listener switches the shared mode field while a key is held, and the mouse
 * listener reads that mode on each drag. Pans and zooms work in world coordinates taken from the
 * view's x and y range models, are clamped to the world bounds, and are applied through view.zoom.
 * Selection edits go to the model's selection, and the row under the pointer goes to its probing
 * selection.
 */
package com.daltevex.high_d.scatterplot;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.List;

public abstract class AbstractScatterPlotController<Component, Row, Column> implements ScatterPlotController<Component, Row, Column> {

	/**
	 * Decides what a drag does: Selection picks rows, Panning shifts the viewport and Zooming
	 * scales it around the pointer.
	 */
	public enum Mode {
		Selection,
		Zooming,
		Panning
	}

	private ScatterPlotView<Component, ?, Font, Row, Column> view;

	// Configuration
	private Mode mode = Mode.Selection;
	private final boolean multipleSelectionEnabled = true;
	private final boolean selectOnPopupTrigger = false;
    private boolean improvedBorderZooming = false;

	// Event handlers
	private final DefaultMouseListener mouseListener = new DefaultMouseListener();
	private final CPCanvas.KeyListener keyListener = new CPCanvas.KeyListener() {

		// Mode in force before the first held mode key, or null when no override is active; the
		// null checks stop a second key pressed while one is held from overwriting the mode to
		// return to.
		Mode oldMode;

		public void keyTyped(CPCanvas.KeyEvent event) {}

		public void keyPressed(CPCanvas.KeyEvent event) {
			if(event.getKeyCode() == 'S') {
				if(oldMode == null) {
					oldMode = mode;
				}
				mode = Mode.Selection;
			}

			// Shift is handled like Z, switching to zooming for as long as it is held.
			if(event.getKeyCode() == 'Z' || event.getKeyCode() == KeyEvent.VK_SHIFT) {
				if(oldMode == null) {
					oldMode = mode;
				}
				mode = Mode.Zooming;
			}
			if(event.getKeyCode() == 'P' || event.getKeyCode() == ' ') {
				if(oldMode == null) {
					oldMode = mode;
				}
				mode = Mode.Panning;

			}
		}

		// Any key release restores the saved mode, even if another mode key is still held down.
		public void keyReleased(CPCanvas.KeyEvent event) {
			if(oldMode != null) {
				mode = oldMode;
				oldMode = null;
			}
		}
	};

	/**
	 * Creates a controller for the specified view.
	 * @param view a scatter plot view
	 */
	public AbstractScatterPlotController(ScatterPlotView<Component, ?, Font, Row, Column> view) {
		// Listeners are registered here, so a controller built on a view reacts to its events at
		// once.
		setView(view);
	}

	/**
	 * Sets the view to be controlled.
	 * @param view a scatter plot view
	 */
	@Override
	public void setView(ScatterPlotView<Component, ?, Font, Row, Column> view) {
		if (this.view != null) {

		}

		this.view = view;

		if (view != null) {
			// The same listener objects are added to each new non-null view.
			view.addKeyListener(keyListener);
			view.addMouseListener(mouseListener);
			view.addMouseMotionListener(mouseListener);
			view.addMouseWheelListener(mouseListener);
		}
	}

	/**
	 * Zooms the viewport by the given amount around the optional center point.
	 */
	private void zoom(double amount, Double xCenter, Double yCenter) {

		// Each axis is scaled separately by Range; amount is a fraction of the current extent, so
		// 0.1 grows it by 10% and -0.1 shrinks it by 10%.
		Rectangle2D viewport = getViewport();
		Rectangle2D world = getWorld();
		double xMin, xMax, yMin, yMax;

		{
			Range range = new Range(amount, xCenter, viewport.getMinX(), viewport.getWidth(), world.getMinX(), world.getMaxX(), view.getXRangeModel().getMaximumExtent()).invoke();
			xMin = range.getMin();
			xMax = range.getMax();
		}

		{
			Range range = new Range(amount, yCenter, viewport.getMinY(), viewport.getHeight(), world.getMinY(), world.getMaxY(), view.getYRangeModel().getMaximumExtent()).invoke();
			yMin = range.getMin();
			yMax = range.getMax();
		}

		// The view is left unchanged when either axis ends up empty or inverted; for example, an
		// amount of -1 or less makes the new extent zero or negative.
		if (xMin < xMax && yMin < yMax) {
			view.zoom(false, xMin, xMax, yMin, yMax);
		}
	}

	/**
	 * Visible window in world units, built from the start and extent of each range model.
	 */
	public Rectangle2D getViewport() {
		return new Rectangle2D.Double(
				view.getXRangeModel().getStart(),
				view.getYRangeModel().getStart(),
				view.getXRangeModel().getExtent(),
				view.getYRangeModel().getExtent());
	}

	/**
	 * Full data bounds, built from each range model's minimum and maximum.
	 */
	public Rectangle2D getWorld() {
		return new Rectangle2D.Double(
				view.getXRangeModel().getMinimum(),
				view.getYRangeModel().getMinimum(),
				view.getXRangeModel().getMaximum() - view.getXRangeModel().getMinimum(),
				view.getYRangeModel().getMaximum() - view.getYRangeModel().getMinimum());
	}

	/**
	 * Computes the new min and max of one axis for a zoom; invoke must run before getMin and
	 * getMax, which otherwise return 0.
	 */
	private class Range {
		private final double _amount;
		private final Double _center;
		private final double _start;
		private final double _extent;
		private final double _minRange;
		private final double _maxRange;
		private double _min;
		private double _max;
		private final double _maxExtent;

		public Range(final double amount, final Double center, final double start, final double extent, final double minRange, final double maxRange, final double maxExtent) {
			_amount = amount;
			_center = center;
			_start = start;
			_extent = extent;
			_minRange = minRange;
			_maxRange = maxRange;
			_maxExtent = maxExtent;
		}

		public double getMin() {
			return _min;
		}

		public double getMax() {
			return _max;
		}

		public Range invoke() {
			final double extent = _extent;
			// New extent is the old extent times (1 + amount), never above the maximum extent; for
			// example, extent 10 and amount 0.25 give 12.5.
			double newRange = Math.min(_maxExtent, (extent + (extent * _amount)));
			if (_center != null) {
				// The center keeps its relative place in the window: with start 0, extent 10,
				// center 2 and new extent 20, min = 2 - 20·0.2 = -2 and max = 2 + 20·0.8 = 18.
				_min = _center - (newRange * ( (_center-_start) / extent ));
				_max = _center + (newRange * ( (_start + _extent - _center) / extent ));
			} else {
				// Without a center, the window grows or shrinks from its start.
				_min = _start;
				_max = _start + newRange;
			}
			// An interval past a world edge is shifted back inside with its width kept; continuing
			// the example with world [0, 100], min -2 becomes 0 and max 18 becomes 20.
			if (_min < _minRange) {
				_max += (_minRange-_min);
				_min = _minRange;
			}
			if (_max > _maxRange) {
				_min -= (_max-_maxRange);
				_max = _maxRange;
			}
			// This final clamp handles a width larger than the world, where the shift from one
			// side pushes the other side out.
			_min = Math.max(_minRange, _min);
			_max = Math.min(_maxRange, _max);
			return this;
		}
	}


	/**
	 * Default mouse handling for selection, zooming and panning.
	 */
	public class DefaultMouseListener implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener,
			CPCanvas.MouseWheelListener {
		/**
		 * Previous drag event. Pan and zoom deltas are measured against it, and the first drag
		 * after a release only records it.
		 */
		private CPCanvas.MouseEvent last;
		/**
		 * Row whose exclusive selection waits for a left-button release, so an already selected
		 * row can be dragged without dropping the rest of the selection.
		 */
		private Object selectOnRelease = null;
		private Point zoomOnRelease = null;
        private Point zoomingPoint = null;
        /**
         * Press position; it is the fixed corner of the rubber band once a modified drag starts.
         */
        private Point pressedPoint = null;

		public void mouseClicked(CPCanvas.MouseEvent event) {
            return;
		}

		/**
		 * A plain press on an unselected row, or on any row while several are selected, makes that
		 * row the only selection; a press on the sole selected row changes nothing. With the
		 * multiple-selection key, the row's state is toggled and the view's selection mode records
		 * whether it is now selected. A press on empty space clears the selection.
		 */
		public void mousePressed(CPCanvas.MouseEvent event) {
			if (view != null && view.getModel() != null) {
                pressedPoint = new Point(event.getX(), event.getY());
                Object bestrow = view.getClosestRow(event.getX(), event.getY());
                if (bestrow != null) {
                    if (!event.isMultipleSelectionKey()) {
                        if (!((MutableSelection<Object>)view.getModel().getSelection()).isSelected(bestrow) || view.getModel().getSelection().getSelectedCount() > 1) {
                            view.getModel().getSelection().clearSelection();
                            ((MutableSelection<Object>) view.getModel().getSelection()).setSelected(bestrow);
                            view.setSelectionMode(((MutableSelection<Object>) view.getModel().getSelection()).isSelected(bestrow));
                        }
                    } else {
                        view.setSelectionMode(!((MutableSelection<Object>) view.getModel().getSelection()).isSelected(bestrow));
                        if (view.isSelectionMode()) {
                            ((MutableSelection<Object>) view.getModel().getSelection()).setSelectedState(bestrow, true);
                        } else {
                            ((MutableSelection<Object>) view.getModel().getSelection()).setSelectedState(bestrow, false);
                        }

                    }
                } else {
                    view.getModel().getSelection().clearSelection();
                }
			}
		}

		/**
		 * Unless it is a popup trigger, a release applies any deferred selection (left button
		 * only) and stops the rubber band; last is reset in every case so the next drag starts
		 * fresh.
		 */
		public void mouseReleased(CPCanvas.MouseEvent event) {
			if (view != null) {

				if (!event.isPopupTrigger()) {
					if (selectOnRelease != null && event.isLeftMouseButton()) {
						view.getModel().getSelection().clearSelection();
						addToSelection(selectOnRelease);
						selectOnRelease = null;
					}

					if (zoomOnRelease != null) {
						if (event.isLeftMouseButton()) {
						}
						zoomOnRelease = null;
					}
					view.getRubberBand().stopRubberBand();
				}

				last = null;
			}
		}

		/**
		 * Entering probes the row under the pointer, and leaving clears the probing selection.
		 */
		public void mouseEntered(CPCanvas.MouseEvent event) {
			if (view != null && view.getModel() != null) {
				if (view.getModel() != null) {
					view.getModel().getProbing().setSelected(view.getClosestRow(event.getX(), event.getY()));
				}
			}
		}

		public void mouseExited(CPCanvas.MouseEvent event) {

			if (view != null && view.getModel() != null) {
				if (view.getModel() != null) {
					view.getModel().getProbing().clearSelection();
				}
			}
		}

		public void mouseDragged(CPCanvas.MouseEvent event) {
			if (view != null && view.getModel() != null) {
				if (last != null) {
					// The mode read here may have been switched temporarily by the key listener.
					switch(mode) {
						case Selection:
							if (event.isLeftMouseButton()) {
								// Alt or Shift drags a rubber band from the press point; the rows
								// inside it join the selection when the multiple-selection key is
								// down, and replace it otherwise.
								if (event.isAltKeyDown() || event.isShiftKeyDown()) {
									view.getModel().getProbing().clearSelection();

                                    if(!view.getRubberBand().getRubberBand().isActive()) {
                                        view.getRubberBand().startRubberBand(pressedPoint.x, pressedPoint.y);
                                    }

                                    view.getRubberBand().stretchRubberBand(event.getX(), event.getY());

									Rectangle2D rect = view.getRubberBand().getRubberBandScreen();
									if (rect != null) {
										List<Row> toSelect = view.getRows(rect);

										if (multipleSelectionEnabled && event.isMultipleSelectionKey()) {
											addToSelection((List<Object>) toSelect);
										} else {
											((MutableSelection<Row>)view.getModel().getSelection()).setSelectedIterable(toSelect);
										}

										selectOnRelease = null;
									}
								} else {
									// A plain drag probes and selects the closest row. Unless the
									// menu shortcut key is down, dragging over an unselected row
									// clears the others first, and dragging over a selected row
									// leaves the choice to the release.
									Object observation = view.getClosestRow(event.getX(), event.getY());
									((MutableSingleSelection<Object>) view.getModel().getProbing()).setSelected(observation);
									selectOnRelease = null;
									boolean isAlreadySelected = view.getModel().getSelection() != null && ((MutableSelection<Object>) view.getModel().getSelection()).isSelected(observation);

									if (multipleSelectionEnabled && !isAlreadySelected && !event.isMenuShortcutKeyDown()) {
										view.getModel().getSelection().clearSelection();
									}
									if (event.isMenuShortcutKeyDown()) {
										addToSelection(observation);
									} else if (isAlreadySelected) {

										// do the selection on release to allow to drag any selected element
										selectOnRelease = observation;
									} else {

										// select element on drag
										addToSelection(observation);
									}
								}

								}
							break;
						case Panning:
							if (event.isLeftMouseButton()) {
								Rectangle2D viewport = getViewport();
								Rectangle2D world = getWorld();
								double xMin, xMax, yMin, yMax;

								{
									// Pan delta is the last pointer position minus the current
									// one, in world units. When world x grows with screen x,
									// dragging right by 5 world units lowers both x bounds by 5,
									// so the content follows the pointer.
									double x1 = view.getScreenTransform().getX().screenToWorld(last.getX());
									double x2 = view.getScreenTransform().getX().screenToWorld(event.getX());
									double worldDiff = x1 - x2;
									xMin = viewport.getMinX() + worldDiff;
									xMax = viewport.getMaxX() + worldDiff;

									// Handle margin cases
									if (xMin < world.getMinX()) {
										xMax += (world.getMinX()-xMin);
										xMin = world.getMinX();
									}
									if (xMax > world.getMaxX()) {
										xMin -= (xMax-world.getMaxX());
										xMax = world.getMaxX();
									}

									xMin = Math.max(world.getMinX(), xMin);
									xMax = Math.min(world.getMaxX(), xMax);
								}

								{
									double y1 = view.getScreenTransform().getY().screenToWorld(last.getY());
									double y2 = view.getScreenTransform().getY().screenToWorld(event.getY());
									double worldDiff = y1 - y2;
									yMin = viewport.getMinY() + worldDiff;
									yMax = viewport.getMaxY() + worldDiff;

									// Handle margin cases
									if (yMin < world.getMinY()) {
										yMax += (world.getMinY()-yMin);
										yMin = world.getMinY();
									}
									if (yMax > world.getMaxY()) {
										yMin -= (yMax-world.getMaxY());
										yMax = world.getMaxY();
									}

									yMin = Math.max(world.getMinY(), yMin);
									yMax = Math.min(world.getMaxY(), yMax);
								}

								if (xMin < xMax && yMin < yMax) {
									view.zoom(false, xMin, xMax, yMin, yMax);
								}
							}


							break;
						case Zooming:
							// Only middle-button drags zoom, by 1% of the extent per pixel of
							// vertical motion around the pointer; moving down 10 pixels gives
							// amount 0.1, a 10% larger extent.
							if (event.isMiddleMouseButton()) {
								zoom((event.getY() - last.getY()) / 100.0,
										view.getScreenTransform().getX().screenToWorld(event.getX()),
										view.getScreenTransform().getY().screenToWorld(event.getY()));
								zoomOnRelease = null;
							}
							break;
					}
				}

				// Stored after handling so the next drag measures its delta from this event.
				last = event;
			}
		}

		public void mouseMoved(CPCanvas.MouseEvent event) {
			if (view != null && view.getModel() != null) {
				Object closest = view.getClosestRow(event.getX(), event.getY());
				((MutableSingleSelection<Object>) view.getModel().getProbing()).setSelected(closest);
			}
		}

		public void mouseWheelMoved(CPCanvas.MouseWheelEvent event) {
			if (view != null) {
				// Each wheel notch zooms by 5% around the pointer, and the sign of the rotation
				// decides whether the extent grows or shrinks.
				int amount = event.getWheelRotation();
				zoom(amount / 20.0,
						view.getScreenTransform().getX().screenToWorld(event.getX()),
						view.getScreenTransform().getY().screenToWorld(event.getY()));
			}
		}

		private void removeFromSelection(Object observation) {
			((MutableSelection<Object>) view.getModel().getSelection()).setSelectedState(observation, false);
		}

		/**
		 * A null observation clears the selection instead of selecting it.
		 */
		private void setSelection(Object observation) {
			if (observation != null) {
				view.getModel().getSelection().setSelectedElements(observation);
			} else {
				view.getModel().getSelection().clearSelection();
			}
		}

		private void addToSelection(Object observation) {
			((MutableSelection<Object>) view.getModel().getSelection()).setSelectedState(observation, true);
		}

		/**
		 * Marks every row in the list as selected without clearing the others.
		 */
		private void addToSelection(List<Object> newSelection) {
			view.getModel().getSelection().setSelectedIterableState(newSelection, true);
		}
    }
}
