/*
 * Holds one queued work item: the queue and job names, a key, a delay, the creation time, the JSON
 * payload, the user and API token it runs for, and the Job built to run it. Setters return this,
 * so an entry can be filled in one chained expression. Equality rests on the queue name, name and
 * key only, so two entries with different payloads or delays compare equal.
 */
package com.telmezo.data.queues;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class QueuedJob {

  private String _queueName;
  private String _name;
  private String _key;
  private long _delay;
  private String _createdAt;
  private JSONObject _payload;
  private Job _jobImpl;
  private User _user;
  private ApiToken _token;
  /**
   * Collects the subscriptions tied to this job through addDisposable; it is created along with
   * the object, so it is never null.
   */
  private CompositeDisposable _disposables = new CompositeDisposable();

  public String getQueueName() {
    return _queueName;
  }

  public QueuedJob setQueueName(String value) {
    _queueName = value;
    return this;
  }

  public String getName() {
    return _name;
  }

  public QueuedJob setName(String value) {
    _name = value;
    return this;
  }

  public String getKey() {
    return _key;
  }

  public QueuedJob setKey(String value) {
    _key = value;
    return this;
  }

  public long getDelay() {
    return _delay;
  }

  public QueuedJob setDelay(long value) {
    _delay = value;
    return this;
  }

  public String getCreatedAt() {
    return _createdAt;
  }

  public QueuedJob setCreatedAt(String value) {
    _createdAt = value;
    return this;
  }

  public JSONObject getPayload() {
    return _payload;
  }

  public QueuedJob setPaylod(JSONObject value) {
    _payload = value;
    return this;
  }

  public Job getJobImpl() {
    return _jobImpl;
  }

  public QueuedJob setJobImpl(Job value) {
    _jobImpl = value;
    return this;
  }

  public User getUser() {
    return _user;
  }

  public QueuedJob setUser(User user) {
    _user = user;
    return this;
  }

  public ApiToken getApiToken() {
    return _token;
  }

  public QueuedJob setApiToken(ApiToken token) {
    _token = token;
    return this;
  }

  public QueuedJob addDisposable(Disposable disposable) {
    _disposables.add(disposable);
    return this;
  }

  @Override
  public String toString() {
    // Prints the queue, name and key joined by slashes, for example { QueuedJob upload/publish/42
    // }.
    return "{ QueuedJob " + _queueName + "/" + _name + "/" + _key + " }";
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof QueuedJob)) {
      return false;
    }

    QueuedJob other = (QueuedJob)obj;

    // Delay, payload, user, token and Job are ignored, so the comparison finds duplicates that
    // share the same queue, name and key.
    return ObjectUtil.safeEquals(_queueName, other._queueName) &&
           ObjectUtil.safeEquals(_name, other._name) &&
           ObjectUtil.safeEquals(_key, other._key);

  }
}
