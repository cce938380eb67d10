/*
 * Describes a link from a location to another item through an identifier, a category, a type and a
 * text, all filled from one JSON object through JsonHelper. The category is the only value
 * converted to an enum, by passing LocationRelationCategory.class to getEnum; the other values are
 * kept as plain strings.
 */
package de.selnora.android.location;

import de.selnora.android.util.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationRelation implements Serializable {
	
	private static final long serialVersionUID = 5416272700050255851L;
	
	private final static String GUID = "Guid";
	private final static String CATEGORY = "Category";
	private final static String TYPE = "Type";
	private final static String TEXT = "Text";
	
	private String Guid = null;
	/**
	 * Starts as null; the constructor replaces it with whatever getEnum returns for the Category
	 * key.
	 */
	private LocationRelationCategory Category = null;
	private String Type = null;
	private String Text = null;
	
	public LocationRelation( JSONObject json ) {
		JsonHelper jsonHelper = new JsonHelper(json);
		
		this.setGuid(jsonHelper.getString(GUID));
		this.setCategory(jsonHelper.getEnum(LocationRelationCategory.class, CATEGORY));
		this.setType(jsonHelper.getString(TYPE));
		this.setText(jsonHelper.getString(TEXT));
	}
	
	public String getGuid() {
		return Guid;
	}
	
	public void setGuid(String guid) {
		Guid = guid;
	}
	
	public LocationRelationCategory getCategory() {
		return Category;
	}
	
	public void setCategory(LocationRelationCategory category) {
		Category = category;
	}
	
	public String getType() {
		return Type;
	}
	
	public void setType(String type) {
		Type = type;
	}
	
	public String getText() {
		return Text;
	}
	
	public void setText(String text) {
		Text = text;
	}	
}
