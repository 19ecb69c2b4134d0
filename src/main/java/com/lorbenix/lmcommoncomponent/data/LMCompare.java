package com.lorbenix.lmcommoncomponent.data;

/**
 * Compares a new item of a list with one already in it.
 */
public interface LMCompare<T> {

    enum RESULT_TYPE {
        LESS_THAN(-1), EQUAL(0), GREATER_THAN(1), UNEQUAL(2);

        public final int value;

        RESULT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    RESULT_TYPE compare(T newItem, T oldItem);
}
