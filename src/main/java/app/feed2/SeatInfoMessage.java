package app.feed2;

/**
 * The two guest seats of a live room's video layout: for each seat its stream (user) id, level, nickname,
 * avatar, position and size codes (code, type, state, mode), whether its video runs, and its frame tag; the rank
 * and score are shared by the layout.
 */
public class SeatInfoMessage {

    public String firstId = "";
    public long firstNumber = 1L;
    public String firstText = "";
    public String firstSubtext = "";
    public int firstCode;
    public int firstType;
    public int firstState;
    public int firstMode;
    public String secondId = "";
    public long secondNumber = 1L;
    public String secondText = "";
    public String secondSubtext = "";
    public int secondCode;
    public int secondType;
    public int secondState;
    public int secondMode;
    public int firstRank;
    public int firstScore;
    public boolean firstActive;
    public boolean secondActive;
    public String firstTag = "";
    public String secondTag = "";
}
