/*
 * Keeps a process-wide list of event listeners held through weak references, and delivers events
 * to them. Every access to the list synchronizes on the list itself. Register and unregister first
 * prune entries whose listener has been collected. broadcastEvent copies the live listeners while
 * holding the lock, then calls them after releasing it, so a listener can register or unregister
 * during delivery without changing the list being iterated.
 */
package com.lorbenix.lmlivecorecomponent.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LMLiveCoreEventBroadcaster {
    /**
     * The constructor is private because every member is static.
     */
    private LMLiveCoreEventBroadcaster(){};

    //广播事件
    public static int broadcastEvent(LMLiveCoreEventOrigin event_origin,
                                     LMLiveCoreEventType event_type, Map<String, String> event_args){
        //检测事件来源的合法性
        if (null == event_origin) {
            // Invalid arguments return before the list is touched; event_args is not checked and
            // is passed on as given, null included.
            return -1;
        }
        //检测事件类型的合法性
        if (null == event_type) {
            return -2;
        }
        /*********************************************************
         *
         * 在加锁的情况下尝试获取有效的事件接收器集合
         *
         *********************************************************/
        ArrayList<LMLiveCoreEventListener> tmp_receivers = null;
        // The snapshot holds strong references for the whole delivery. A listener unregistered on
        // another thread after this point still gets the current event.
        synchronized (mReceivers){
            //检测弱引用集合是否为空
            if (false == mReceivers.isEmpty()) {
                //放弱引用的监听器集合为空则初始化新的监听器集合, 否则仅对新的监听器集合添加有效的监听器
                tmp_receivers = (null == tmp_receivers ? new ArrayList<LMLiveCoreEventListener>() : tmp_receivers);
                //遍历弱引用的监听器集合
                for (int i = 0; i < mReceivers.size(); ++i){
                    //获取当前的监听器
                    LMLiveCoreEventListener receiver = mReceivers.get(i).get();
                    //检测监听器是否有效
                    if (null != receiver) {
                        //向新的监听器集合添加有效的监听器
                        tmp_receivers.add(receiver);
                    }
                }
            }
        }
        /*********************************************************
         *
         * 从不加锁的情况下向所有的事件接收器触发事件
         *
         *********************************************************/
        if (null != tmp_receivers && false == tmp_receivers.isEmpty()) {
            //遍历事件监听器集合
            for(int i = 0; i < tmp_receivers.size(); ++i){
                //向当前监听器触发事件
                tmp_receivers.get(i).onLMLiveCoreEvent(event_origin, event_type, event_args);
            }
        }
        //返回执行的结果
        return 0;
    }

    //清空所有的事件接收者
    public static void clearEventReceiver(){
        synchronized (mReceivers){
            while (false == mReceivers.isEmpty()){
                mReceivers.remove(0);
            }
        }
    }

    //清除所有无效的事件接收器
    private static void clearInvalidReceiver(){
        // Callers already hold this monitor; Java monitors are reentrant, so locking again does
        // not block.
        synchronized (mReceivers){
            for (int i = 0; i < mReceivers.size(); ++i){
                if (null == mReceivers.get(i).get()) {
                    mReceivers.remove(i);
                    // Stepping back re-checks the element that shifted into slot i. With [dead,
                    // dead, live], removing index 0 moves the second dead entry to index 0, and it
                    // is visited next.
                    i--;
                }
            }
        }
    }

    //注册事件接收者
    public static int registEventReceiver(LMLiveCoreEventListener receiver){
        //检测事件接收器的合法性
        if (null == receiver) {
            return -1;
        }
        synchronized (mReceivers){
            //清除所有的无效接收器
            clearInvalidReceiver();
            //遍历所有的有效接收器
            for (int i = 0; i < mReceivers.size(); ++i){
                //检测当前的接收器是否已经存在
                if (receiver == mReceivers.get(i).get()) {
                    return 0;
                }
            }
            //注册当前弱引用的接收器
            mReceivers.add(new WeakReference<LMLiveCoreEventListener>(receiver));
            //返回执行的结果
            return 0;
        }
    }

    //删除事件接收者
    public static int unregistEventReceiver(LMLiveCoreEventListener receiver){
        //检测事件接收器的合法性
        if (null == receiver) {
            return -1;
        }
        synchronized (mReceivers){
            //清除所有的无效接收器
            clearInvalidReceiver();
            //遍历所有的有效接收器
            for (int i = 0; i < mReceivers.size(); ++i){
                //检测当前的接收器是否已经存在
                if (receiver == mReceivers.get(i).get()) {
                    // Registration never stores the same instance twice, so removing the first
                    // match removes it fully; an unknown receiver also returns 0.
                    mReceivers.remove(i);
                    return 0;
                }
            }
            //返回成功
            return 0;
        }
    }
    /**
     * Weak references mean registering does not keep a listener alive; if nothing else holds it
     * strongly, it silently stops receiving events once collected.
     */
    private static final List<WeakReference<LMLiveCoreEventListener>> mReceivers = new ArrayList<>();
}
