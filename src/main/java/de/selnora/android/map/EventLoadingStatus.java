/*
 * Tracks, in one shared instance, the loading of server events and tells registered
 * EventLoadingListener observers about it. Loaders call loadStart, then setServerEvents with the
 * event ids, then loadComplete, and removeFinishedServerEvents whenever some events end. Start and
 * finished callbacks run at once on the caller's thread. The complete callback is posted to the
 * main looper, so it runs later on the UI thread.
 */
package de.selnora.android.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.selnora.android.listener.EventLoadingListener;

import java.util.ArrayList;

public class EventLoadingStatus {
	
	private boolean isAllLoaded = false;
	
	private boolean isStarted = false;
	
	private static EventLoadingStatus loadingStatus;
	
	/**
	 * Any message sent here runs the load-complete callbacks on the main thread. This holds
	 * whichever thread calls loadComplete.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			
			notifyObserversOnLoadComplete();
		};
	};
	
	private ArrayList<String> serverEvents = new ArrayList<String>();
	
	private ArrayList<EventLoadingListener> observers = new ArrayList<EventLoadingListener>();
	
	public static EventLoadingStatus getInstance(){
		if (loadingStatus == null){
			loadingStatus = new EventLoadingStatus();
		}
		
		return loadingStatus;
	}
	
	public void addObserver(EventLoadingListener observer){
		
		if (!observers.contains(observer)){
			
			observers.add(observer);
		}
	}
	
	public void removeObserver(EventLoadingListener observer){
		
		if (observers.contains(observer)){
			
			observers.remove(observer);
		}
	}
	
	public void setServerEvents(ArrayList<String> events){
		
		if (events != null){
			
			// A new event list means loading has begun again, so the flag stays false until
			// loadComplete runs. A null list changes nothing.
			isAllLoaded = false;
			
			serverEvents.clear();
			serverEvents.addAll(events);
		}
	}
	
	public void removeFinishedServerEvents(ArrayList<String> events){
		
		if (events != null){
			
			// An empty or null list does nothing and notifies no one. Otherwise the matching ids
			// are removed and observers are told.
			if (events.size() > 0){
			
				serverEvents.removeAll(events);
				
				notifyObserversOnEventFinished();
			}
		}
	}
	
	public void loadComplete(){
		
		isAllLoaded = true;
		
		mHandler.sendEmptyMessage(0);
	}
	
	public void loadStart(){
		
		isStarted = true;
		
		notifyObserversOnLoadStart();
	}
	
	public ArrayList<String> getServerEvents(){
		
		// Hands out a copy, so callers cannot change the tracked list.
		return new ArrayList<String>(serverEvents);
	}
	
	public boolean isStarted(){
		
		return isStarted;
	}
	
	public boolean isAllLoaded(){
		
		return isAllLoaded;
	}
	
	private void notifyObserversOnLoadComplete(){
		
		for (EventLoadingListener observer : observers) {
			
			observer.onLoadComplete();
		}
	}
	
	private void notifyObserversOnLoadStart(){
		
		for (EventLoadingListener observer : observers) {
			
			observer.onLoadStart();
		}
	}
	
	private void notifyObserversOnEventFinished(){
		
		for (EventLoadingListener observer : observers) {
			
			observer.onEventFinished();
		}
	}
}
