/*
 * Maps one row of the ORMLite "events" table and carries per-event display data. Each text item is
 * stored three times, as an _en, _tc and _sc column, and the locale getters such as
 * getName(Context) choose one by the language string from PreferenceUtil2. The fields without
 * @DatabaseField (the session list, startDate, the upcoming, full and enrolable flags, and
 * pointReq) are not written to the table. Callers fill them through their setters after loading.
 * displayImage loads image_url into an ImageView through the Universal Image Loader singleton and
 * falls back to a bundled drawable.
 */
package com.fenbetec.elementsent.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "events")
public class Event implements Serializable, Cloneable {
	
	/**
	 * Column name for event_id, shared by the annotation below and by queries that filter on it,
	 * so the two cannot drift apart.
	 */
	public static final String COL_EVENT_ID = "event_id";
	
	
	/**
	 * Fixed so serialized instances stay readable across builds; changing it makes previously
	 * serialized events fail to deserialize.
	 */
	private static final long serialVersionUID = 2553568267100873271L;

	@DatabaseField
	private String modified_on;

	@DatabaseField(columnName = COL_EVENT_ID)
	private String event_id;
	
	@DatabaseField
	private String name_en;

	@DatabaseField
	private String name_tc;

	@DatabaseField
	private String name_sc;
	
	
	@DatabaseField
	private String description_en;

	@DatabaseField
	private String description_tc;

	@DatabaseField
	private String description_sc;
	
	@DatabaseField
	private String details_en;

	@DatabaseField
	private String details_tc;

	@DatabaseField
	private String details_sc;
	
	
	@DatabaseField
	private String enrollment_date;
	
	@DatabaseField
	private String tnc_en;

	@DatabaseField
	private String tnc_tc;

	@DatabaseField
	private String tnc_sc;
	
	
	@DatabaseField
	private String tel_no;
	
	@DatabaseField
	private String email;
	
	@DatabaseField
	private String image_url;
	
	
	@DatabaseField
	private String venue_en;
	
	@DatabaseField
	private String venue_tc;
	
	@DatabaseField
	private String venue_sc;
	
	
	@DatabaseField
	private String event_url_en;
	
	@DatabaseField
	private String event_url_tc;
	
	@DatabaseField
	private String event_url_sc;

	
	
	/**
	 * Not annotated, so ORMLite neither stores nor loads it; it is null until setEventSessions is
	 * called. Because it is not transient, it is serialized together with the event.
	 */
	private List<EventSession> eventSessions;
	
	
	
	
	
	/**
	 * Kept as a plain string; nothing in this class parses or checks its format.
	 */
	private String startDate;
	
	
	private boolean isUpComing;
	
	
	private boolean isFull;
	
	
	private int pointReq;
	
	
	
	/**
	 * Stored only; whoever sets it decides what counts as an enrolable session.
	 */
	private boolean hasEnrolableSession;
	
	

	/**
	 * ORMLite builds rows through a no-argument constructor, so this must stay.
	 */
	public Event() {
		
	}
	
	
	
	
	
	
	public String getModified_on() {
		return modified_on;
	}
	
	
	public void setModified_on(String modified_on) {
		this.modified_on = modified_on;
	}
	
	
	
	public String getEvent_id() {
		return event_id;
	}
	
	
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	
	
	/**
	 * Asks PreferenceUtil2 for the language on each comparison: "zh_hk" gives name_tc, "zh_cn"
	 * gives name_sc, and any other value gives name_en. There is no fallback, so a null name_tc is
	 * returned as null for a "zh_hk" user even if name_en is set.
	 */
	public String getName(Context context) {
		if (PreferenceUtil2.getLanguage(context).equals("zh_hk")){
			return getName_tc();
		}else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")){
			return getName_sc();
		}else {
			return getName_en();
		}
		
	}
	
	
	public String getName_en() {
		return name_en;
	}
	
	
	public void setName_en(String name_en) {
		this.name_en = name_en;
		
	}
	
	
	public String getName_tc() {
		return name_tc;
	}
	
	
	public void setName_tc(String name_tc) {
		this.name_tc = name_tc;
	}
	
	
	public String getName_sc() {
		return name_sc;
	}
	
	
	public void setName_sc(String name_sc) {
		this.name_sc = name_sc;
	}
	
	
	/**
	 * Same selection as getName: "zh_hk" gives the _tc value, "zh_cn" the _sc value, and anything
	 * else the _en value.
	 */
	public String getDescription(Context context) {
		if (PreferenceUtil2.getLanguage(context).equals("zh_hk")){
			return getDescription_tc();
		}else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")){
			return getDescription_sc();
		}else {
			return getDescription_en();
		}
	}
	
	
	public String getDescription_en() {
		return description_en;
	}
	
	
	public void setDescription_en(String description_en) {
		this.description_en = description_en;
	}
	
	
	public String getDescription_tc() {
		return description_tc;
	}
	
	
	public void setDescription_tc(String description_tc) {
		this.description_tc = description_tc;
	}
	
	
	public String getDescription_sc() {
		return description_sc;
	}
	
	
	public void setDescription_sc(String description_sc) {
		this.description_sc = description_sc;
	}
	
	
	/**
	 * Same language selection as getName; a missing translation comes back as null, not as
	 * English.
	 */
	public String getDetails(Context context) {
		if (PreferenceUtil2.getLanguage(context).equals("zh_hk")){
			return getDetails_tc();
		}else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")){
			return getDetails_sc();
		}else {
			return getDetails_en();
		}
	}
	
	
	public String getDetails_en() {
		return details_en;
	}
	
	
	public void setDetails_en(String details_en) {
		this.details_en = details_en;
	}
	
	
	public String getDetails_tc() {
		return details_tc;
	}
	
	
	public void setDetails_tc(String details_tc) {
		this.details_tc = details_tc;
	}
	
	
	public String getDetails_sc() {
		return details_sc;
	}
	
	
	public void setDetails_sc(String details_sc) {
		this.details_sc = details_sc;
	}
	
	
	/**
	 * Stored as the raw string from the source; no date parsing happens here.
	 */
	public String getEnrollment_date() {
		return enrollment_date;
	}
	
	
	public void setEnrollment_date(String enrollment_date) {
		this.enrollment_date = enrollment_date;
	}
	
	
	/**
	 * Same language selection as getName, applied to the terms columns.
	 */
	public String getTnc(Context context) {
		if (PreferenceUtil2.getLanguage(context).equals("zh_hk")){
			return getTnc_tc();
		}else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")){
			return getTnc_sc();
		}else {
			return getTnc_en();
		}
		
	}
	
	
	public String getTnc_en() {
		return tnc_en;
	}
	
	
	public void setTnc_en(String tnc_en) {
		this.tnc_en = tnc_en;
	}
	
	
	public String getTnc_tc() {
		return tnc_tc;
	}
	
	public void setTnc_tc(String tnc_tc) {
		this.tnc_tc = tnc_tc;
	}
	
	
	public String getTnc_sc() {
		return tnc_sc;
	}
	
	
	public void setTnc_sc(String tnc_sc) {
		this.tnc_sc = tnc_sc;
	}
	
	
	public String getTel_no() {
		return tel_no;
	}
	
	
	public void setTel_no(String tel_no) {
		this.tel_no = tel_no;
	}
	
	
	public String getEmail() {
		return email;
	}
	
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	
	public String getImage_url() {
		return image_url;
	}
	
	
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	
	
	/**
	 * Same language selection as getName, applied to the venue columns.
	 */
	public String getVenue(Context context) {
		if (PreferenceUtil2.getLanguage(context).equals("zh_hk")){
			return getVenue_tc();
		}else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")){
			return getVenue_sc();
		}else {
			return getVenue_en();
		}
	}
	
	
	public String getVenue_en() {
		return venue_en;
	}
	
	
	public void setVenue_en(String venue_en) {
		this.venue_en = venue_en;
	}
	
	
	public String getVenue_tc() {
		return venue_tc;
	}
	
	
	public void setVenue_tc(String venue_tc) {
		this.venue_tc = venue_tc;
	}
	
	
	public String getVenue_sc() {
		return venue_sc;
	}
	
	
	public void setVenue_sc(String venue_sc) {
		this.venue_sc = venue_sc;
	}
	
	
	/**
	 * Same language selection as getName, so each language can point to its own event page.
	 */
	public String getEventUrl(Context context) {
		if (PreferenceUtil2.getLanguage(context).equals("zh_hk")){
			return getEvent_url_tc();
		}else if (PreferenceUtil2.getLanguage(context).equals("zh_cn")){
			return getEvent_url_sc();
		}else {
			return getEvent_url_en();
		}
	
	}
	
	
	public String getEvent_url_en() {
		return event_url_en;
	}
	
	
	public void setEvent_url_en(String event_url_en) {
		this.event_url_en = event_url_en;
	}
	
	
	public String getEvent_url_tc() {
		return event_url_tc;
	}
	
	
	public void setEvent_url_tc(String event_url_tc) {
		this.event_url_tc = event_url_tc;
	}
	
	
	public String getEvent_url_sc() {
		return event_url_sc;
	}
	
	
	public void setEvent_url_sc(String event_url_sc) {
		this.event_url_sc = event_url_sc;
	}
	
	
	
	public List<EventSession> getEventSessions() {
		return eventSessions;
	}
	
	
	public void setEventSessions(List<EventSession> eventSessions) {
		this.eventSessions = eventSessions;
	}
	
	
	public String getStartDate() {
		return startDate;
	}
	
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	
	/**
	 * Set by callers; it is not derived from startDate or from the sessions.
	 */
	public boolean isUpComing() {
		return isUpComing;
	}
	
	
	public void setUpComing(boolean isUpComing) {
		this.isUpComing = isUpComing;
	}
	
	
	public boolean isFull() {
		return isFull;
	}
	
	
	public void setFull(boolean isFull) {
		this.isFull = isFull;
	}
	
	
	public int getPointReq() {
		return pointReq;
	}
	
	
	public void setPointReq(int pointReq) {
		this.pointReq = pointReq;
	}
	
	
	public boolean isHasEnrolableSession() {
		return hasEnrolableSession;
	}
	
	
	public void setHasEnrolableSession(boolean hasEnrolableSession) {
		this.hasEnrolableSession = hasEnrolableSession;
	}
	
	
	
	
	
	
	
	
	//<editor-fold defaultstate="collapsed" desc="Tool method">
	public void displayImage(final ImageView imageView, Context context) {
		// A null or empty URL shows the placeholder and returns before the image loader is
		// touched.
		if (TextUtils.isEmpty(getImage_url())) {
			imageView.setImageResource(R.drawable.ele_club_news_image);
			return;
		}
		
		// The singleton must be initialised before displayImage. Here it gets a default
		// configuration built from the given context.
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		imageLoader.init(config);
		// The callbacks compare imageUri with the current getImage_url(), so a result for a URL
		// this event no longer holds leaves the view alone.
		imageLoader.displayImage(getImage_url(), imageView, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The placeholder is shown while loading, so the view does not keep whatever image
				// it showed before.
				if(null== imageView){
					return;
				}
				imageView.setImageResource(R.drawable.ele_club_news_image);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// On failure nothing else is done, so the placeholder set in onLoadingStarted
				// stays visible.
				if(!imageUri.equals(getImage_url())){
					return;
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Ignore results for an image that is no longer this event's
				if(!imageUri.equals(getImage_url())){
					return;
				}
				// The null check guards the captured view before it is touched.
				if(null== imageView){
					return;
				}
				// A completed load without a bitmap still ends on the placeholder rather than an
				// empty view.
				if(null == loadedImage){
					imageView.setImageResource(R.drawable.ele_club_news_image);
				}
				else{
					imageView.setImageBitmap(loadedImage);
				}
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				// Cancellation is handled like failure and leaves the placeholder in place.
				if(!imageUri.equals(getImage_url())){
					return;
				}
			}
		});
		
	}
	
	
	@Override
	public String toString() {
		// Includes the fields that are not stored in the table. eventSessions is rendered through
		// the list's own toString.
		return "Event{" +
				"modified_on='" + modified_on + '\'' +
				", event_id='" + event_id + '\'' +
				", name_en='" + name_en + '\'' +
				", name_tc='" + name_tc + '\'' +
				", name_sc='" + name_sc + '\'' +
				", description_en='" + description_en + '\'' +
				", description_tc='" + description_tc + '\'' +
				", description_sc='" + description_sc + '\'' +
				", details_en='" + details_en + '\'' +
				", details_tc='" + details_tc + '\'' +
				", details_sc='" + details_sc + '\'' +
				", enrollment_date='" + enrollment_date + '\'' +
				", tnc_en='" + tnc_en + '\'' +
				", tnc_tc='" + tnc_tc + '\'' +
				", tnc_sc='" + tnc_sc + '\'' +
				", tel_no='" + tel_no + '\'' +
				", email='" + email + '\'' +
				", image_url='" + image_url + '\'' +
				", venue_en='" + venue_en + '\'' +
				", venue_tc='" + venue_tc + '\'' +
				", venue_sc='" + venue_sc + '\'' +
				", event_url_en='" + event_url_en + '\'' +
				", event_url_tc='" + event_url_tc + '\'' +
				", event_url_sc='" + event_url_sc + '\'' +
				", startDate='" + startDate + '\'' +
				", isUpComing=" + isUpComing +
				", isFull=" + isFull +
				", pointReq=" + pointReq +
				", eventSessions=" + eventSessions +
				", hasEnrolableSession=" + hasEnrolableSession +
				'}';
	}
	//</editor-fold>
	
}
