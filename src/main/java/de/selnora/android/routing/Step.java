/*
 * One route instruction: its text and action name, fixed once built.
 */
package de.selnora.android.routing;

public class Step {

	private String text = null;
	private String action = null;

	public Step(String text, String action) {
		this.text = text;
		this.action = action;
	}

	public String getText() {
		return text;
	}

	public String getAction() {
		return action;
	}
}
