package node;

/**
 * One frame of an animation's sprite, as the drawing pipeline's slots hold it.
 */
public class NodeData {
}
