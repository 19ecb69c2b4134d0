package model;

/**
 * What a support-ticket reply was sent with: its priority (a number as text, may be empty) and extra data.
 */
public class TicketParams {
    public String priority;
    public String extra;
}
