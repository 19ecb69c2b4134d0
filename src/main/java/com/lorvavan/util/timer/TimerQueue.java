/*
 * Keeps CountDownTimers in a singly linked list sorted by ascending fireTime, so head is the next
 * timer due. insert walks from head, returns false when it meets an equal timer before its slot,
 * and links the new node in front of the first node with a strictly later fireTime. Timers with
 * equal fireTime therefore stay in arrival order. size counts linked nodes, but Tinker also
 * changes it when it unlinks nodes itself.
 */
package com.lorvavan.util.timer;

public class TimerQueue implements SortedQueue<CountDownTimer> {

    public int size;
    public Node<CountDownTimer> head;

    public boolean insert(Comparable comparable) {
        CountDownTimer element = (CountDownTimer) comparable;
        if (head != null) {
            Node<CountDownTimer> cursor = head;
            Node<CountDownTimer> prev = null;
            for (; ; ) {
                if (element.equals(cursor.value)) {
                    return false;
                }
                // A strict less-than puts a newcomer after every node with the same fireTime.
                if (element.compareTo(cursor.value) < 0) {
                    Node<CountDownTimer> newNode = new Node<>(element);
                    if (prev == null) {
                        // new head
                        newNode.next = head;
                        head = newNode;
                        break;
                    } else {
                        newNode.next = prev.next;
                        prev.next = newNode;
                        break;
                    }
                }
                if (cursor.next != null) {
                    prev = cursor;
                    cursor = cursor.next;
                } else {
                    cursor.next = new Node<>(element);
                    cursor.next.next = null;
                    break;
                }
            }
        } else {
            // head is null
            head = new Node<>(element);
        }
        size++;
        return true;
    }

    public boolean contains(Comparable e) {
        CountDownTimer timer = (CountDownTimer) e;
        final Node<CountDownTimer> r = head;
        if (r != null) {
            for (Node<CountDownTimer> cursor = r; ; cursor = cursor.next) {
                if (timer.equals(cursor.value)) {
                    return true;
                }
                if (cursor.next == null) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Earliest-due timer, or null when the list is empty.
     */
    public Comparable peek() {
        return head != null ? head.value : null;
    }


}
