package com.telmezo.data.queues;

import android.annotation.SuppressLint;

import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.QueuedJobs;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.ThreadUtil.DefaultThreadFactory;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queues are used to queue operations which must occur in a sequential manner.
 * 
 * Pushed jobs are serialized onto the database, so they're processed even at the
 * next run of the application.
 */
public class QueuesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(QueuesManager.class);

    private final NetworkService _network;
    private final AppStateManager _appState;
    private final DatabaseManager _database;
    private final Scheduler _scheduler;
    private final Scheduler.Worker _worker;
    private final List<Queue> _queues;

    @SuppressLint("CheckResult")
    public QueuesManager(EventBus bus, DatabaseManager database, NetworkService network, AppStateManager appState) {
        _network = network;
        _appState = appState;
        _database = database;
        // Every queue operation runs on this one thread, so operations never overlap and the
        // checks in AddJobOperation and ProcessQueueOperation see a consistent database and
        // current job.
        _scheduler = RxSchedulers.from(Executors.newSingleThreadExecutor(new DefaultThreadFactory("queues")));
        _worker = _scheduler.createWorker();
        // Synchronized because the event handlers iterate it on the main thread while
        // RegisterQueueOperation adds to it on the queues thread.
        _queues = Collections.synchronizedList(new ArrayList<Queue>());

        // Handle network and app state changes
        bus.queue(EventQueues.NETWORK_STATE_CHANGE).observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleNetworkStateChange());
        // Returning to the foreground only re-triggers processing. Queues that are not background
        // active stay idle until this event arrives.
        bus.queue(EventQueues.APP_STATE_CHANGE).observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAppStateChange());
    }

    public void registerQueue(Queue queue) {
        _worker.schedule(new RegisterQueueOperation(queue));
    }

    public void addJob(Queue queue, Job job) {
        addJob(queue, job, 0);
    }

    public void addJob(Queue queue, Job job, long delay) {
        // This check runs before registration has happened on the worker, so a queue can be
        // scheduled for registration twice. RegisterQueueOperation checks again on the worker
        // thread, which drops the duplicate.
        if (!_queues.contains(queue)) {
            registerQueue(queue);
        }
        // Scheduled after the registration, so on the single thread the queue is already in the
        // list when the job is added.
        _worker.schedule(new AddJobOperation(queue, job, delay));
    }

    private void _processAllQueues() {
        // Iterating a synchronized list needs its lock: the queues thread may be adding to it.
        synchronized (_queues) {
            for (Queue queue : _queues) {
                _worker.schedule(new ProcessQueueOperation(queue));
            }
        }
    }

    private class HandleNetworkStateChange extends DefaultConsumer<NetworkStateChangeEvent> {
        protected void _accept(NetworkStateChangeEvent event) {
            // Any state other than NONE wakes every queue. Operations on queues that still have to
            // wait return without doing anything.
            if (event.getState() != NetworkService.State.NONE) {

                _processAllQueues();
            }
        }
    }

    private class HandleAppStateChange extends DefaultConsumer<AppStateChangeEvent> {
        protected void _accept(AppStateChangeEvent event) {
            if (event.becameActive()) {
                _processAllQueues();
            }
        }
    }

    private class AddJobOperation extends DefaultRunnable {
        private final Queue _queue;
        private final Job _job;
        private final long _delay;

        public AddJobOperation(Queue queue, Job job, long delay) {
            _queue = queue;
            _job = job;
            _delay = delay;
        }

        protected void _run() {
            QueuedJob row = new QueuedJob();

            row.setQueueName(_queue.getName());
            row.setName(_job.getName());
            row.setKey(_job.getKey());
            // The creation time plus the delay is the earliest run time. For example, created at
            // 1000 ms with a delay of 500 gives a target of 1500 ms.
            row.setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date(_scheduler.now(TimeUnit.MILLISECONDS))));
            row.setDelay(_delay);
            row.setPaylod(_job.toPayload());
            row.setJobImpl(_job);
            row.setUser(_job.getUser());
            row.setApiToken(_job.getApiToken());

            // Check if there is a job with the same name/key enqueued. In that case
            // we've nothing to do
            if (_database.getTable(QueuedJobs.class).getJob(row.getQueueName(), row.getName(), row.getKey()) != null) {
                // Equality is on queue name, job name and key. A second identical request is
                // dropped, not run twice.
                return;
            }

            // If the job has an opposite job, check if it was enqueued. In that case
            // we'll just remove it (unless it's the currently running job), as it
            // means undoing the action
            if (_job.getOppositeName() != null) {
                QueuedJob opposite = _database.getTable(QueuedJobs.class).getJob(row.getQueueName(),
                        _job.getOppositeName(), row.getKey());

                // If the opposite job exists and it's currently not running, we just delete it
                // from db since we can undo it
                if (opposite != null && !ObjectUtil.safeEquals(opposite, _queue.getCurrentJob())) {
                    _database.getTable(QueuedJobs.class).delete(opposite);
                    return;
                }

                // Otherwise, we always enqueue the new job, even if the opposite
                // action is not yet executed. Order is important
            }

            LOGGER.debug(String.format("[%s] Enqueue job: %s", _queue.getName(), row));

            // Add the row into the database. We expect the database to return jobs
            // in order of insertion
            if (!_database.getTable(QueuedJobs.class).insert(row)) {
                // A failed insert schedules no processing, so the job is lost for this run.
                return;
            }

            // Then, schedule the process queue operation
            _worker.schedule(new ProcessQueueOperation(_queue));
        }
    }

    private class RegisterQueueOperation extends DefaultRunnable {
        private final Queue _queue;

        public RegisterQueueOperation(Queue queue) {
            _queue = queue;
        }

        protected void _run() {
            if (_queues.contains(_queue)) {
                return;
            }

            _queues.add(_queue);
            // Processing starts right away, so jobs persisted in an earlier run are picked up once
            // the queue is registered.
            _worker.schedule(new ProcessQueueOperation(_queue));
        }
    }

    private class ProcessQueueOperation extends DefaultRunnable {
        private final Queue _queue;

        public ProcessQueueOperation(Queue queue) {
            _queue = queue;
        }

        protected void _run() {
            // If we can't do anything right now, do nothing.
            // We don't need to reschedule it, because if queue status
            // changes, it's automatically rescheduled (eg. when
            // a network state is changed)
            if (_shouldWait()) {
                return;
            }

            // Fetch the next job to process
            QueuedJob row = _database.getTable(QueuedJobs.class).getNextJob(_queue.getName());

            // If no next job exists, simply skip process. The process
            // queue operation will be rescheduled as soon a new job is added
            if (row == null) {
                LOGGER.debug(String.format("[%s] nothing to do", _queue.getName()));
                return;
            }

            // If the job is scheduled to run in the future, and the delay has not still expired,
            // let's reschedule this process operation when the delay is expired
            long targetTimeMs = FormatUtil.parseISODateTimeUTC(row.getCreatedAt()).getTime() + row.getDelay();
            // Clamped at zero, so jobs whose time has already passed run immediately.
            long deltaTime = Math.max(0, targetTimeMs - _scheduler.now(TimeUnit.MILLISECONDS));

            if (deltaTime > 0) {
                LOGGER.debug(String.format("[%s] delay active, reschedule in: %s", _queue.getName(), deltaTime));
                // A delayed row blocks every later row in this queue until its time comes, because
                // getNextJob keeps returning it.
                _worker.schedule(new ProcessQueueOperation(_queue), deltaTime, TimeUnit.MILLISECONDS);
                return;
            }

            Job job = _queue.getFactory().create(row.getName(), row.getUser(), row.getApiToken(), row.getPayload());

            if (job == null) {
                LOGGER.error(String.format("[%s] factory returned no job: %s", _queue.getName(), row));
                // A row the factory cannot rebuild is discarded so it does not block the queue
                // forever.
                _database.getTable(QueuedJobs.class).delete(row);
                _worker.schedule(new ProcessQueueOperation(_queue));
                return;
            }

            row.setJobImpl(job);

            // Execute the job
            _execute(row);
        }

        protected void _execute(final QueuedJob job) {
            LOGGER.debug(String.format("[%s] Process job: %s", _queue.getName(), job));

            // Set job as currently executed job
            _queue.setCurrentJob(job);

            // Execute the job and add its disposable to the job
            Observable obs = job.getJobImpl().execute().subscribeOn(RxSchedulers.io()).observeOn(_scheduler);
            DefaultObserver worker = new DefaultObserver() {

                @Override
                protected void _onCompleted() {
                    LOGGER.info(String.format("[%s] Process job complete: %s",
                            _queue.getName(),
                            job));

                    // Clear current job
                    _queue.setCurrentJob(null);

                    // Delete from database
                    _database.getTable(QueuedJobs.class).delete(job);

                    // Reschedule a ProcessQueueOperation
                    _worker.schedule(new ProcessQueueOperation(_queue));
                }

                @Override
                protected void _onError(Throwable ex) {
                    LOGGER.error(String.format("[%s] Process job error: %s message: %s",
                            _queue.getName(),
                            job,
                            ex.getMessage()));

                    if (!job.getJobImpl().shouldRetry(ex)) {
                        // The current job stays set during the undo, so the queue remains blocked
                        // until the undo finishes.
                        _undo(job);
                        return;
                    }

                    // Clear current job
                    _queue.setCurrentJob(null);

                    // Sleep and reschedule
                    _worker.schedule(new ProcessQueueOperation(_queue), 30000, TimeUnit.MILLISECONDS);
                }

            };

            obs.subscribeWith(worker);
            job.addDisposable((DisposableObserver) worker);
        }

        protected void _undo(final QueuedJob job) {
            LOGGER.debug(String.format("[%s] Undo job: %s", _queue.getName(), job));

            // Undo the job and add its disposable to the job
            Observable obs = job.getJobImpl().undo().subscribeOn(RxSchedulers.io()).observeOn(_scheduler);
            DefaultObserver worker = new DefaultObserver() {

                @Override
                protected void _onCompleted() {
                    LOGGER.info(String.format("[%s] Undo job complete: %s",
                            _queue.getName(),
                            job));

                    // Delete from database
                    _database.getTable(QueuedJobs.class).delete(job);

                    // Clear current job
                    _queue.setCurrentJob(null);

                    // Reschedule a ProcessQueueOperation
                    _worker.schedule(new ProcessQueueOperation(_queue));
                }

                @Override
                protected void _onError(Throwable ex) {
                    LOGGER.error(String.format("[%s] Undo job error: %s message: %s",
                            _queue.getName(),
                            job,
                            ex.getMessage()));

                    // Delete from database
                    _database.getTable(QueuedJobs.class).delete(job);

                    // Clear current job
                    _queue.setCurrentJob(null);

                    // Reschedule a ProcessQueueOperation
                    _worker.schedule(new ProcessQueueOperation(_queue));
                }

            };

            obs.subscribeWith(worker);
            job.addDisposable((DisposableObserver) worker);
        }

        /**
         * Any true result returns without rescheduling. Progress then depends on a job finishing,
         * a new job, a network change or the app becoming active.
         */
        protected boolean _shouldWait() {
            // Another job is being executed
            if (_queue.getCurrentJob() != null) {
                return true;
            }

            // No network available and queue requires it
            if (_queue.requiresNetwork() && _network.getState().equals(NetworkService.State.NONE)) {
                return true;
            }

            // App is not interactive and queue can be executed only
            // when user is viewing the application
            if (!_queue.isBackgroundActive() && !_appState.isAppActive()) {
                return true;
            }

            return false;
        }
    }
}
