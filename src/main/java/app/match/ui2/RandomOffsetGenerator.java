/*
 * A process-wide singleton that produces a bounded random walk; the nested holder class creates
 * the instance on first access.
 */
package app.match.ui2;

import java.util.Random;

public class RandomOffsetGenerator {
    public static final class SingletonHolder {
        public static final RandomOffsetGenerator INSTANCE = new RandomOffsetGenerator();
    }

    public int value;
    public Random random;

    private RandomOffsetGenerator(){
        value = 0;
        random = new Random();
    }

    // Random walk that stays between 400 and 600
    public int nextValue(){
        if(value == 0){
            // The first value lies between 401 and 599, because nextInt(199) returns 0 to 198.
            int randX = random.nextInt(199) + 1;
            value = 400 + randX;
        }else{
            int offsetX = random.nextInt(49) + 1;
            boolean add = random.nextInt(2) == 0;
            // A step of 1 to 49 goes in the random direction unless it would pass the bound. For
            // example, from 590 a step of 20 upward fails 610 < 600, so the value moves down to
            // 570.
            boolean isAdd = (add ? value + offsetX < 600 : value - offsetX > 400)
                    ? add : !add;
            value = isAdd ? value + offsetX : value - offsetX;
        }
        return value;
    }
}
