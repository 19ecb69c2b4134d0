/*
 * Plays one animation request. startAnimation builds a DecodeListener that logs each outcome and
 * forwards it to the CallbackHandler, then gives that listener to the host's animator client
 * through a weak reference. It then checks a chain of files whose paths come from the request
 * path. Each stage records a 0/1 flag, and the next stage runs only when the previous flag is 1,
 * so the state is prepared only when both required candidate paths have content. Prepared
 * resources go to the client's dispatcher with a callback; otherwise the state finishes with false
 * and the finish runnable runs directly.
 */
package com.lorvavan.animation;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.lorvavan.animation.video.VVGiftAnimatorClient;

import app.animation.AnimationHost;
import app.animation.CallbackHandler;
import app.animation.DebugLog;
import app.decode.DecodeListener;
import app.decode.DecodeRequest;
import event.AnimationEvent;
import app.text.UiHelper;
import job.TaskRequest;
import resource.TaskCallback;
import resource.TaskResource;
import video.PathUtils;
import app.util4.AppUtils;
import worker.AnimWorker;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AnimationPlayTask extends AnimationTask {

    /**
     * Receives the forwarded success, failure and cancel outcomes; it is CallbackHandler.DEFAULT
     * until a caller replaces it.
     */
    public CallbackHandler callbacks;

    /**
     * Holds a strong reference to the listener from the latest startAnimation call, because the
     * client is only given a WeakReference to it.
     */
    public DecodeListener animationListener;
    /**
     * Volatile, so a write from another thread is seen by the check at the top of startAnimation;
     * once true, startAnimation does nothing.
     */
    public volatile boolean finished;

    /**
     * The priority argument takes part in no statement of this constructor.
     */
    public AnimationPlayTask(@NonNull AnimationHost host, @NonNull DecodeRequest request, @NonNull AnimationPriority priority) {
        super(host, request);
        this.callbacks = CallbackHandler.DEFAULT;
        this.finished = false;
    }

    /**
     * onDone runs after success or failure is forwarded, but not after cancel. The method itself
     * may finish synchronously when the state has no resources or was not prepared.
     */
    public final void startAnimation(@NonNull Runnable onDone) {
        if (this.finished) {
            return;
        }

        // Assigns both the field and a local, so the same instance is kept on this task and also
        // wrapped in the client's WeakReference further down.
        DecodeListener decodeListener = this.animationListener = new DecodeListener() {
            @Override
            public void onSuccess(@NonNull DecodeRequest request, @NonNull AnimationEvent event) {
                AnimationPlayTask owner = AnimationPlayTask.this;
                String name = owner.simpleName;
                StringBuilder message = new StringBuilder().append(owner.tag);
                // The log text is stored as bytes and XOR-decoded with the two-byte key below
                // before it is appended to the tag.
                byte[] data = new byte[]{127, -71, 114, -28, 55, -26, 52, -5, 32, -7, 19, -6, 59, -7, 51, -32, 59, -5, 60, -35, 60, -3, 38, -46, 51, -3, 62, -76, 127, -71, 114, -3, 60, -14, 61, -76, 111, -76};
                byte[] key = new byte[]{82, -108};

                // keyIndex cycles through the key: index 0 uses key[0], index 1 uses key[1], and
                // at index 2 keyIndex reaches 2 and is reset, so key[0] is used again. Decoding
                // happens in place, which works because the array is freshly allocated on each
                // call.
                for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }

                    data[index] = (byte) (data[index] ^ key[keyIndex]);
                }

                message.append(new String(data, StandardCharsets.UTF_8));
                // Logs the task's tag followed by the decoded text, tagged with the concrete class
                // name, through the worker held in listener.
                UiHelper.logRemote(owner.listener, message, name, true);
                // The outcome reaches callbacks before onDone runs, so any follow-up work started
                // by onDone happens after the handler has seen the event.
                owner.callbacks.handleSuccess(event);
                onDone.run();
            }

            @Override
            public void onFailure(@NonNull DecodeRequest request, @NonNull AnimationEvent event) {
                AnimationPlayTask owner = AnimationPlayTask.this;
                String name = owner.simpleName;
                StringBuilder message = new StringBuilder().append(owner.tag);
                byte[] data = new byte[]{-71, -78, -76, -17, -15, -19, -14, -16, -26, -14, -43, -15, -3, -14, -11, -21, -3, -16, -6, -38, -6, -5, -76, -78, -71, -65, -3, -15, -14, -16, -76, -94, -76};
                byte[] key = new byte[]{-108, -97};

                for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }

                    data[index] = (byte) (data[index] ^ key[keyIndex]);
                }

                message.append(new String(data, StandardCharsets.UTF_8));
                UiHelper.logRemote(owner.listener, message, name, true);
                // The same order as the success path: the handler gets the failure event first,
                // and then onDone runs.
                owner.callbacks.handleFailure(event);
                onDone.run();
            }

            @Override
            public void onCancel(@NonNull DecodeRequest request) {
                AnimationPlayTask owner = AnimationPlayTask.this;
                String name = owner.simpleName;
                StringBuilder message = (new StringBuilder()).append(owner.tag);
                byte[] data = new byte[]{64, -110, 77, -49, 8, -51, 11, -48, 31, -46, 44, -47, 4, -46, 12, -53, 4, -48, 3, -20, 25, -34, 31, -53, 77, -110, 64, -97, 4, -47, 11, -48, 77, -126, 77};
                byte[] key = new byte[]{109, -65};

                for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }

                    data[index] = (byte) (data[index] ^ key[keyIndex]);
                }

                message.append(new String(data, StandardCharsets.UTF_8));
                UiHelper.logRemote(owner.listener, message, name, true);
                // Cancel only notifies the handler, so a caller waiting on onDone is not released
                // by a cancellation.
                owner.callbacks.handleCancel();
            }

            // Progress events are ignored.
            @Override
            public void onProgress(@NonNull DecodeRequest request, @NonNull AnimationEvent event) {
            }
        };

        // If the host has no animator, requireNonNull throws here, before any log is written or
        // any listener is registered.
        VVGiftAnimatorClient client = this.host.animator;
        // The worker stored by the base class is cast to DecodeRequest. Its path drives every file
        // lookup below.
        DecodeRequest request = (DecodeRequest) this.listener;
        Objects.requireNonNull(client);
        String clientTag = VVGiftAnimatorClient.tag;
        byte[] startData = new byte[]{-55, 84, -37, 82, -50, 0, -33, 88, -33, 67, -49, 84, -33, 0, -52, 86, -35, 73, -36, 84, -102, 66, -49, 83, -45, 78, -33, 83, -55};
        byte[] startKey = new byte[]{-70, 32};

        for (int index = 0, keyIndex = 0; index < startData.length; index++, keyIndex++) {
            if (keyIndex >= startKey.length) {
                keyIndex = 0;
            }

            startData[index] = (byte) (startData[index] ^ startKey[keyIndex]);
        }

        DebugLog.logMessage(clientTag, new String(startData, StandardCharsets.UTF_8), true);
        // Registers the listener with the client. Only the animationListener field keeps it
        // strongly reachable from this task.
        client.listenerRef = new WeakReference<>(decodeListener);
        // The state collects the resolved paths, the mode, the prepared resources and the finish
        // result for this request.
        PathUtils state = new PathUtils(request, client);
        // Built with the client, the state and 11. It runs directly after state.finish, or it is
        // handed to the TaskCallback when resources are submitted.
        androidx.browser.trusted.d_2 finishTask = new androidx.browser.trusted.d_2(client, state, 11);
        // Every candidate path below is this base path plus an XOR-decoded suffix.
        String basePath = PathUtils.Resolver.basePath(request.path);
        StringBuilder firstBuilder = UiHelper.newBuilderFrom(basePath);
        byte[] firstSuffix = new byte[]{-60, -32, -43, -1, -44, -30, -97, -9, -100, -5, -62, -94};
        byte[] firstKey = new byte[]{-78, -106};

        for (int index = 0, keyIndex = 0; index < firstSuffix.length; index++, keyIndex++) {
            if (keyIndex >= firstKey.length) {
                keyIndex = 0;
            }

            firstSuffix[index] = (byte) (firstSuffix[index] ^ firstKey[keyIndex]);
        }

        String firstCandidate = firstBuilder.append(new String(firstSuffix, StandardCharsets.UTF_8)).toString();
        StringBuilder secondBuilder = UiHelper.newBuilderFrom(basePath);
        byte[] secondSuffix = new byte[]{67, -81, 82, -80, 83, -83, 24, -69, 27, -76, 69, -19};
        byte[] secondKey = new byte[]{53, -39};

        for (int index = 0, keyIndex = 0; index < secondSuffix.length; index++, keyIndex++) {
            if (keyIndex >= secondKey.length) {
                keyIndex = 0;
            }

            secondSuffix[index] = (byte) (secondSuffix[index] ^ secondKey[keyIndex]);
        }

        Pair<String, String> pair = Pair.create(firstCandidate, secondBuilder.append(new String(secondSuffix, StandardCharsets.UTF_8)).toString());
        String first = pair.first;
        String second = pair.second;
        // The animation can proceed only if both of these candidate files have content.
        boolean firstAvailable = AppUtils.hasContent(first);
        boolean secondAvailable = AppUtils.hasContent(second);
        int pathsReady;
        if (firstAvailable && secondAvailable) {
            // The two paths are stored on the state only when both exist, so state.prepare later
            // sees either both or neither.
            state.firstPath = first;
            state.secondPath = second;
            String stateTag = state.tag;
            byte[] messageData = new byte[]{108, 3, 125, 28, 124, 1, 58, 3, 115, 17, 127, 26, 58, 19, 115, 25, 127, 85, 115, 6, 58, 16, 98, 28, 105, 1};
            byte[] messageKey = new byte[]{26, 117};

            for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                if (keyIndex >= messageKey.length) {
                    keyIndex = 0;
                }

                messageData[index] = (byte) (messageData[index] ^ messageKey[keyIndex]);
            }

            DebugLog.logMessage(stateTag, new String(messageData, StandardCharsets.UTF_8), true);
            pathsReady = 1;
        } else {
            // The mode records which file is missing. If the first file is present and the second
            // is absent, the mode is 1003. If the first file is absent, the mode is 1002, whatever
            // the state of the second file.
            state.mode = firstAvailable ? 1003 : 1002;
            String stateTag = state.tag;
            byte[] messageData = new byte[]{-53, -75, -38, -86, -37, -73, -99, -75, -44, -89, -40, -84, -99, -91, -44, -81, -40, -29, -44, -80, -99, -83, -46, -73, -99, -90, -59, -86, -50, -73};
            byte[] messageKey = new byte[]{-67, -61};

            for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                if (keyIndex >= messageKey.length) {
                    keyIndex = 0;
                }

                messageData[index] = (byte) (messageData[index] ^ messageKey[keyIndex]);
            }

            DebugLog.logError(stateTag, new String(messageData, StandardCharsets.UTF_8), true);
            pathsReady = 0;
        }

        int thirdChecked;
        // The third path is optional. When it is missing, the code only logs and does not set
        // thirdPath. Either way thirdChecked becomes 1, so only a failure in the required pair
        // stops the chain.
        if (pathsReady != 0) {
            // The base path is recomputed from state.request.path, which is the same request the
            // state was built with.
            StringBuilder thirdBuilder = new StringBuilder().append(PathUtils.Resolver.basePath(state.request.path));
            byte[] suffixData = new byte[]{6, -84, 19, -94, 31, -71, 68, -71, 18, -71};
            byte[] suffixKey = new byte[]{106, -51};

            for (int index = 0, keyIndex = 0; index < suffixData.length; index++, keyIndex++) {
                if (keyIndex >= suffixKey.length) {
                    keyIndex = 0;
                }

                suffixData[index] = (byte) (suffixData[index] ^ suffixKey[keyIndex]);
            }

            String thirdPath = thirdBuilder.append(new String(suffixData, StandardCharsets.UTF_8)).toString();
            if (AppUtils.hasContent(thirdPath)) {
                state.thirdPath = thirdPath;
                String stateTag = state.tag;
                byte[] messageData = new byte[]{89, 94, 72, 65, 73, 92, 15, 94, 70, 76, 74, 71, 15, 75, 64, 70, 73, 65, 72, 8, 70, 91, 15, 8, 74, 80, 70, 91, 91};
                byte[] messageKey = new byte[]{47, 40};

                for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                    if (keyIndex >= messageKey.length) {
                        keyIndex = 0;
                    }

                    messageData[index] = (byte) (messageData[index] ^ messageKey[keyIndex]);
                }

                DebugLog.logMessage(stateTag, new String(messageData, StandardCharsets.UTF_8), true);
            } else {
                String stateTag = state.tag;
                byte[] messageData = new byte[]{13, 125, 28, 98, 29, 127, 91, 125, 18, 111, 30, 100, 91, 104, 20, 101, 29, 98, 28, 43, 18, 120, 91, 101, 20, 127, 91, 110, 3, 98, 8, 127};
                byte[] messageKey = new byte[]{123, 11};

                for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                    if (keyIndex >= messageKey.length) {
                        keyIndex = 0;
                    }

                    messageData[index] = (byte) (messageData[index] ^ messageKey[keyIndex]);
                }

                DebugLog.logMessage(stateTag, new String(messageData, StandardCharsets.UTF_8), true);
            }

            thirdChecked = 1;
        } else {
            thirdChecked = 0;
        }

        int fourthChecked;
        // The fourth path is optional in the same way as the third: it is stored only if it has
        // content, and fourthChecked follows thirdChecked.
        if (thirdChecked != 0) {
            StringBuilder fourthBuilder = new StringBuilder().append(PathUtils.Resolver.basePath(state.request.path));
            byte[] suffixData = new byte[]{108, 24, 125, 7, 124, 26, 52, 13, 124, 9};
            byte[] suffixKey = new byte[]{26, 110};

            for (int index = 0, keyIndex = 0; index < suffixData.length; index++, keyIndex++) {
                if (keyIndex >= suffixKey.length) {
                    keyIndex = 0;
                }

                suffixData[index] = (byte) (suffixData[index] ^ suffixKey[keyIndex]);
            }

            String fourthPath = fourthBuilder.append(new String(suffixData, StandardCharsets.UTF_8)).toString();
            if (AppUtils.hasContent(fourthPath)) {
                state.fourthPath = fourthPath;
                String stateTag = state.tag;
                byte[] messageData = new byte[]{-93, -40, -78, -57, -77, -38, -11, -57, -72, -49, -78, -53, -11, -61, -76, -38, -89, -57, -83, -114, -77, -57, -71, -53, -11, -57, -90, -114, -80, -42, -68, -35, -95};
                byte[] messageKey = new byte[]{-43, -82};

                for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                    if (keyIndex >= messageKey.length) {
                        keyIndex = 0;
                    }

                    messageData[index] = (byte) (messageData[index] ^ messageKey[keyIndex]);
                }

                DebugLog.logMessage(stateTag, new String(messageData, StandardCharsets.UTF_8), true);
            } else {
                String stateTag = state.tag;
                byte[] messageData = new byte[]{68, 94, 85, 65, 84, 92, 18, 65, 95, 73, 85, 77, 18, 69, 83, 92, 64, 65, 74, 8, 84, 65, 94, 77, 18, 65, 65, 8, 92, 71, 70, 8, 87, 80, 91, 91, 70};
                byte[] messageKey = new byte[]{50, 40};

                for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                    if (keyIndex >= messageKey.length) {
                        keyIndex = 0;
                    }

                    messageData[index] = (byte) (messageData[index] ^ messageKey[keyIndex]);
                }

                DebugLog.logMessage(stateTag, new String(messageData, StandardCharsets.UTF_8), true);
            }

            fourthChecked = 1;
        } else {
            fourthChecked = 0;
        }

        int prepared;
        if (fourthChecked != 0) {
            // prepare runs only when both required paths were found, and it fills state.resources,
            // which is read next.
            state.prepare();
            prepared = 1;
        } else {
            prepared = 0;
        }

        if (prepared != 0) {
            String stateTag = state.tag;
            byte[] messageData = new byte[]{-19, 21, -4, 10, -3, 23, -69, 10, -11, 10, -17, 67, -24, 22, -8, 0, -2, 16, -24};
            byte[] messageKey = new byte[]{-101, 99};

            for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                if (keyIndex >= messageKey.length) {
                    keyIndex = 0;
                }

                messageData[index] = (byte) (messageData[index] ^ messageKey[keyIndex]);
            }

            DebugLog.logMessage(stateTag, new String(messageData, StandardCharsets.UTF_8), true);
            List<TaskResource> resources = state.resources;
            AnimWorker taskWorker = state.client.dispatcher;
            // A null or empty resource list needs no work from the worker. The state finishes with
            // true and the finish runnable runs synchronously on the calling thread.
            if (resources != null && !resources.isEmpty()) {
                ArrayList items = new ArrayList<>();
                int size = resources.size();
                for (int index = 0; index < size; index++) {
                    // A null entry makes requireNonNull throw here, so nothing is submitted for
                    // that request.
                    items.add(Objects.requireNonNull(resources.get(index)));
                }

                TaskCallback callback = new TaskCallback(state, finishTask);
                TaskRequest taskRequest = new TaskRequest<>();
                taskRequest.items = items;
                // The timeout is 3000. The TaskCallback wraps the state and the finish runnable,
                // so completion goes through the same finish path as the synchronous branches.
                taskRequest.timeout = 3000;
                taskRequest.callback = callback;
                taskWorker.submit(taskRequest);
            } else {
                state.finish(true);
                finishTask.run();
            }
        } else {
            String stateTag = state.tag;
            byte[] messageData = new byte[]{-36, 104, -51, 119, -52, 106, -118, 119, -60, 119, -34, 62, -52, 127, -61, 114};
            byte[] messageKey = new byte[]{-86, 30};

            for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                if (keyIndex >= messageKey.length) {
                    keyIndex = 0;
                }

                messageData[index] = (byte) (messageData[index] ^ messageKey[keyIndex]);
            }

            DebugLog.logError(stateTag, new String(messageData, StandardCharsets.UTF_8), true);
            // Reached only when a required path was missing. The state finishes with false, and
            // the mode set earlier tells which file was absent.
            state.finish(false);
            finishTask.run();
        }
    }
}
