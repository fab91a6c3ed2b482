/*
 * Builds axes lazily from a factory and tracks which group in a tree of axis groups holds each
 * one. The first request for a column asks the factory for its axis, caches it, puts it in the
 * root group's contents and records root as its owner in an axis-to-group map. The group tree is a
 * SimpleHierarchy under a group named "Root". Two constructors walk a data frame's columns and
 * hide those of an unwanted type or past a visible count. addToGroup and removeFromGroup change
 * both a group's contents and the owner map, while put changes only the map.
 */
package com.daltevex.high_d.axis.hierarchy;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.hierarchy.SimpleHierarchy;
import com.daltevex.high_d.axis.AxisFactory;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.ClonedAxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.axis.group.FlatAxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;

import java.util.Date;
import java.util.HashMap;

/**
 * Maintains axis groups of visible axes
 */
public class DefaultAxisHierarchy<R, C> extends AbstractAxisHierarchy<R, C> implements MutableAxisHierarchy<R, C> {
    private final AxisFactory<R, C> axisFactory;
    /**
     * Caches each column's axis, keyed by column; only non-null factory results are stored, so a
     * column without an axis is asked of the factory again on every call.
     */
    private final HashMap axisModels;
    /**
     * Maps each axis to the group that currently holds it.
     */
    private final HashMap axisHierarchy = new HashMap();
    private final SimpleHierarchy groupHierarchy = new SimpleHierarchy(new DefaultAxisGroupModel<R, C>("Root"));
    private final FlatAxisGroupModel flatAxisGroupModel;

    public DefaultAxisHierarchy(final AxisFactory<R, C> axisFactory, final Iterable<C> columns) {
        flatAxisGroupModel = new FlatAxisGroupModel<R, C>(this);
        this.axisFactory = axisFactory;
        this.axisModels = new HashMap();

        // A null column list leaves the hierarchy empty; each listed column goes through
        // getAxisModel so that it is registered under root.
        if (columns != null) {
            for (C column : columns) {
                getAxisModel(column);
            }
        }
    }

    public DefaultAxisHierarchy(AxisFactory<R, C> axisFactory, final CPFactory cpFactory, final DataFrame<R, C, ?> dataFrame, final boolean numerical, final int maxVisible) {
        // Passing null columns leaves registration to the loop below, which registers and filters
        // in one pass.
        this(axisFactory, (Iterable<C>) null);

        final AxisGroupModel<R, C> root = getAxisGroupHierarchy().getRoot();

        int count = 0;

        for (C column : dataFrame.columns()) {
            final AxisModel<R, C> axisModel = getAxisModel(column);
            // Once count reaches maxVisible, every later column is hidden. For example, with
            // maxVisible 2 and three numeric columns A, B and C with non-degenerate intervals, A
            // and B are counted and C is hidden.
            if (count < maxVisible && axisModel != null) {
                // Numbers and dates count only when their interval is not degenerate; strings need
                // no interval check.
                if (numerical && cpFactory.isNumericType(axisModel.getType()) && !axisModel.getInterval().isDegenerate()) {
                    count++;
                } else if (!numerical && cpFactory.isAssignableFrom(String.class, axisModel.getType())) {
                    count++;
                } else if (numerical && cpFactory.isAssignableFrom(Date.class, axisModel.getType()) && !axisModel.getInterval().isDegenerate()) {
                    count++;
                } else {
                    root.getAxisOrder().setVisible(axisModel, false);
                }
            } else {
                root.getAxisOrder().setVisible(axisModel, false);
            }
        }
    }

    /**
     * Numeric and categorical flags are independent here, so with both true numbers, dates and
     * strings all count toward maxVisible.
     */
    public DefaultAxisHierarchy(AxisFactory<R, C> axisFactory, final CPFactory cpFactory, final DataFrame<R, C, ?> dataFrame, final boolean numerical, final boolean categorical, final int maxVisible) {
        this(axisFactory, (Iterable<C>)null);

        final AxisGroupModel<R, C> root = getAxisGroupHierarchy().getRoot();

        int count = 0;

        for (C column : dataFrame.columns()) {
            final AxisModel<R, C> axisModel = getAxisModel(column);
            if (count < maxVisible && axisModel != null) {
                if (numerical && cpFactory.isNumericType(axisModel.getType()) && !axisModel.getInterval().isDegenerate()) {
                    count++;
                } else if (categorical && cpFactory.isAssignableFrom(String.class, axisModel.getType())) {
                    count++;
                } else if (numerical && cpFactory.isAssignableFrom(Date.class, axisModel.getType()) && !axisModel.getInterval().isDegenerate()) {
                    count++;
                } else {
                    root.getAxisOrder().setVisible(axisModel, false);
                }
            } else {
                root.getAxisOrder().setVisible(axisModel, false);
            }
        }
    }

    @Override
    public AxisModel<R, C> createClonedAxisModel(C column) {
        // Wraps a fresh factory axis rather than the cached one and does not register it in the
        // hierarchy.
        return new ClonedAxisModel<R, C>(axisFactory.getAxisModel(column));
    }

    @Override
    public AxisFactory<R, C> getAxisFactory() {
        return axisFactory;
    }

    @Override
    public AxisModel getAxisModel(C column) {
        AxisModel axisModel;
        if (!axisModels.containsKey(column)) {
            if ((axisModel = axisFactory.getAxisModel(column)) != null) {
                axisModels.put(column, axisModel);
                // New axes start in root, both in the owner map and in root's contents.
                axisHierarchy.put(axisModel, getAxisGroupHierarchy().getRoot());
                getAxisGroupHierarchy().getRoot().add(axisModel);
            } else {
                return null;
            }
        } else {
            axisModel = (AxisModel) axisModels.get(column);
        }

        return axisModel;
    }

    public AxisGroupModel<R, C> getRoot() {
        return (AxisGroupModel) groupHierarchy.getRoot();
    }

    @Override
    public AxisGroupModel<R, C> getFlat() {
        return flatAxisGroupModel;
    }

    @Override
    public void put(AxisModel axisModel, AxisGroupModel axisGroup) {
        // Changes only the owner map and leaves the contents of every group as they were.
        axisHierarchy.put(axisModel, axisGroup);
    }

    @Override
    public void addToGroup(AxisGroupModel axisGroup, AxisModel content) {
        axisGroup.add(content);
        axisHierarchy.put(content, axisGroup);
    }

    @Override
    public void moveToGroup(AxisGroupModel from, AxisGroupModel to, AxisModel content) {
        // Removal must come first because it deletes the owner entry; in the reverse order the
        // axis would end up with no recorded group.
        removeFromGroup(from, content);
        addToGroup(to, content);
    }

    @Override
    public void removeFromGroup(AxisGroupModel axisGroup, AxisModel content) {
        axisGroup.remove(content);
        // After this, getAxisGroup returns null for the axis until it is added again.
        axisHierarchy.remove(content);
    }

    @Override
    public AxisGroupModel getAxisGroup(AxisModel axisModel) {
        return (AxisGroupModel) axisHierarchy.get(axisModel);
    }

    @Override
    public Hierarchy<AxisGroupModel<R, C>> getAxisGroupHierarchy() {
        return groupHierarchy;
    }

    @Override
    public AxisGroupModel createGroup(final AxisGroupModel parent, String name, AxisModel... axisModels) {
        DefaultAxisGroupModel<R, C> axisGroup = new DefaultAxisGroupModel<R, C>(name);
        // The listener looks up the group's index under its parent on each change, so reports stay
        // correct after siblings shift.
        axisGroup.addAxisListener(new AxisListener() {
            @Override
            public final void axisChanged() {
                groupHierarchy.notifyHierarchyNodeChanged(axisGroup, parent, groupHierarchy.getIndexOfChild(parent, axisGroup), false);
            }
        });

        // Each axis is added with addToGroup, which records the new owner but does not take the
        // axis out of its previous group's contents.
        groupHierarchy.addChild(parent, axisGroup);
        for (AxisModel axisModel : axisModels) {
            addToGroup(axisGroup, axisModel);
        }

        return axisGroup;
    }
}
