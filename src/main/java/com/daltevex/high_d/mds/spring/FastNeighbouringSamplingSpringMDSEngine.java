/*
 * Lays out the rows of a distance matrix as points in 3D by simulating damped springs. Each
 * available row is pulled or pushed toward a fixed list of its nearest rows and a set of randomly
 * drawn rows, until the spring lengths approach the target distances. On its first call, the run
 * command scatters the starting positions and builds the sorted neighbour lists. Each call then
 * performs one step: redraw samples, accumulate forces for every row, then move every row.
 * setParameters must run before the command, because the command reads spring, dist and rand;
 * reseeding rand there makes a run repeat exactly for the same input and settings.
 */
package com.daltevex.high_d.mds.spring;

import com.daltevex.high_d.mds.MDSEngineEvent;
import com.daltevex.high_d.mds.MDSModel;
import com.daltevex.molap.dataframe.matrix.Matrix;
import com.daltevex.timer.CPExecutor;

import java.util.Random;

public final class FastNeighbouringSamplingSpringMDSEngine extends SpringMDSEngine {
    /**
     * Starting positions get a radius in [0, layoutBounds / 2), so the default of 100 places every
     * point within 50 of the origin.
     */
    private double layoutBounds = 100;
    /**
     * Target distances between rows; a row whose diagonal entry is unavailable gets NaN
     * coordinates instead of a random start.
     */
    private Matrix dist;
    private SpringModel spring;

    /**
     * Number of simulation steps the run command performs before it reports itself finished.
     */
    private int length;

    private boolean groundForceOn = true;
    private double groundSpringConstant = 0.3;
    private double groundDampingConstant = 1.0;
    private double springConstant = 0.6;
    private double dampingConstant = 0.5;
    private double objectMass = 1;
    private double deltaTime = 0.1;
    /**
     * Cached square of deltaTime for the position update; setDeltaTime recomputes it, and with the
     * default 0.1 it is 0.01.
     */
    private double deltaTimeSquare = Math.pow(deltaTime, 2);
    private int numSamples = 10;
    private int numNeighbours = 5;
    /**
     * Samples are drawn at step 0 and then at every step whose number is a multiple of this value;
     * zero or a negative value means they are drawn only at step 0.
     */
    private int randomizeSampleEvery = 1;
    /**
     * Per row, numSamples random partner rows, or -1 in every slot when no other row is available.
     */
    private int[][] samples;
    /**
     * Per row, the numNeighbours closest rows in ascending order of distance, with -1 marking
     * slots that were never filled.
     */
    private int[][] neighbours;

    private Random rand;

    public FastNeighbouringSamplingSpringMDSEngine(CPExecutor executor) {
        super(executor);
    }

    public FastNeighbouringSamplingSpringMDSEngine(SpringModel spring, Matrix dist, int length, CPExecutor executor) {
        this(executor);
        setParameters(spring, dist, length);
    }

    @Override
    public MDSModel getModel() {
        return spring;
    }

    @Override
    protected Matrix getDistanceTable() {
        return dist;
    }

    @Override
    public void setParameters(SpringModel spring, Matrix dist, int length) {
        this.spring = spring;
        this.dist = dist;
        // The fixed seed means every call to setParameters restarts the same random sequence for
        // placement and sampling.
        rand = new Random(123l);
        setLength(length);
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public CPExecutor.Command createRunCommand() {
        return new CPExecutor.Command() {
            // A value of -1 means the layout has not been initialised; after the increment below,
            // it holds the number of the step being run.
            int progress = -1;

            @Override
            public boolean execute() {
                // The first call does the set-up and then also runs step 0, so no call is spent on
                // set-up alone.
                if (progress < 0) {
                    // Randomize positions of spring system
                    for (int i = 0; i < spring.getRowCount(); i++) {
                        // An interrupt stops the set-up part-way; the isInterrupted check further
                        // down then sends the command straight to the finished branch.
                        if (isInterrupted())
                            break;

                        // Initial placements
                        if (dist.isAvailable(i, i)) {
                            // The azimuth is drawn in [0, 360) degrees and the elevation in [-90,
                            // 90) degrees; both are converted to radians and turned into spherical
                            // coordinates at radius r, with velocity and force reset to zero.
                            double r = rand.nextDouble() * layoutBounds * 0.5;
                            double a1 = rand.nextDouble() * 360.0;
                            double a2 = rand.nextDouble() * 180.0 - 90.0;
                            double phi = a1 / 180 * Math.PI;
                            double theta = a2 / 180 * Math.PI;
                            double x = r * Math.cos(theta) * Math.cos(phi);
                            double y = r * Math.cos(theta) * Math.sin(phi);
                            double z = r * Math.sin(theta);
                            spring.setPosition(i, x, y, z);
                            spring.setVelocity(i, 0, 0, 0);
                            spring.setForce(i, 0, 0, 0);
                        } else	// Point without distance entry
                            spring.setPosition(i, Double.NaN, Double.NaN, Double.NaN);
                    }
                    samples = new int[spring.getRowCount()][numSamples];
                    neighbours = new int[spring.getRowCount()][numNeighbours];
                    for (int i = 0; i < spring.getRowCount(); i++) {
                        if (isInterrupted())
                            break;
                        // Every slot starts at -1 so the insertion below can tell a free slot from
                        // a filled one.
                        for (int j = 0; j < numNeighbours; j++)
                            neighbours[i][j] = -1;
                    }
                    for (int i = 0; i < dist.getRowCount(); i++) {
                        if (isInterrupted())
                            break;

                        if (!spring.isAvailable(i)) // Ignore rows that are not available
                            continue;
                        for (int j = 0; j < dist.getColumnCount(); j++) {
                            if (i == j) // Nothing to register on the diagonal
                                continue;
                            if (!spring.isAvailable(j)) // Invisible points have no influence
                                continue;
                            // Insertion into a sorted list: with 3 slots holding [4, 7, -1] at
                            // distances 1 and 3, a row at distance 2 stops at k = 1, 7 moves down
                            // to slot 2, and the result is [4, j, 7].
                            double d = dist.getDouble(i, j);
                            for (int k = 0; k < numNeighbours; k++) {
                                // A slot holding -1 is free. Row j takes the first slot that is
                                // free or that holds a row farther from i, and the later slots
                                // move down by one.
                                if ((neighbours[i][k] == -1) || (d < dist.getDouble(i, neighbours[i][k]))) {
                                    for (int m = numNeighbours - 1; m > k; m--)
                                        neighbours[i][m] = neighbours[i][m - 1];
                                    neighbours[i][k] = j;
                                    break;
                                }
                            }
                        }
                    }
                }

                // With a length of 0, the first call sets up, takes this increment to 0, fails the
                // test and reports finished.
                progress++;
                if ((progress < length) && (!isInterrupted())) {
                    // Prepare to compute the forces by randomly sampling
                    for (int i = 0; i < spring.getRowCount(); i++) {
                        // For example, with randomizeSampleEvery = 3, samples are redrawn at steps
                        // 0, 3, 6 and so on.
                        if ((spring.isAvailable(i)) &&
                                ((progress == 0) || ((randomizeSampleEvery > 0) && ((progress % randomizeSampleEvery) == 0)))) {
                            randomizeSample(i);
                        }
                    }
                    // Calculate the forces on each node.
                    for (int i = 0; i < spring.getRowCount(); i++) {
                        if (spring.isAvailable(i)) {
                            calculateForces(i);
                        }
                    }
                    // Update postions, velocities of each node
                    for (int i = 0; i < spring.getRowCount(); i++) {
                        if (spring.isAvailable(i)) {
                            updateChanges(i);
                        }
                    }

                    // The event carries the number of the step just completed.
                    notifyEngineIterated(new MDSEngineEvent(FastNeighbouringSamplingSpringMDSEngine.this, progress));

                    // Returns true after each completed step and false once length steps are done
                    // or the run was interrupted.
                    return true;
                } else {
                    // The finished event reports length even when an interrupt ended the run
                    // early.
                    notifyEngineFinished(new MDSEngineEvent(FastNeighbouringSamplingSpringMDSEngine.this, length));

                    return false;
                }
            }
        };
    }

    /**
     * Fills samples[row] with random available rows other than row. Each draw repeats until it
     * hits one, and the same row may be drawn twice. If there is no such row, each slot holds -1.
     */
    private void randomizeSample(int row) {
        // Checking first for any other available row keeps the retry loop below from spinning
        // forever when no such row exists.
        boolean other = false;
        for (int j = 0; j < spring.getRowCount() && !other; j++)
            other = (j != row) && spring.isAvailable(j);
        for (int i = 0; i < numSamples; i++) {
            int idx;
            if (!other) {
                samples[row][i] = -1;
                continue;
            }
            do {
                idx = rand.nextInt(spring.getRowCount());
                if (idx != row && spring.isAvailable(idx))
                    break;
            }
            while (true);
            samples[row][i] = idx;
        }
    }

    /**
     * Zeroes the row's force, then adds one spring pull for each sample slot and each neighbour
     * slot; a row drawn twice into the samples is counted twice.
     */
    private void calculateForces(final int row) {
        // Zero the forces
        spring.setForce(row, 0, 0, 0);
        // Add forces from the randomly chosen comparisons
        for (int i = 0; i < numSamples; i++) {
            int idx = samples[row][i];
            if (idx == -1)
                continue;

            if (row != idx)
                addForces(row, idx);
        }
        for (int i = 0; i < numNeighbours; i++) {
            int idx = neighbours[row][i];
            if (row != idx)
                addForces(row, idx);
        }
        // Add forces that the ground exerts on each node
        if (groundForceOn)
            computeGroundForce(row);
    }

    private void computeGroundForce(final int row) {
        // Overwrites the Z force accumulated so far with a spring toward z = 0 plus damping: z =
        // 10 and vz = 2 give -(10 × 0.3) - (2 × 1.0) = -5.
        final double newFz = -(spring.getZ(row) * groundSpringConstant) - (spring.getVelocityZ(row) * groundDampingConstant);
        spring.setForceZ(row, newFz);
    }

    /**
     * Applies equal and opposite spring forces to both rows, directed along the line between them;
     * the spring is stretched when rij > dij and pulls the two rows together.
     */
    private void addForces(int row, int idx) {
        if (!dist.isAvailable(row, idx))	// Point without distance entries
            return;

        double deltaX = spring.getX(idx) - spring.getX(row);
        double deltaY = spring.getY(idx) - spring.getY(row);
        double deltaZ = spring.getZ(idx) - spring.getZ(row);
        double rij = Math.sqrt(deltaX*deltaX + deltaY*deltaY + deltaZ*deltaZ);
        double dij = dist.getDouble(row, idx);
        // A NaN distance passes this test, because NaN <= 0 is false, so it is caught separately
        // by the check below.
        if (dij <= 0) {
            System.err.println("Identical entry  " + row + " and " + idx + ": " + dij );
            return;
        }
        if (Double.isNaN(dij)) {
            System.err.println("Unknown distance comparing " + row + " and " + idx);
            return;
        }

        // Coincident points get a zero direction instead of a division by zero, so they exert no
        // force on each other in this step.
        if (rij > 0) {
            deltaX /= rij;
            deltaY /= rij;
            deltaZ /= rij;
        } else {
            deltaX = 0;
            deltaY = 0;
            deltaZ = 0;
        }

        // The force is divided by the total number of partners: rij = 5, dij = 3 and 15 partners
        // give 0.6 × 2 / 15 = 0.08.
        double deltaFx = springConstant * (rij - dij) / (numNeighbours + numSamples);
        deltaX *= deltaFx;
        deltaY *= deltaFx;
        deltaZ *= deltaFx;

        spring.addForce(row, deltaX, deltaY, deltaZ);
        spring.addForce(idx, -deltaX, -deltaY, -deltaZ);
    }

    /**
     * Acceleration is the force minus velocity damping, divided by mass; position moves by v·dt +
     * a·dt²/2 using the old velocity, and velocity then moves by a·dt. With F = 1, v = 0 and the
     * defaults, a = 1, x grows by 0.005 and v becomes 0.1.
     */
    private void updateChanges(int row) {
        double vX = spring.getVelocityX(row);
        double vY = spring.getVelocityY(row);
        double vZ = spring.getVelocityZ(row);
        double aX = (spring.getForceX(row) - dampingConstant * vX) / objectMass;
        double aY = (spring.getForceY(row) - dampingConstant * vY) / objectMass;
        double aZ = (spring.getForceZ(row) - dampingConstant * vZ) / objectMass;

        spring.setPosition(row,
                spring.getX(row) + (vX * deltaTime + 0.5 * aX * deltaTimeSquare),
                spring.getY(row) + (vY * deltaTime + 0.5 * aY * deltaTimeSquare),
                spring.getZ(row) + (vZ * deltaTime + 0.5 * aZ * deltaTimeSquare));
        spring.setVelocity(row, vX + aX * deltaTime, vY + aY * deltaTime, vZ + aZ * deltaTime);
    }

    public void setGroundDampingConstant(double groundDampingConstant) {
        this.groundDampingConstant = groundDampingConstant;
    }

    public void setDampingConstant(double dampingConstant) {
        this.dampingConstant = dampingConstant;
    }

    /**
     * Updates the cached square together with the step, so the two never disagree.
     */
    public void setDeltaTime(double deltaTime) {
        this.deltaTime = deltaTime;
        this.deltaTimeSquare = Math.pow(deltaTime, 2);
    }

    public void setGroundForceOn(boolean groundForceOn) {
        this.groundForceOn = groundForceOn;
    }

    public void setGroundSpringConstant(double groundSpringConstant) {
        this.groundSpringConstant = groundSpringConstant;
    }

    public void setLayoutBounds(double layoutBounds) {
        this.layoutBounds = layoutBounds;
    }

    /**
     * This value also sets the force divisor in addForces, and the neighbour arrays are sized from
     * it on the command's first call.
     */
    public void setNumNeighbours(int numNeighbours) {
        this.numNeighbours = numNeighbours;
    }

    public void setNumSamples(int numSamples) {
        this.numSamples = numSamples;
    }

    public void setObjectMass(double objectMass) {
        this.objectMass = objectMass;
    }

    public void setSpringConstant(double springConstant) {
        this.springConstant = springConstant;
    }

    public void setRandomizeSampleEvery(int randomizeSampleEvery) {
        this.randomizeSampleEvery = randomizeSampleEvery;
    }
}
