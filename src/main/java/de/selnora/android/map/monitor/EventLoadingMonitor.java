/*
 * Runs on a worker thread and polls the server for events every two seconds, handing each fetched
 * list to the shared EventLoadingStatus. When the status reports no pending server events, it
 * marks loading complete, stores the POI categories in AppContext, clears the auto-login flag and
 * stops. A MapException triggers a fresh initialization before the loop goes on.
 */
package de.selnora.android.map.monitor;

import android.content.Context;

import de.selnora.android.AppContext;
import de.selnora.android.init.InitializationException;
import de.selnora.android.init.InitializerManager;
import de.selnora.android.map.EventLoadingStatus;
import de.selnora.android.map.MapException;
import de.selnora.android.service.MapService;

import java.util.ArrayList;
import java.util.List;

public class EventLoadingMonitor implements Runnable {

	private MapService mapService = null;
	
	private volatile boolean isRunning = true;
	
	private Context context;
	
	public EventLoadingMonitor(Context ctx){
		mapService = new MapService(ctx);
		context = ctx;
	}
	
	@Override
	public void run() {
		// Marks loading as started before the first poll so observers see it in progress.
		EventLoadingStatus.getInstance().loadStart();
		while (isRunning) {
			ArrayList<String> list = new ArrayList<String>();
			try {   
				list.addAll(mapService.GetServerEvents());
			} catch (MapException e) {
				// Reinit the session; loading continues with the events gathered so far
				try {
					InitializerManager.getInstance(context).initializeNew();
				} catch (InitializationException e1) {					
					// A failed re-initialization skips the status update and the sleep, and polls
					// again at once.
					continue;
				}
			}
			EventLoadingStatus.getInstance().removeFinishedServerEvents(list);
			
			if( EventLoadingStatus.getInstance().getServerEvents().size() == 0 ) {
				EventLoadingStatus.getInstance().loadComplete();
				try {
					AppContext.poiCategories = mapService.GetPoiCategories().getCategories();
				} catch (MapException e) {
					// A failed category fetch keeps isRunning true, so the next pass polls again
					// and calls loadComplete again.
					continue;
				}
				
				AppContext.isAutoLogin = false;
				isRunning = false;
			}
			else {
				// Two-second pause between polls while events remain; an interrupt only shortens
				// the wait.
				try { Thread.sleep(2000); }
				catch (InterruptedException e) { }
			}
		}
	}
}
