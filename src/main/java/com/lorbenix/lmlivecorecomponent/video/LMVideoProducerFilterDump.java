/*
 * Watches the frames that a render effect controller dumps for a set of effect names, and hands
 * them on to an optional custom dump listener and a push-stream consumer. start() registers this
 * object as the dump listener for each name, and stop() clears those registrations. An LMStater
 * guards the lifecycle: an existing comment marks 1 as starting, 2 as started, 3 as paused, 4 as
 * stopping and 5 as stopped, and frames are handled only in state 2. In managed mode,
 * onDeviceDestroyed stops the producer and records whether it was running. onDeviceCreated then
 * calls start once if that flag is set.
 */
package com.lorbenix.lmlivecorecomponent.video;

import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.text.UiHelper;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorbenix.lmglkit.filter.LMGLKitFilterDumpListener;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.render.LMRenderController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEffectController;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.bridge.ChatUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class LMVideoProducerFilterDump implements LMVideoProducer, LMGLKitFilterDumpListener {
    public static final String DEFAULT_NAME = xorDecode(new byte[]{}, new byte[]{100, 95});
    /**
     * Shared lifecycle state; every transition goes through its compare-and-set calls, so
     * concurrent start/stop callers fail or retry rather than overwrite each other.
     */
    private final LMStater mStater;
    private final AtomicBoolean mIsManagedMode;
    /**
     * Set by stop() only when a device loss interrupted a running producer, and consumed
     * atomically by onDeviceCreated.
     */
    private final AtomicBoolean mIsNeedRestart;
    private final String mName;
    private String[] mEffectNames;
    /**
     * Held weakly, so the caller must keep its own strong reference to the consumer or frames stop
     * reaching it.
     */
    private WeakReference<LMVideoConsumer> mConsumer;
    private WeakReference<LMRenderController> mRenderControllerRef;
    /**
     * Held strongly until destroy(); it sees every dumped frame before the consumer does.
     */
    private LMGLKitFilterDumpListener mCustomFilterDumpListener;

    /**
     * mName stays null here, so invalid() reports -1 and start() returns -1 for an instance built
     * this way.
     */
    public LMVideoProducerFilterDump()
    {
        mEffectNames=new String[]{xorDecode(new byte[]{}, new byte[]{96, -25}), xorDecode(new byte[]{}, new byte[]{-107, -104})};
        mStater=new LMStater();
        mIsManagedMode=new AtomicBoolean(true);
        mIsNeedRestart=new AtomicBoolean(false);
        mName=null;
    }

    public LMVideoProducerFilterDump(String name)
    {
        mEffectNames=new String[]{xorDecode(new byte[]{}, new byte[]{-71, 92}), xorDecode(new byte[]{}, new byte[]{-128, 86})};
        mStater=new LMStater();
        mIsManagedMode=new AtomicBoolean(true);
        mIsNeedRestart=new AtomicBoolean(false);
        mName=name;
    }

    // Strings are stored XOR-masked with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        int j = 0;
        for (int i = 0; i < data.length; i++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
            j++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private LMRenderController getRenderController(){
        return mRenderControllerRef!=null? mRenderControllerRef.get():null;
    }

    @Override
    public int invalid() {
        // Checks run in order and the first failure wins, so a missing name hides a missing render
        // controller.
        if(TextUtils.isEmpty(mName)) return -1;
        if(mEffectNames==null) return -2;
        if(mRenderControllerRef ==null) return -3;
        return 0;
    }

    @Override
    public void onDeviceChanged() {

    }

    @Override
    public void onDeviceCreated() {
        if(!mIsManagedMode.get()) return;
        // compareAndSet clears the flag as it reads it, so a repeated device-created callback
        // restarts at most once; start(0) does not wait on a stopping state.
        if(mIsNeedRestart.compareAndSet(true,false)){
            int r=start(0);
            if(r !=0){
                UiHelper.logErrorText(new StringBuilder(xorDecode(new byte[]{}, new byte[]{-43, -10})).append(r), xorDecode(new byte[]{-117}, new byte[]{-94, 43}));
            }else {
                LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-4, 14}));
            }
        }
    }

    @Override
    public void onDeviceDestroyed() {
        if(!mIsManagedMode.get()) return;
        // Only a producer that was starting, started or paused is marked for restart; stop()
        // stores the flag after it wins the transition to stopping.
        final int[] states={1, 2, 3};
        boolean need_restart=false;
        int matchedState=mStater.matchStates(states,-1);
        if(-1 != matchedState){
            need_restart=true;
            CommonHelper.logAppended(new StringBuilder(xorDecode(new byte[]{}, new byte[]{-38, -61})).append(matchedState), xorDecode(new byte[]{-74}, new byte[]{-97, -114}));
        }
        stop(0,need_restart);
    }

    @Override
    public void destroy() {
        // The restart flag is cleared first so that a later onDeviceCreated cannot revive a
        // destroyed producer. The render controller is dropped only after stop(), because stop()
        // needs it to unregister the listeners.
        mIsNeedRestart.set(false);
        mConsumer=null;
        mCustomFilterDumpListener=null;
        stop(0,false);
        mRenderControllerRef =null;
    }


    @Override
    public String getName() {
        return mName;
    }

    /**
     * Return codes: -1 to -4 for invalid configuration, 1 for a timeout while the previous stop is
     * still running, -5 when the state is not 0 or 5, r-1000 when a registration fails, and -6
     * when the state moves elsewhere during startup.
     */
    @Override
    public int start(int timeout) {
        int ri=invalid();
        if(0 != ri)return -1;
        if(mEffectNames==null||mEffectNames.length<=0) return -2;
        LMRenderController renderController=getRenderController();
        if(renderController==null) return -3;
        LMRenderEffectController effectController=renderController.getRenderEffectController();
        if(effectController==null) return -4;
        // With a positive timeout, start polls every 10 ms while state 4 (stopping) lasts. For
        // timeout 100 it gives up with 1 once about 100 ms have passed. With 0 it goes straight
        // on, and the next check fails with -5 if stopping is still under way.
        if(timeout>0) {
            final long startStopTime=SystemClock.elapsedRealtime();
            while (mStater.isState(4)) {
                mStater.waitEventTimeout(10);
                long nowTime = SystemClock.elapsedRealtime();
                long deltaStartStopTime = Math.abs(nowTime - startStopTime);
                if (deltaStartStopTime >= timeout) {
                    StringBuilder sb=new StringBuilder();
                    StringDecoder decoder=DecoderHolder.decoder;
                    sb.append(decoder.decode(new byte[]{}, new byte[]{7, 119}));
                    sb.append(deltaStartStopTime);
                    ChatUtils.appendDecodedValue(decoder, new byte[]{-127}, new byte[]{-82, -10}, sb, timeout);
                    ConvertHelper.logError(decoder, new byte[]{-28}, new byte[]{}, sb);
                    return 1;
                }
            }
        }
        // Claims the starting state before registering, so a second concurrent start() sees state
        // 1 and returns -5.
        if(!mStater.compareMultiSet(new int[]{0, 5}, 1,true)) {
            UiHelper.logErrorText(new StringBuilder(xorDecode(new byte[]{}, new byte[]{56, 35})).append(mStater.getState()), xorDecode(new byte[]{-35}, new byte[]{-12, 41}));
            return -5;
        }

        //将当前对象注册到上面
        for(int i=0;i<mEffectNames.length;i++){
            final String name=mEffectNames[i];
            // A controller result of 3 gives -997 through r-1000. The state is then reset from 1
            // to 0 so that a later start can try again.
            int r=effectController.setDumpFilterListener(name,this);
            if(r !=0){
                StringBuilder sb=new StringBuilder();
                StringDecoder decoder=DecoderHolder.decoder;
                ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{55, 110}, sb, r);
                UiHelper.appendLogged(decoder, new byte[]{-124}, new byte[]{-66, -17}, sb, name);
                ConvertHelper.logError(decoder, new byte[]{99}, new byte[]{}, sb);
                mStater.compareSet(1,0,true);
                return r-1000;
            }
        }

        //ok,设置生效
        if(mStater.compareSet(1,2, true)) {
            LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-28, -1}));
            return 0;
        }
        final int[] finalStartedStates={2, 3};
        int finalState=mStater.matchStates(finalStartedStates,-1);
        if(-1 == finalState) {
            UiHelper.logErrorText(new StringBuilder(xorDecode(new byte[]{}, new byte[]{5, -93})).append(finalState), xorDecode(new byte[]{-70}, new byte[]{-109, -16}));
            return -6;
        }
        return 0;
    }

    @Override
    public int pause() {
        // These states count as nothing to pause and return 0 after logging, so pause is
        // idempotent.
        final int[] pausedStates={0, 3, 4, 5, 6};
        int matchedStataResult=mStater.matchStates(pausedStates,-1);
        if(-1 != matchedStataResult){
            CommonHelper.logAppended(new StringBuilder(xorDecode(new byte[]{}, new byte[]{-13, -107})).append(matchedStataResult), xorDecode(new byte[]{64}, new byte[]{105, 126}));
            return 0;
        }

        //尝试将状态切换为暂停中,只允许从正在开始和已经开始状态切换走
        if(!mStater.compareMultiSet(new int[]{1, 2}, 3,true)){
            UiHelper.logErrorText(new StringBuilder(xorDecode(new byte[]{}, new byte[]{81, -31})).append(mStater.getState()),xorDecode(new byte[]{124}, new byte[]{85, 17}));
            return -10;
        }

        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-76, 30}));
        return 0;
    }

    @Override
    public int resume() {
        // Only a paused producer (3) moves back to started; every other listed state returns 0
        // unchanged.
        final int[] resumedStates={0, 1, 4, 5, 6};
        int matchedStateResult=mStater.matchStates(resumedStates,-1);
        if(-1 != matchedStateResult) {
            CommonHelper.logAppended(new StringBuilder(xorDecode(new byte[]{}, new byte[]{-35, 107})).append(matchedStateResult), xorDecode(new byte[]{17}, new byte[]{56, -126}));
            return 0;
        }

        //尝试将状态从暂停切换回运行中
        if(!mStater.compareSet(3, 2,true)) {
            UiHelper.logErrorText(new StringBuilder(xorDecode(new byte[]{}, new byte[]{87, -117})).append(mStater.getState()), xorDecode(new byte[]{102}, new byte[]{79, -89}));
            return -10;
        }

        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-7, 30}));
        return 0;
    }

    @Override
    public int stop(int timeout) {
        return stop(timeout,false);
    }

    /**
     * The first loop moves starting, started or paused to stopping (4). A call that finds 0, 4, 5
     * or 6 returns 0 at once, which stops a second caller from entering. A failed compareMultiSet,
     * meaning the state changed in between, waits 30 ms and retries.
     */
    private int stop(int timeout,boolean need_restart) {
        final long startWaitTime=SystemClock.elapsedRealtime();
        //不允许重复进入
        final int[] canntStopStates={0, 4, 5, 6};
        //允许下面状态,才能切换到停止中
        final int[] canStopStates={1, 2, 3};
        while (true) {
            final int matchedStateResult=mStater.matchStates(canntStopStates,-1);
            if(-1 != matchedStateResult) {
                CommonHelper.logAppended(new StringBuilder(xorDecode(new byte[]{}, new byte[]{99, -68})).append(matchedStateResult), xorDecode(new byte[]{41}, new byte[]{0, 39}));
                return 0;
            }

            if(mStater.compareMultiSet(canStopStates, 4, true)){
                break;
            }

            // The deadline counts from startWaitTime and is shared with the second wait loop. With
            // timeout 0 neither loop ever times out, and each retries until its condition holds.
            if (timeout > 0) {
                long nowTime = SystemClock.elapsedRealtime();
                long deltaStartStopTime = nowTime - startWaitTime;
                if (deltaStartStopTime >= timeout) {
                    StringBuilder sb=new StringBuilder();
                    StringDecoder decoder=DecoderHolder.decoder;
                    sb.append(decoder.decode(new byte[]{}, new byte[]{-82, 15}));
                    sb.append(deltaStartStopTime);
                    ChatUtils.appendDecodedValue(decoder, new byte[]{45}, new byte[]{}, sb, timeout);
                    ConvertHelper.logError(decoder, new byte[]{-78}, new byte[]{-101, 18}, sb);
                    return 1;
                }
            }
            mStater.waitEventTimeout(30);
        }

        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-56, -26}));
        // The restart flag is stored only after this call wins the transition, so a stop that
        // returned early leaves an earlier flag unchanged.
        mIsNeedRestart.set(need_restart);

        //将绑定的过滤器对象删除
        LMRenderController renderController=getRenderController();
        if(renderController!=null){
            LMRenderEffectController effectController=renderController.getRenderEffectController();
            if(effectController!=null){
                if(mEffectNames!=null&&mEffectNames.length>0){
                    for(int i=0;i<mEffectNames.length;i++){
                        final String name=mEffectNames[i];
                        // Passing null removes this object as the dump listener for the name;
                        // failures are logged but do not stop the shutdown.
                        int r=effectController.setDumpFilterListener(name,null);
                        if(r !=0){
                            StringBuilder sb=new StringBuilder();
                            StringDecoder decoder=DecoderHolder.decoder;
                            ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{-56, 112}, sb, r);
                            UiHelper.appendLogged(decoder, new byte[]{-34}, new byte[]{-28, 37}, sb, name);
                            ConvertHelper.logError(decoder, new byte[]{-127}, new byte[]{-88, 31}, sb);
                        }
                    }
                }
            }
        }

        //尝试将状态切换为已停止
        mStater.compareSet(4, 5,true);

        //等待进入结束状态
        final int[] finalMatchedStates={0, 5, 6};
        // Returns 1 on timeout even though the listeners are already removed; the state may still
        // read 4 in that case.
        while (true) {
            int finalMachedStateResult=mStater.matchStates(finalMatchedStates,-1);
            if(-1 != finalMachedStateResult) break;

            if (timeout > 0) {
                long nowTime = SystemClock.elapsedRealtime();
                long deltaStartStopTime = nowTime - startWaitTime;
                if (deltaStartStopTime >= timeout) {
                    StringBuilder sb=new StringBuilder();
                    StringDecoder decoder=DecoderHolder.decoder;
                    sb.append(decoder.decode(new byte[]{}, new byte[]{-89, -65}));
                    sb.append(deltaStartStopTime);
                    ChatUtils.appendDecodedValue(decoder, new byte[]{-49}, new byte[]{}, sb, timeout);
                    ConvertHelper.logError(decoder, new byte[]{-116}, new byte[]{-91, -55}, sb);
                    return 1;
                }
            }
            mStater.waitEventTimeout(30);
        }

        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-106, 79}));
        return 0;
    }

    @Override
    public int getState() {
        return mStater.getState();
    }

    @Override
    public void setManagedMode(boolean managed_mode) {
        // When false, onDeviceCreated and onDeviceDestroyed return immediately and the caller
        // drives start and stop itself.
        mIsManagedMode.set(managed_mode);
    }

    @Override
    public LMVideoConsumer getConsumer() {
        return mConsumer!=null? mConsumer.get():null;
    }

    @Override
    public void setConsumer(LMVideoConsumer consumer) {
        if(consumer==null){
            mConsumer=null;
        }else{
            mConsumer=new WeakReference<>(consumer);
        }
    }

    public void setRenderController(LMRenderController renderController) {
        if(renderController==null){
            mRenderControllerRef=null;
        }else{
            mRenderControllerRef=new WeakReference<>(renderController);
        }
    }

    public void setEffectNames(String[] effectNames) {
        mEffectNames = effectNames;
    }

    public void setCustomFilterDumpListener(LMGLKitFilterDumpListener listener){
        mCustomFilterDumpListener=listener;
        // Logs the identity hash so that a listener swap can be traced; null is accepted and turns
        // forwarding off.
        CommonHelper.logAppended(new StringBuilder(xorDecode(new byte[]{}, new byte[]{-69, -98})).append(System.identityHashCode(listener)), xorDecode(new byte[]{11}, new byte[]{34, 22}));
    }

    /**
     * 集中分发过滤器输出的数据
     */
    @Override
    public int onLMGLKitFilterTextureDumped(String effectName,long eglContextID,  int textureID,int sample_width, int sample_height,  int original_with, int original_height, int dumpMode, long currentTimestamp) {
        // Frames outside state 2 are ignored, which covers starting, paused and stopping. A custom
        // listener result of 1 is passed straight back. Otherwise 1 means a consumer is attached,
        // and the texture itself is never passed to the consumer.
        if (2 != mStater.getState()) return 0;
        int t=mCustomFilterDumpListener!=null?mCustomFilterDumpListener.onLMGLKitFilterTextureDumped(effectName, eglContextID, textureID,sample_width, sample_height, original_with,original_height, dumpMode, currentTimestamp):0;
        if(1==t) return 1;
        LMVideoConsumer consumer=getConsumer();
        if(consumer==null) return 0;
        return 1;
    }

    @Override
    public int onLMGLKitFilterBufferDumped(String effectName, long eglContextID, ByteBuffer imageBuffer, int dumpMode, int width, int height, int pixelLength, long currentTimestamp) {
        if (2 != mStater.getState()) return 0;
        // A zero timestamp is replaced with System.nanoTime() before the custom listener sees it,
        // so the listener and the consumer get the same value.
        if(0L==currentTimestamp) currentTimestamp=System.nanoTime();
        int t=mCustomFilterDumpListener!=null?mCustomFilterDumpListener.onLMGLKitFilterBufferDumped(effectName, eglContextID, imageBuffer,dumpMode, width, height, pixelLength, currentTimestamp):0;
        // Only dump mode 4 feeds the consumer, and only when it is an LMVideoConsumerPushStream;
        // the listener's result t is returned either way.
        if(4==dumpMode) {
            LMVideoConsumer consumer = getConsumer();
            if (consumer == null) return t;
            if (!(consumer instanceof LMVideoConsumerPushStream)) return t;
            LMVideoConsumerPushStream consumerPushStream = (LMVideoConsumerPushStream) consumer;
            consumerPushStream.consumeImageBuffer(imageBuffer, 2, width, height, pixelLength, currentTimestamp);
        }
        return t;
    }

    @Override
    public int onLMGLKitFilterBufferDumped(String effectName, long eglContextID, byte[] imageBytes, int dumpMode, int width, int height, int pixelLength, long currentTimestamp) {
        if (2 != mStater.getState()) return 0;
        int t=mCustomFilterDumpListener!=null?mCustomFilterDumpListener.onLMGLKitFilterBufferDumped(effectName, eglContextID, imageBytes,dumpMode, width, height, pixelLength, currentTimestamp):0;
        // Returns 0 when the listener did not return 1 and no consumer is attached, otherwise t.
        // The bytes are never handed to the consumer.
        if(1!=t && getConsumer()==null) return 0;
        return t;
    }
}
