/*
 * Carries an error as an exception through IEcMessage: message and title text, a resource ID for
 * each, and a method name. Wrapping another throwable walks its cause chain and copies every field
 * of the first EcException it finds, so those details survive several layers of wrapping. If no
 * EcException is found, only the wrapped throwable's message is kept. getMessage is overridden to
 * return the stored field, so only the setters decide what it returns.
 */
package de.selnora.android.service;

import de.selnora.android.map.responsehandler.ResponseHandlerException;

public class EcException extends ResponseHandlerException implements IEcMessage {

	private static final long serialVersionUID = 1532660240384477716L;

	private String message = null;
	private int messageResourceID = 0;
	private String methodName = null;
	private String title = null;
	private int titleResourceID = 0;

	public EcException() {
		super();
	}
	
	public EcException(Throwable innerException) {
		EcException ecExp = SearchEcException(innerException);
		if (ecExp != null)
		{
			setMessage(ecExp.getMessage());
			setMessageResourceID(ecExp.getMessageResourceID());
			setTitle(ecExp.getTitle());
			setTitleResourceID(ecExp.getTitleResourceID());
			setMethodName(ecExp.getMethodName());
		}
		else
		{
			setMessage(innerException.getMessage());
		}
	}

	
	
	/**
	 * Returns the throwable itself if it is an EcException, otherwise recurses on getCause until
	 * it reaches null. For example, a RuntimeException wrapping an IOException wrapping an
	 * EcException yields that innermost EcException.
	 */
	private EcException SearchEcException(Throwable innerException) {
		if (innerException == null)
			return null;
		if (innerException instanceof EcException)
			return (EcException)innerException;
		else
			return SearchEcException(innerException.getCause());
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String errorMessage) {
		this.message = errorMessage;
	}

	@Override
	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int getMessageResourceID() {
		return messageResourceID;
	}

	public void setMessageResourceID(int messageResourceID) {
		this.messageResourceID = messageResourceID;
	}

	@Override
	public int getTitleResourceID() {
		return titleResourceID;
	}

	public void setTitleResourceID(int titleResourceID) {
		this.titleResourceID = titleResourceID;
	}
}
