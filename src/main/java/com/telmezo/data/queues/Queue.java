/*
 * Describes a named job queue: whether it runs in the background, whether it needs the network,
 * and the JobFactory that turns queued entries into Job objects. The constructor is
 * package-private, so code outside the package creates queues through Builder. The only mutable
 * state is the current job, whose accessors are also package-private.
 */
package com.telmezo.data.queues;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.jobs.Job;

import org.json.JSONObject;

public class Queue {

  private final String _name;
  private final boolean _backgroundActive;
  private final boolean _networkRequired;
  private final JobFactory _factory;
  /**
   * Starts null and changes only through setCurrentJob.
   */
  private QueuedJob _currentJob;

  Queue(String name, boolean backgroundActive, boolean networkRequired, JobFactory factory) {
    _name = name;
    _backgroundActive = backgroundActive;
    _networkRequired = networkRequired;
    _factory = factory;

    _currentJob = null;
  }


  public String getName() {
    return _name;
  }

  public boolean isBackgroundActive() {
    return _backgroundActive;
  }

  public boolean requiresNetwork() {
    return _networkRequired;
  }

  public JobFactory getFactory() {
    return _factory;
  }

  QueuedJob getCurrentJob() {
    return _currentJob;
  }

  void setCurrentJob(QueuedJob job) {
    _currentJob = job;
  }

  public static class Builder {

    String _name;
    boolean _backgroundActive;
    boolean _networkRequired;
    JobFactory _factory;

    public Builder(String name) {
      _name = name;
      _backgroundActive = false;
      // The defaults are not background-active, network required, and a factory that returns null
      // for every name; Builder has no method to change the network flag.
      _networkRequired = true;
      _factory = new JobFactory() {
        @Override
        public Job create(String queueName, User user, ApiToken token, JSONObject payload) {
          return null;
        }
      };
    }

    public Builder backgroundActive(boolean active) {
      _backgroundActive = active;
      return this;
    }

    public Builder factory(JobFactory factory) {
      _factory = factory;
      return this;
    }

    public Queue build() {
      return new Queue(_name, _backgroundActive, _networkRequired, _factory);
    }
  }
}
