package com.daltevex.treemap.originalfastvoronoi;

import com.daltevex.treemap.originalfastvoronoi.j2d.PolygonSimple;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Voronoi treemap: the children of a node split the node's cell as a power diagram (a Voronoi
 * diagram of weighted sites) clipped to that cell. Starting from sites at random places, the
 * sites move to the centres of their cells and their weights grow or shrink by the area their
 * cells lack or have too much, until the cells are within 1% of their goals or the iterations run
 * out. No weight exceeds another by so much that a site leaves its own cell. Weights stay
 * non-negative unless negative weights are allowed.
 */
public class VoronoiTreemap implements VoronoiTreemapInterface {
    private static final int MAX_ITERATIONS = 300;
    private static final double MAX_ERROR = 0.01;

    private final StatusObject status;
    private PolygonSimple rootPolygon;
    private List<ArrayList<Integer>> tree = new ArrayList<>();
    private final Map<Integer, Double> areaGoals = new HashMap<>();
    private boolean useNegativeWeights;

    public VoronoiTreemap(StatusObject status) {
        this.status = status;
    }

    @Override
    public void setRootPolygon(PolygonSimple polygon) {
        rootPolygon = polygon;
    }

    @Override
    public void setTree(ArrayList<ArrayList<Integer>> tree) {
        this.tree = tree;
    }

    @Override
    public void setAreaGoals(ArrayList<Tuple2ID> goals) {
        areaGoals.clear();
        for (Tuple2ID goal : goals) {
            areaGoals.put(goal.id, goal.value);
        }
    }

    @Override
    public void setUseNegativeWeights(boolean useNegativeWeights) {
        this.useNegativeWeights = useNegativeWeights;
    }

    /**
     * The rows are done in order, so a row's node must be the root (0) or a child of an earlier
     * row; levels count from 1 for the root's children.
     */
    @Override
    public void compute() {
        Map<Integer, PolygonSimple> cells = new HashMap<>();
        Map<Integer, Integer> levels = new HashMap<>();
        cells.put(0, rootPolygon);
        levels.put(0, 0);
        for (List<Integer> row : tree) {
            int id = row.get(0);
            PolygonSimple region = cells.get(id);
            int level = levels.containsKey(id) ? levels.get(id) + 1 : 1;
            int[] children = new int[row.size() - 1];
            double[] goals = new double[children.length];
            for (int i = 0; i < children.length; i++) {
                children[i] = row.get(i + 1);
                Double goal = areaGoals.get(children[i]);
                goals[i] = goal != null && goal > 0 ? goal : 0;
            }
            PolygonSimple[] childCells = region != null ? split(region, goals) : null;
            if (childCells != null) {
                for (int i = 0; i < children.length; i++) {
                    cells.put(children[i], childCells[i]);
                    levels.put(children[i], level);
                }
            }
            status.finishedNode(id, level, children, childCells);
        }
        status.finished();
    }

    /**
     * The cells of the region for children with the given relative sizes; a child of size 0 gets
     * an empty cell when others have a size.
     */
    PolygonSimple[] split(PolygonSimple region, double[] goals) {
        double total = 0;
        int positive = 0;
        for (double goal : goals) {
            total += goal;
            positive += goal > 0 ? 1 : 0;
        }
        if (total > 0 && positive < goals.length) {
            double[] kept = new double[positive];
            for (int i = 0, k = 0; i < goals.length; i++) {
                if (goals[i] > 0) {
                    kept[k++] = goals[i];
                }
            }
            PolygonSimple[] keptCells = split(region, kept);
            PolygonSimple[] cells = new PolygonSimple[goals.length];
            for (int i = 0, k = 0; i < goals.length; i++) {
                cells[i] = goals[i] > 0 ? keptCells[k++] : new PolygonSimple(0);
            }
            return cells;
        }
        int n = goals.length;
        double area = region.getArea();
        double[] targets = new double[n];
        for (int i = 0; i < n; i++) {
            targets[i] = total > 0 ? goals[i] / total * area : area / n;
        }
        double[][] sites = initialSites(region, n);
        double[] weights = new double[n];
        PolygonSimple[] cells = cells(region, sites, weights);
        for (int iteration = 0; iteration < MAX_ITERATIONS && error(cells, targets, area) > MAX_ERROR; iteration++) {
            for (int i = 0; i < n; i++) {
                if (cells[i].getNumPoints() > 2 && cells[i].getArea() > 0) {
                    Point2D centroid = cells[i].getCentroid();
                    sites[i][0] = centroid.getX();
                    sites[i][1] = centroid.getY();
                }
            }
            for (int i = 0; i < n; i++) {
                double nearest = Double.MAX_VALUE;
                for (int j = 0; j < n; j++) {
                    if (j != i) {
                        nearest = Math.min(nearest, Math.hypot(sites[i][0] - sites[j][0], sites[i][1] - sites[j][1]));
                    }
                }
                double perimeter = perimeter(cells[i]);
                // A cell grows by about half its perimeter over the distance to its neighbours
                // per unit of weight, so this step aims at the goal.
                weights[i] += perimeter > 0 ? (targets[i] - cells[i].getArea()) * nearest / perimeter : nearest * nearest / 4;
            }
            limit(sites, weights);
            cells = cells(region, sites, weights);
        }
        return cells;
    }

    /**
     * Keeps every site inside its own cell: a weight may exceed another by less than the squared
     * distance of their sites. Then shifts all weights, which leaves the diagram as it is, so the
     * least is 0 unless negative weights are allowed.
     */
    private void limit(double[][] sites, double[] weights) {
        for (int i = 0; i < sites.length; i++) {
            for (int j = 0; j < sites.length; j++) {
                double d2 = Math.pow(sites[i][0] - sites[j][0], 2) + Math.pow(sites[i][1] - sites[j][1], 2);
                if (j != i && weights[i] - weights[j] > 0.9 * d2) {
                    weights[i] = weights[j] + 0.9 * d2;
                }
            }
        }
        if (!useNegativeWeights) {
            double min = Double.MAX_VALUE;
            for (double w : weights) {
                min = Math.min(min, w);
            }
            for (int i = 0; i < weights.length; i++) {
                weights[i] -= min;
            }
        }
    }

    private static double perimeter(PolygonSimple polygon) {
        double perimeter = 0;
        int n = polygon.getNumPoints();
        for (int i = 0; i < n; i++) {
            perimeter += Math.hypot(polygon.getX((i + 1) % n) - polygon.getX(i), polygon.getY((i + 1) % n) - polygon.getY(i));
        }
        return perimeter;
    }

    private static double error(PolygonSimple[] cells, double[] targets, double area) {
        if (area <= 0) {
            return 0;
        }
        double error = 0;
        for (int i = 0; i < cells.length; i++) {
            error += Math.abs(cells[i].getArea() - targets[i]);
        }
        return error / (2 * area);
    }

    /**
     * Distinct random points inside the region, the same for the same region and count.
     */
    private static double[][] initialSites(PolygonSimple region, int n) {
        Random random = new Random(n);
        Rectangle2D bounds = region.getBounds2D();
        double[][] sites = new double[n][2];
        for (int i = 0; i < n; i++) {
            double x = bounds.getCenterX();
            double y = bounds.getCenterY();
            for (int tries = 0; tries < 1000; tries++) {
                x = bounds.getX() + random.nextDouble() * bounds.getWidth();
                y = bounds.getY() + random.nextDouble() * bounds.getHeight();
                if (region.contains(x, y)) {
                    break;
                }
            }
            sites[i][0] = x;
            sites[i][1] = y;
        }
        return sites;
    }

    /**
     * The power cell of each site in the region: the points whose squared distance to the site
     * less its weight is least.
     */
    private static PolygonSimple[] cells(PolygonSimple region, double[][] sites, double[] weights) {
        PolygonSimple[] cells = new PolygonSimple[sites.length];
        for (int i = 0; i < sites.length; i++) {
            PolygonSimple cell = region;
            double wi = weights[i];
            for (int j = 0; j < sites.length && cell.getNumPoints() > 0; j++) {
                if (j != i) {
                    double wj = weights[j];
                    double ax = 2 * (sites[j][0] - sites[i][0]);
                    double ay = 2 * (sites[j][1] - sites[i][1]);
                    double b = sites[j][0] * sites[j][0] + sites[j][1] * sites[j][1]
                            - sites[i][0] * sites[i][0] - sites[i][1] * sites[i][1] + wi - wj;
                    cell = clip(cell, ax, ay, b);
                }
            }
            cells[i] = cell;
        }
        return cells;
    }

    /**
     * The part of the polygon where ax * x + ay * y <= b.
     */
    private static PolygonSimple clip(PolygonSimple polygon, double ax, double ay, double b) {
        int n = polygon.getNumPoints();
        PolygonSimple result = new PolygonSimple(n + 1);
        for (int i = 0; i < n; i++) {
            double x1 = polygon.getX(i);
            double y1 = polygon.getY(i);
            double x2 = polygon.getX((i + 1) % n);
            double y2 = polygon.getY((i + 1) % n);
            double v1 = ax * x1 + ay * y1 - b;
            double v2 = ax * x2 + ay * y2 - b;
            if (v1 <= 0) {
                result.add(x1, y1);
            }
            if ((v1 < 0 && v2 > 0) || (v1 > 0 && v2 < 0)) {
                double t = v1 / (v1 - v2);
                result.add(x1 + t * (x2 - x1), y1 + t * (y2 - y1));
            }
        }
        return result;
    }
}
