/*
 * Builds a Job from a name, a user, an API token and a JSON payload.
 */
package com.telmezo.data.queues;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.jobs.Job;

import org.json.JSONObject;

public interface JobFactory {
  public Job create(String name, User user, ApiToken token, JSONObject payload);
}
