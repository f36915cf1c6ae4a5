/*
 * Serializable record of one playback: episode id, live flag, client id, and start and stop dates.
 * Setters return this so calls can be chained, for example new
 * TrackingInfo().setEpisodeId(5).setLive(true).
 */
package com.telmezo.data.statistics;

import com.telmezo.data.util.ObjectUtil;

import java.io.Serializable;
import java.util.Date;

public class TrackingInfo implements Serializable {

    static final long serialVersionUID = 1L;

	private int _episodeId;
	private boolean _live;
	private Date _start;
	private Date _stop;
	private String _clientId;

	public int getEpisodeId() { return _episodeId; }
	public TrackingInfo setEpisodeId(int value) {
		_episodeId = value; return this; }

	public boolean isLive() { return _live; }
	public TrackingInfo setLive(boolean value) {
		_live = value; return this; }

	public Date getStart() { return _start; }
	public TrackingInfo setStart(Date value) {
		_start = value; return this; }

	public Date getStop() { return _stop; }
	public TrackingInfo setStop(Date value) {
		_stop = value; return this; }

	public String getClientId() { return _clientId; }
	public TrackingInfo setClientId(String value) {
		_clientId = value; return this; }

	/**
	 * Milliseconds from start to stop, and both dates must be set or this throws
	 * NullPointerException. For example, a start at 10,000 ms and a stop at 25,000 ms give 15,000.
	 */
	public long getLength() { return _stop.getTime() - _start.getTime(); }

	/**
	 * Compares all five fields, using ObjectUtil.safeEquals for the three that may be null, and
	 * returns false for any object that is not a TrackingInfo.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TrackingInfo) {
			TrackingInfo that = (TrackingInfo)obj;
			return _episodeId == that._episodeId 
			       && _live == that._live
			       && ObjectUtil.safeEquals(_clientId, that._clientId)
			       && ObjectUtil.safeEquals(_start, that._start)
			       && ObjectUtil.safeEquals(_stop, that._stop);
		}
		return false;
	}
}
