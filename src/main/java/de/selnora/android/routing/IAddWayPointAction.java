/*
 * Defines an action that supplies a title and runs when onClick is called.
 */
package de.selnora.android.routing;

public interface IAddWayPointAction
{
	public String getTitle();

	public void onClick();
}
