/*
 * A plain mutable IEcMessage value. The constructors set the title, message and method name, while
 * both resource IDs start at 0 and change only through their setters.
 */
package de.selnora.android.service;

public class EcMessage implements IEcMessage {

	private String message = null;
	private int messageID = 0;
	private String methodName = null;
	private String title = null;
	private int titleID = 0;

	public EcMessage(String messageTitle, String errorMessage, String methodName)
	{
		setTitle(messageTitle);
		setMessage(errorMessage);
		setMethodName(methodName);
	}
	
	public EcMessage(String messageTitle, String errorMessage) {
		// The method name becomes an empty string, not null as in a default EcException.
		this(messageTitle, errorMessage, "");
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String errorMessage) {
		this.message = errorMessage;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessageResourceID(int resourceId) {
		messageID = resourceId;
	}
	
	public int getMessageResourceID() {
		return messageID;
	}

	public void setTitleResourceID(int resourceId) {
		titleID = resourceId;
	}
	
	public int getTitleResourceID() {
		return titleID;
	}
}
