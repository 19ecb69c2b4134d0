package app.matchtimer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A match state change (new state, previous state) travels as one packed long. */
public class PackedWordsTest {

    @Test
    public void newAndPreviousStateComeBackOut() {
        long packed = PackedWords.packWords(16, 2);
        assertEquals(0x100002L, packed);
        assertEquals(16, PackedWords.getHighWord(packed));
        assertEquals(2, PackedWords.getLowWord(packed));
    }

    @Test
    public void lowWordKeepsSixteenBitsAndHighWordKeepsItsSign() {
        long packed = PackedWords.packWords(-1, 0x18000);
        assertEquals(-1, PackedWords.getHighWord(packed));
        assertEquals(0x8000, PackedWords.getLowWord(packed));
        assertEquals(0xFFFF, PackedWords.getLowWord(PackedWords.packWords(0, -1)));
    }
}
