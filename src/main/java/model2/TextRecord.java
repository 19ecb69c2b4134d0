/*
 * Plain holder for four public string fields, all null until assigned.
 */
package model2;

public class TextRecord {

    public String first;
    public String second;
    public String third;
    public String fourth;


}
