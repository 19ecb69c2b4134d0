/*
 * Base for contents that are always sent and shown: both probabilities are 1.0 whatever the
 * counter.
 */
package com.zalvirix.immsgmodel;

public abstract class BaseOpenContent extends BaseContent {
    @Override
    public double probabilityOfSend(int counter) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int counter) {
        return 1.0;
    }
}
