/*
 * Keeps the bookmark entries in a LinkedHashMap keyed by each pin's hash link, so insertion order
 * is kept and each pin appears once. When the singleton is created, the map is loaded from
 * SharedSettings, where it is stored as a Base64 Java-serialized ArrayList. Every add and remove
 * goes through changed(), which writes the map back and then sends all observers the current pins
 * as PinDatas. Adding a pin also downloads its thumbnail and requests its tour string, which
 * onDownloadComplete stores on the entry and saves.
 */
package de.selnora.android.merkliste;

import android.content.Context;
import android.util.Base64;

import de.selnora.android.EcPinType;
import de.selnora.android.LayoutConfig;
import de.selnora.android.MapDefaults;
import de.selnora.android.SharedSettings;
import de.selnora.android.caching.CachingTypes;
import de.selnora.android.caching.CachingUtils;
import de.selnora.android.listener.MerklistDataChangedListener;
import de.selnora.android.listener.ResponseTourStringListener;
import de.selnora.android.map.PinData;
import de.selnora.android.map.PinDatas;
import de.selnora.android.net.image.PictureDownloader;
import de.selnora.android.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The bookmark list ("Merkliste"): one entry per hash link, kept in the SharedSettings.
 */
public class MerklistManager implements ResponseTourStringListener {

	private static MerklistManager instance = null;

	private Context context;
	private LinkedHashMap<String, MerklistData> data = new LinkedHashMap<String, MerklistData>();
	private List<MerklistDataChangedListener> observers = new ArrayList<MerklistDataChangedListener>();

	@SuppressWarnings("unchecked")
	private MerklistManager(Context context) {
		// The application context is kept because the singleton outlives the caller that first
		// creates it.
		this.context = context.getApplicationContext();
		String stored = SharedSettings.getInstance(this.context).getMerklistData();
		if (CommonUtils.isNotNull(stored)) {
			try {
				// Decodes with Base64.DEFAULT the string that save writes with NO_WRAP; DEFAULT
				// decoding also accepts unwrapped input.
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)));
				// Entries are keyed again by hash link on load; if a hash repeats, the later entry
				// replaces the earlier one.
				for (MerklistData entry : (ArrayList<MerklistData>) in.readObject())
					data.put(entry.getPinData().getHashLink(), entry);
			} catch (Exception e) {
				// a list of an older version is dropped
			}
		}
	}

	public static MerklistManager getInstance(Context context) {
		if (instance == null) {
			instance = new MerklistManager(context);
		}
		return instance;
	}

	public boolean isMerklistActivated() {
		return LayoutConfig.getInstance(context).isMerklistActivated();
	}

	/**
	 * true when the bookmarks are shown instead of the server's pins
	 */
	public boolean showMerklist() {
		// The bookmarks show only when the feature is activated and either the map defaults always
		// show them or the user has selected the Merklist pin type.
		return isMerklistActivated() && (MapDefaults.getInstance(context).showMerklistPinsAlways()
				|| SharedSettings.getInstance(context).getEnabledPinTypes() == EcPinType.Merklist);
	}

	public synchronized Collection<MerklistData> getMerklistData() {
		// Returns a copy, so callers can iterate over it while the map changes on another thread.
		return new ArrayList<MerklistData>(data.values());
	}

	public synchronized PinDatas getPinDatas() {
		ArrayList<PinData> pinDatas = new ArrayList<PinData>();
		for (MerklistData entry : data.values())
			pinDatas.add(entry.getPinData());
		return new PinDatas(pinDatas.size(), 1, pinDatas);
	}

	public synchronized MerklistData getMerklistDataByHash(String hash) {
		// A null hash gives null without a lookup, because a LinkedHashMap also accepts a null
		// key.
		return hash == null ? null : data.get(hash);
	}

	public synchronized boolean isAlreadyAdded(String hashKey) {
		return hashKey != null && data.containsKey(hashKey);
	}

	public boolean isAlreadyAdded(PinData pinData) {
		return isAlreadyAdded(pinData.getHashLink());
	}

	public boolean isAlreadyAdded(MerklistData merklistData) {
		return isAlreadyAdded(merklistData.getPinData());
	}

	public void addData(MerklistData merklistData) {
		// Only the pin is used: addAll builds a new MerklistData from it, so other state of the
		// given entry, such as its tour string, is not kept.
		addAll(Collections.singletonList(merklistData.getPinData()));
	}

	public void addAll(List<PinData> pinDatas) {
		if (pinDatas == null)
			return;
		// Thumbnail URLs are collected under the lock and downloaded after it is released.
		ArrayList<String> thumbs = new ArrayList<String>();
		synchronized (this) {
			for (PinData pinData : pinDatas) {
				// Pins that are already bookmarked are skipped, but changed() still runs below, so
				// observers are notified even when nothing was new or the list was empty.
				if (!data.containsKey(pinData.getHashLink())) {
					data.put(pinData.getHashLink(), new MerklistData(pinData));
					thumbs.add(pinData.getThumbUrl(context));
					// a tour keeps its line for the map
					CommonUtils.downloadTourString(context, pinData, this);
				}
			}
		}
		new PictureDownloader(context).downloadImages(thumbs, CachingTypes.Image);
		changed();
	}

	public synchronized void removeData(MerklistData merklistData) {
		// Removes by the pin's hash link, so whichever entry holds that hash is removed, not only
		// this instance.
		data.remove(merklistData.getPinData().getHashLink());
		changed();
	}

	public synchronized void removeAll() {
		data.clear();
		changed();
	}

	public synchronized void addObserver(MerklistDataChangedListener listener) {
		observers.add(listener);
	}

	public synchronized void removeObserver(MerklistDataChangedListener listener) {
		observers.remove(listener);
	}

	/**
	 * true when a bookmark shows the cached picture of that name
	 */
	public synchronized boolean isImageNeeded(String fileName, CachingTypes type) {
		if (fileName == null)
			return false;
		for (MerklistData entry : data.values()) {
			PinData pinData = entry.getPinData();
			// For CachingTypes.Pin the category image is checked, for any other type the pin's
			// URL. A cached name also matches with a "_details" suffix: if the file name from the
			// URL is "abc", both "abc" and "abc_details" count as needed.
			String name = CachingUtils.getFileNameFromURL(type == CachingTypes.Pin ? pinData.getCategoryImage() : pinData.getUrl());
			if (fileName.equals(name) || fileName.equals(name + "_details"))
				return true;
		}
		return false;
	}

	@Override
	public synchronized void onDownloadComplete(String result, PinData pinData) {
		MerklistData entry = data.get(pinData.getHashLink());
		// The result is stored only while the pin is still bookmarked, so a download that finishes
		// after removal is dropped.
		if (entry != null) {
			entry.setTourString(result);
			save();
		}
	}

	@Override
	public void onTourNotExist() {
	}

	private void changed() {
		// Saves before notifying, so observers are told after the change is persisted. The
		// observer list is copied so that a listener may remove itself during its callback.
		save();
		PinDatas pinDatas = getPinDatas();
		for (MerklistDataChangedListener listener : new ArrayList<MerklistDataChangedListener>(observers))
			listener.onDataChanged(pinDatas);
	}

	private synchronized void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// The values are copied into an ArrayList, the type the constructor casts to when it
			// loads them.
			out.writeObject(new ArrayList<MerklistData>(data.values()));
			out.close();
			SharedSettings.getInstance(context).setMerklistData(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			// A failure to serialize reaches whoever made the change as an unchecked exception.
			throw new RuntimeException(e);
		}
	}
}
