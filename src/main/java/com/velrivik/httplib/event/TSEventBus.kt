/*
 * Delivers posted events to observers one at a time. post queues the event and, when no chain is
 * running, schedules processEvent on the pool, the main Handler or the init thread's Handler, as
 * the head event's threadMode says. Each run delivers one event and reschedules while the queue is
 * non-empty. init must run on a Looper thread before post.
 */
package com.velrivik.httplib.event

import android.os.Handler
import android.os.Looper

import java.util.Queue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class TSEventBus : ITSEventBus {

    companion object {

        /**
         * With 4 processors the pool keeps 5 core threads and may grow to 9.
         */
        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        private val CORE_POOL_SIZE = CPU_COUNT + 1
        private val MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1
        private const val KEEP_ALIVE = 1L
        /**
         * This queue lives in the companion, so every pool shares these 128 slots and grows past
         * its core size only once they are full.
         */
        private val POOL_WORK_QUEUE: BlockingQueue<Runnable> = LinkedBlockingQueue(128)
        private val THREAD_FACTORY: ThreadFactory = DefaultThreadFactory()

        val default: TSEventBus by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TSEventBus()
        }

        /**
         * JvmName keeps this from clashing with the property getter getDefault.
         */
        @JvmName("getDefaultValue") fun getDefault() = default

    }

    // 当前线程的Handler
    private lateinit var mCurrentThreadHandler: Handler

    // 主线程的Handler
    private lateinit var mMainThreadHandler: Handler

    // 按事件类型保存的订阅者
   private val tsEventObserver = LinkedHashMap<String, MutableList<TSEventObserver>>()

    // 从调用post()方法的线程Put，并非一定在主线程（和消息一起传递到我们Observer，且多线程情况下）
   private val tsEventQueue: Queue<TSEvent> = ConcurrentLinkedQueue()

    // 当前任务队列是否正在运行的标记位
   private var processing = false
   /**
    * Guards processing only; the observer map is guarded by the bus itself and the queue by its
    * own monitor.
    */
   private val lock = Any()

    // 线程池
    private lateinit var mExecutorService: ExecutorService

    override fun init() {

        mExecutorService = ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            POOL_WORK_QUEUE, THREAD_FACTORY
        )

        // Looper.myLooper is null on a thread without a Looper, so init then throws after the pool
        // is already built.
        val looper = Looper.myLooper()
        if (looper == null) {
            throw IllegalArgumentException("TSEventBus initialization failed.")
        } else {
            mCurrentThreadHandler = Handler(looper)
            mMainThreadHandler = Handler(Looper.getMainLooper())
        }
        // post() sets processing before its task runs; a task dropped before init (a released
        // executor, a Looper whose messages were cleared) must not keep delivery stopped.
        synchronized(lock) {
            processing = false
        }
    }

    override fun release() {
        processing = false
        if (::mExecutorService.isInitialized) {
            mExecutorService.shutdownNow()
        }
        if (::mCurrentThreadHandler.isInitialized) {
            // A null token removes every pending callback, including a queued delivery task.
            mCurrentThreadHandler.removeCallbacksAndMessages(null)
        }
        if (::mMainThreadHandler.isInitialized) {
            mMainThreadHandler.removeCallbacksAndMessages(null)
        }
        synchronized(this) {
            tsEventObserver.clear()
        }
        synchronized(tsEventQueue) {
            tsEventQueue.clear()
        }
    }

    @Synchronized
    override fun register(eventType: String, observer: TSEventObserver) {
        // Registering the same observer twice for one type adds it twice, so it is called twice
        // per event.
        tsEventObserver[eventType] = tsEventObserver[eventType] ?: ArrayList()
        tsEventObserver[eventType]?.add(observer)
    }

    @Synchronized
    override fun unregister(observer: TSEventObserver) {
        // Re-enters the other synchronized unregister on the same monitor; lists left empty stay
        // in the map.
        tsEventObserver.keys.forEach {
            unregister(it, observer)
        }
    }

    @Synchronized
    override fun unregister(eventType: String, observer: TSEventObserver) {
        if (tsEventObserver.containsKey(eventType)) {
            tsEventObserver[eventType]?.remove(observer)
        }
    }

    @Synchronized
    override fun unregisterAll() {
        // 通过迭代器删除，避免遍历时修改集合
        val iterator = tsEventObserver.entries.iterator()
        while (iterator.hasNext()) {
            iterator.next().value.clear()
            iterator.remove()
        }
    }

    /**
     * The event is queued first. Delivery starts unless processing is set, and post() sets that
     * flag before scheduling the first task.
     */
    override fun post(event: TSEvent) {
        // Queuing before the flag check means either a running chain sees this event or has
        // already cleared processing, so this call starts a new one.
        tsEventQueue.add(event)
        synchronized(lock) {
            if (!processing) {
                processing = true
                processOnThread()
            }
        }
    }

    private val task: Runnable = Runnable { this.processEvent() }

    private fun processOnThread() {
        val threadMode = synchronized(tsEventQueue) {
            tsEventQueue.peek()
        }?.threadMode
        when (threadMode) {
            TSEvent.ThreadMode.Background -> {
                mExecutorService.execute(task)
            }
            TSEvent.ThreadMode.Main -> {
                mMainThreadHandler.post(task)
            }
            TSEvent.ThreadMode.Default -> {
                mCurrentThreadHandler.post(task)
            }
            else -> {}
        }
    }

    private fun processEvent() {
        val event = synchronized(tsEventQueue) {
            tsEventQueue.poll()
        }
        val observers = synchronized(this) {
            // toList copies the list so observers can register or unregister inside onEvent, and
            // observers are called outside the monitor.
            event?.let { tsEventObserver[it.eventType]?.toList() }
        }
        synchronized(lock) {
            processing = true
        }
        observers?.forEach {
            if (event != null) {
                it.onEvent(event)
            }
        }
        // Each event's own threadMode picks the next thread: a Main event followed by a Background
        // one runs on the main Handler, then the pool.
        nextProcessEvent()
    }

    private fun nextProcessEvent() {
        synchronized(lock) {
            // Checked under lock so post cannot see processing true after this chain has decided
            // to stop.
            processing = !tsEventQueue.isEmpty()
            if (processing) {
                processOnThread()
            }
        }
    }

    /**
     * Names threads pool-N-thread-M, with N counted per factory and M shared by all factories.
     */
    class DefaultThreadFactory : ThreadFactory {
        private val group: ThreadGroup
        private val namePrefix: String

        init {
            val s = System.getSecurityManager()
            group = s?.threadGroup ?: Thread.currentThread().threadGroup
            namePrefix = "pool-" + POOL_NUMBER.getAndIncrement() + "-thread-"
        }

        override fun newThread(runnable: Runnable): Thread {
            val r = Runnable {
                // 后台优先级
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
                runnable.run()
            }
            val t = Thread(group, r, namePrefix + (THREAD_NUMBER.getAndIncrement()), 0)
            t.isDaemon = false
            // 默认优先级
            t.priority = Thread.NORM_PRIORITY
            return t
        }

        companion object {
            private val POOL_NUMBER = AtomicInteger(1)
            private val THREAD_NUMBER = AtomicInteger(1)
        }
    }

}
