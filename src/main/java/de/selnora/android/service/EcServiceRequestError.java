/*
 * Builds an EcException from a SOAP response body by finding text between named tags with plain
 * string search, not XML parsing. The title comes from ExceptionTitle, or else the method name.
 * The message tries ExceptionInfo, then faultstring, then a fixed default. errorType then
 * classifies that message by substring.
 */
package de.selnora.android.service;

public class EcServiceRequestError extends EcException {
	private static final String EXCEPTION_TITLE = "ExceptionTitle";
	private static final String EXCEPTION_INFO = "ExceptionInfo";
	private static final String FAULT = "<soap:Fault>";
	private static final String FAULTSTRING = "faultstring";
	private static final String DEFAULTSERVERERRORMESSAGE = "<faultstring>Server-Error(EcMapSessionTimeout)</faultstring>";
	private static final String EXCEPTIONSESSIONTIMEOUT = "EcMapSessionTimeout";
	private static final String OFFLINE = "Offline";

	private static final long serialVersionUID = -4550953222433309408L;

	/**
	 * The method name is used only as the title fallback and is never stored with setMethodName.
	 * With a null body the title stays null.
	 */
	public EcServiceRequestError(String soapMessage, String methodName) {
		if (soapMessage != null) {
			setTitle(getMessagePart(EXCEPTION_TITLE, soapMessage));
			if (getTitle() == null)
				setTitle(methodName);
			setMessage(getMessagePart(EXCEPTION_INFO, soapMessage));
			if (getMessage() == null)
				setMessage(getMessagePart(FAULTSTRING, soapMessage));
			if (getMessage() == null)
				setMessage(DEFAULTSERVERERRORMESSAGE);
		} else
			setMessage(DEFAULTSERVERERRORMESSAGE);
	}

	/**
	 * Returns the text between the first opening tag and the first closing tag; the 2 skips the
	 * angle brackets. For example, "faultstring" has 11 characters, so in
	 * "<faultstring>X</faultstring>" the substring runs from 13 to 14 and gives "X".
	 */
	public String getMessagePart(String nodeName, String soapMessage) {
		String retValue = null;

		int searchStart = soapMessage.indexOf(String.format("<%s>", nodeName));
		if (searchStart != -1) {
			int searchEnd = soapMessage.indexOf(String
					.format("</%s>", nodeName));
			retValue = soapMessage.substring(
					searchStart + nodeName.length() + 2, searchEnd);
		}
		return retValue;
	}

	public EcRequestErrorType errorType() {
		// The timeout check comes first, so a message containing both markers counts as a session
		// timeout. The default message itself contains the timeout marker.
		return getMessage().contains(EXCEPTIONSESSIONTIMEOUT) ? 
				EcRequestErrorType.EcRequestErrorTypeSessionTimeout : 
					getMessage().contains(OFFLINE) ? EcRequestErrorType.EcRequestErrorTypeOffline : 
						EcRequestErrorType.EcRequestErrorTypeDefault;
	}

	/**
	 * A plain substring test for the soap-prefixed fault tag only.
	 */
	public static Boolean isSoapError(String soapMessage) {
		return soapMessage.contains(FAULT);
	}

}
