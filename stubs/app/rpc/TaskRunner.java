// Stand-in for Play services' messaging RPC client (obfuscated in the shipped SDK; the app's code names it
// app.rpc.TaskRunner). Play services are not on the machine: every request fails at once.
package app.rpc;

import android.os.Bundle;

import app.task.Task2;

import java.io.IOException;

public class TaskRunner {

    public Task2<Bundle> execute(Bundle request) {
        Task2<Bundle> task = new Task2<>();
        task.trySetError(new IOException("no Play services"));
        return task;
    }
}
