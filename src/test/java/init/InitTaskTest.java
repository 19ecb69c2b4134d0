package init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InitTaskTest {

    static class CountingTask extends InitTask {
        int core;
        int late;

        @Override
        public void onInitCore() {
            core++;
        }

        @Override
        public void onInitLate() {
            late++;
        }

        @Override
        public String getName() {
            return "CountingTask";
        }
    }

    @Test
    public void eachStageRunsOnceWhenItsGroupBitIsSet() {
        CountingTask task = new CountingTask();

        assertTrue(task.runTask("start", 1));
        assertEquals(1, task.core);
        assertEquals(0, task.late);

        task.runTask("privacy accepted", 3);
        task.runTask("again", 3);
        assertEquals(1, task.core);
        assertEquals(1, task.late);
    }

    @Test
    public void aGroupWithoutEitherBitRunsNothing() {
        CountingTask task = new CountingTask();

        task.runTask("none", 4);

        assertEquals(0, task.core);
        assertEquals(0, task.late);
    }
}
