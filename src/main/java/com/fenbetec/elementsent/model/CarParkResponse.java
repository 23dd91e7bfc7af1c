/*
 * Builds a parcelable, single-language view of car-park details from a Version.CarPark so it can
 * be passed between Android components. create picks English, _tc or _sc texts from the stored
 * language setting. It fills the header fields, two Info rows, three TabInfo tabs and one numbered
 * CarParkMarker per sub car park. The Parcel constructors and writeToParcel methods of the outer
 * and nested types must read and write fields in the same order. The nested lists travel as typed
 * lists rebuilt through each type's CREATOR.
 */
package com.fenbetec.elementsent.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.ArrayList;
import java.util.List;

public class CarParkResponse implements Parcelable {

    /**
     * create fills business_title and business_hours with the car park's localized name and
     * description.
     */
    public String business_title;
    public String business_hours;
    /**
     * One marker per sub car park, in the order the sub car parks were listed.
     */
    public ArrayList<CarParkMarker> carParkMarker;
    public ArrayList<Info> businessInfo;
    /**
     * Gson reads and writes this field under the JSON key terms_and_conditions instead of the
     * field name.
     */
    @SerializedName("terms_and_conditions")
    public String termsAndConditions;
    public ArrayList<TabInfo> businessTabInfo;
    /**
     * Boxed flags copied straight from the source car park. writeToParcel unboxes them, so both
     * must be non-null before the object is parcelled.
     */
    public Boolean enable_octopus_link;
    public Boolean enable_ev_charge;
    public String octopus_link;
    public String ev_charge_link;

    public CarParkResponse() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering only one side shifts
     * every later value. Each list is rebuilt through its element type's CREATOR, and each flag
     * comes back true for any nonzero int.
     */
    protected CarParkResponse(Parcel in) {
        business_title = in.readString();
        business_hours = in.readString();
        carParkMarker = in.createTypedArrayList(CarParkMarker.CREATOR);
        businessInfo = in.createTypedArrayList(Info.CREATOR);
        termsAndConditions = in.readString();
        businessTabInfo = in.createTypedArrayList(TabInfo.CREATOR);
        enable_octopus_link = in.readInt() != 0;
        enable_ev_charge = in.readInt() != 0;
        octopus_link = in.readString();
        ev_charge_link = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CarParkResponse> CREATOR = new Creator<CarParkResponse>() {
        @Override
        public CarParkResponse createFromParcel(Parcel in) {
            return new CarParkResponse(in);
        }

        @Override
        public CarParkResponse[] newArray(int size) {
            return new CarParkResponse[size];
        }
    };

    /**
     * writeTypedList pairs with createTypedArrayList on the read side. A null list is written as
     * absent and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(business_title);
        parcel.writeString(business_hours);
        parcel.writeTypedList(carParkMarker);
        parcel.writeTypedList(businessInfo);
        parcel.writeString(termsAndConditions);
        parcel.writeTypedList(businessTabInfo);
        parcel.writeInt(enable_octopus_link ? 1 : 0);
        parcel.writeInt(enable_ev_charge ? 1 : 0);
        parcel.writeString(octopus_link);
        parcel.writeString(ev_charge_link);
    }

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null for a null car park. Otherwise the language setting chooses the getters: en_us
     * uses the _en texts, zh_hk the _tc texts, and any other value the _sc texts. Each branch
     * fills the same header fields, rows, tabs and markers, so only the text source differs. The
     * sub car park list must be non-null because it is iterated without a check.
     */
    public static CarParkResponse create(Context context, Version.CarPark carPark) {
        if (carPark != null) {
            // Logs the whole source object as JSON before conversion.
            Logger.Rlog().d(CarParkResponse.class.getSimpleName(), "carPark =" + (new Gson()).toJson(carPark));
            CarParkResponse header = new CarParkResponse();
            // Declared without values. Every language branch assigns all five before they are
            // added to the lists below.
            Info freeParking;
            Info redeemCounter;
            TabInfo parkingInfo;
            TabInfo promotionInfo;
            TabInfo evchargerInfo;
            ArrayList<CarParkMarker> markers = new ArrayList<>();
            // One-based marker counter. With three sub car parks, the markers are numbered "1",
            // "2" and "3" in list order.
            int markerNo = 1;

            List<Version.CarPark.SubCarpark> subCarparks = carPark.getSub_carparks();

            header.enable_octopus_link = carPark.getEnable_octopus();
            header.enable_ev_charge = carPark.getEnable_ev_charge();

            // Exact string match. A setting other than en_us or zh_hk falls through to the last
            // branch.
            if (PreferenceUtil2.getLanguage(context).equals("en_us")) {
                header.business_title = carPark.getName_en();
                header.business_hours = carPark.getDesc_en();
                header.termsAndConditions = carPark.getTnc_en();
                header.octopus_link = carPark.getOctopus_link_en();
                header.ev_charge_link = carPark.getEv_charge_link_en();
                freeParking = new Info(context.getString(R.string.carpark_complimentary_parking),
                        carPark.getFree_parking_desc_en());
                redeemCounter = new Info(context.getString(R.string.carpark_redemption_counters),
                        carPark.getRedemption_counter_en());
                // The parking and EV charger tabs have no sub-section, so subtitle and subContent
                // are empty strings rather than null.
                parkingInfo = new TabInfo(context.getString(R.string.carpark_parking_info_title),
                        carPark.getParking_desc_en(), "", "",
                        carPark.getParking_tnc_en());
                // The promotion tab carries the redemption counters heading and the redemption
                // description as its sub-section.
                promotionInfo = new TabInfo(context.getString(R.string.carpark_promotion_title),
                        carPark.getPromotion_desc_en(), context.getString(R.string.carpark_redemption_counters),
                        carPark.getRedemption_desc_en(), carPark.getPromotion_tnc_en());
                evchargerInfo = new TabInfo(context.getString(R.string.carpark_ev_charger_title),
                        carPark.getEv_charge_desc_en(), "", "", carPark.getEv_charge_tnc_en());
                for (Version.CarPark.SubCarpark subCarpark : subCarparks) {
                    // Title and parkName both take the localized sub car park name. The number is
                    // the counter converted to text.
                    markers.add(new CarParkMarker(subCarpark.geteParking_id(),
                            subCarpark.getName_en(), subCarpark.getName_en(), markerNo + "",
                            subCarpark.getLatitude(), subCarpark.getLongitude()));
                    markerNo += 1;
                }
            } else if (PreferenceUtil2.getLanguage(context).equals("zh_hk")) {
                header.business_title = carPark.getName_tc();
                header.business_hours = carPark.getDesc_tc();
                header.termsAndConditions = carPark.getTnc_tc();
                header.octopus_link = carPark.getOctopus_link_tc();
                header.ev_charge_link = carPark.getEv_charge_link_tc();
                freeParking = new Info(context.getString(R.string.carpark_complimentary_parking),
                        carPark.getFree_parking_desc_tc());
                redeemCounter = new Info(context.getString(R.string.carpark_redemption_counters),
                        carPark.getRedemption_counter_tc());
                parkingInfo = new TabInfo(context.getString(R.string.carpark_parking_info_title),
                        carPark.getParking_desc_tc(), "", "",
                        carPark.getParking_tnc_tc());
                promotionInfo = new TabInfo(context.getString(R.string.carpark_promotion_title),
                        carPark.getPromotion_desc_tc(), context.getString(R.string.carpark_redemption_counters),
                        carPark.getRedemption_desc_tc(), carPark.getPromotion_tnc_tc());
                evchargerInfo = new TabInfo(context.getString(R.string.carpark_ev_charger_title),
                        carPark.getEv_charge_desc_tc(), "", "", carPark.getEv_charge_tnc_tc());
                for (Version.CarPark.SubCarpark subCarpark : subCarparks) {
                    markers.add(new CarParkMarker(subCarpark.geteParking_id(),
                            subCarpark.getName_tc(), subCarpark.getName_tc(), markerNo + "",
                            subCarpark.getLatitude(), subCarpark.getLongitude()));
                    markerNo += 1;
                }
            } else {
                // Fallback for every other language setting, using the _sc getters.
                header.business_title = carPark.getName_sc();
                header.business_hours = carPark.getDesc_sc();
                header.termsAndConditions = carPark.getTnc_sc();
                header.octopus_link = carPark.getOctopus_link_sc();
                header.ev_charge_link = carPark.getEv_charge_link_sc();
                freeParking = new Info(context.getString(R.string.carpark_complimentary_parking),
                        carPark.getFree_parking_desc_sc());
                redeemCounter = new Info(context.getString(R.string.carpark_redemption_counters),
                        carPark.getRedemption_counter_sc());
                parkingInfo = new TabInfo(context.getString(R.string.carpark_parking_info_title),
                        carPark.getParking_desc_sc(), "", "",
                        carPark.getParking_tnc_sc());
                promotionInfo = new TabInfo(context.getString(R.string.carpark_promotion_title),
                        carPark.getPromotion_desc_sc(), context.getString(R.string.carpark_redemption_counters),
                        carPark.getRedemption_desc_sc(), carPark.getPromotion_tnc_sc());
                evchargerInfo = new TabInfo(context.getString(R.string.carpark_ev_charger_title),
                        carPark.getEv_charge_desc_sc(), "", "", carPark.getEv_charge_tnc_sc());
                for (Version.CarPark.SubCarpark subCarpark : subCarparks) {
                    markers.add(new CarParkMarker(subCarpark.geteParking_id(),
                            subCarpark.getName_sc(), subCarpark.getName_sc(), markerNo + "",
                            subCarpark.getLatitude(), subCarpark.getLongitude()));
                    markerNo += 1;
                }
            }

            // The order is fixed: free parking, then redemption counters. Tabs go parking,
            // promotion, EV charger. Anything that reads these lists by index depends on this
            // order.
            ArrayList<Info> businessInfo = new ArrayList<>();
            businessInfo.add(freeParking);
            businessInfo.add(redeemCounter);
            ArrayList<TabInfo> businessTabInfo = new ArrayList<>();
            businessTabInfo.add(parkingInfo);
            businessTabInfo.add(promotionInfo);
            businessTabInfo.add(evchargerInfo);
            header.businessInfo = businessInfo;
            header.businessTabInfo = businessTabInfo;
            header.carParkMarker = markers;
            return header;
        } else {
            return null;
        }
    }

    /**
     * Map pin for one sub car park, holding its id, display names, text number and coordinates.
     */
    public static class CarParkMarker implements Parcelable {

        public String eParking_id;
        public String title;
        public String parkName;
        public String number;
        public double latitude;
        public double longitude;

        public CarParkMarker(String eParking_id, String title, String parkName, String number, double latitude, double longitude) {
            this.eParking_id = eParking_id;
            this.title = title;
            this.parkName = parkName;
            this.number = number;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * Field order must match writeToParcel below.
         */
        protected CarParkMarker(Parcel in) {
            eParking_id = in.readString();
            title = in.readString();
            parkName = in.readString();
            number = in.readString();
            latitude = in.readDouble();
            longitude = in.readDouble();
        }

        public static final Creator<CarParkMarker> CREATOR = new Creator<CarParkMarker>() {
            @Override
            public CarParkMarker createFromParcel(Parcel in) {
                return new CarParkMarker(in);
            }

            @Override
            public CarParkMarker[] newArray(int size) {
                return new CarParkMarker[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(eParking_id);
            parcel.writeString(title);
            parcel.writeString(parkName);
            parcel.writeString(number);
            parcel.writeDouble(latitude);
            parcel.writeDouble(longitude);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Title and message pair. create takes the title from a string resource and the message from
     * the car-park data.
     */
    public static class Info implements Parcelable {

        public String title;
        public String message;

        public Info(String title, String message) {
            this.title = title;
            this.message = message;
        }

        /**
         * Read order matches writeToParcel: title, then message.
         */
        protected Info(Parcel in) {
            title = in.readString();
            message = in.readString();
        }

        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel in) {
                return new Info(in);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeString(message);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Tab with a main title and content, an optional sub-section (empty strings when unused) and
     * its own terms.
     */
    public static class TabInfo implements Parcelable {

        public String title;
        public String content;
        public String subtitle;
        public String subContent;
        /**
         * Gson serializes this field under the JSON key terms_and_conditions.
         */
        @SerializedName("terms_and_conditions")
        public String termsAndConditions;

        public TabInfo(String title, String content, String subtitle, String subContent, String termsAndConditions) {
            this.title = title;
            this.content = content;
            this.subtitle = subtitle;
            this.subContent = subContent;
            this.termsAndConditions = termsAndConditions;
        }

        /**
         * Read order matches writeToParcel: title, content, subtitle, subContent, terms.
         */
        protected TabInfo(Parcel in) {
            title = in.readString();
            content = in.readString();
            subtitle = in.readString();
            subContent = in.readString();
            termsAndConditions = in.readString();
        }

        public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
            @Override
            public TabInfo createFromParcel(Parcel in) {
                return new TabInfo(in);
            }

            @Override
            public TabInfo[] newArray(int size) {
                return new TabInfo[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeString(content);
            parcel.writeString(subtitle);
            parcel.writeString(subContent);
            parcel.writeString(termsAndConditions);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
