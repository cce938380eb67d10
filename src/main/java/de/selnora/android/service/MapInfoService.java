/*
 * Prepares MapService queries for map pins, choosing between a text pin filter and a list of
 * ignored categories before fetching. getPinData searches a five by five tile block around the
 * default map center at the default zoom, while getPins uses the caller's points and zoom. Both
 * follow the same rule: a filter is set when one is given; otherwise, unless the ignore list holds
 * "5", categories not named in enableCategory are collected as ignored ids.
 */
package de.selnora.android.service;

import de.selnora.android.AppContext;
import de.selnora.android.IMapDefaults;
import de.selnora.android.MapDefaults;
import de.selnora.android.map.BoundData;
import de.selnora.android.map.IgnoreEntity;
import de.selnora.android.map.MapException;
import de.selnora.android.map.MapLatLong;
import de.selnora.android.map.MapPins;
import de.selnora.android.map.PinDatas;
import de.selnora.android.map.PoiCategory;
import de.selnora.android.map.TileData;
import de.selnora.android.util.CommonUtils;
import de.selnora.android.util.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class MapInfoService {

	private android.content.Context context = null;

	public MapInfoService(android.content.Context context) {
		this.context = context;
	}

	private IMapDefaults getMapDefaults() {
		return MapDefaults.getInstance(context);
	}

	/**
	 * @param enableCategory
	 *            when set, the categories it names are the only ones enabled
	 */
	public PinDatas getPinData(double centerLat, double centerLon, float zoom,
			String filter, List<String> ignoreIDs, int index, int pageSize,
			String enableCategory) throws MapException {
		// The tile comes from the default center and zoom in MapDefaults, not from the centerLat,
		// centerLon or zoom arguments.
		TileData tile = MapUtils.latLonToTile(getMapDefaults()
				.getDefaultCenterLatitude(), getMapDefaults()
				.getDefaultCenterLongitude(), getMapDefaults()
				.getDefaultZoomLevel());
		int centralTileX = tile.getTileX();
		int centralTileY = tile.getTileY();
		BoundData boundMin = MapUtils.tileBounds(centralTileX - 2,
				centralTileY - 2, getMapDefaults().getDefaultZoomLevel());
		BoundData boundMax = MapUtils.tileBounds(centralTileX + 2,
				centralTileY + 2, getMapDefaults().getDefaultZoomLevel());
		// The corners pair boundMin's north-west edge with boundMax's south-east edge, covering
		// tiles from x-2,y-2 to x+2,y+2.
		MapLatLong upperLeft = new MapLatLong(boundMin.getMaxLat(),
				boundMin.getMinLon());
		MapLatLong bottomRight = new MapLatLong(boundMax.getMinLat(),
				boundMax.getMaxLon());

		List<MapLatLong> lls = new ArrayList<MapLatLong>();
		lls.add(upperLeft);
		lls.add(bottomRight);

		MapService mapService = new MapService(context);

		if (CommonUtils.isNotNull(filter)) {
			mapService.SetPinFilter(filter);
		} else {
			mapService.ResetPinFilter();
			// ignoreIDs must be non-null here; when it holds "5" the category step is skipped.
			if (!ignoreIDs.contains("5")) {
				// every category not named in enableCategory is ignored
				if (AppContext.poiCategories != null
						&& CommonUtils.isNotNull(enableCategory)) {
					StringBuilder sb = new StringBuilder();

					// The last two characters are dropped before splitting on commas, so
					// "Cafe,Bar, " yields Cafe and Bar; a value shorter than two characters makes
					// substring throw.
					String[] ecateArr = enableCategory.substring(0,
							enableCategory.length() - 2).split(",");
					for (PoiCategory pc : AppContext.poiCategories) {
						boolean ignore = true;
						for (String esc : ecateArr) {
							if (esc.equals(pc.getName())) {
								ignore = false;
							}
						}
						// Ids are joined with a trailing semicolon: with categories 1 Cafe, 2 Bar
						// and 3 Shop and Cafe and Bar enabled, the string is "3;".
						if (ignore) {
							sb.append(pc.getId()).append(";");
						}
					}
					MapService service = new MapService(context);
					service.SetIgnoreCategoryIndex(sb.toString());
				}
			}
		}
		return mapService.GetPinDataNearCoordinate(lls, centerLat, centerLon,
				index, pageSize, ignoreIDs);
	}

	public MapPins getPins(List<MapLatLong> points, int zoom, double centerLat,
			double centerLon, IgnoreEntity ignoreEntity) throws MapException {
		MapService mapService = new MapService(context);

		String filter = ignoreEntity.getFilter();
		List<String> ignorePins = ignoreEntity.getIgnorePins();
		String enableCategory = ignoreEntity.getEnableCategory();

		// Unlike getPinData, the value "Beliebig" is treated like no filter and goes on to the
		// category rule.
		if ((filter != null && !"Beliebig".equals(filter))) {
			mapService.ResetPinFilter();
			mapService.SetPinFilter(filter);
		} else {
			mapService.ResetPinFilter();
			if (!ignorePins.contains("5")) {
				// every category not named in enableCategory is ignored
				if (AppContext.poiCategories != null
						&& CommonUtils.isNotNull(enableCategory)) {
					StringBuilder sb = new StringBuilder();

					String[] ecateArr = enableCategory.substring(0,
							enableCategory.length() - 2).split(",");
					for (PoiCategory pc : AppContext.poiCategories) {
						boolean ignore = true;
						for (String esc : ecateArr) {
							if (esc.equals(pc.getName())) {
								ignore = false;
							}
						}
						if (ignore) {
							sb.append(pc.getId()).append(";");
						}
					}
					MapService service = new MapService(context);
					service.SetIgnoreCategoryIndex(sb.toString());
				}
			}
		}
		// Either the pin filter or the ignored categories are in place by now, and ignorePins is
		// passed through to the query.
		return mapService.getPins(points, zoom, ignorePins, centerLat,
				centerLon);
	}

}
