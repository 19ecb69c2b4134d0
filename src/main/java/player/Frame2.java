package player;

/**
 * The frame of a PK game's progress effect: the geometry and timing of Frame, and the two sides' scores
 * that the effect is run for.
 */
public class Frame2 extends Frame {
    public long selfScore;
    public long opponentScore;
}
