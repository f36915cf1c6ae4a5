/*
 * Persists jobs of named queues in a queued_jobs table, one row per queue name, job name and job
 * key, so pending work can be read back later. insert flattens the job's user id, API token and
 * payload into columns. getNextJob picks the oldest row of a queue by created_at and getJob
 * fetches one exact job, both turning the row into a QueuedJob through QueuedJobCursorParser.
 * delete removes a job by the same three-part key.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.database.parsers.QueuedJobCursorParser;
import com.telmezo.data.parsers.ApiTokenJsonParser;
import com.telmezo.data.queues.QueuedJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueuedJobs extends DatabaseTable {
    private static final Logger LOGGER = LoggerFactory.getLogger(QueuedJobs.class);

    public QueuedJobs(SQLiteDatabase db) {
        super(db, "queued_jobs");
    }

    @Override
    public void create() {
        // delay and user_id default to 0, and api_token is the only nullable column, so a job
        // without a token stores NULL there.
        _db.execSQL("CREATE TABLE queued_jobs (queue_name TEXT NOT NULL, job_name TEXT NOT NULL, job_key TEXT NOT NULL, created_at TEXT NOT NULL, delay INTEGER NOT NULL DEFAULT 0, user_id INTEGER NOT NULL DEFAULT 0, api_token TEXT, payload TEXT NOT NULL, PRIMARY KEY (queue_name, job_name, job_key))");
    }

    @Override
    public boolean upgrade(int fromVersion, int toVersion) {
        // Database 19
        if (fromVersion < 19) {
            // Below version 19 the table is dropped and recreated, which discards any pending
            // jobs.
            _db.execSQL("DROP TABLE IF EXISTS queued_jobs");
            create();

            return true;
        }

        return false;
    }

    public boolean insert(QueuedJob job) {
        SQLiteStatement statement = null;

        try {
            // A plain INSERT with no conflict clause: a second job with the same queue, name and
            // key breaks the primary key, the exception is caught below and the method returns
            // false.
            statement = _db.compileStatement("INSERT INTO queued_jobs (queue_name, job_name, job_key, created_at, delay, user_id, api_token, payload) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");

            statement.clearBindings();

            statement.bindString(1, job.getQueueName());
            statement.bindString(2, job.getName());
            statement.bindString(3, job.getKey());
            statement.bindString(4, job.getCreatedAt());
            statement.bindLong(5, job.getDelay());
            // A job without a user is stored with user_id 0, the same value as the column default.
            statement.bindLong(6, (job.getUser() != null) ? job.getUser().getUserId() : 0);

            // Api token
            if (job.getApiToken() != null) {
                // The token is stored as the text of the form that ApiTokenJsonParser.ENCODER
                // produces.
                statement.bindString(7, job.getApiToken() != null ? ApiTokenJsonParser.ENCODER.encode(job.getApiToken()).toString() : null);
            }
            else {
                statement.bindNull(7);
            }

            // Payload
            statement.bindString(8, job.getPayload() != null ? job.getPayload().toString() : "{}");

            // The payload is never bound as NULL, because a missing one is stored as {}, which
            // meets the column's NOT NULL rule.
            long result = statement.executeInsert();

            return result > 0 ? true : false;
        }
        catch (Exception e) {
            // Any failure, a key clash included, is logged with its stack trace and reported as
            // false instead of being thrown.
            LOGGER.error("Error while insert queued job, message: " + e.getMessage(), e);

            return false;
        }
        finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Matches on the full primary key, so at most one row is removed; unlike insert, errors are
     * not caught here and reach the caller.
     */
    public boolean delete(QueuedJob job) {
        SQLiteStatement statement = null;

        try {
            statement = _db.compileStatement("DELETE FROM queued_jobs WHERE queue_name = ? AND job_name = ? AND job_key = ?");

            statement.clearBindings();
            statement.bindString(1, job.getQueueName());
            statement.bindString(2, job.getName());
            statement.bindString(3, job.getKey());

            int result = statement.executeUpdateDelete();
            boolean success = result > 0 ? true : false;

            if (success) {
                LOGGER.debug("Deleted job " + job);
            }

            return success;
        }
        finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    public QueuedJob getNextJob(String queueName) {
        Cursor cursor = null;

        try {
            // created_at is TEXT, so the oldest job is the one whose string sorts first; delay
            // plays no part in the choice.
            cursor = _db.rawQuery(
                "SELECT * FROM queued_jobs WHERE queue_name = ? ORDER BY created_at ASC",
                new String[] { queueName }
            );

            // Pick the first job
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // Only the first row is parsed, and the job stays in the table until delete is
                // called for it.
                return QueuedJobCursorParser.PARSER.parse(cursor);
            }
        }
        catch (Exception e) {
            LOGGER.error("Error while fetching next job for queue: " + queueName + ", message: " + e.getMessage(), e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // null means the queue has no job or the read failed.
        return null;
    }

    public QueuedJob getJob(String queueName, String jobName, String jobKey) {
        Cursor cursor = null;

        try {
            // All three key columns are filtered, so at most one row can match.
            cursor = _db.rawQuery(
                "SELECT * FROM queued_jobs WHERE queue_name = ? AND job_name = ? AND job_key = ? ORDER BY created_at ASC",
                new String[] { queueName, jobName, jobKey }
            );

            // Pick the first job
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                return QueuedJobCursorParser.PARSER.parse(cursor);
            }
        }
        catch (Exception e) {
            LOGGER.error("Error while fetching job for queue: " + queueName + ", message: " + e.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }
}
