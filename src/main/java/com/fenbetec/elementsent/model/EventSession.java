/*
 * Maps one row of the ORMLite "event_session" table, with the session date and times kept as
 * strings. The parent Event, the eligibility record and the registration details are kept in
 * memory only and are attached by callers. isFull and isExpired combine the manually set public
 * flags with the stored status and start time. isEligible delegates to the attached EventEligible.
 * The nested classes hold the status codes that the checks compare against.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "event_session")
public class EventSession implements Serializable, Cloneable {
	
	public static final String COL_SESSION_ID = "session_id";
	
	/**
	 * These names must equal the field names, because the fields use default column names;
	 * renaming a field breaks any query built with these constants.
	 */
	public static final String COL_EVENT_ID = "event_id";
	public static final String COL_DATE = "date";
	public static final String COL_START_TIME = "start_time";
	public static final String COL_END_TIME = "end_time";
	public static final String COL_IS_PUBLIC = "is_public";
	public static final String COL_EVENT_TIER = "event_tier";
	
	
	
	private static final long serialVersionUID = -5397743641060156092L;
	
	
	
	@DatabaseField
	private String event_id;
	
	@DatabaseField
	private String date;
	
	@DatabaseField
	private String start_time;
	
	@DatabaseField
	private String end_time;
	
	@DatabaseField
	private String status;
	
	@DatabaseField
	private Integer is_public;
	
	@DatabaseField
	private String event_tier;
	
	@DatabaseField
	private String max_participant;
	
	@DatabaseField
	private String max_registration;
	
	@DatabaseField
	private int point_req;
	
	/**
	 * Stored as a boolean, although its setter takes the raw string code.
	 */
	@DatabaseField
    private boolean mult_pt_deduction;

    @DatabaseField
    private String session_id;
	
	private Event event;
	
	private EventEligible eligible = null;
	
	private MyEvent myEventRegDetails = null;
	
	
	/**
	 * Manual overrides: isFull and isExpired return true whenever these are set, whatever the
	 * stored data says.
	 */
	public boolean full = false;
	public boolean expired = false;
	
	
	
	
	
	
	public MyEvent getMyEventRegDetails() {
		return myEventRegDetails;
	}
	
	
	public void setMyEventRegDetails(MyEvent myEventRegDetails) {
		this.myEventRegDetails = myEventRegDetails;
	}
	
	
	public Event getEvent() {
		return event;
	}
	
	
	public void setEvent(Event event) {
		this.event = event;
	}
	
	

	public EventSession() {
		
	}
	
	
	
	public String getEvent_id() {
		return event_id;
	}
	
	
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	
	
	public String getDate() {
		return date;
	}
	
	
	public void setDate(String date) {
		this.date = date;
	}
	
	
	public String getStart_time() {
		return start_time;
	}
	
	
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	
	
	public String getEnd_time() {
		return end_time;
	}
	
	
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	
	public String getStatus() {
		return status;
	}
	
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	public Integer getIs_public() {
		return is_public;
	}
	
	
	public void setIs_public(Integer is_public) {
		this.is_public = is_public;
	}
	
	
	public String getEvent_tier() {
		return event_tier;
	}
	
	
	public void setEvent_tier(String event_tier) {
		this.event_tier = event_tier;
	}
	
	
	public String getMax_participant() {
		return max_participant;
	}
	
	
	public void setMax_participant(String max_participant) {
		this.max_participant = max_participant;
	}
	
	
	public String getMax_registration() {
		return max_registration;
	}
	
	
	public void setMax_registration(String max_registration) {
		this.max_registration = max_registration;
	}
	
	
	public int getPoint_req() {
		return point_req;
	}
	
	
	public void setPoint_req(int point_req) {
		this.point_req = point_req;
	}
	
	
	public boolean isMult_pt_deduction() {
		return mult_pt_deduction;
	}
	
	
	/**
	 * Maps the code to a boolean: "0" gives true, while null or any other value, such as "1",
	 * gives false.
	 */
	public void setMult_pt_deduction(String mult_pt_deduction) {
		if(mult_pt_deduction != null) {
			this.mult_pt_deduction = MultPtDeductionVaule.IS_TRUE.equals(mult_pt_deduction);
		} else {
			this.mult_pt_deduction = false;
		}
		
	}
	
	
	public String getSession_id() {
		return session_id;
	}
	
	
	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}
	
	
	
	public void setFull(boolean full) {
		this.full = full;
	}
	
	
	public boolean isFull() {
		// Full if the flag was set or if status equals the FULL code.
		return full ? true : StatusType.FULL.equals(status);
	}
	
	
	
	
	public void setExpired(boolean expired) {
		this.expired = expired;
	}
	
	
	public boolean isExpired() {
		// The default form also treats a session as expired once its start time has passed.
		return isExpired(true);
	}
	
	
	/**
	 * With checkDate false only the expired flag counts. With it true, date and start_time are
	 * joined and parsed as yyyyMMddHHmm, so date must be 8 digits and start_time 4 digits, such as
	 * "0930". The session counts as expired once that moment is before now, even if it is still
	 * running.
	 */
	public boolean isExpired(boolean checkDate) {
		
		if(checkDate) {
			if(expired) {
				return true;
			}
			
			// Expired once the session start has passed; unparsable dates count as expired
			Date startDateDate = null, now = null;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
				startDateDate = sdf.parse(getDate() + getStart_time());
				now = new Date();
			} catch (ParseException e) {
				// The error is only printed, and the code falls through to return true, so an
				// unparsable or missing date counts as expired.
				e.printStackTrace();
			}
			if(startDateDate != null && now != null) {
				return startDateDate.before(now);
			}
			
			return true;
			
		}
		
		return expired;
	}
	
	
	public boolean isEligible() {
		// Without an attached eligibility record, a session is never eligible.
		if(eligible != null) {
			return eligible.isEligible();
		}else {
			return false;
		}
		
	}
	
	
	public EventEligible getEligible() {
		return eligible;
	}
	
	
	public void setEligible(EventEligible eligible) {
		this.eligible = eligible;
	}
	
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	//<editor-fold defaultstate="collapsed" desc="Constants">
	public static class StatusType {
		
		/**
		 * Compared as a string with the stored status in isFull.
		 */
		public static final String FULL = "915240001";
	}
	
	public static class PublicStatus {
		public static final int IS_PUBLIC = 0;
	}
	
	public static class EventStatus{
		public static final int IS_ACTIVE = 0;
	}
	
	public static class MultPtDeductionVaule {
		/**
		 * The code that setMult_pt_deduction maps to true.
		 */
		public static final String IS_TRUE = "0";
	}
	//</editor-fold>
}
