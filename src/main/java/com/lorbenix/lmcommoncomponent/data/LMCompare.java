package com.lorbenix.lmcommoncomponent.data;

/**
 * The outcomes of comparing two values.
 */
public class LMCompare {

    public enum RESULT_TYPE {
        LESS_THAN, EQUAL, GREATER_THAN, UNEQUAL
    }
}
