package app.json;

import java.util.List;

/**
 * The argument count check of a command (ConvertHelper.recordAndGet): a command that takes count
 * arguments refuses any other number.
 */
public final class ArgumentChecker {

    private ArgumentChecker() {
    }

    public static void checkCount(String name, int count, List args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(String.format("%s operation requires %s parameters found %s",
                    name, count, args.size()));
        }
    }
}
