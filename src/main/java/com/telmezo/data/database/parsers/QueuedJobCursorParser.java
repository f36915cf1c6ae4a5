/*
 * Rebuilds a QueuedJob from one stored row: plain columns are copied straight in, and the payload
 * and the optional API token are decoded from JSON text. Any failure comes out as one generic
 * Exception.
 */
package com.telmezo.data.database.parsers;

import android.database.Cursor;

import com.telmezo.data.models.User;
import com.telmezo.data.parsers.ApiTokenJsonParser;
import com.telmezo.data.queues.QueuedJob;

import org.json.JSONObject;

public class QueuedJobCursorParser {

	public static final CursorParser<QueuedJob> PARSER = new CursorParser<QueuedJob>() {
		@Override
		public QueuedJob parse(Cursor cursor) throws Exception {
			try {
				int userId = cursor.getInt(cursor.getColumnIndex("user_id"));
				String apiTokenEncoded = cursor.getString(cursor.getColumnIndex("api_token"));

				// Parse job
				QueuedJob job = new QueuedJob();
				job.setQueueName(cursor.getString(cursor.getColumnIndex("queue_name")));
				job.setName(cursor.getString(cursor.getColumnIndex("job_name")));
				job.setKey(cursor.getString(cursor.getColumnIndex("job_key")));
				job.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
				job.setDelay(cursor.getLong(cursor.getColumnIndex("delay")));
				job.setPaylod(new JSONObject(cursor.getString(cursor.getColumnIndex("payload"))));
				// A user_id of 0 means the job has no user.
				job.setUser(userId == 0 ? null : new User(userId));
				// A null api_token column means no token. Otherwise its JSON is decoded with
				// ApiTokenJsonParser.
				job.setApiToken(apiTokenEncoded == null ? null : ApiTokenJsonParser.DECODER.decode(new JSONObject(apiTokenEncoded)));

				return job;
			} catch (Exception ex) {
				// Any failure, such as invalid payload or token JSON, is rethrown as a plain
				// Exception that keeps only the message.
				throw new Exception("Unable to parse job from cursor: " + ex.getMessage());
			}
		}
	};

}
