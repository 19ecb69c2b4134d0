package app.match.ui2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The online count shown on the match and login screens walks randomly and stays between 400 and 600. */
public class RandomOffsetGeneratorTest {

    @Test
    public void walkStaysInsideItsBandWithSmallSteps() {
        RandomOffsetGenerator generator = RandomOffsetGenerator.SingletonHolder.INSTANCE;
        generator.value = 0;
        int previous = generator.nextValue();
        assertTrue(previous > 400 && previous < 600);
        for (int i = 0; i < 2000; i++) {
            int next = generator.nextValue();
            assertTrue("value " + next, next > 400 && next < 600);
            assertTrue(Math.abs(next - previous) >= 1 && Math.abs(next - previous) <= 49);
            previous = next;
        }
    }
}
