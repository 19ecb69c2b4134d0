/*
 * Keeps two name-keyed pools, one of video producers and one of consumers, each guarded by
 * synchronizing on its own list. Every create method builds a lookup name and a new-object name at
 * runtime. It reuses the pooled object found under the lookup name, or else constructs one,
 * inserts it and destroys it if the pool refuses it, and then hands it the caller's settings or
 * controllers. link pairs a pooled producer with a pooled consumer by name through setConsumer,
 * and unlink and unlinkAll pass null instead. Device events reach producers before consumers, and
 * finalize unlinks before destroying producers, then consumers.
 */
package com.lorbenix.lmlivecorecomponent.video;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.render.LMRenderController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEntityManager;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.camera2.CameraSettings;

/**
 * Producer and consumer names are stored XOR-obfuscated and decoded with a repeating key
 * each time they are needed.
 */
public class LMVideoAdapter {
    /**
     * Producer pool; also the lock for every read or write of it, and insertProducer keeps its
     * names non-empty and unique.
     */
    private final List<LMVideoProducer> mProducers = new ArrayList<>();

    /**
     * Consumer pool with the same locking and naming rules as the producer pool, kept by
     * insertConsumer.
     */
    private final List<LMVideoConsumer> mConsumers = new ArrayList<>();

//region Producer

    /**
     * Create a camera producer.
     * @param cameraSettings Camera settings.
     * @param consumerTarget Consumer target.
     * @return Camera producer.
     */
    public LMVideoProducer createCameraProducer(CameraSettings cameraSettings, LMVideoConsumerTarget consumerTarget) {
        // Null or invalid settings return null before the pool is touched, so no producer is
        // created or reconfigured.
        if(cameraSettings == null || cameraSettings.isInvalid()) {
            return null;
        }
        byte[] lookupName = {-3, 16, -30, 6, -8, 1, -24, 16, -128, 1, -20, 15, -24, 16, -20};
        byte[] lookupKey = {-83, 66};
        // Each byte is XORed with the key byte at the same position modulo the key length: with a
        // two-byte key, indices 0, 2, 4 use key[0] and 1, 3, 5 use key[1], because k wraps to 0 on
        // reaching 2.
        for (int i = 0, k = 0; i < lookupName.length; i++, k++) {
            if (k >= lookupKey.length) {
                k = 0;
            }
            lookupName[i] ^= lookupKey[k];
        }
        // The cast assumes whatever is registered under this name is a camera producer; any other
        // type there would throw ClassCastException.
        LMVideoProducerCamera producer = (LMVideoProducerCamera) findProducer(new String(lookupName, StandardCharsets.UTF_8));
        if(producer == null) {
            // Only reached when no producer matched; the name for the new object comes from its
            // own byte and key arrays through the same XOR loop.
            byte[] newName = {14, 49, 17, 39, 11, 32, 27, 49, 115, 32, 31, 46, 27, 49, 31};
            byte[] newKey = {94, 99};
            for (int i = 0, k = 0; i < newName.length; i++, k++) {
                if (k >= newKey.length) {
                    k = 0;
                }
                newName[i] ^= newKey[k];
            }
            producer = new LMVideoProducerCamera(new String(newName, StandardCharsets.UTF_8));
            // Insertion fails on an empty name or one already in the pool; the new object is then
            // destroyed so nothing unpooled stays alive.
            if(!insertProducer(producer)) {
                producer.destroy();
                return null;
            }
        }
        // A nonzero result returns null, but the producer stays in the pool and a later call finds
        // and reuses it.
        if(producer.setPreviewConfig(cameraSettings) != 0) {
            return null;
        }

        // Called on every success, so a reused producer gets the latest target, which replaces
        // whatever an earlier call passed.
        producer.setConsumerTarget(consumerTarget);

        return producer;
    }

    /**
     * Create a image producer.
     * @param fps Frames per second.
     * @param list Image list.
     * @param frameIndexBase Frame index base.
     * @param frameNumLimit Frame count limit.
     * @param consumerTarget Consumer target.
     * @return Image producer.
     */
    public LMVideoProducer createImageProducer(int fps, List<Bitmap> list, int frameIndexBase, int frameNumLimit, LMVideoConsumerTarget consumerTarget) {
        byte[] lookupName = {105, -46, 118, -60, 108, -61, 124, -46, 20, -55, 116, -63, 126, -59};
        byte[] lookupKey = {57, -128};
        for (int i = 0, k = 0; i < lookupName.length; i++, k++) {
            if (k >= lookupKey.length) {
                k = 0;
            }
            lookupName[i] ^= lookupKey[k];
        }
        // Same find-or-create pattern as the camera producer, with the cast assuming an image
        // producer under this name.
        LMVideoProducerImage producer = (LMVideoProducerImage) findProducer(new String(lookupName, StandardCharsets.UTF_8));
        if(producer == null) {
            byte[] newName = {-65, 12, -96, 26, -70, 29, -86, 12, -62, 23, -94, 31, -88, 27};
            byte[] newKey = {-17, 94};
            for (int i = 0, k = 0; i < newName.length; i++, k++) {
                if (k >= newKey.length) {
                    k = 0;
                }
                newName[i] ^= newKey[k];
            }
            producer = new LMVideoProducerImage(new String(newName, StandardCharsets.UTF_8));
            if(!insertProducer(producer)) {
                producer.destroy();
                return null;
            }
        }

        // The setup steps run in order and stop at the first nonzero result, leaving the producer
        // pooled with only the earlier steps applied.
        if(producer.setImages(list) != 0) {
            return null;
        }

        if(producer.setFps(fps) != 0) {
            return null;
        }

        // frameIndexBase is passed as both the first and third argument, with frameNumLimit
        // between them.
        if(producer.setRange(frameIndexBase, frameNumLimit, frameIndexBase) != 0) {
            return null;
        }

        producer.setConsumerTarget(consumerTarget);

        return producer;
    }

    /**
     * Finds or creates the pull-stream producer and, unlike the camera and image paths, has no
     * setup step that can fail after insertion.
     */
    public LMVideoProducer createPullStreamProducer(LMStreamRoomController streamRoomController, LMRenderEntityManager renderEntityManager) {
        byte[] lookupName = {112, -104, 111, -114, 117, -119, 101, -104, 13, -103, 117, -104, 102, -117, 99, -113, 13, -98, 101,
                -110, 116, -97, 114, -113};
        byte[] lookupKey = {32, -54};
        for (int i = 0, k = 0; i < lookupName.length; i++, k++) {
            if (k >= lookupKey.length) {
                k = 0;
            }
            lookupName[i] ^= lookupKey[k];
        }
        LMVideoProducerPullStream producer = (LMVideoProducerPullStream) findProducer(new String(lookupName, StandardCharsets.UTF_8));
        if (producer == null) {
            byte[] newName = {-92, -100, -69, -118, -95, -115, -79, -100, -39, -99, -95, -100, -78, -113, -73, -117, -39,
                    -102, -79, -106, -96, -101, -90, -117};
            byte[] newKey = {-12, -50};
            for (int i = 0, k = 0; i < newName.length; i++, k++) {
                if (k >= newKey.length) {
                    k = 0;
                }
                newName[i] ^= newKey[k];
            }
            producer = new LMVideoProducerPullStream(new String(newName, StandardCharsets.UTF_8));
            if (!insertProducer(producer)) {
                producer.destroy();
                return null;
            }
        }
        // Both controllers are set on every call, so a reused producer switches to the ones passed
        // here.
        producer.setStreamRoomController(streamRoomController);
        producer.setRenderEntityManager(renderEntityManager);
        return producer;
    }

    /**
     * Finds or creates the filter-dump producer and points it at the given render controller.
     */
    public LMVideoProducer createFilterDumpProducer(LMRenderController renderController) {
        byte[] lookupName = {62, 80, 33, 70, 59, 65, 43, 80, 67, 68, 39, 78, 58, 71, 60, 47, 42, 87, 35, 82};
        byte[] lookupKey = {110, 2};
        for (int i = 0, k = 0; i < lookupName.length; i++, k++) {
            if (k >= lookupKey.length) {
                k = 0;
            }
            lookupName[i] ^= lookupKey[k];
        }
        LMVideoProducerFilterDump producer = (LMVideoProducerFilterDump) findProducer(new String(lookupName, StandardCharsets.UTF_8));
        if (producer == null) {
            byte[] newName = {-77, -110, -84, -124, -74, -125, -90, -110, -50, -122, -86, -116, -73, -123, -79, -19, -89,
                    -107, -82, -112};
            byte[] newKey = {-29, -64};
            for (int i = 0, k = 0; i < newName.length; i++, k++) {
                if (k >= newKey.length) {
                    k = 0;
                }
                newName[i] ^= newKey[k];
            }
            producer = new LMVideoProducerFilterDump(new String(newName, StandardCharsets.UTF_8));
            if (!insertProducer(producer)) {
                producer.destroy();
                return null;
            }
        }
        producer.setRenderController(renderController);
        return producer;
    }

//endregion

    /**
     * Destroy all of the consumers.
     */
    public void destroyAllConsumer() {
        // The pool is emptied under its lock first and the consumers are destroyed afterwards
        // outside it, so no destroy call runs while the lock is held.
        List<LMVideoConsumer> list = removeAllConsumer();
        if(list != null && !list.isEmpty()) {
            for(int i = 0; i < list.size(); i++) {
                list.get(i).destroy();
            }
        }
    }

    /**
     * Destroy all of the producers.
     */
    public void destroyAllProducer() {
        List<LMVideoProducer> list = removeAllProducer();
        if(list != null && !list.isEmpty()) {
            for(int i = 0; i < list.size(); i++) {
                list.get(i).destroy();
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Producers are unlinked before anything is destroyed, so no producer still references a
        // consumer that destroyAllConsumer tears down.
        unlinkAll();
        destroyAllProducer();
        destroyAllConsumer();
        super.finalize();
    }

    /**
     * Find consumer by name.
     * @param name Consumer name.
     * @return Consumer object or null is not found.
     */
    public LMVideoConsumer findConsumer(String name) {
        // Empty or null names return null at once; otherwise the first entry whose name has the
        // same characters is returned.
        if(TextUtils.isEmpty(name)) {
            return null;
        }

        synchronized (mConsumers) {
            for(int i = 0; i < mConsumers.size(); i++) {
                LMVideoConsumer consumer = mConsumers.get(i);
                // contentEquals compares characters; since inserts reject duplicates, at most one
                // entry can match.
                if(name.contentEquals(consumer.getName())) {
                    return consumer;
                }
            }
        }
        return null;
    }

    /**
     * Find producer by name.
     * @param name Producer name.
     * @return Producer object or null is not found.
     */
    public LMVideoProducer findProducer(String name) {
        // Same lookup as findConsumer, over the producer pool under its lock.
        if(TextUtils.isEmpty(name)) {
            return null;
        }

        synchronized (mProducers) {
            for(int i = 0; i < mProducers.size(); i++) {
                LMVideoProducer producer = mProducers.get(i);
                if(name.contentEquals(producer.getName())) {
                    return producer;
                }
            }
        }
        return null;
    }

    /**
     * Insert the consumer into consumer pool.
     * @param consumer Consumer object.
     * @return Is successful.
     */
    public boolean insertConsumer(LMVideoConsumer consumer) {
        if(consumer == null) {
            return false;
        }
        // A consumer with a null or empty name is rejected, which is how an unnamed consumer stays
        // out of the pool.
        String name = consumer.getName();
        if(TextUtils.isEmpty(name)) {
            return false;
        } else {
            // The duplicate scan and the add share one lock, so two threads inserting the same
            // name cannot both succeed.
            synchronized (mConsumers) {
                for(int i = 0; i < mConsumers.size(); i++) {
                    if(name.contentEquals(mConsumers.get(i).getName())) {
                        return false;
                    }
                }
                mConsumers.add(consumer);
            }
        }
        return true;
    }

    /**
     * Insert the producer into producer pool.
     * @param producer Producer object.
     * @return Is successful.
     */
    public boolean insertProducer(LMVideoProducer producer) {
        if(producer == null) {
            return false;
        }
        String name = producer.getName();
        if(TextUtils.isEmpty(name)) {
            return false;
        } else {
            // Same check-then-add under one lock as insertConsumer, keeping producer names unique.
            synchronized (mProducers) {
                for(int i = 0; i < mProducers.size(); i++) {
                    if(name.contentEquals(mProducers.get(i).getName())) {
                        return false;
                    }
                }
                mProducers.add(producer);
            }
        }
        return true;
    }

    /**
     * Finds or creates the push-stream consumer; the local variable holds a consumer even though
     * it is named producer.
     */
    public LMVideoConsumer createPushStreamConsumer(LMStreamRoomController streamRoomController) {
        byte[] lookupName = {-21, 62, -26, 34, -3, 60, -19, 35, -123, 33, -3, 34, -32, 92, -5, 37, -6, 52, -23, 60};
        byte[] lookupKey = {-88, 113};
        for (int i = 0, k = 0; i < lookupName.length; i++, k++) {
            if (k >= lookupKey.length) {
                k = 0;
            }
            lookupName[i] ^= lookupKey[k];
        }
        LMVideoConsumerPushStream producer = (LMVideoConsumerPushStream) findConsumer(new String(lookupName, StandardCharsets.UTF_8));
        if (producer == null) {
            byte[] newName = {-18, -114, -29, -110, -8, -116, -24, -109, -128, -111, -8, -110, -27, -20, -2, -107, -1, -124,
                    -20, -116};
            byte[] newKey = {-83, -63};
            for (int i = 0, k = 0; i < newName.length; i++, k++) {
                if (k >= newKey.length) {
                    k = 0;
                }
                newName[i] ^= newKey[k];
            }
            producer = new LMVideoConsumerPushStream(new String(newName, StandardCharsets.UTF_8));
            if (!insertConsumer(producer)) {
                producer.destroy();
                return null;
            }
        }
        // The room controller is set on both new and reused consumers.
        producer.setRoomController(streamRoomController);
        return producer;
    }



    /**
     * Link the consumer to the producer.
     * @param producerName Producer name.
     * @param consumerName Consumer name.
     * @return Is successful.
     */
    public boolean link(String producerName, String consumerName) {
        // Both names must be non-empty and both objects must already be pooled; any miss returns
        // false without changing either object.
        if(TextUtils.isEmpty(producerName)) {
            return false;
        }
        if(TextUtils.isEmpty(consumerName)) {
            return false;
        }
        LMVideoProducer producer = findProducer(producerName);
        if(producer == null) {
            return false;
        }
        LMVideoConsumer consumer = findConsumer(consumerName);
        if(consumer == null) {
            return false;
        }
        // The producer is given this consumer through setConsumer; unlink and unlinkAll use the
        // same setter with null.
        producer.setConsumer(consumer);
        return true;
    }

    /**
     * Handle device changed event.
     */
    public void onDeviceChanged() {
        // The pool is copied under its lock and the callbacks run on the copy outside it, so a
        // callback that touches the pool does not wait on a lock held here.
        List<LMVideoProducer> listProducer = new ArrayList<>();
        synchronized (mProducers) {
            if(!mProducers.isEmpty()) {
                listProducer.addAll(mProducers);
            }
        }
        if(!listProducer.isEmpty()) {
            for (int i = 0; i < listProducer.size(); i++) {
                listProducer.get(i).onDeviceChanged();
            }
        }

        // Consumers are notified only after every producer has been notified.
        List<LMVideoConsumer> listConsumer = new ArrayList<>();
        synchronized (mConsumers) {
            if(!mConsumers.isEmpty()) {
                listConsumer.addAll(mConsumers);
            }
        }
        if(!listConsumer.isEmpty()) {
            for (int i = 0; i < listConsumer.size(); i++) {
                listConsumer.get(i).onDeviceChanged();
            }
        }
    }

    /**
     * Handle device created event.
     */
    public void onDeviceCreated() {
        // Same snapshot-then-notify order as onDeviceChanged: producers first, then consumers.
        List<LMVideoProducer> listProducer = new ArrayList<>();
        synchronized (mProducers) {
            if(!mProducers.isEmpty()) {
                listProducer.addAll(mProducers);
            }
        }
        if(!listProducer.isEmpty()) {
            for (int i = 0; i < listProducer.size(); i++) {
                listProducer.get(i).onDeviceCreated();
            }
        }

        List<LMVideoConsumer> listConsumer = new ArrayList<>();
        synchronized (mConsumers) {
            if(!mConsumers.isEmpty()) {
                listConsumer.addAll(mConsumers);
            }
        }
        if(!listConsumer.isEmpty()) {
            for (int i = 0; i < listConsumer.size(); i++) {
                listConsumer.get(i).onDeviceCreated();
            }
        }
    }

    /**
     * Handle device destroyed event.
     */
    public void onDeviceDestroyed() {
        // Same snapshot-then-notify order for the destroyed event, producers before consumers.
        List<LMVideoProducer> listProducer = new ArrayList<>();
        synchronized (mProducers) {
            if(!mProducers.isEmpty()) {
                listProducer.addAll(mProducers);
            }
        }
        if(!listProducer.isEmpty()) {
            for (int i = 0; i < listProducer.size(); i++) {
                listProducer.get(i).onDeviceDestroyed();
            }
        }

        List<LMVideoConsumer> listConsumer = new ArrayList<>();
        synchronized (mConsumers) {
            if(!mConsumers.isEmpty()) {
                listConsumer.addAll(mConsumers);
            }
        }
        if(!listConsumer.isEmpty()) {
            for (int i = 0; i < listConsumer.size(); i++) {
                listConsumer.get(i).onDeviceDestroyed();
            }
        }
    }

    /**
     * Remove all of the consumer.
     * @return Consumers.
     */
    public List<LMVideoConsumer> removeAllConsumer() {
        // Returns a new list, which is empty when the pool was empty and never null; the pool is
        // cleared inside the same lock as the copy.
        List<LMVideoConsumer> list = new ArrayList<>();
        synchronized (mConsumers) {
            if(!mConsumers.isEmpty()) {
                list.addAll(mConsumers);
                mConsumers.clear();
            }
        }
        return list;
    }

    /**
     * Remove all of the producer.
     * @return Producers.
     */
    public List<LMVideoProducer> removeAllProducer() {
        List<LMVideoProducer> list = new ArrayList<>();
        synchronized (mProducers) {
            if(!mProducers.isEmpty()) {
                list.addAll(mProducers);
                mProducers.clear();
            }
        }
        return list;
    }

    /**
     * Remove one consumer.
     * @param name Consumer name.
     * @return Consumer object.
     */
    public LMVideoConsumer removeConsumer(String name) {
        // Removes and returns the first entry with the same name, or returns null when the name is
        // empty or nothing matches.
        if(TextUtils.isEmpty(name)) {
            return null;
        }

        LMVideoConsumer consumer = null;

        synchronized (mConsumers) {
            for(int i = 0; i < mConsumers.size(); i++) {
                // The loop variable is overwritten on each pass; only a matching entry is
                // returned, and the final return is null even though it last held a non-matching
                // entry.
                consumer = mConsumers.get(i);
                if(name.contentEquals(consumer.getName())) {
                    mConsumers.remove(i);
                    return consumer;
                }
            }
        }

        return null;
    }

    /**
     * Remove one producer.
     * @param name Producer name.
     * @return Producer object.
     */
    public LMVideoProducer removeProducer(String name) {
        // Same search-and-remove as removeConsumer, over the producer pool; the removed producer
        // is not destroyed here.
        if(TextUtils.isEmpty(name)) {
            return null;
        }

        LMVideoProducer producer = null;

        synchronized (mProducers) {
            for(int i = 0; i < mProducers.size(); i++) {
                producer = mProducers.get(i);
                if(name.contentEquals(producer.getName())) {
                    mProducers.remove(i);
                    return producer;
                }
            }
        }

        return null;
    }

    /**
     * Unlink the consumer with the producer.
     * @param producerName Producer name.
     * @return Is successful.
     */
    public boolean unlink(String producerName) {
        // An empty or unknown name returns false, because findProducer returns null for both.
        LMVideoProducer producer = findProducer(producerName);
        if(producer == null) {
            return false;
        }
        producer.setConsumer(null);
        return true;
    }

    /**
     * Unlink all of the consumers.
     */
    public void unlinkAll() {
        // Unlike the device events, setConsumer(null) is called while the producer lock is held.
        synchronized (mProducers) {
            for(int i = 0; i < mProducers.size(); i++) {
                mProducers.get(i).setConsumer(null);
            }
        }
    }


//region   consumer创建的方法

    public LMVideoConsumer createAIConsumer(LMRenderController controller) {
        // Finds or creates the AI consumer under its runtime-built name, with the same cast
        // assumption as the producer paths.
        byte[] lookupName = {76, 7, 65, 27, 90, 5, 74, 26, 34, 9, 70};
        byte[] lookupKey = {15, 72};
        for (int i = 0, k = 0; i < lookupName.length; i++, k++) {
            if (k >= lookupKey.length) {
                k = 0;
            }
            lookupName[i] ^= lookupKey[k];
        }
        // A reused consumer skips construction and insertion, and both paths reach
        // setRenderController.
        LMVideoConsumerAI consumer = (LMVideoConsumerAI) findConsumer(new String(lookupName, StandardCharsets.UTF_8));
        if(consumer == null) {
            byte[] newName = {-67, -61, -80, -33, -85, -63, -69, -34, -45, -51, -73};
            byte[] newKey = {-2, -116};
            for (int i = 0, k = 0; i < newName.length; i++, k++) {
                if (k >= newKey.length) {
                    k = 0;
                }
                newName[i] ^= newKey[k];
            }
            consumer = new LMVideoConsumerAI(new String(newName, StandardCharsets.UTF_8));
            if(!insertConsumer(consumer)) {
                consumer.destroy();
                return null;
            }
        }

        // Sets the render controller on every call, whether the consumer was new or reused.
        consumer.setRenderController(controller);
        return consumer;
    }

    /**
     * Finds or creates the render consumer and sets the given render controller on it on every
     * call.
     */
    public LMVideoConsumer createRenderConsumer(LMRenderController renderController) {
        byte[] lookupName = {77, -93, 64, -65, 91, -95, 75, -66, 35, -66, 75, -94, 74, -87, 92};
        byte[] lookupKey = {14, -20};
        for (int i = 0, k = 0; i < lookupName.length; i++, k++) {
            if (k >= lookupKey.length) {
                k = 0;
            }
            lookupName[i] ^= lookupKey[k];
        }
        LMVideoConsumerRender consumer = (LMVideoConsumerRender) findConsumer(new String(lookupName, StandardCharsets.UTF_8));
        if(consumer == null) {
            byte[] newName = {-46, 104, -33, 116, -60, 106, -44, 117, -68, 117, -44, 105, -43, 98, -61};
            byte[] newKey = {-111, 39};
            for (int i = 0, k = 0; i < newName.length; i++, k++) {
                if (k >= newKey.length) {
                    k = 0;
                }
                newName[i] ^= newKey[k];
            }
            consumer = new LMVideoConsumerRender(new String(newName, StandardCharsets.UTF_8));
            if(!insertConsumer(consumer)) {
                consumer.destroy();
                return null;
            }
        }

        // Applied to both new and reused render consumers.
        consumer.setRenderController(renderController);
        return consumer;
    }

    /**
     * The AI and render consumers are created or reused first, so the preview consumer is only
     * built once both exist in the pool.
     */
    public LMVideoConsumer createPreviewConsumer(LMRenderController renderController) {
        LMVideoConsumer ai = createAIConsumer(renderController);
        if(ai == null) {
            return null;
        }
        // If this fails, the AI consumer from the previous step stays in the pool.
        LMVideoConsumer render = createRenderConsumer(renderController);
        if(render == null) {
            return null;
        }
        // Lookup and construction of the preview consumer follow the same XOR loop and
        // find-or-create steps as the others.
        byte[] lookupName = {-66, 89, -77, 69, -88, 91, -72, 68, -48, 70, -81, 83, -85, 95, -72, 65};
        byte[] lookupKey = {-3, 22};
        for (int i = 0, k = 0; i < lookupName.length; i++, k++) {
            if (k >= lookupKey.length) {
                k = 0;
            }
            lookupName[i] ^= lookupKey[k];
        }
        LMVideoConsumerPreview consumer = (LMVideoConsumerPreview) findConsumer(new String(lookupName, StandardCharsets.UTF_8));
        if(consumer == null) {
            byte[] newName = {25, -71, 20, -91, 15, -69, 31, -92, 119, -90, 8, -77, 12, -65, 31, -95};
            byte[] newKey = {90, -10};
            for (int i = 0, k = 0; i < newName.length; i++, k++) {
                if (k >= newKey.length) {
                    k = 0;
                }
                newName[i] ^= newKey[k];
            }
            consumer = new LMVideoConsumerPreview(new String(newName, StandardCharsets.UTF_8));
            if(!insertConsumer(consumer)) {
                consumer.destroy();
                return null;
            }
        }
        // Wires the two sub-consumers into the preview consumer on every call, so a reused preview
        // consumer gets the instances returned above.
        consumer.setAIConsumer(ai);
        consumer.setEffectConsumer(render);
        return consumer;
    }

//endregion
}
