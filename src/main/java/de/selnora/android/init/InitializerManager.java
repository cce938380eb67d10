/*
 * Keeps one shared instance that runs a fixed list of service initializers against an Android
 * Context: first the map, then device parameters. The services are created by reflection in the
 * constructor. initialize runs them in order until a pass succeeds, and initializeNew forces
 * another pass.
 */
package de.selnora.android.init;

import android.content.Context;

import de.selnora.android.map.EventLoadingStatus;

import java.util.ArrayList;
import java.util.List;

public class InitializerManager {
	private static InitializerManager manager;

	/**
	 * Becomes false again on any failure or on initializeNew.
	 */
	private boolean successful = false;

	private Context context = null;

	private List<ServiceInitializer> services = null;

	public InitializerManager(Context context) throws InitializationException {
		this.context = context;
		services = new ArrayList<ServiceInitializer>();
		installService(MapInitializer.class);
		installService(DeviceParamInitializer.class);
	}

	public static InitializerManager getInstance(Context context)
			throws InitializationException {
		if (null == manager) {
			manager = new InitializerManager(context);
		} else {
			manager.context = context; // the calling screen, not one that may be gone
		}
		return manager;
	}

	public void initializeNew() throws InitializationException {
		successful = false;
		initialize();
	}

	public void initialize() throws InitializationException {

		// successful is set after each service. If a later service throws, the flag is reset, so
		// the next call reruns every service, including the ones that had already succeeded.
		if (!successful) {
			for (ServiceInitializer service : services) {
				try {
					service.initialize(context);
					successful = true;
				} catch (InitializationException e) {
					successful = false;
					// Loading is reported complete even on failure, before the original exception
					// is rethrown to the caller.
					EventLoadingStatus.getInstance().loadComplete();
					throw e;
				}
			}
		}

	}

	private void installService(Class<?> serviceClass)
			throws InitializationException {
		try {
			// newInstance needs an accessible no-argument constructor. Any failure, including a
			// ClassCastException for a non-ServiceInitializer, is wrapped in
			// InitializationException.
			ServiceInitializer service = (ServiceInitializer) serviceClass
					.newInstance();
			services.add(service);
		} catch (Exception e) {
			throw new InitializationException(e.getLocalizedMessage(), e);
		}
	}
}
