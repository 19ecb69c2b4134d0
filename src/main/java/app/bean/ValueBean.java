/*
 * Plain holder pairing a nullable count with a text value.
 */
package app.bean;

public class ValueBean {
    public Long count;
    public String text;
}
