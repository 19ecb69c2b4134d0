package model;

/** A bounty entry handed to the bounty view, which hides itself and reads nothing of it. */
public class EntryInfo {
}
