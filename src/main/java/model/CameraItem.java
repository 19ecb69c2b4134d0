package model;

/**
 * The "take a photo" cell at the head of the letters photo picker list; every other entry is an
 * image.
 */
public class CameraItem {
}
