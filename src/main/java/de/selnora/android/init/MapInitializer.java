/*
 * Prepares the map at startup. It installs the configuration returned by MapService, sends
 * settings to the server, and stores the server event list in the shared EventLoadingStatus
 * singleton. It then starts a background thread that runs EventLoadingMonitor.
 */
package de.selnora.android.init;

import android.content.Context;

import de.selnora.android.map.EventLoadingStatus;
import de.selnora.android.map.MapConfig;
import de.selnora.android.map.monitor.EventLoadingMonitor;
import de.selnora.android.service.MapService;
import de.selnora.android.util.CommonUtils;

import java.util.ArrayList;

public class MapInitializer implements ServiceInitializer {

	@Override
	public void initialize(Context context) throws InitializationException {

		MapService mapService = new MapService(context);
		try {
			MapConfig.setCurrentConfig(mapService.InitConfig());

			// send settings to Server
			CommonUtils.sendSettingsToServer(context);

			ArrayList<String> serverEvents = mapService.LoadAll();
			EventLoadingStatus.getInstance().setServerEvents(serverEvents);

			EventLoadingMonitor eventLoadingMonitor = new EventLoadingMonitor(
					context);

			// Started only after the configuration and event list are stored; the thread reference
			// is not kept, so nothing here can join or stop it.
			Thread monitorThread = new Thread(eventLoadingMonitor);
			monitorThread.start();

		} catch (Throwable e) {
			// Any Throwable is wrapped, including Errors; steps that finished before the failure,
			// such as the configuration set, stay in effect.
			throw new InitializationException(e.getLocalizedMessage(), e);
		}
	}
}
