/*
 * Supplies the header button and two small text fields that show and edit an axis's minimum and
 * maximum. setAxisView moves an axis listener from the old model to the new one and refreshes the
 * fields, and any later axis change refreshes them again. On numerical axes the fields hold
 * numbers, parsed and formatted through the axis format or a default number format. Committing a
 * value writes it back as the axis bound, after first pulling the slider interval inside the new
 * bound. On other axes the fields show read-only formatted text.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.format.CPFormat;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.parallelcoordinates.AxisComponents;
import com.daltevex.interval.MutableBoundedInterval;

import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFormattedTextField.AbstractFormatter;
import javax.swing.JFormattedTextField.AbstractFormatterFactory;

public class SwingAxisComponents implements AxisComponents {

    /**
     * Null until setAxisView is called. The fields' preferred sizes and value listeners read it,
     * so a view must be set before they are laid out or edited.
     */
    private AxisView axisView;

    private final JFormattedTextField maxLabel;
    private final JFormattedTextField minLabel;
    private final JButton label;

    public SwingAxisComponents(JButton label) {
        minLabel = createMinLabel();
        maxLabel = createMaxLabel();

        this.label = label;
    }

    public AxisView<JComponent> getAxisView() {
        return axisView;
    }

    public void setAxisView(AxisView axisView) {
        // Setting the same view again does nothing, so the listener is never added to one model
        // twice.
        if (this.axisView != axisView) {
            if (this.axisView != null) {
                this.axisView.getModel().removeAxisListener(axisListener);
            }
            this.axisView = axisView;
            if (this.axisView != null) {
                this.axisView.getModel().addAxisListener(axisListener);
                updateMinMaxLabels();
            }
        }
    }

    private final AxisListener axisListener = new AxisListener() {
        public void axisChanged() {
            updateMinMaxLabels();
        }
    };

    private void updateMinMaxLabels() {

        final AxisModel axisModel = axisView.getModel();

        // Numerical axes store numbers so the fields can parse them. Other axes show formatted
        // text, and the setEditable calls below make those fields read-only.
        if (!axisModel.isNumerical()) {
            // Any formatter factory left from an earlier numerical axis is removed before the text
            // value is set.
            maxLabel.setFormatterFactory(null);
            minLabel.setFormatterFactory(null);
        }
        maxLabel.setValue(axisModel.isNumerical() ? axisModel.getMaximum() : axisModel.getFormattedMaximum());
        minLabel.setValue(axisModel.isNumerical() ? axisModel.getMinimum() : axisModel.getFormattedMinimum());

        // The factory is replaced on each refresh, so a changed axis format reaches both fields.
        if (axisModel.isNumerical()) {
            AbstractFormatterFactory formatterFactory;
            if (axisModel.getFormat() != null) {
                formatterFactory = new AbstractFormatterFactory() {
                    public AbstractFormatter getFormatter(JFormattedTextField field) {
                        return new AbstractFormatter() {
                            public Object stringToValue(String text) throws ParseException {
                                try {
                                    return axisModel.getFormat().parse(text);
                                } catch (CPFormat.ParsingException e) {
                                    // A parse failure from the axis format becomes a
                                    // ParseException with the same message and offset, and the
                                    // field then rejects the entry instead of committing it.
                                    throw new ParseException(e.getMessage(), e.getErrorOffset());
                                }
                            }

                            public String valueToString(Object value) throws ParseException {
                                return axisModel.getFormat().format(value, false);
                            }
                        };
                    }
                };
            } else {
                formatterFactory = new AbstractFormatterFactory() {
                    public AbstractFormatter getFormatter(JFormattedTextField field) {
                        return new AbstractFormatter() {
                            public Object stringToValue(String text) throws ParseException {
                                // Without an axis format, text is read and written with the
                                // default-locale number format, for example "1,234.5" in an
                                // English locale.
                                return NumberFormat.getNumberInstance().parse(text);
                            }

                            public String valueToString(Object value) throws ParseException {
                                return NumberFormat.getNumberInstance().format(value);
                            }
                        };
                    }
                };
            }
            maxLabel.setFormatterFactory(formatterFactory);
            minLabel.setFormatterFactory(formatterFactory);
        }
        // Only numerical axes can be edited, because the value listeners accept only Number
        // values.
        maxLabel.setEditable(axisModel.isNumerical());
        minLabel.setEditable(axisModel.isNumerical());
    }

    public JButton getLabel() {
        return label;
    }

    public JComponent getMinLabel() {
        return minLabel;
    }

    public JComponent getMaxLabel() {
        return maxLabel;
    }

    private JFormattedTextField createMaxLabel() {
        final JFormattedTextField field = new JFormattedTextField() {

            public void updateUI() {
                // The font is reset before the look and feel reinstalls it and is then made 2
                // points smaller. Without the reset, the derived font would be kept, and each UI
                // update would shrink it again.
                setFont(null);
                super.updateUI();
                Font font = getFont();
                setFont(font.deriveFont(font.getSize2D() - 2.f));
                setOpaque(false);
                setBorder(null);
            }

            public Dimension getPreferredSize() {
                // The height is taken from the axis view's gap before the track, so the field
                // fills that gap.
                return new Dimension(super.getPreferredSize().width,
                        axisView.getBeforeTrackGap());
            }
        };
        field.putClientProperty("Synthetica.opaque", Boolean.FALSE);
        field.putClientProperty("Synthetica.background.alpha", 0.5f);
        // Runs whenever the value property changes, including on commits. If the interval is start
        // 10 and end 80 and the user enters 50, the interval becomes start 10 with length 40,
        // ending at 50, and then the axis maximum is set to 50.
        field.addPropertyChangeListener("value", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Object value = field.getValue();
                if (value instanceof Number) {
                    double max = ((Number) value).doubleValue();
                    MutableBoundedInterval rangeSliderModel = axisView.getModel().getInterval();
                    if (rangeSliderModel.getEnd() > max) {
                        rangeSliderModel.setValue(rangeSliderModel.getStart(), max - rangeSliderModel.getStart());
                    }
                    axisView.getModel().setMaximum(max);
                }
            }
        });
        return field;
    }

    private JFormattedTextField createMinLabel() {
        final JFormattedTextField field = new JFormattedTextField() {

            public void updateUI() {
                setFont(null);
                super.updateUI();
                Font font = getFont();
                setFont(font.deriveFont(font.getSize2D() - 2.f));
                setOpaque(false);
                setBorder(null);
            }

            public Dimension getPreferredSize() {
                // The min field's height comes from the gap after the track.
                return new Dimension(super.getPreferredSize().width,
                        axisView.getAfterTrackGap());
            }
        };
        field.putClientProperty("Synthetica.opaque", Boolean.FALSE);
        field.putClientProperty("Synthetica.background.alpha", 0.5f);
        field.addPropertyChangeListener("value", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Object value = field.getValue();
                if (value instanceof Number) {
                    double min = ((Number) value).doubleValue();
                    MutableBoundedInterval rangeSliderModel = axisView.getModel().getInterval();
                    // With start 10 and end 80, a new minimum of 20 moves the interval to start 20
                    // with length 60, so the end stays at 80 before the axis minimum changes.
                    if (rangeSliderModel.getStart() < min) {
                        rangeSliderModel.setValue(min, rangeSliderModel.getEnd() - min);
                    }
                    axisView.getModel().setMinimum(min);
                }
            }
        });
        return field;
    }

}
