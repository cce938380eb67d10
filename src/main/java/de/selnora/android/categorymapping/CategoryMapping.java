/*
 * Resolves pin URLs and icon bitmaps for pins of one main category, using a map from category
 * strings to Mapping entries. The private getBitmap does the shared lookup: it builds a drawable
 * resource name from the mapping's icon, or from the configured pin prefix plus the file name of
 * the pin URL, optionally with the "_merkliste" suffix, and decodes that resource when it exists.
 * When no resource exists, it fills the caller's two StringBuilders with a download URL and a
 * cache name instead. The public methods then either download through ImageDownloader or fall back
 * to the default icon from getDefIconResId.
 */
package de.selnora.android.categorymapping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import de.selnora.android.AppConfig;
import de.selnora.android.R;
import de.selnora.android.caching.CachingTypes;
import de.selnora.android.caching.CachingUtils;
import de.selnora.android.map.PinData;
import de.selnora.android.net.image.ImageDownloader;
import de.selnora.android.util.CommonUtils;

import java.util.HashMap;

public class CategoryMapping implements ICategoryMapping {
	private MainCategories mainCategory;
	/**
	 * Keyed by category string: the constructor's entry uses the main category's toString(), while
	 * add uses Mapping.getCategory(), so a lookup key equal to the main category's name finds the
	 * constructor's entry.
	 */
	private HashMap<String,Mapping> mappings; 
	
	
	public CategoryMapping(MainCategories mainCategory, String icon, String pin){
		this.mainCategory = mainCategory;
		
		mappings = new HashMap<String, Mapping>();
		Mapping mapping = new Mapping(mainCategory, icon, pin);
		mappings.put(mapping.getMainCategory().toString(), mapping);
		
	}
	
	public void add(Mapping mapping){
		// An existing entry with the same category is replaced.
		mappings.put(mapping.getCategory(), mapping);
	}
	
	/**
	 * Prefers the mapping's pin and falls back to the pin's category image. With a mapping whose
	 * pin is empty, the category image is returned as it is, while without a mapping an empty
	 * image becomes null.
	 */
	public String getPin(PinData pinData){
		String pin;
		Mapping mapping = mappings.get(pinData.getCategory());
		
		if(mapping!=null){
			pin = mapping.getPin();
			
			if(TextUtils.isEmpty(pin)){
				pin = pinData.getCategoryImage();
			}
			
		}else{
			pin = TextUtils.isEmpty(pinData.getCategoryImage())?null:pinData.getCategoryImage();
		}
		
		return pin;
		
	}
	
	
	/**
	 * The pin URL passed is the empty string, so a download URL appears only when the entry under
	 * the main category's name has a non-empty pin; otherwise the default icon resource is
	 * decoded.
	 */
	public Bitmap getMainCategoryIcon(Context context, boolean searchForMerklistIcon){
		StringBuilder nameBuilder = new StringBuilder();
		StringBuilder downloadUrlBuilder = new StringBuilder();
		Bitmap mbitmap = getBitmap(mainCategory.toString(), "", searchForMerklistIcon, context, nameBuilder, downloadUrlBuilder);
		if(mbitmap==null){
			if(!TextUtils.isEmpty(downloadUrlBuilder.toString())){
				ImageDownloader imgDownload = new ImageDownloader(context);
				mbitmap = imgDownload.checkAndDownloadBitmap(downloadUrlBuilder.toString(), CachingTypes.Pin, nameBuilder.toString(), "default_pin");
			}else{
				mbitmap = BitmapFactory.decodeResource(context.getResources(), getDefIconResId(context));
			}
		}
		
		return mbitmap;
		
	}
	
	public void setIconForView(PinData pinData,Context context, ImageView imgView, boolean searchForMerklistIcon){
		
		Bitmap mbitmap = null;
		
		StringBuilder nameBuilder = new StringBuilder();
		StringBuilder downloadUrlBuilder = new StringBuilder();
		mbitmap = getBitmap(pinData.getCategory(), pinData.getCategoryImage(), searchForMerklistIcon, context, nameBuilder, downloadUrlBuilder);
		if(mbitmap==null){
			if(!TextUtils.isEmpty(downloadUrlBuilder)){
				// The view is passed to the shared ImageDownloader instead of having a bitmap set
				// here.
				ImageDownloader.getInstance(context).download(downloadUrlBuilder.toString(), imgView, CachingTypes.Pin, nameBuilder.toString(), "default_pin");
			}else{
				mbitmap = BitmapFactory.decodeResource(context.getResources(), getDefIconResId(context));
				imgView.setImageBitmap(mbitmap);
			}
		}else{
			imgView.setImageBitmap(mbitmap);
		}
		
		
	}
	
	
	/**
	 * nameBuilder and downloadUrlBuilder are out-parameters and must come in empty; they are
	 * filled only when no drawable is found and pinUrl is not null, and the returned bitmap is
	 * null in that case.
	 */
	private Bitmap getBitmap(String category,String pinUrl, boolean searchForMerklistIcon, Context context, StringBuilder nameBuilder, StringBuilder downloadUrlBuilder){
		String iconName = "";
		Bitmap mbitmap = null;
		String pinPräfix;
		Mapping mapping = mappings.get(category);
				
		pinPräfix = AppConfig.getInstance(context).getPinPräfix(mainCategory);
		
		if(mapping!=null){
			if(searchForMerklistIcon){
				iconName = mapping.getIcon() + "_merkliste";
			}else{
				iconName = mapping.getIcon();
			}
		}else{
			if(searchForMerklistIcon){
				iconName = pinPräfix + CachingUtils.getFileNameFromURL(pinUrl) + "_merkliste";
			}else{
				iconName = pinPräfix + CachingUtils.getFileNameFromURL(pinUrl);
			}
		}
		
		// getResId gives -1 for a name with no drawable, which the checks below rely on.
		int drawableID = CommonUtils.getResId(iconName, context, R.drawable.class);
		// fall back to the regular icon if no bookmark-list variant exists
		if(drawableID==-1 && searchForMerklistIcon){
			
			if(mapping!=null){
				iconName = mapping.getIcon();
			}else{
				iconName = pinPräfix + CachingUtils.getFileNameFromURL(pinUrl);
			}
			
			drawableID = CommonUtils.getResId(iconName, context, R.drawable.class);
		}
		
		// Only a positive id is decoded; any other id with a non-null pinUrl leads to the download
		// path.
		if(drawableID>0){
			mbitmap = BitmapFactory.decodeResource(context.getResources(), drawableID);
		} else if(pinUrl!=null){
			
			if(mapping!=null && !TextUtils.isEmpty(mapping.getPin())){
				downloadUrlBuilder.append(mapping.getPin()); 
			}else{
				downloadUrlBuilder.append(pinUrl);
			}
			// A mapping with an empty icon leaves no usable cache name, for example "" or
			// "_merkliste", so the name falls back to the prefix plus the URL's file name.
			if(TextUtils.isEmpty(iconName) || iconName.equals("_merkliste")){
				iconName = pinPräfix + CachingUtils.getFileNameFromURL(pinUrl);
			}
			
			nameBuilder.append(iconName);
			
		}
		
		return mbitmap;
	}
	
	/**
	 * Same flow as getMainCategoryIcon but for any category; a null url skips the download and
	 * yields the default icon.
	 */
	public Bitmap getIcon(String category,String url, Context context,boolean searchForMerklistIcon){
		StringBuilder nameBuilder = new StringBuilder();
		StringBuilder downloadUrlBuilder = new StringBuilder();
		Bitmap mbitmap = null;
	
		mbitmap = getBitmap(category, url, searchForMerklistIcon, context, nameBuilder, downloadUrlBuilder);
		if(mbitmap==null){
			if(!TextUtils.isEmpty(downloadUrlBuilder.toString())){
				ImageDownloader imgDownloader = new ImageDownloader(context); 
				mbitmap = imgDownloader.checkAndDownloadBitmap(downloadUrlBuilder.toString(), CachingTypes.Pin, nameBuilder.toString(), "default_pin");
			}else{
				mbitmap = BitmapFactory.decodeResource(context.getResources(), getDefIconResId(context));
			}
		}
		
		return mbitmap;
	}
	
	
	public int getDefIconResId(Context context){
		// For the third main category (ordinal 2) this gives the pin prefix followed by
		// "pin3_icon".
		String resIdName = AppConfig.getInstance(context).getPinPräfix(mainCategory) + "pin" + (mainCategory.ordinal()+1) + "_icon";
		int res = CommonUtils.getResId(resIdName, context, R.drawable.class);
		
		if(res==-1){
			res = R.drawable.ec_pin_pin0;
		}
		
		return res;
	}
	
}
