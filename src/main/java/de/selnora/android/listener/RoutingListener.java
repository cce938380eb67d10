package de.selnora.android.listener;

import de.selnora.android.routing.CalculateRoute;
import de.selnora.android.service.EcException;

public interface RoutingListener {

	/**
	 * Will be called if the routing is finished
	 */
	public void onFinish( CalculateRoute cRoute );
	
	public void onFailure ( EcException ex ); 
}
