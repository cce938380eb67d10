/*
 * Represents one map pin as a data holder filled from a JSON object. The constructor wraps the
 * object in a JsonHelper, reads each key listed in the constants through the matching setter, and
 * then turns the polygon text into a list of GeoPoints. Coordinates are kept as the strings from
 * the JSON, and the IWayPoint methods convert them to and from doubles, falling back to 0 when a
 * string does not parse. The Options text is parsed into a PinDataOptions object only on first
 * access and then cached, and the image Url is percent-encoded each time it is read.
 */
package de.selnora.android.map;

import android.content.Context;
import android.net.Uri;

import de.selnora.android.AppConfig;
import de.selnora.android.categorymapping.MainCategories;
import de.selnora.android.details.PinDataOptions;
import de.selnora.android.location.LocationElevationImage;
import de.selnora.android.location.LocationLink;
import de.selnora.android.location.LocationRating;
import de.selnora.android.location.LocationRelation;
import de.selnora.android.location.LocationSeason;
import de.selnora.android.location.LocationText;
import de.selnora.android.location.LocationUriSource;
import de.selnora.android.routing.IWayPoint;
import de.selnora.android.util.CommonUtils;
import de.selnora.android.util.JsonHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

public class PinData implements Serializable, IWayPoint {
	/**
	 * Fixed serialization id for this Serializable class; changing it makes instances serialized
	 * under the current value fail to deserialize.
	 */
	private static final long serialVersionUID = -2195381007547451095L;

	/**
	 * The coordinate keys sit apart from the block below but are read in the constructor like
	 * every other key, so their text must match the JSON keys exactly, including case.
	 */
	private static final String LAT = "Lat" ;
	private static final String LON = "Lon" ;

	//-------------------------------
	// JSON Keys

	private static final String BARRIERFREEINFO = "BarrierFreeInfo" ;
	private static final String CATEGORIES = "Categories" ;
	private static final String CATEGORY = "Category" ;
	private static final String CATEGORYIMAGE = "CategoryImage" ;
	private static final String CHANGED = "Changed" ;
	private static final String CITY = "City" ;
	private static final String CONTENID = "ContentId" ;
	private static final String CONTACTCITY = "ContactCity" ;
	private static final String CONTACTEMAIL = "ContactEmail" ;
	private static final String CONTACTLINK = "ContactLink" ;
	private static final String CONTACTNAME = "ContactName" ;
	private static final String CONTACTPLZ = "ContactPLZ" ;
	private static final String CONTACTSTREET = "ContactStreet" ;
	private static final String CONTACTTEL = "ContactTel" ;
	private static final String COUNTRY = "Country" ;
	private static final String COUNTY = "County" ;
	private static final String CREATED = "Created" ;
	private static final String CREATOR = "Creator" ;
	private static final String DESCRIPTION = "Description" ;
	private static final String DETAILS = "Details" ;
	private static final String DIFFICULTY = "Difficulty" ;
	private static final String DISTANCE = "Distance" ;
	private static final String ELEVMAX = "ElevMax" ;
	private static final String ELEVMIN = "ElevMin" ;
	private static final String ELEVIMAGE = "ElevImage" ;
	private static final String EMAIL = "Email" ;
	private static final String ENTRYPOINT = "EntryPoint" ;
	private static final String FAMILYFRIENDLY = "FamilyFriendly" ;
	private static final String GUID = "Guid" ;
	private static final String HASHLINK = "HashLink" ;
	private static final String HIGHLIGHT = "Highlight" ;
	private static final String KEYWORDLIST = "KeywordList" ;
	private static final String KITCHEN = "Kitchen" ;
	private static final String LENGTH = "Length" ;
	private static final String LINK = "Link" ;
	private static final String LINKS = "Links" ;
	private static final String LOCALID = "LocalId" ;
	private static final String OPTIONS = "Options" ;
	private static final String PLZ = "PLZ" ;
	private static final String POLYGON = "Polygon" ;
	private static final String PREMIUM = "Premium" ;
	private static final String PRICE = "Price" ;
	private static final String RATING = "Rating" ;
	private static final String RELATIONS = "Relations" ;
	private static final String ROUNDTOUR = "RoundTour" ;
	private static final String RESTSTOP = "RestStop" ;
	private static final String ALTDIFF = "AltDiff" ;
	private static final String DURATION = "Duration" ;
	private static final String SEASON = "Season" ;
	private static final String SHORTTEXT = "ShortText" ;
	private static final String SHORTDESCRIPTION = "ShortDescription" ;
	private static final String SOURCEID = "SourceId" ;
	private static final String SOURCEIMAGE = "SourceImage" ;
	private static final String SOURCE = "Source" ;
	private static final String STREET = "Street" ;
	private static final String TEL = "Tel" ;
	private static final String TEXT = "Text" ;
	private static final String TEXTLIST = "TextList" ;
	private static final String TITLE = "Title" ;
	private static final String URL = "Url" ;
	private static final String AREA = "Area" ;
	private static final String ALT = "Alt" ;
	private static final String AUTHOR = "Author" ;
	private static final String CLASSDEGOHA = "ClassDegoha" ;
	private static final String CLASSDTV = "ClassDtv" ;
	private static final String BOOST = "Boost";
	private static final String ALLIFIATEID = "AllifiateId";
	private static final String ORGANISATIONIMAGE = "OrganisationImage";
	private static final String ORGANISATIONNAME = "OrganisationName";
	private static final String ORGANISATIONLINK = "OrganisationLink";
	private static final String ORGANISATIONEMAIL = "OrganisationEmail";
	/**
	 * The Autor keys fill their own set of fields, separate from Author, which holds only the
	 * value of the single Author key.
	 */
	private static final String AUTORNAME = "AutorName";
	private static final String AUTORSTREET = "AutorStreet";
	private static final String AUTORPLZ = "AutorPLZ";
	private static final String AUTORCITY = "AutorCity";
	private static final String AUTORTEL = "AutorTel";
	private static final String AUTOREMAIL = "AutorEmail";
	private static final String AUTORLINK = "AutorLink";

	//-------------------------------
	// member vars
	private String Category = null;
    /**
     * These initial values hold only until the constructor runs. It assigns every field here
     * except PinDataOptions through its setter, so what a field ends up holding for a missing key
     * depends on the JsonHelper getter used.
     */
    private String City = null;
    private String ContentId = null;
    private String Details = null;
    private String HashLink = null;
    /**
     * Latitude and longitude stay in string form as they arrive; getLatitude and getLongitude
     * parse them again on every call rather than caching a double.
     */
    private String Lat = null;
    private String Lon = null;
    private String Title = null;
    private String Link = null;
    private String LocalId = null;
    private String Url = null;
    private String CategoryImage = null;
    /**
     * Distance is read with an explicit default of 0 in the constructor, while Price and the
     * elevation values use the one-argument getDouble.
     */
    private double Distance = 0;
    private String Options = null;
    /**
     * Cache for the parsed Options text: null means not yet parsed, and getPinDataOptions fills it
     * on first use.
     */
    private PinDataOptions PinDataOptions = null;
    private MainCategories MainCategory = null;
    private String Guid = null;
    private String Creator = null;
    private String Boost = null;
    private String Description = null;
    private String ShortDescription = null;
    private List<String> Categories = null;
    private List<LocationLink> Links = null;
    private String Alt = null;
    private LocationUriSource Source = null;
    private String SourceImage = null;
    private String SourceId = null;
    private String Author = null;
    private String Street = null;
    private String Plz = null;
    private String County = null;
    private String Country = null;
    private List<String> Area = null;
    private String Created = null;
    private String Changed = null;
    private List<String> KeywordList = null;
    private String Text = null;
	private List<LocationText> TextList = null;
    private String ShortText = null;
    /**
     * Boxed Boolean, so the field can hold null if a setter is given null; the false default
     * matters only before the constructor overwrites it.
     */
    private Boolean Highlight = false;
    private String Tel = null;
    private String Email = null;
    private String ContactName = null;
    private String ContactStreet = null;
    private String ContactPlz = null;
    private String ContactCity = null;
    private String ContactTel = null;
    private String ContactEmail = null;
    private String ContactLink = null;
    private String EntryPoint = null;
    private Boolean FamilyFriendly = false;
    private Boolean BarrierFreeInfo = false;
    private List<LocationRating> Rating = null;
    private List<LocationSeason> Season = null;
    private List<LocationRelation> Relations = null;
    private int ClassDegoha = 0;
    private int ClassDtv = 0;
    private String AllifiateId = null;
    private double Price = 0;
    private Boolean Premium = false;
    private List<String> Kitchen = null;
    /**
     * Raw polygon text. GeoPoints is derived from it once, at the end of the constructor, so a
     * later setPolygon leaves GeoPoints unchanged unless setGeoPoints is called with the new text.
     */
    private String Polygon = null;
    private int Difficulty = 0;
    private int Length = 0;
    private int Duration = 0;
    private int AltDiff = 0;
    private Boolean RoundTour = false;
    private Boolean RestStop = false;
	private double ElevMin = 0.0;
	private double ElevMax = 0.0;
	private LocationElevationImage ElevImage = null;
	private String OrganisationName = null;
	private String OrganisationImage = null;
	private String OrganisationLink = null;
	private String OrganisationEmail = null;
	private String AutorCity = null;
	private String AutorPLZ = null;
	private String AutorEmail = null;
	private String AutorName = null;
	private String AutorTel = null;
	private String AutorStreet = null;
	private String AutorLink = null;

    //-------------------------------

	private List<GeoPoint> GeoPoints ;
	public List<GeoPoint> getGeoPoints() {
		return GeoPoints ;
	}
	/**
	 * Takes the polygon text rather than points and replaces the whole list on each call, passing
	 * a single space to CommonUtils.toGeoPoints as the separator; it does not write the text into
	 * Polygon.
	 */
	public void setGeoPoints ( String polygon ) {
		/* assigns the payload of the polygon array to a list 
		 * of GeoPoints */
		GeoPoints = CommonUtils.toGeoPoints ( polygon , " " ) ;
	}
	
	//-------------------------------
	// getter setter

	
	@Override
	public String getCategory() {
		// Category, Title and the coordinate accessors further down implement IWayPoint, so code
		// that sees this pin only as a waypoint reads and changes the same fields.
		return Category;
	}
	@Override
	public void setCategory(String category) {
		Category = category;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getContentId() {
		return ContentId;
	}
	public void setContentId(String contentId) {
		ContentId = contentId;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public String getHashLink() {
		return HashLink;
	}
	public void setHashLink(String hashLink) {
		HashLink = hashLink;
	}
	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public String getLon() {
		return Lon;
	}
	public void setLon(String lon) {
		Lon = lon;
	}
	@Override
	public String getTitle() {
		return Title;
	}
	@Override
	public void setTitle(String title) {
		Title = title;
	}
	public String getLink() {
		return Link;
	}
	public void setLink(String link) {
		Link = link;
	}
	public String getLocalId() {
		return LocalId;
	}
	public void setLocalId(String localId) {
		LocalId = localId;
	}
	public String getUrl() {
		return Uri.encode(Url, ":/?=&");
	}
	public String getThumbUrl(Context context){
		return AppConfig.getInstance(context).getImageResizeUrl(100,75) + Uri.encode(Url);
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getCategoryImage() {
		return CategoryImage;
	}
	public void setCategoryImage(String categoryImage) {
		CategoryImage = categoryImage;
	}
	public double getDistance() {
		return Distance;
	}
	public void setDistance(double distance) {
		Distance = distance;
	}
	public String getOptions() {
		return Options;
	}
	public void setOptions(String options) {
		Options = options;
	}
	public PinDataOptions getPinDataOptions(){
		// Parses on the first call only; later calls return the same object even if setOptions has
		// changed the text since, because nothing here clears the cache.
		if(PinDataOptions==null){
			PinDataOptions =  new PinDataOptions();
			// Loads from the raw Options string kept by the constructor, which is parsed as XML
			// here.
			PinDataOptions.loadXml(Options);
		}
		return PinDataOptions;
	}
	public boolean containsOptions(){
		// Triggers the lazy parse if it has not happened yet, so the first call pays the parsing
		// cost.
		return getPinDataOptions().containsOptions();
	}

	public MainCategories getMainCategory() {
		return MainCategory;
	}
	public void setMainCategory(MainCategories mainCategory) {
		MainCategory = mainCategory;
	}
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getCreator() {
		return Creator;
	}
	public void setCreator(String creator) {
		Creator = creator;
	}
	public String getBoost() {
		return Boost;
	}
	public void setBoost(String boost) {
		Boost = boost;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getShortDescription() {
		return ShortDescription;
	}
	public void setShortDescription(String shortDescription) {
		ShortDescription = shortDescription;
	}
	/**
	 * Each list getter returns the stored reference itself, so changes made through the returned
	 * list are seen by this pin and by every other holder of that list.
	 */
	public List<String> getCategories() {
		return Categories;
	}
	public void setCategories(List<String> categories) {
		Categories = categories;
	}
	public List<LocationLink> getLinks() {
		return Links;
	}
	public void setLinks(List<LocationLink> links) {
		Links = links;
	}
	public String getAlt() {
		return Alt;
	}
	public void setAlt(String alt) {
		Alt = alt;
	}
	public LocationUriSource getSource() {
		return Source;
	}
	public void setSource(LocationUriSource source) {
		Source = source;
	}
	public String getSourceImage() {
		return SourceImage;
	}
	public void setSourceImage(String sourceImage) {
		SourceImage = sourceImage;
	}
	public String getSourceId() {
		return SourceId;
	}
	public void setSourceId(String sourceId) {
		SourceId = sourceId;
	}
	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	public String getStreet() {
		return Street;
	}
	public void setStreet(String street) {
		Street = street;
	}
	public String getPlz() {
		return Plz;
	}
	public void setPlz(String plz) {
		Plz = plz;
	}
	public String getCounty() {
		return County;
	}
	public void setCounty(String county) {
		County = county;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public List<String> getArea() {
		return Area;
	}
	public void setArea(List<String> area) {
		Area = area;
	}
	public String getCreated() {
		return Created;
	}
	public void setCreated(String created) {
		Created = created;
	}
	public String getChanged() {
		return Changed;
	}
	public void setChanged(String changed) {
		Changed = changed;
	}
	public List<String> getKeywordList() {
		return KeywordList;
	}
	public void setKeywordList(List<String> keywordList) {
		KeywordList = keywordList;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public List<LocationText> getTextList() {
		return TextList;
	}
	public void setTextList(List<LocationText> textList) {
		TextList = textList;
	}
	public String getShortText() {
		return ShortText;
	}
	public void setShortText(String shortText) {
		ShortText = shortText;
	}
	/**
	 * The Boolean getters return the boxed field directly, so a caller unboxing the result gets a
	 * NullPointerException only if null was stored through the setter.
	 */
	public Boolean getHighlight() {
		return Highlight;
	}
	public void setHighlight(Boolean highlight) {
		Highlight = highlight;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getContactName() {
		return ContactName;
	}
	public void setContactName(String contactName) {
		ContactName = contactName;
	}
	public String getContactStreet() {
		return ContactStreet;
	}
	public void setContactStreet(String contactStreet) {
		ContactStreet = contactStreet;
	}
	public String getContactPlz() {
		return ContactPlz;
	}
	public void setContactPlz(String contactPlz) {
		ContactPlz = contactPlz;
	}
	public String getContactCity() {
		return ContactCity;
	}
	public void setContactCity(String contactCity) {
		ContactCity = contactCity;
	}
	public String getContactTel() {
		return ContactTel;
	}
	public void setContactTel(String contactTel) {
		ContactTel = contactTel;
	}
	public String getContactEmail() {
		return ContactEmail;
	}
	public void setContactEmail(String contactEmail) {
		ContactEmail = contactEmail;
	}
	public String getContactLink() {
		return ContactLink;
	}
	public void setContactLink(String contactLink) {
		ContactLink = contactLink;
	}
	public String getEntryPoint() {
		return EntryPoint;
	}
	public void setEntryPoint(String entryPoint) {
		EntryPoint = entryPoint;
	}
	public Boolean getFamilyFriendly() {
		return FamilyFriendly;
	}
	public void setFamilyFriendly(Boolean familyFriendly) {
		FamilyFriendly = familyFriendly;
	}
	public Boolean getBarrierFreeInfo() {
		return BarrierFreeInfo;
	}
	public void setBarrierFreeInfo(Boolean barrierFreeInfo) {
		BarrierFreeInfo = barrierFreeInfo;
	}
	public List<LocationRating> getRating() {
		return Rating;
	}
	public void setRating(List<LocationRating> rating) {
		Rating = rating;
	}
	public List<LocationSeason> getSeason() {
		return Season;
	}
	public void setSeason(List<LocationSeason> season) {
		Season = season;
	}
	public List<LocationRelation> getRelations() {
		return Relations;
	}
	public void setRelations(List<LocationRelation> relations) {
		Relations = relations;
	}
	public int getClassDegoha() {
		return ClassDegoha;
	}
	public void setClassDegoha(int classDegoha) {
		ClassDegoha = classDegoha;
	}
	public int getClassDtv() {
		return ClassDtv;
	}
	public void setClassDtv(int classDtv) {
		ClassDtv = classDtv;
	}
	/**
	 * Field, key and accessor names use the same spelling, so a change to the JSON key needs only
	 * the constant updated.
	 */
	public String getAllifiateId() {
		return AllifiateId;
	}
	public void setAllifiateId(String allifiateId) {
		AllifiateId = allifiateId;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public Boolean getPremium() {
		return Premium;
	}
	public void setPremium(Boolean premium) {
		Premium = premium;
	}
	public List<String> getKitchen() {
		return Kitchen;
	}
	public void setKitchen(List<String> kitchen) {
		Kitchen = kitchen;
	}
	public String getPolygon() {
		return Polygon;
	}
	public void setPolygon(String polygon) {
		Polygon = polygon;
	}
	/**
	 * Difficulty, Length, Duration and AltDiff are plain ints read with the one-argument getInt;
	 * their units and ranges come from the JSON source and are not checked here.
	 */
	public int getDifficulty() {
		return Difficulty;
	}
	public void setDifficulty(int difficulty) {
		Difficulty = difficulty;
	}
	public int getLength() {
		return Length;
	}
	public void setLength(int length) {
		Length = length;
	}
	public int getDuration() {
		return Duration;
	}
	public void setDuration(int duration) {
		Duration = duration;
	}
	public int getAltDiff() {
		return AltDiff;
	}
	public void setAltDiff(int altDiff) {
		AltDiff = altDiff;
	}
	public Boolean getRoundTour() {
		return RoundTour;
	}
	public void setRoundTour(Boolean roundTour) {
		RoundTour = roundTour;
	}
	public Boolean getRestStop() {
		return RestStop;
	}
	public void setRestStop(Boolean restStop) {
		RestStop = restStop;
	}
	/**
	 * Elevation bounds are stored as given; nothing here checks that ElevMin is below ElevMax.
	 */
	public double getElevMin() {
		return ElevMin;
	}
	public void setElevMin(double elevMin) {
		ElevMin = elevMin;
	}
	public double getElevMax() {
		return ElevMax;
	}
	public void setElevMax(double elevMax) {
		ElevMax = elevMax;
	}
	public LocationElevationImage getElevImage() {
		return ElevImage;
	}
	public void setElevImage(LocationElevationImage elevImage) {
		ElevImage = elevImage;
	}

	public void setPinDataOptions(PinDataOptions pinDataOptions) {
		// Replaces the cached options outright. Passing null makes the next getPinDataOptions call
		// parse the current Options text again.
		this.PinDataOptions = pinDataOptions;
	}

	//-------------------------------
    
	public PinData(JSONObject json){
		
		// A single helper wraps the object for every read below; each key is looked up
		// independently, so one missing key does not stop the others.
		JsonHelper jsonHelper = new JsonHelper(json);

		setCategory(jsonHelper.getString(CATEGORY));
		setCity(jsonHelper.getString(CITY));
		setContentId(jsonHelper.getString(CONTENID));
		setDetails(jsonHelper.getString(DETAILS));
		setHashLink(jsonHelper.getString(HASHLINK));
		setLat(jsonHelper.getString(LAT));
		setLon(jsonHelper.getString(LON));
		setTitle(jsonHelper.getString(TITLE));
		setLink(jsonHelper.getString(LINK));
		setLocalId(jsonHelper.getString(LOCALID));
		setUrl(jsonHelper.getString(URL));
		setCategoryImage(jsonHelper.getString(CATEGORYIMAGE));
		// The explicit 0 makes the fallback for a missing or unreadable distance visible here
		// rather than left to the helper.
		setDistance(jsonHelper.getDouble(DISTANCE,0));
		setOptions(jsonHelper.getString(OPTIONS));
		// The main category is read as an enum from the ContentId key, the same value stored as
		// ContentId two lines above, so the enum's constant names must match the ContentId values.
		setMainCategory(jsonHelper.getEnum(MainCategories.class,CONTENID));
		setGuid(jsonHelper.getString(GUID));
		setCreator(jsonHelper.getString(CREATOR));
		setBoost(jsonHelper.getString(BOOST));
		setDescription(jsonHelper.getString(DESCRIPTION));
		setShortDescription(jsonHelper.getString(SHORTDESCRIPTION));
		setCategories(jsonHelper.getList(CATEGORIES));
		setLinks(jsonHelper.getSpecifiedList(LocationLink.class, LINKS));
		setAlt(jsonHelper.getString(ALT));
		// A LocationUriSource is always constructed, even when the Source object is absent, so
		// getSource never returns null right after construction; how it handles a missing object
		// is up to LocationUriSource.
		setSource(new LocationUriSource(jsonHelper.getJSONObject(SOURCE)));
		setSourceImage(jsonHelper.getString(SOURCEIMAGE));
		setSourceId(jsonHelper.getString(SOURCEID));
		setAuthor(jsonHelper.getString(AUTHOR));
		setStreet(jsonHelper.getString(STREET));
		setPlz(jsonHelper.getString(PLZ));
		setCounty(jsonHelper.getString(COUNTY));
		setCountry(jsonHelper.getString(COUNTRY));
		setArea(jsonHelper.getList(AREA));
		setCreated(jsonHelper.getString(CREATED));
		setChanged(jsonHelper.getString(CHANGED));
		setKeywordList(jsonHelper.getList(KEYWORDLIST));
		setText(jsonHelper.getString(TEXT));
		setTextList(jsonHelper.getSpecifiedList(LocationText.class, TEXTLIST));
		setShortText(jsonHelper.getString(SHORTTEXT));
		setHighlight(jsonHelper.getBoolean(HIGHLIGHT));
		setTel(jsonHelper.getString(TEL));
		setEmail(jsonHelper.getString(EMAIL));
		setContactName(jsonHelper.getString(CONTACTNAME));
		setContactStreet(jsonHelper.getString(CONTACTSTREET));
		setContactPlz(jsonHelper.getString(CONTACTPLZ));
		setContactCity(jsonHelper.getString(CONTACTCITY));
		setContactTel(jsonHelper.getString(CONTACTTEL));
		setContactEmail(jsonHelper.getString(CONTACTEMAIL));
		setContactLink(jsonHelper.getString(CONTACTLINK));
		setEntryPoint(jsonHelper.getString(ENTRYPOINT));
		setFamilyFriendly(jsonHelper.getBoolean(FAMILYFRIENDLY));
		setBarrierFreeInfo(jsonHelper.getBoolean(BARRIERFREEINFO));
		setRating(jsonHelper.getSpecifiedList(LocationRating.class, RATING));
		setSeason(jsonHelper.getSpecifiedList(LocationSeason.class, SEASON));
		setRelations(jsonHelper.getSpecifiedList(LocationRelation.class, RELATIONS));
		setClassDegoha(jsonHelper.getInt(CLASSDEGOHA));
		setClassDtv(jsonHelper.getInt(CLASSDTV));
		setAllifiateId(jsonHelper.getString(ALLIFIATEID));
		setPrice(jsonHelper.getDouble(PRICE));
		setPremium(jsonHelper.getBoolean(PREMIUM));
		setKitchen(jsonHelper.getList(KITCHEN));
		setPolygon(jsonHelper.getString(POLYGON));
		setDifficulty(jsonHelper.getInt(DIFFICULTY));
		setLength(jsonHelper.getInt(LENGTH));
		setDuration(jsonHelper.getInt(DURATION));
		setAltDiff(jsonHelper.getInt(ALTDIFF));
		setRoundTour(jsonHelper.getBoolean(ROUNDTOUR));
		setRestStop(jsonHelper.getBoolean(RESTSTOP));
		setElevMin(jsonHelper.getDouble(ELEVMIN));
		setElevMax(jsonHelper.getDouble(ELEVMAX));
		// As with Source, an elevation image object is built whatever the JSON holds, so
		// getElevImage is non-null right after construction.
		LocationElevationImage e = new LocationElevationImage(jsonHelper.getJSONObject(ELEVIMAGE)) ;
		setElevImage ( e ) ;
		setOrganisationName(jsonHelper.getString(ORGANISATIONNAME));
		setOrganisationImage(jsonHelper.getString(ORGANISATIONIMAGE));
		setOrganisationLink(jsonHelper.getString(ORGANISATIONLINK));
		setOrganisationEmail(jsonHelper.getString(ORGANISATIONEMAIL));
		setAutorCity(jsonHelper.getString(AUTORCITY));
		setAutorEmail(jsonHelper.getString(AUTOREMAIL));
		setAutorLink(jsonHelper.getString(AUTORLINK));
		setAutorName(jsonHelper.getString(AUTORNAME));
		setAutorPLZ(jsonHelper.getString(AUTORPLZ));
		setAutorStreet(jsonHelper.getString(AUTORSTREET));
		setAutorTel(jsonHelper.getString(AUTORTEL));

		// Must stay after setPolygon, since it reads the polygon through getPolygon; moved
		// earlier, it would parse the null initial value instead.
		this.setGeoPoints ( this.getPolygon () ) ;
	}
	
	@Override
	public double getLongitude()
	{
		// Starts at 0 so that any failure during parsing returns 0.
		double longitude = 0;
		try{
			// Catching Exception covers both a null Lon, for which Double.parseDouble throws a
			// NullPointerException, and non-numeric text. For example "8.5" gives 8.5 and "abc"
			// gives 0, which callers cannot tell apart from a real longitude of 0.
			longitude = Double.parseDouble(Lon);
		}catch(Exception e){
			// leave it to 0
		}
		return longitude;
	}
	@Override
	public double getLatitude()
	{
		double latitude = 0;
		try{
			// Same rule as getLongitude: "48.1" parses to 48.1, while null or unparsable text
			// leaves 0.
			latitude = Double.parseDouble(Lat);
		}catch(java.lang.Exception e){
			// leave it to 0
		}
		return latitude;
	}
	@Override
	public void setLatitude(double value){
		// Writes back in string form so the getters parse it again; 48.1 is stored as "48.1" and
		// read back as 48.1. Large or tiny values may use exponent form, for example 1.0E-5, which
		// Double.parseDouble also accepts.
		Lat = String.valueOf(value);
	}
	@Override
	public void setLongitude(double value){
		// Overwrites the longitude text taken from the JSON; GeoPoints is independent of it and is
		// not updated.
		Lon = String.valueOf(value);
	}

	/**
	 * The organisation fields are filled by the constructor from their own keys and kept as plain
	 * strings with no derived state.
	 */
	public String getOrganisationName() {
		return OrganisationName;
	}

	public void setOrganisationName(String organisationName) {
		OrganisationName = organisationName;
	}

	public String getOrganisationImage() {
		return OrganisationImage;
	}

	public void setOrganisationImage(String organisationImage) {
		OrganisationImage = organisationImage;
	}

	public String getOrganisationLink() {
		return OrganisationLink;
	}

	public void setOrganisationLink(String organisationLink) {
		OrganisationLink = organisationLink;
	}

	public String getOrganisationEmail() {
		return OrganisationEmail;
	}

	public void setOrganisationEmail(String organisationEmail) {
		OrganisationEmail = organisationEmail;
	}

	/**
	 * The Autor fields follow the same pattern, one string per key, assigned in the constructor
	 * after the organisation fields and before the GeoPoints step.
	 */
	public String getAutorCity() {
		return AutorCity;
	}

	public void setAutorCity(String autorCity) {
		AutorCity = autorCity;
	}

	public String getAutorPLZ() {
		return AutorPLZ;
	}

	public void setAutorPLZ(String autorPLZ) {
		AutorPLZ = autorPLZ;
	}

	public String getAutorEmail() {
		return AutorEmail;
	}

	public void setAutorEmail(String autorEmail) {
		AutorEmail = autorEmail;
	}

	public String getAutorName() {
		return AutorName;
	}

	public void setAutorName(String autorName) {
		AutorName = autorName;
	}

	public String getAutorTel() {
		return AutorTel;
	}

	public void setAutorTel(String autorTel) {
		AutorTel = autorTel;
	}

	public String getAutorStreet() {
		return AutorStreet;
	}

	public void setAutorStreet(String autorStreet) {
		AutorStreet = autorStreet;
	}

	public String getAutorLink() {
		return AutorLink;
	}

	public void setAutorLink(String autorLink) {
		AutorLink = autorLink;
	}
}
