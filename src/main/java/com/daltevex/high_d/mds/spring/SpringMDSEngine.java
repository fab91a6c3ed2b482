/*
 * Base for spring-layout engines; it adds setParameters, which supplies the spring model to move,
 * the target distance matrix and a length.
 */
package com.daltevex.high_d.mds.spring;

import com.daltevex.high_d.mds.AbstractMDSEngine;
import com.daltevex.molap.dataframe.matrix.Matrix;
import com.daltevex.timer.CPExecutor;

public abstract class SpringMDSEngine extends AbstractMDSEngine {   
    public SpringMDSEngine(CPExecutor executor) {
        super(executor);
    }

    public abstract void setParameters(SpringModel spring, Matrix dist, int length);
}
