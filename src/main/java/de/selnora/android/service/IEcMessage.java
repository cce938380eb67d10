/*
 * A read-only view of an error's text, title, their resource IDs and method name.
 */
package de.selnora.android.service;

public interface IEcMessage {

	public String getMessage();
	public int getMessageResourceID();
	public String getMethodName();
	public String getTitle();
	public int getTitleResourceID();
}
