/*
 * Keeps one axis model per data-frame column, created on first request through an AxisFactory and
 * then cached by column, and tracks which axis group holds each axis. Groups form a tree whose
 * root group is named "Root"; each newly created axis is added to that root and recorded in a
 * reverse map from axis to group. Membership changes made through addToGroup and removeFromGroup
 * update the group's contents and that reverse map together. Two constructors also hide axes past
 * a visibility budget, walking the columns in order and counting only axes of the wanted kinds.
 */
package com.daltevex.high_d.axis.hierarchy;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.hierarchy.MutableHierarchy;
import com.daltevex.hierarchy.SimpleHierarchy;
import com.daltevex.high_d.axis.AxisFactory;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.ClonedAxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.axis.group.FlatAxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DefaultAxisHierarchy<R, C> extends AbstractAxisHierarchy<R, C> implements MutableAxisHierarchy<R, C> {

    private final AxisFactory<R, C> axisFactory;
    /**
     * Column-to-axis cache; a column for which the factory returned null is never stored, so the
     * factory is asked again on each later lookup of it.
     */
    private final Map<C, AxisModel<R, C>> axisModels;

    /**
     * The root group is created here, before any constructor body runs, so getAxisModel can attach
     * axes to it during construction.
     */
    private final MutableHierarchy<AxisGroupModel<R, C>> groupHierarchy = new SimpleHierarchy<AxisGroupModel<R, C>>(new DefaultAxisGroupModel<R, C>("Root"));

    /**
     * Reverse index from axis to the group currently holding it; addToGroup and removeFromGroup
     * keep it in step with group contents, while put changes only this map.
     */
    private final Map<AxisModel, AxisGroupModel> axisHierarchy = new HashMap<AxisModel, AxisGroupModel>();
    private final AxisGroupModel<R, C> flatAxisGroupModel;

    public DefaultAxisHierarchy(final AxisFactory<R, C> axisFactory, final Iterable<C> columns) {
        // The flat group model receives this hierarchy itself rather than a copy of its groups.
        flatAxisGroupModel = new FlatAxisGroupModel<R, C>(this);

        this.axisFactory = axisFactory;

        this.axisModels = new HashMap<C, AxisModel<R, C>>();
        if (columns != null) {
            for (C column : columns) {
                // Called only for its side effect of creating, caching and attaching each column's
                // axis to the root; with null columns the hierarchy starts with no axes.
                getAxisModel(column);
            }
        }
    }

    public DefaultAxisHierarchy(final AxisFactory<R, C> axisFactory, final CPFactory factory, final DataFrame<R, C, ?> dataFrame, final boolean numerical, final int maxVisible) {
        // Null columns means no axis exists yet; the loop below creates them in the data frame's
        // column order.
        this(axisFactory, null);

        final AxisGroupModel root = getAxisGroupHierarchy().getRoot();

        // k counts axes left visible; once it reaches maxVisible every later axis is hidden.
        // Example: maxVisible 2 over numeric columns a, b, c leaves a and b visible and hides c. A
        // skipped axis, such as a numeric one with a degenerate interval, is hidden without using
        // up the budget.
        int k = 0;
        for (C column : dataFrame.columns()) {
            AxisModel<R, C> axis = getAxisModel(column);
            if (k < maxVisible && axis != null) {
                // In numerical mode only numeric or Date axes with a non-degenerate interval
                // count; otherwise only axes the factory reports as assignable from String count.
                if (numerical && factory.isNumericType(axis.getType()) && !axis.getInterval().isDegenerate()) {
                    k++;
                } else if (!numerical && factory.isAssignableFrom(String.class, axis.getType())) {
                    k++;
                } else if (numerical && factory.isAssignableFrom(Date.class, axis.getType()) && !axis.getInterval().isDegenerate()) {
                    k++;
                } else {
                    root.getAxisOrder().setVisible(axis, false);
                }
            } else {
                // Reached once the budget is used up, so each remaining column is hidden whatever
                // its type.
                root.getAxisOrder().setVisible(axis, false);
            }
        }

    }

    public DefaultAxisHierarchy(final CPFactory factory, final DataFrame<R, C, ?> dataFrame, final DataFrame<?, C, ?> annotationDataFrame, final SubsetDataFrame<R, C, ?> subsetDataFrame, final MutableSingleSelection<R> hover, final Selection<R> selection, final MutableFilter<R> filter, final Iterable<C> columns) {
        // Builds the factory from the data frame, subset, annotations, hover, selection and
        // filter, then creates the axes for the given columns.
        this(new AxisFactory<R, C>(factory, dataFrame, subsetDataFrame, annotationDataFrame, hover, selection, filter), columns);
    }

    public DefaultAxisHierarchy(final CPFactory factory, final DataFrame<R, C, ?> dataFrame, final DataFrame<?, C, ?> annotationDataFrame, final SubsetDataFrame<R, C, ?> subsetDataFrame, final MutableSingleSelection<R> hover, final Selection<R> selection, final MutableFilter<R> filter, final boolean numerical, final boolean categorical, final int maxVisible) {
        // Same budget loop as the other constructor, except numerical and categorical are separate
        // flags, so both kinds, one kind or neither can stay visible.
        this(factory, dataFrame, annotationDataFrame, subsetDataFrame, hover, selection, filter, null);

        final AxisGroupModel root = getAxisGroupHierarchy().getRoot();

        int k = 0;
        for (C column : dataFrame.columns()) {
            AxisModel<R, C> axis = getAxisModel(column);
            if (k < maxVisible && axis != null) {
                if (numerical && factory.isNumericType(axis.getType()) && !axis.getInterval().isDegenerate()) {
                    k++;
                } else if (categorical && factory.isAssignableFrom(String.class, axis.getType())) {
                    k++;
                } else if (numerical && factory.isAssignableFrom(Date.class, axis.getType()) && !axis.getInterval().isDegenerate()) {
                    k++;
                } else {
                    root.getAxisOrder().setVisible(axis, false);
                }
            } else {
                root.getAxisOrder().setVisible(axis, false);
            }
        }
    }

    @Override
    public AxisModel<R, C> createClonedAxisModel(C column) {
        // Asks the factory directly rather than the cache, so the cloned axis is not entered in
        // axisModels or added to any group.
        return new ClonedAxisModel<R, C>(axisFactory.getAxisModel(column));
    }

    @Override
    public AxisFactory<R, C> getAxisFactory() {
        return axisFactory;
    }

    @Override
    public AxisModel getAxisModel(final C column) {
        // On the first request for a column, the axis is cached, mapped to the root and added to
        // the root's contents; later requests return the cached axis without touching groups.
        if (!axisModels.containsKey(column)) {
            final AxisModel axisModel;
            if ((axisModel = axisFactory.getAxisModel(column)) != null) {
                axisModels.put(column, axisModel);
                axisHierarchy.put(axisModel, getAxisGroupHierarchy().getRoot());
                getAxisGroupHierarchy().getRoot().add(axisModel);
                return axisModel;
            } else {
                return null;
            }
        } else {
            return axisModels.get(column);
        }
    }

    public AxisGroupModel<R, C> getRoot() {
        return groupHierarchy.getRoot();
    }

    @Override
    public AxisGroupModel<R, C> getFlat() {
        return flatAxisGroupModel;
    }

    @Override
    public void put(AxisModel axisModel, AxisGroupModel group) {
        // Changes only the reverse index; the group's own contents are left as they are.
        axisHierarchy.put(axisModel, group);
    }

    @Override
    public void addToGroup(final AxisGroupModel axisGroup, final AxisModel content) {
        axisGroup.add(content);
        axisHierarchy.put(content, axisGroup);
    }

    @Override
    public void moveToGroup(final AxisGroupModel from, final AxisGroupModel to, final AxisModel content) {
        // Removing before adding matters: the reverse index ends up pointing at the target group,
        // whereas adding first would have its entry erased by the removal.
        removeFromGroup(from, content);
        addToGroup(to, content);
    }

    @Override
    public void removeFromGroup(final AxisGroupModel axisGroup, final AxisModel content) {
        axisGroup.remove(content);
        // The reverse-index entry is dropped whichever group the axis was actually mapped to.
        axisHierarchy.remove(content);
    }

    @Override
    public AxisGroupModel getAxisGroup(AxisModel axisModel) {
        return axisHierarchy.get(axisModel);
    }

    @Override
    public Hierarchy<AxisGroupModel<R, C>> getAxisGroupHierarchy() {
        return groupHierarchy;
    }

    @Override
    public AxisGroupModel createGroup(final AxisGroupModel parent, final String name, final AxisModel... axisModels) {
        final AxisGroupModel axisGroup = new DefaultAxisGroupModel<R, C>(name);
        // The child index is looked up when the event fires, so the notification carries the
        // group's position under parent at that moment even after siblings change.
        axisGroup.addAxisListener(new AxisListener() {

            @Override
            public void axisChanged() {
                groupHierarchy.notifyHierarchyNodeChanged(axisGroup, parent, groupHierarchy.getIndexOfChild(parent, axisGroup), false);
            }

        });

        groupHierarchy.addChild(parent, axisGroup);

        for (AxisModel axisModel : axisModels) {
            // addToGroup points each axis's reverse-index entry at the new group; the axis is not
            // removed from the group that held it before.
            addToGroup(axisGroup, axisModel);
        }

        return axisGroup;
    }
}
