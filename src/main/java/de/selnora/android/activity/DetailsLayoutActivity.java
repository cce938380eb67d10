/*
 * Shows the detail screen for one map point, passed in the launching Intent as a serializable
 * PinData under "result object". onCreate only inflates the layout and registers a layout listener
 * on the title image holder, because the holder's height is unknown until the first layout pass.
 * That listener fixes the title image height in orImgTitleHeight, unregisters itself and calls
 * setValues. setValues fills the text views and the HTML view, builds the contact and source texts
 * with getContactInfo and getMetaInfo, links the contact text through setLinks, and starts the
 * title image download and icon setup.
 */
package de.selnora.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.selnora.android.AppConfig;
import de.selnora.android.R;
import de.selnora.android.caching.CachingTypes;
import de.selnora.android.caching.CachingUtils;
import de.selnora.android.categorymapping.CategoryMappings;
import de.selnora.android.map.PinData;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.net.image.ImageDownloader;
import de.selnora.android.util.CommonUtils;

import java.util.Date;
import java.util.List;

/**
 * Detailinformationen des Punktes
 */
public class DetailsLayoutActivity extends BasicActivity {
  /**
   * Height requested from the image resize URL in setValues. The listener only sets it in
   * portrait, so in landscape it stays 0.
   */
  private int orImgTitleHeight = 0;
  private View imgHolder = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.details_page);

    imgHolder = findViewById(R.id.detailsTitleHolder);
    // Sizes can't be read here yet, so filling the views is deferred until the holder has been
    // laid out.
    imgHolder.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
  }

  private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

    @Override
    public void onGlobalLayout() {
      // Im Hochformat Titelbild mindestens auf Bildschirmhöhe / 2.5 setzen
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        // Minimum title height in portrait; for example, a 1920 px tall screen gives 1920 / 2.5 =
        // 768 px.
        int imgTitleHeight = (int) (getResources().getDisplayMetrics().heightPixels / 2.5);

        // If layout already made the holder taller than the minimum, its own height is kept;
        // otherwise it is stretched to full width and the minimum height.
        if (imgTitleHeight > imgHolder.getHeight()) {
          imgHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, imgTitleHeight));
          orImgTitleHeight = imgTitleHeight;
        } else {
          orImgTitleHeight = imgHolder.getHeight();
        }
      }
      // Removing the listener makes setValues run once per activity. Without this, every later
      // layout pass would refill the views and restart the image download.
      imgHolder.getViewTreeObserver().removeGlobalOnLayoutListener(this);

      PinData data = (PinData) getIntent().getSerializableExtra("result object");
      setValues(data);
    }

  };

  /**
   * Setzen die Daten auf die Viewobjekte
   * 
   * @param data Daten aus dem Intent
   */
  private void setValues(PinData data) {
    // In landscape the title image gets half the screen width, so a 1280 px wide screen requests
    // 640 px.
    int imgWidth = 0;
    // Muss erstmal anhand des Orientation geladen werden da einlesen der Abmessungen evtl. etwas dauert
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      imgWidth = getResources().getDisplayMetrics().widthPixels;
    } else {
      imgWidth = getResources().getDisplayMetrics().widthPixels / 2;
    }

    // The point's image URL is percent-encoded with Uri.encode so that it can be appended to the
    // resize service URL, together with the width and orImgTitleHeight.
    String imgUrl = AppConfig.getInstance(this).getImageResizeUrl(imgWidth, orImgTitleHeight) + Uri.encode(data.getUrl());
    // img

    TextView title = CommonUtils.findView(DetailsLayoutActivity.this, TextView.class, R.id.txtDetailsTitle);
    // Every view lookup is null-checked, so a layout variant without a given view just skips that
    // field.
    if (title != null)
      title.setText(data.getTitle());

    TextView subTitle = CommonUtils.findView(DetailsLayoutActivity.this, TextView.class, R.id.txtDetailsSubTitle);
    if (subTitle != null)
      subTitle.setText(data.getCity());

    TextView distance = CommonUtils.findView(DetailsLayoutActivity.this, TextView.class, R.id.txtDetailsDistance);
    if (distance != null)
      distance.setText(CommonUtils.formatDistance(data.getDistance(), this, data.getLatitude(), data.getLongitude()));

     WebView wbvDetails = CommonUtils.findView(DetailsLayoutActivity.this, WebView.class, R.id.wbvDetails);
     if (wbvDetails != null) {
     // The details are an HTML string that is rendered directly as UTF-8, with about:blank as the
     // base URL.
     wbvDetails.loadDataWithBaseURL("about:blank", data.getDetails(), "text/html", "utf-8", null);
     }

    TextView contact = CommonUtils.findView(DetailsLayoutActivity.this, TextView.class, R.id.txtDetailsKontakt);
    String contactInfo = getContactInfo(data);
    // getContactInfo returns an empty string when there is no contact data, and in that case the
    // contact view is hidden instead of left blank.
    if (contact != null && !TextUtils.isEmpty(contactInfo)) {
      contact.setText(contactInfo);
      setLinks(contact, data);
    } else if (contact != null) {
      contact.setVisibility(View.GONE);
    }

    TextView source = CommonUtils.findView(DetailsLayoutActivity.this, TextView.class, R.id.txtDetailsSource);
    if (source != null)
      source.setText(getMetaInfo(data));

    TextView txtTitleImg = CommonUtils.findView(DetailsLayoutActivity.this, TextView.class, R.id.txtDetailsSubTitleImg);
    if (txtTitleImg != null)
      txtTitleImg.setText(data.getCategory());

    // Title Image
    ImageView imgTitle = CommonUtils.findView(DetailsLayoutActivity.this, ImageView.class, R.id.imgDetailsTitle);
    ProgressBar prgBarTitleImage = CommonUtils.findView(DetailsLayoutActivity.this, ProgressBar.class, R.id.prgBarDetailsLoadTitle);
    if (imgTitle != null) {
      // The cache name comes from the unresized URL, so it doesn't depend on screen size; the
      // resized copy is stored with a "_details" suffix.
      String cacheName = CachingUtils.getFileNameFromURL(data.getUrl());
      ImageDownloader.getInstance(this).download(imgUrl, imgTitle, prgBarTitleImage, CachingTypes.Image, cacheName + "_details", cacheName);
    }
    // Icon Image
    ImageView imgIcon = CommonUtils.findView(DetailsLayoutActivity.this, ImageView.class, R.id.imgDetailsIcon);
    // A missing icon view only skips the icon; all other fields are already set by this point.
    if (imgIcon == null) { return; }
    CategoryMappings.newInstance(this).setIconForView(data, this, imgIcon, MerklistManager.getInstance(this).showMerklist());

  }

  /**
   * verlinkt Emailadressen
   * 
   * @param view zu verlinkendes TextView-Objekt
   * @param pinData pindaten
   */
  private void setLinks(TextView view, PinData pinData) {
    // Herausfinden ob Emailapp auf dem Gerät ist
    PackageManager pm = getPackageManager();
    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
    Uri data = Uri.parse("mailto:" + pinData.getContactEmail());
    intent.setData(data);
    // Checks whether any installed activity handles a mailto link. If none does, email addresses
    // are left unlinked, while phone numbers and web URLs are always linked.
    List<ResolveInfo> activites = pm.queryIntentActivities(intent, 0);
    // wenn ja Emailadresse verlinken
    Linkify.addLinks(view, activites.size() > 0 ? Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS : Linkify.PHONE_NUMBERS | Linkify.WEB_URLS);
  }

  /**
   * Kontaktinformationen
   * 
   * @param data daten
   * @return kontatdaten, String
   */
  private String getContactInfo(PinData data) {
    String kontakt = "";

    // This header is exactly 10 characters long (newline, "Kontakt:", newline), which is what the
    // length check below relies on.
    kontakt += "\nKontakt:\n";
    // The address block is only added when a contact name exists, so a street, postcode or city
    // without a name is dropped.
    if (!TextUtils.isEmpty(data.getContactName())) {
      kontakt += (!TextUtils.isEmpty(data.getContactName()) ? data.getContactName() + "\n" : "");
      kontakt += (!TextUtils.isEmpty(data.getContactStreet()) ? data.getContactStreet() + "\n" : "");
      // The postcode ends with a space instead of a newline so that it shares a line with the
      // city, as in "12345 City".
      kontakt += (!TextUtils.isEmpty(data.getContactPlz()) ? data.getContactPlz() + " " : "");
      kontakt += (!TextUtils.isEmpty(data.getContactCity()) ? data.getContactCity() + "\n" : "");
    }
    kontakt += (!TextUtils.isEmpty(data.getContactTel()) ? data.getContactTel() + "\n" : "");
    kontakt += (!TextUtils.isEmpty(data.getContactLink()) ? data.getContactLink() + "\n" : "");
    kontakt += (!TextUtils.isEmpty(data.getContactEmail()) ? data.getContactEmail() + "\n" : "");

    // A length of 10 or less means nothing was appended after the header, so the result becomes
    // empty and the caller hides the view.
    if (kontakt.length() <= 10) {
      kontakt = "";
    }

    return kontakt;
  }

  /**
   * Metadaten des POI
   * 
   * @param data daten
   * @return metainformationen, String
   */
  private String getMetaInfo(PinData data) {
    String autor = "";
    // Each block (author, source, change date) appears only if it has at least one value, and each
    // ends with a blank line to separate it from the next.
    if (!TextUtils.isEmpty(data.getAutorName()) || !TextUtils.isEmpty(data.getOrganisationName())) {
      autor = "Autor:\n";
      autor += (!TextUtils.isEmpty(data.getAutorName()) ? data.getAutorName() + "\n" : "");
      autor += (!TextUtils.isEmpty(data.getOrganisationName()) ? data.getOrganisationName() + "\n" : "");
      autor += "\n";
    }

    String quelle = "";
    if (!TextUtils.isEmpty(data.getCreator()) || !TextUtils.isEmpty(data.getSource().getText())) {
      quelle = "Quelle:\n";
      quelle += (!TextUtils.isEmpty(data.getCreator()) ? data.getCreator() + "\n" : "");
      quelle += (!TextUtils.isEmpty(data.getSource().getText()) ? data.getSource().getText() + "\n" : "");
      quelle += "\n";
    }

    String changed = "";
    Date dateChanged = CommonUtils.dateFromDotNetJSONString(data.getChanged());
    // Date.getYear counts from 1900, so only dates after 1980 are shown; a zero timestamp, which
    // parses to 1970, is left out.
    if (dateChanged != null && dateChanged.getYear() > 80) {
      changed += "Zuletzt geändert am " + DateFormat.format("dd.MM.yy", dateChanged) + "\n";
      changed += "\n";
    }

    // The ID line is always added, so the source text is never empty.
    String id = "ID: " + data.getHashLink();
    return autor + quelle + changed + id;
  }

}
