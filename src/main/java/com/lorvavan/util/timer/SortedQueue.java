/*
 * Declares only a singly linked node type holding one Comparable value and the next link.
 */
package com.lorvavan.util.timer;

public interface SortedQueue<E extends Comparable<E>> {

    class Node<E extends Comparable<E>> {

        public SortedQueue.Node next;
        public E value;

        public Node(E value) {
            this.value = value;
        }
    }

}
