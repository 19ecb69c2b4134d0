package app.card.model;

import java.util.ArrayList;

/** The ids of the entries a cached list group holds, in list order. */
public class ListGroup extends ArrayList<String> {
}
