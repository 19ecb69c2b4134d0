/*
 * Conflict resolver that returns 2 for every file, whatever the file passed in.
 */
package app.diagnostics2;

import app.crash.FileCopier;

import java.io.File;

public class FileWeightRuleG extends FileCopier.ConflictResolver.AbstractConflictResolver {

    @Override
    public int resolve(File file) {
        return 2;
    }
}
