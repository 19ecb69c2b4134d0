package app.analytics3;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import app.net.request.ApiRequest;
import api.BaseClient;
import completion.CompletionSource;
import inject.ValueProvider;
import remote.ClientCall;
import service.RemoteService;
import service.ServiceClient;
import storage.FileStore;
import storage.StoreProvider;
import storage.ValueChecks;
import tasks.SuccessListener;
import tasks.TaskResult;

public class ChatLoader implements ClientCall, SuccessListener, ValueProvider {
    public static ChatLoader sInstance;
    public static ChatLoader sCachedInstance;
    public final int type;
    public Object payload;

    public ChatLoader(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    public ChatLoader(int type) {
        this.type = type;
        switch (type) {
            case 2:
                payload = new HashMap<>();
                break;
            case 5:
                payload = new TaskResult<>();
                break;
            case 6:
                payload = new AtomicInteger(0);
                break;
            case 8:
                payload = new LinkedList<>();
                break;
            default:
                payload = new EmptyChatCallback();
                break;
        }
    }

    public static ChatLoader getInstance() {
        if (sInstance == null) {
            synchronized (ChatLoader.class) {
                sInstance = new ChatLoader(0);
            }
        }
        return sInstance;
    }

    public void fail(Exception ex) {
        TaskResult task = (TaskResult) payload;
        Objects.requireNonNull(task);
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.exception = ex;
        }
        task.listeners.flush(task);
    }

    @Override
    public void handleResult(Object request, Object responder) {
        ApiRequest apiRequest = (ApiRequest) payload;
        BaseClient client = (ServiceClient) request;
        CompletionSource completion = (CompletionSource) responder;
        try {
            ((RemoteService) client.getService()).send(apiRequest);
            completion.task.setResult(null);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public void succeed(Object o) {
        TaskResult task = (TaskResult) payload;
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.result = o;
        }
        task.listeners.flush(task);
    }

    @Override
    public void onSuccess(Object names) {
        FileStore store = (FileStore) payload;
        List list = (List) names;
        int curReqTime = store.versionSource.currentVersion();
        ArrayList<File> listFiles = (ArrayList) store.listFiles();
        for (File file : listFiles) {
            if (!list.contains(file.getName()) && FileStore.readVersion(file) != curReqTime) {
                FileStore.deleteFile(file);
            }
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 7:
                return (String) payload;
            default:
                return super.toString();
        }
    }

    @Override
    public Object getValue() {
        return ValueChecks.check(((StoreProvider) payload).getValue());
    }

    // Passes checked exceptions on without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
