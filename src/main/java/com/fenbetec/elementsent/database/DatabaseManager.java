/*
 * Reads and writes the app's local SQLite database through a DatabaseHelper that hands out one
 * ORMLite DAO per table. Most methods build a query, either through an ORMLite builder,
 * queryForAll, queryForEq or queryForId, or as raw SQL, and catch SQLException, log it through
 * Logger.Rlog() and return an empty list or null instead of throwing. Raw SQL rows come back as
 * String arrays and are mapped by column position into Shop, GiftVoucher, Event and EventSession
 * objects, so a select list and its index reads must always change together. The event queries
 * compare stored session dates with a caller-supplied Date formatted as yyyyMMdd or yyyyMMddHHmm.
 * The My Event queries take the two SQL fragments that prepareMyEventSqlVarStr builds from a list
 * of MyEvent registrations.
 */
package com.fenbetec.elementsent.database;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.model.Category;
import com.fenbetec.elementsent.model.ElementsMessage;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.model.EventEligible;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.model.Gift;
import com.fenbetec.elementsent.model.GiftVoucher;
import com.fenbetec.elementsent.model.KeeweeMessage;
import com.fenbetec.elementsent.model.MallsRewardDao;
import com.fenbetec.elementsent.model.MyEvent;
import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.model.NewsCategories;
import com.fenbetec.elementsent.model.NewsExtra;
import com.fenbetec.elementsent.model.ReceivedMessage;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.Shop;
import com.fenbetec.elementsent.model.ShopForEarn;
import com.fenbetec.elementsent.model.Zone;
import com.fenbetec.elementsent.utils.Logger;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Database manager class for local database
 * 
 */
public class DatabaseManager {
	
	static private DatabaseManager instance = null;

	/**
	 * Source of every DAO used in this class; set once in the constructor and never reassigned.
	 */
	private DatabaseHelper helper;

	/**
	 * Each call constructs a new DatabaseManager, and with it a new DatabaseHelper for the given
	 * path; nothing is reused between calls.
	 */
	static public DatabaseManager getInstance(Context context, String databasePath) {
		return new DatabaseManager(context, databasePath);
	}

	/**
	 * The context and databasePath are handed to DatabaseHelper unchanged.
	 */
	public DatabaseManager(Context context, String databasePath) {
		helper = new DatabaseHelper(context, databasePath);
	}

	/**
	 * Every query below reaches its DAO through this accessor.
	 */
	private DatabaseHelper getHelper() {
		return helper;
	}

	/**
	 * Get all shops that can be used to earn points
	 * 
	 * @return list of shops from Database
	 */
	public List<ShopForEarn> getAllShopForEarn() {
		List<ShopForEarn> shops = null;
		try {
			
			// Rows whose store_id is NULL are filtered out in SQL, so each returned shop can be
			// looked up again by getShopForEarnByShopId.
			Where<ShopForEarn, Integer> where = getHelper().getShopForEarnDao()
					.queryBuilder().where();

			where.isNotNull("store_id");
			
			shops = where.query();
		} catch (SQLException e) {
			// The failure is only logged and shops stays null, so the caller gets an empty list
			// rather than an exception.
			Logger.Rlog().e(android.util.Log.getStackTraceString(e));
		}

		return (shops == null) ? new ArrayList<ShopForEarn>() : shops;

	}
	
	/**
	 * Get all the shop for earn with shop names contain the keyword
	 * 
	 * @param keyword
	 * @return list of shops for earn with keyword
	 */
	public List<ShopForEarn> getShopForEarnWithKeyword(String keyword) {

		List<ShopForEarn> shops = null;
		try {

			// Both conditions must hold: the row needs a store_id, and store_name must contain the
			// keyword anywhere, because it is wrapped in % on both sides. For example "tea"
			// becomes %tea%. An empty keyword becomes %% and matches every row that has a store_id
			// and a non-null name. A null keyword is concatenated as the text null.
			Where<ShopForEarn, Integer> where = getHelper().getShopForEarnDao()
					.queryBuilder().where();					
			where.and(where.isNotNull("store_id"),
					where.like("store_name", "%" + keyword + "%"));
			
			// Logs the generated SQL at debug level before it runs, which helps check the LIKE
			// pattern.
			Logger.Rlog().d("where=" + where.getStatement());
			
			shops = where.query();

		} catch (SQLException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		return (shops == null) ? new ArrayList<ShopForEarn>() : shops;
	}

	/**
	 * Matches on store_id and returns the first row of the result, or null when nothing matches or
	 * the query fails. If several rows share a store_id, database order decides which one is
	 * returned.
	 */
	public ShopForEarn getShopForEarnByShopId(String shopId) {
		List<ShopForEarn> shop = null;
		try {
			shop = getHelper().getShopForEarnDao().queryForEq("store_id",
					shopId);

		} catch (SQLException e) {
			Logger.Rlog().e(android.util.Log.getStackTraceString(e));
		}
		if (shop != null && !shop.isEmpty()) {
			return shop.get(0);
		} else {
			return null;
		}

	}

	public List<GiftVoucher> getAllGiftVoucher() {

		List<GiftVoucher> gifts = null;

		try {
			

			// If queryForAll throws, the Gson logging below is skipped and gifts stays null.
			gifts = getHelper().getGiftVoucherDao().queryForAll();
			// Serializes the full voucher list to JSON only to write it to the debug log.
			Gson gson = new Gson();
			Logger.Rlog().d(gson.toJson(gifts));
			
			
		} catch (SQLException e) {
			Logger.Rlog().e(android.util.Log.getStackTraceString(e));
		}

		return (gifts == null) ? new ArrayList<GiftVoucher>()
				: gifts;

	}

	public List<Shop> getAllShops() {

		List<Shop> shops = null;

		try {
			// Returns every row of the shops table, unordered and unfiltered, or an empty list on
			// failure.
			shops = getHelper().getShopDao().queryForAll();
		} catch (SQLException e) {
			Logger.Rlog().e(android.util.Log.getStackTraceString(e));
		}

		return (shops == null) ? new ArrayList<Shop>() : shops;

	}
	

	public Shop getShopWithId(int shopId) {

		Shop shop = null;
		try {
			// Looks the shop up by the Shop table's id column. Returns null both when no row has
			// that id and when the query fails.
			shop = getHelper().getShopDao().queryForId(shopId);
		} catch (SQLException e) {
			Logger.Rlog().e(android.util.Log.getStackTraceString(e));
		}

		return shop;
	}

    public boolean isShopAlreadyExists(String shopName) {
        List<Shop> shops = null;
        try {
            // Only the name column is selected because the result is used just to test for
            // existence. The match is an exact equality on name, not a LIKE.
            shops = getHelper().getShopDao().queryBuilder().selectColumns("name").where().eq("name", shopName).query();
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        return (shops != null) && !shops.isEmpty();
    }
    
    /**
     * Returns true when at least one shop matches. With cierge equal to 2 the shop's
     * maincategory_cid must be 2. Any other value requires maincategory_cid to differ from cierge
     * itself, so for cierge 3 a shop with cid 2 also counts. Both branches additionally require
     * zone_id "6".
     */
    public boolean hasCSShop(int cierge) {
        boolean check = false;
        Shop shop = null;
        try {
            Where<Shop, Integer> where = getHelper().getShopDao().queryBuilder().where();
            if (cierge == 2) {
                where.and(
                    where.eq("maincategory_cid", cierge),
                    where.eq("zone_id", "6")
                );
            } else {
                where.and(
                    where.ne("maincategory_cid", cierge),
                    where.eq("zone_id", "6")
                );
            }
            // Only the first matching row is fetched, since only its existence matters. A null
            // result or a failed query both give false.
            shop = where.queryForFirst();
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        if (shop != null) {
            check = true;
        }
        return check;
    }
    
    public List<Shop> getAllMiniShops(){

        List<Shop> shops = null;

        try {
        	// Raw select of every shop whose maincategory_cid is not 2, sorted by English name
        	// without regard to letter case. The order of this column list fixes the resultArray
        	// indexes read below. outletcode appears at both position 3 and position 15, indexid
        	// is at 26 and egv_gid is at 27.
        	GenericRawResults<String[]> rawResult = getHelper().getShopDao().queryRaw("select tenant_id,intmallid,catid,outletcode,outletname_en,outletname_hant," +
        			"outletname_hans,logo,opening_hour_en,opening_hour_hans,opening_hour_hant,tenant_photo_1," +
        			"gift_coupon,promotion_coupon,contact,outletcode,floor_plan_img," +
        			"maincategory_cid,mcoupon,loc_x,loc_y,zone_id,gid," +
        			"merchant_offer_url_eng,merchant_offer_url_tch,merchant_offer_url_sch,indexid,egv_gid from shops where maincategory_cid <> 2 order by outletname_en COLLATE NOCASE asc;");
        	
        	// The list is created before rows are read. If a row fails to parse, the shops already
        	// added are still returned.
        	shops = new ArrayList<Shop>();
        	if (rawResult != null) {
	            for (String[] resultArray : rawResult) {
	            	Shop shop = new Shop();
	            	// Integer.parseInt throws NumberFormatException on a null or non-numeric
	            	// value. The generic catch below handles it, which stops the loop at that row.
	            	shop.setIndexid(Integer.parseInt(resultArray[26]));
	            	shop.setTenant_id(resultArray[0]);
	            	shop.setIntmallid(Integer.parseInt(resultArray[1]));
	            	shop.setCatid(resultArray[2]);
	            	shop.setOutletcode(resultArray[3]);
	            	shop.setOutletname_en(resultArray[4]);
	            	shop.setOutletname_hant(resultArray[5]);
	            	shop.setOutletname_hans(resultArray[6]);
	            	shop.setLogo(resultArray[7]);
	            	shop.setOpening_hour_en(resultArray[8]);
	            	shop.setOpening_hour_hans(resultArray[9]);
	            	shop.setOpening_hour_hant(resultArray[10]);
	            	shop.setTenant_photo_1(resultArray[11]);
	            	shop.setGift_coupon(resultArray[12]);
	            	shop.setPromotion_coupon(resultArray[13]);
	            	shop.setContact(resultArray[14]);
	            	// Position 15 selects outletcode again, so this second call writes the same
	            	// value as the one at index 3.
	            	shop.setOutletcode(resultArray[15]);
	            	shop.setFloor_plan_img(resultArray[16]);
	            	shop.setMaincategory_cid(resultArray[17]);
	            	// Integer.valueOf throws on a null or non-numeric mcoupon, loc_x or loc_y, so
	            	// a shop missing one of them ends the loop here.
	            	shop.setMcoupon(Integer.valueOf(resultArray[18]));
	            	shop.setLoc_x(Integer.valueOf(resultArray[19]));
	            	shop.setLoc_y(Integer.valueOf(resultArray[20]));
	            	shop.setZone_id(resultArray[21]);
	            	shop.setGid(resultArray[22]);
	            	shop.setMerchant_offer_url_eng(resultArray[23]);
	            	shop.setMerchant_offer_url_tch(resultArray[24]);
	            	shop.setMerchant_offer_url_sch(resultArray[25]);
	            	shop.setEgv_gid(resultArray[27]);
	            	shops.add(shop);
	            }
        	}
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        } catch (Exception e) {
        	// Catches the number-parsing failures from the mapping loop as well as any other
        	// runtime error.
        	Logger.Rlog().e(Log.getStackTraceString(e));
        }

        // If shops is null, return an empty ArrayList, else return all shops.
        return (shops == null) ? new ArrayList<Shop>() : shops;

    }
    /**
     * Returns the vouchers linked to one shop through shop_gifts that are valid today, ordered by
     * gid.
     */
    public List<GiftVoucher> getGiftVoucherByShopId(int shopId) {

    	 Logger.Rlog().d("gift voucher shopid: "+shopId);
    	 
        GenericRawResults<String[]> rawResult = null;
        List<GiftVoucher> gifts = null;

    	// The four OR branches cover a start date that is set or NULL combined with an end date
    	// that is set or NULL. A set start date must be on or before today. A set end date is
    	// inclusive, because date(enddate,'+1 day') > date() still holds on the end day itself. A
    	// NULL date is open-ended. shopId is an int, so only digits are concatenated into the SQL.
    	String rawQuery = "Select * from shop_gifts sg, gift_voucher where ( sg.shop_id ="+shopId+
    			" AND  sg.gid = gift_voucher.gid and date(sg.startdate)<= date() and date(sg.enddate,'+1 day') > date()) or ( sg.shop_id ="+shopId+
    			" AND  sg.gid = gift_voucher.gid and sg.startdate is NULL and date(sg.enddate,'+1 day') > date()) or ( sg.shop_id = "+shopId+
    			"  AND sg.gid = gift_voucher.gid and date(sg.startdate)<= date() and sg.enddate is NULL)  or ( sg.shop_id = "+shopId+
    			"  AND sg.gid = gift_voucher.gid and sg.startdate is NULL and sg.enddate  is NULL) order by sg.gid ASC";
         
        try {
        	// The statement runs through the news DAO's queryRaw. The SQL itself names the tables,
        	// so the choice of DAO does not change the result.
        	rawResult = getHelper().getNewsDao().queryRaw(rawQuery);

        	gifts = new ArrayList<GiftVoucher>();
             // select * returns the columns of shop_gifts followed by those of gift_voucher, so
             // the fixed indexes 1, 6–9 and 13 depend on the column order of both tables. Adding a
             // column to shop_gifts shifts every gift_voucher index.
             for (String[] resultArray : rawResult) {
             	GiftVoucher gift = new GiftVoucher();             	
             	gift.setGid(Integer.parseInt(resultArray[1]));
             	gift.setVou_code(resultArray[6]);
             	gift.setTitle_eng(resultArray[7]);
             	gift.setTitle_tch(resultArray[8]);
             	gift.setTitle_sch(resultArray[9]);
             	gift.setStatus(resultArray[13]);
             	

            	gifts.add(gift);
             	
             }
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
            // Clearing rawResult makes the return below yield an empty list, discarding any
            // vouchers already collected.
            rawResult = null;
        }

        return (rawResult == null) ? new ArrayList<GiftVoucher>() : gifts;
	}
    
    /**
     * Every filter argument is raw SQL appended directly after "s.zone_id = z.zoneid". Each
     * non-empty filter must therefore begin with its own connector, such as " AND ...".
     * voucherQuery follows a fixed " AND " and must be a complete condition. languageSuffix picks
     * the sort column, so "en" sorts by UPPER(outletname_en). A malformed fragment produces an
     * SQLException, which leads to an empty list.
     */
    public List<Shop> getFliterVoucherShops(String zoneQuery,String mainCategoryQuery,String voucherQuery,String languageSuffix,String floorQuery,String catidQuery,String specialfilterQuery){
        GenericRawResults<String[]> rawResult = null;
        List<Shop> shops = null;

        if ((zoneQuery.isEmpty()) && (mainCategoryQuery.isEmpty()) && (floorQuery.isEmpty()) && (catidQuery.isEmpty()) && (specialfilterQuery.isEmpty())){
        }

        // Shops with no row in shop_gifts still pass the date test, because the left join leaves
        // sg.startdate and sg.enddate NULL and the third branch accepts that. GROUP BY s.tenant_id
        // turns a shop with several valid gifts into a single row. gid is qualified as s.gid
        // because both shops and shop_gifts have that column.
        String rawQuery = "Select tenant_id,intmallid,catid,outletcode,outletname_en,outletname_hant,"+
			"outletname_hans,logo,opening_hour_en,opening_hour_hans,opening_hour_hant,tenant_photo_1,"+
			"gift_coupon,promotion_coupon,contact,outletcode,floor_plan_img,"+
			"maincategory_cid,mcoupon,loc_x,loc_y,zone_id,s.gid,"+
			"merchant_offer_url_eng,merchant_offer_url_tch,merchant_offer_url_sch,indexid,egv_gid from shops s , zones z left join shop_gifts sg on s.tenant_id = sg.shop_id where  s.zone_id = z.zoneid "+
        zoneQuery+mainCategoryQuery+floorQuery+catidQuery+specialfilterQuery+" AND "+voucherQuery+
        " and  ( (date(sg.startdate)<= date() and date(sg.enddate,'+1 day') > date())  OR  (date(sg.startdate)<= date() and enddate is NULL)  OR  (sg.startdate is NULL and sg.enddate  is NULL) ) group by s.tenant_id ORDER BY UPPER(outletname_"+ languageSuffix + ") ASC";
        
        try {
        	// The column list matches getAllMiniShops, so the index mapping below is identical.
        	rawResult = getHelper().getNewsDao().queryRaw(rawQuery);

        	shops = new ArrayList<Shop>();
             // A NumberFormatException here propagates to the caller, because only SQLException is
             // caught.
             for (String[] resultArray : rawResult) {
            	Shop shop = new Shop();
            	shop.setIndexid(Integer.parseInt(resultArray[26]));
            	shop.setTenant_id(resultArray[0]);
            	shop.setIntmallid(Integer.parseInt(resultArray[1]));
            	shop.setCatid(resultArray[2]);
            	shop.setOutletcode(resultArray[3]);
            	shop.setOutletname_en(resultArray[4]);
            	shop.setOutletname_hant(resultArray[5]);
            	shop.setOutletname_hans(resultArray[6]);
            	shop.setLogo(resultArray[7]);
            	shop.setOpening_hour_en(resultArray[8]);
            	shop.setOpening_hour_hans(resultArray[9]);
            	shop.setOpening_hour_hant(resultArray[10]);
            	shop.setTenant_photo_1(resultArray[11]);
            	shop.setGift_coupon(resultArray[12]);
            	shop.setPromotion_coupon(resultArray[13]);
            	shop.setContact(resultArray[14]);
            	shop.setOutletcode(resultArray[15]);
            	shop.setFloor_plan_img(resultArray[16]);
            	shop.setMaincategory_cid(resultArray[17]);
            	shop.setMcoupon(Integer.valueOf(resultArray[18]));
            	shop.setLoc_x(Integer.valueOf(resultArray[19]));
            	shop.setLoc_y(Integer.valueOf(resultArray[20]));
            	shop.setZone_id(resultArray[21]);
            	shop.setGid(resultArray[22]);
            	shop.setMerchant_offer_url_eng(resultArray[23]);
            	shop.setMerchant_offer_url_tch(resultArray[24]);
            	shop.setMerchant_offer_url_sch(resultArray[25]);
            	shop.setEgv_gid(resultArray[27]);
            	shops.add(shop);
             }
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
            rawResult = null;
        }

        // If shops is null, return an empty ArrayList, else return all shops.
        return (shops == null) ? new ArrayList<Shop>() : shops;

    }
    
    /**
     * Returns only the shops whose maincategory_cid equals 2. Together with getAllMiniShops it
     * splits the shops table in two, using the same column order and the same sort.
     */
    public List<Shop> getAllDinings(){

        List<Shop> shops = null;

        try {
        	GenericRawResults<String[]> rawResult =  getHelper().getShopDao().queryRaw("select tenant_id,intmallid,catid,outletcode,outletname_en,outletname_hant," +
        			"outletname_hans,logo,opening_hour_en,opening_hour_hans,opening_hour_hant,tenant_photo_1," +
        			"gift_coupon,promotion_coupon,contact,outletcode,floor_plan_img," +
        			"maincategory_cid,mcoupon,loc_x,loc_y,zone_id,gid," +
        			"merchant_offer_url_eng,merchant_offer_url_tch,merchant_offer_url_sch,indexid,egv_gid from shops where maincategory_cid=2 order by outletname_en COLLATE NOCASE asc;");

        	shops = new ArrayList<Shop>();
             // Only SQLException is caught here, so a non-numeric indexid, intmallid, mcoupon,
             // loc_x or loc_y throws out of this method.
             for (String[] resultArray : rawResult) {
            	Shop shop = new Shop();
            	shop.setIndexid(Integer.parseInt(resultArray[26]));
            	shop.setTenant_id(resultArray[0]);
            	shop.setIntmallid(Integer.parseInt(resultArray[1]));
            	shop.setCatid(resultArray[2]);
            	shop.setOutletcode(resultArray[3]);
            	shop.setOutletname_en(resultArray[4]);
            	shop.setOutletname_hant(resultArray[5]);
            	shop.setOutletname_hans(resultArray[6]);
            	shop.setLogo(resultArray[7]);
            	shop.setOpening_hour_en(resultArray[8]);
            	shop.setOpening_hour_hans(resultArray[9]);
            	shop.setOpening_hour_hant(resultArray[10]);
            	shop.setTenant_photo_1(resultArray[11]);
            	shop.setGift_coupon(resultArray[12]);
            	shop.setPromotion_coupon(resultArray[13]);
            	shop.setContact(resultArray[14]);
            	shop.setOutletcode(resultArray[15]);
            	shop.setFloor_plan_img(resultArray[16]);
            	shop.setMaincategory_cid(resultArray[17]);
            	shop.setMcoupon(Integer.valueOf(resultArray[18]));
            	shop.setLoc_x(Integer.valueOf(resultArray[19]));
            	shop.setLoc_y(Integer.valueOf(resultArray[20]));
            	shop.setZone_id(resultArray[21]);
            	shop.setGid(resultArray[22]);
            	shop.setMerchant_offer_url_eng(resultArray[23]);
            	shop.setMerchant_offer_url_tch(resultArray[24]);
            	shop.setMerchant_offer_url_sch(resultArray[25]);
            	shop.setEgv_gid(resultArray[27]);
            	shops.add(shop);
             }
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        // If shops is null, return an empty ArrayList, else return all shops.
        return (shops == null) ? new ArrayList<Shop>() : shops;

    }

    /**
     * Combines a main-category condition with a name search over the English, Traditional and
     * Simplified Chinese outlet names. The keyword is used as the LIKE pattern exactly as given,
     * with no wildcards added. The caller must pass "%cafe%" to search for a substring; a plain
     * "cafe" only matches a whole name.
     */
    public List<Shop> shopFilter(int cierge,String keyword){

        List<Shop> shops = null;

        try {

        	Where<Shop, Integer> where = getHelper().getShopDao().queryBuilder().where();

            // The OR chain is built as a single grouped clause, so and() combines two clauses: the
            // category condition AND (en LIKE k OR hant LIKE k OR hans LIKE k). Any cierge other
            // than 2 selects every shop whose category is not 2.
            if (cierge == 2) {
                where.and(
                		where.eq("maincategory_cid", cierge),
                        where.like("outletname_en", keyword).or().
                        like("outletname_hant", keyword).or().
                        like("outletname_hans", keyword)
                );
            } else {
                where.and(
                		where.ne("maincategory_cid", 2) ,
                        where.like("outletname_en", keyword).or().
                        like("outletname_hant", keyword).or().
                        like("outletname_hans", keyword)
                );
            }

            // On failure shops is set to null and the method returns an empty list.
            shops = where.query();
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
            shops = null;
        }
        // If shops is null, return an empty ArrayList, else return all shops.
        return (shops == null) ? new ArrayList<Shop>() : shops;
    }


    /**
     * The category condition is always applied first, the same way as in the keyword overload.
     * catid and zone_id are then appended with AND only when they are neither "-1" nor "". For
     * example cierge 2, cat_id "5" and zone_id "-1" gives maincategory_cid = 2 AND catid = '5'.
     */
    public List<Shop> shopFilter(int cierge,String cat_id, String zone_id){

        List<Shop> shops = null;

        try {
        	
        	Where<Shop, Integer> where;

            if (cierge == 2) {
            	where = getHelper().getShopDao().queryBuilder().where().eq("maincategory_cid", cierge);            	
            } else {
            	where = getHelper().getShopDao().queryBuilder().where().ne("maincategory_cid", 2);
            }
            
            // "-1" and the empty string both mean no category filter.
            if(!"-1".equals(cat_id) && !"".equals(cat_id)){
            	where.and().eq("catid", cat_id);
            }
            
            // The same sentinel values, "-1" or empty, turn off the zone filter.
            if(!"-1".equals(zone_id) && !"".equals(zone_id)){
            	where.and().eq("zone_id", zone_id);
            }

            shops = where.query();
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
            shops = null;
        }
        // If shops is null, return an empty ArrayList, else return all shops.
        return (shops == null) ? new ArrayList<Shop>() : shops;
    }

	public List<ElementsMessage> getAllMessages() {

		List<ElementsMessage> messages = null;

		try {
			// Returns every stored message, unordered, or an empty list on failure.
			messages = getHelper().getMessagesDao().queryForAll();
		} catch (SQLException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		return (messages == null) ? new ArrayList<ElementsMessage>()
				: messages;

	}

	public ElementsMessage getMessageWithId(int messageId) {

		ElementsMessage message = null;

		try {
			// Returns null when no message has this id or the query fails.
			message = getHelper().getMessagesDao().queryForId(messageId);
		} catch (SQLException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		return message;
	}

    public List<ElementsMessage> getMessageWithIds(List<Integer> messageIds){

        // An empty id list returns early, so no IN clause with an empty list is ever built. A null
        // list throws NullPointerException here.
        if (messageIds.isEmpty()) {
            return new ArrayList<ElementsMessage>();
        }

        List<ElementsMessage> messages = null;

        try {
            messages = getHelper().getMessagesDao().queryBuilder().where().in("messageid", messageIds).query();
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        // Unlike most list methods in this class, a failed query returns null here rather than an
        // empty list.
        return messages;
    }

    public int addKeeweeMessage(KeeweeMessage message) {

        int newId = -1;
        try {
            // create inserts the row. extractId then reads the id field back from the same object,
            // so the returned value is whatever id the object holds after the insert.
            getHelper().getKeeweeMessageDAO().create(message);
            newId = getHelper().getKeeweeMessageDAO().extractId(message);

        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
            // Whichever exception occurs, newId remains -1, so -1 is the failure signal for
            // callers.
            newId = -1;
        } catch (Exception e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        return newId;
    }

    public KeeweeMessage getKeeweeMessage(final int keeweeMessageId) {
        KeeweeMessage message = null;

        try {
            // Looks up by primary key and returns null when the row is absent or the query fails.
            message = getHelper().getKeeweeMessageDAO().queryForId(keeweeMessageId);
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        return message;
    }

    public List<KeeweeMessage> getKeeweeMessageWithIds(final List<Integer> keeweeMessageIds){

        List<KeeweeMessage> keeweeMessages = null;

        // The empty-list check returns early, so the IN query always has at least one id. A null
        // list throws NullPointerException here.
        if (keeweeMessageIds.isEmpty()) {
            return new ArrayList<KeeweeMessage>();
        }

        try {
            keeweeMessages = getHelper().getKeeweeMessageDAO().queryBuilder().where().in("id", keeweeMessageIds).query();
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        return (keeweeMessages == null)? new ArrayList<KeeweeMessage>() : keeweeMessages;
    }

	public List<ReceivedMessage> getAllReceivedMessages() {
		List<ReceivedMessage> readMsgs = null;

		try {
			// Passing false to orderBy sorts by receiveDate in descending order, newest first.
			readMsgs = getHelper().getReadMessagesDao().queryBuilder()
					.orderBy("receiveDate", false).query();
		} catch (SQLException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		return (readMsgs == null) ? new ArrayList<ReceivedMessage>()
				: readMsgs;
	}

	public ReceivedMessage getReceivedMessages(int readMessageId) {

		ReceivedMessage readMsg = null;

		try {
			// Primary-key lookup; returns null when the row is absent or the query fails.
			readMsg = getHelper().getReadMessagesDao().queryForId(readMessageId);
		} catch (SQLException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		return readMsg;
	}

    public ReceivedMessage getReceivedMessagesByMsg(int messageId) {

        ReceivedMessage readMsg = null;

        try {
            // Several rows may share a messageId; only the first one returned is used, otherwise
            // null.
            List<ReceivedMessage> readMsgs = getHelper().getReadMessagesDao().queryForEq("messageId", messageId);
            if (readMsgs != null && !readMsgs.isEmpty()) {
                readMsg = readMsgs.get(0);
            }
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        return readMsg;
    }

    public ReceivedMessage getReceivedMessagesByKeeweeMsg(int keeweeMessageId) {

        ReceivedMessage readMsg = null;

        try {

            // Same first-match rule as getReceivedMessagesByMsg, keyed on keeweeMessageId.
            List<ReceivedMessage> readMsgs = getHelper().getReadMessagesDao().queryForEq("keeweeMessageId", keeweeMessageId);
            if (readMsgs != null && !readMsgs.isEmpty()) {
                readMsg = readMsgs.get(0);
            }
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        return readMsg;
    }

    public List<ReceivedMessage> getUnreadReceivedMessages() {
        List<ReceivedMessage> receivedMessages = null;

        // The builder is created outside the try block because queryBuilder() does not declare
        // SQLException.
        QueryBuilder<ReceivedMessage, Integer> queryBuilder = getHelper()
                .getReadMessagesDao().queryBuilder();

        try {
            Where<ReceivedMessage, Integer> where = queryBuilder.where()
                    .eq("hasRead", false);

            // The ordering is set on the shared builder after where() and still applies, because
            // where.query() runs the whole builder: unread messages, newest first.
            queryBuilder.orderBy("receiveDate", false);

            receivedMessages = where.query();
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        return (receivedMessages == null) ? new ArrayList<ReceivedMessage>()
                : receivedMessages;
    }

    public int addReceivedMessages(ReceivedMessage message) {
        int id = -1;
        try {
            // Inserts the message, then reads its id back from the object; returns -1 when either
            // step fails.
            getHelper().getReadMessagesDao().create(message);
            id = getHelper().getReadMessagesDao().extractId(message);
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
            id = -1;
        }

        return id;
    }

    public void updateReceivedMessage(ReceivedMessage msg) {

        // The in-memory object is marked read before the update. If the update fails, the object
        // keeps hasRead true while the stored row does not change.
        msg.setHasRead(true);
        try {
            getHelper().getReadMessagesDao().update(msg);
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
    }

    public void removeReceivedMessage(ReceivedMessage msg) {
        try {
            // Deletes the row matching the object's id. A failure is only logged.
            getHelper().getReadMessagesDao().delete(msg);
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
    }

	public List<Category> getAllCategories() {

		List<Category> categories = null;

		try {
			// Returns every category, unfiltered, or an empty list on failure.
			categories = getHelper().getCategoryDao().queryForAll();
		} catch (SQLException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		return (categories == null) ? new ArrayList<Category>() : categories;

	}

	public List<Category> getCategories(int cierge) {

		List<Category> categories = null;

		try {
			// Mirrors the shop split. cierge 2 returns the categories with maincategory_cid 2, and
			// any other value returns all the others.
			if(cierge == 2){
				categories = getHelper().getCategoryDao().queryBuilder()
						.where().eq("maincategory_cid", cierge).query();
			}else{
				categories = getHelper().getCategoryDao().queryBuilder()
						.where().ne("maincategory_cid", 2).query();	
			}
		} catch (SQLException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		return (categories == null) ? new ArrayList<Category>() : categories;
	}


	public List<Zone> getAllZones() {

		List<Zone> zones = null;

		try {
			// Returns every zone row, or an empty list on failure.
			zones = getHelper().geZoneDao().queryForAll();
		} catch (SQLException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		return (zones == null) ? new ArrayList<Zone>() : zones;

	}
	
	
	public List<Reward> getAllRewards() {

		List<Reward> rewards = null;

		try {
			// Returns every reward row, or an empty list on failure.
			rewards = getHelper().getRewardDao().queryForAll();
		} catch (SQLException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		return (rewards == null) ? new ArrayList<Reward>() : rewards;

	}
	

	public Reward getRewardWithId(int rewardId) {

		Reward reward = null;

		try {
			// Primary-key lookup; returns null when absent or on failure.
			reward = getHelper().getRewardDao().queryForId(rewardId);
		} catch (SQLException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		return reward;
	}

    public Reward getRewardByPromotionDetailId(String promotionDetailId){
        Reward reward = null;
        try {
            // get(0) throws IndexOutOfBoundsException when no reward matches. The broad catch
            // turns that into a null return, and a not-found result is also logged as an error.
            reward = getHelper().getRewardDao().queryForEq("promotion_detail_id", promotionDetailId).get(0);
        } catch (Exception e){
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
        return reward;
    }

	public List<Gift> getAllGifts() {

		List<Gift> gifts = null;

		try {
			// Returns every gift row, or an empty list on failure.
			gifts = getHelper().getGiftDao().queryForAll();
		} catch (SQLException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		return (gifts == null) ? new ArrayList<Gift>() : gifts;

	}

    public List<MallsRewardDao> getAllMallsRewards() {

        List<MallsRewardDao> rewards = null;

        try {
            // Returns every row of the MallsRewardDao table, or an empty list on failure.
            rewards = getHelper().getMallsRewardDao().queryForAll();
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        return (rewards == null) ? new ArrayList<MallsRewardDao>() : rewards;
    }


    public Reward getMallsRewardWithId(String rewardId) {

        try {
            // Takes the first row with a matching intrewardid and converts it to a Reward with
            // cloneRewardFromMallsReward. Returns null when nothing matches or any exception
            // occurs.
            List<MallsRewardDao> list = getHelper().getMallsRewardDao().queryForEq("intrewardid", rewardId);
            if (list != null && list.size() > 0) {
                return Reward.cloneRewardFromMallsReward(list.get(0));
            }
        } catch (Exception e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
        return null;
    }

    // News
    public List<News> getAllNews(){
    	// Returns every news row, unordered, or an empty list on failure.
    	List<News> newsList = null;
    	try {
    	    newsList = getHelper().getNewsDao().queryForAll();
    	} catch (SQLException e){
    	    Logger.Rlog().e(Log.getStackTraceString(e));
    	}
    	
    	return (newsList == null) ? new ArrayList<News>() : newsList;
    }
    
    /**
     * Returns the open raw result set of news visible to a tier and member program on dateValue,
     * or null on failure. The caller is responsible for iterating and closing it. Columns come
     * from select * over news, news_categories and news_tiers, followed by isRead and newsID.
     */
    public GenericRawResults<String[]> getAllNewsByTierCodeAndSortByDate(String tierCode, String programCode, String filterReadNews, String dateValue){
        GenericRawResults<String[]> newsRawResults = null;
        try{
        	// filterReadNews is inserted inside IN ( ... ) and must be a comma-separated list of
        	// news ids. A news row in that list gets isRead '1', otherwise '0'. A row matches when
        	// its tier code equals the literal ALL~|~TIERS or tierCode, its program code matches,
        	// and dateValue lies between publish_date and expiry_date inclusive. Rows are ordered
        	// by category display_order, then newest dtmdate first.
        	String rawNewsQuery = "select *,\n"+
                    "CASE "+   
                    " WHEN n.id in ("+filterReadNews+")"+ 
                    "THEN '1' \n" +
                    "else '0'\n" +
                    "END AS isRead,\n"+
            		"n.id AS newsID from news n inner join news_categories nc on n.category_id = nc.id \n" +
            		"left join news_tiers nt on n.id = nt.intnewsid \n" +
            		"where ((nt.strtiercode = \"ALL~|~TIERS\") or (nt.strtiercode = ?)) " +
            		"AND (nt.strmemberprogramcode = ?" +
                    ") "+

                    " AND (n.publish_date <= ?" +
                    " AND " +
                    "n.expiry_date >= ?) \n"+
            		"order by nc.display_order asc, n.dtmdate desc";
        	
        	// The four values bind to the ? placeholders in order: tier, program, then dateValue
        	// twice. String.valueOf turns a null argument into the text "null". dateValue is
        	// compared with the stored values as given, so it must use the stored date format.
        	newsRawResults = getHelper().getNewsDao().queryRaw(rawNewsQuery, String.valueOf(tierCode),
        			String.valueOf(programCode), String.valueOf(dateValue), String.valueOf(dateValue));
        } catch (SQLException e){
    	    Logger.Rlog().e(Log.getStackTraceString(e));
    	}

        return newsRawResults;
    }
    
    public List<NewsCategories> getAllNewsCategories(){
    	List<NewsCategories> newsCategoryList = null;
    	try {
    		// Unlike most list methods, a failure returns null here rather than an empty list.
    		newsCategoryList = getHelper().getNewsCategoriesDao().queryForAll();
    	} catch (SQLException e){
    		Logger.Rlog().e(Log.getStackTraceString(e));
    	}
    	return newsCategoryList;
    }
    
    public List<Event> getAllEvents(){
    	List<Event> eventList = null;
    	try {
    		// Returns every event row, or an empty list on failure.
    		eventList = getHelper().getEventDao().queryForAll();
    	} catch (SQLException e){
    		Logger.Rlog().e(Log.getStackTraceString(e));
    	}
    	return (eventList == null) ? new ArrayList<Event>() : eventList;
    }
    
    public List<Event> getEventById(String eventId){
    	List<Event> eventList = null;
    	try {
    		// Returns every row with this event_id as a list, empty when none match or the query
    		// fails.
    		eventList = getHelper().getEventDao().queryForEq("event_id", eventId);
    	} catch (SQLException e){
    		Logger.Rlog().e(Log.getStackTraceString(e));
    	}
    	return (eventList == null) ? new ArrayList<Event>() : eventList;
    }
    
    public List<Event> getAllEventsOrderBySessionDate(Date date, String tierCode){
    	List<Event> eventList = null;
    	try {
    		// This plain list is replaced once the raw query succeeds. It is returned only when
    		// the raw query fails, and in that case it lacks the computed upcoming, full and
    		// start-date fields.
    		eventList = getHelper().getEventDao().queryForAll();
    	} catch (SQLException e){
    		Logger.Rlog().e(Log.getStackTraceString(e));
    	}
        try {
            GenericRawResults<String[]> rawResult;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

            // Builds one row per visible event. The first half covers past events, whose last
            // session date is before today. Their sorting value is one session's date||end_time
            // minus today's yyyyMMdd with 0000 appended, so the digits line up when end_time is
            // four digits. The second half covers current and future events. Their sorting value
            // is the earliest date followed by the earliest start time on that day. Sorting
            // descending lists future events first, latest start first, and past events after
            // them.
            String query = "select * "+
            		"from ( "+
            		"select es.date||es.end_time - " + simpleDateFormat.format(date)+"0000 AS sorting, "+
            		"count(es.event_id) - SUM(case es.status when '915240001' then 1 else 0 end) as available_session, "+
            		"min(es.date)||'.'||es.start_time as start_date, " +
            		"e.event_id, " +
            		"e.name_en, " +
            		"e.name_tc, " +
            		"e.name_sc, " +
            		"e.description_en, " +
            		"e.description_tc, " +
            		"e.description_sc, " +
            		"e.details_en, " +
            		"e.details_tc, " +
            		"e.details_sc, " +
            		"e.tnc_en, " +
            		"e.tnc_tc, " +
            		"e.tnc_sc, " +
            		"e.tel_no, " +
            		"e.email, " +
            		"e.image_url, " +
            		"e.venue_en, " +
            		"e.venue_tc, " +
            		"e.venue_sc, " +
            		"e.event_url_en, " +
            		"e.event_url_tc, " +
            		"e.event_url_sc, " +
            		"es.point_req " +
            		"from events e " +
            		"inner join event_session es on e.event_id = es.event_id " +
            		"inner join event_session_tier tmp on es.event_id = tmp.event_id and es.session_id = tmp.session_id " +
            		"where " +
            		"es.is_public = '0' " +
            		"and es.event_status = '0' " +
            		"and tmp.event_tier in ('', ?) " +
            		"group by e.event_id  " +  
            		"having max(es.date) < " + simpleDateFormat.format(date)+
            		"  union all " +
            		"select min(es.date)||earliest.start_time  AS sorting , " +
            		"count(es.event_id) - SUM(case es.status when '915240001' then 1 else 0 end) as available_session, "+
            		"min(es.date)||'.'||earliest.start_time as start_date, " +
            		"e.event_id , " +
            		"e.name_en, " +
            		"e.name_tc, " +
            		"e.name_sc, " +
            		"e.description_en, " +
            		"e.description_tc, " +
            		"e.description_sc, " +
            		"e.details_en, " +
            		"e.details_tc, " +
            		"e.details_sc, " +
            		"e.tnc_en, " +
            		"e.tnc_tc, " +
            		"e.tnc_sc," +
            		"e.tel_no, " +
            		"e.email, " +
            		"e.image_url, " +
            		"e.venue_en, " +
            		"e.venue_tc, " +
            		"e.venue_sc, " +
            		"e.event_url_en, " +
            		"e.event_url_tc, " +
            		"e.event_url_sc, " +
            		"es.point_req " +
            		"from events e " +
            		"inner join event_session es on e.event_id = es.event_id " +
            		"inner join event_session_tier tmp on es.event_id = tmp.event_id and es.session_id = tmp.session_id " +
            		"inner join " +
            		"( " +
            		"select a.event_id, a.date, min(a.start_time) as start_time from " +
            		"( " +
            		"select e1.event_id, es1.date , es1.start_time " +
            		"from events e1 " +
            		"inner join event_session es1 on e1.event_id = es1.event_id " +
            		"inner join " +
            		"( " +
            		"select e2.event_id, min(es2.date) as d from events e2 " +
            		"inner join event_session es2 on e2.event_id = es2.event_id " +
            		"group by e2.event_id " +
            		") minDate on minDate.event_id = e1.event_id and minDate.d = es1.date " +
            		") a " +
            		"group by a.event_id , a.date " +
            		") earliest on e.event_id = earliest.event_id " +
            		"where " +
            		"es.is_public = '0' " +
            		"and es.event_status = '0' " +
            		"and tmp.event_tier in ('', ?) " +
            		"group by e.event_id  " +  
            		"having max(es.date) >= " + simpleDateFormat.format(date)+
            		" ) order by sorting desc";
        	
        	// tierCode is bound twice, once for the tier filter in each half of the union. A
        	// session tier of '' matches every tier.
        	rawResult = getHelper().getEventDao().queryRaw(query, String.valueOf(tierCode), String.valueOf(tierCode));
        	
        	eventList = new ArrayList<Event>();
        	boolean isAvailable;
            for (String[] resultArray : rawResult) {
            	Event event = new Event();
            	isAvailable = true;
            	try{
            		// A positive sorting value marks the event as upcoming. If the value cannot be
            		// parsed as a long, the event is treated as upcoming.
            		if(Long.valueOf(resultArray[0]) > 0)
            			event.setUpComing(true);
            		else
            			event.setUpComing(false);
            	}
            	catch(Exception e){
            		Logger.Rlog().e(e);
            		event.setUpComing(true);
            	}
            	

            	try{
            		// The boolean is what gets passed to setFull. It turns false when at least one
            		// session remains, so the event is not full. It stays true when none remain,
            		// and a parse failure gives not full.
            		if(Integer.valueOf(resultArray[1]) > 0)
            			isAvailable = false;

            		event.setFull(isAvailable);
            	}
            	catch(Exception e){
            		Logger.Rlog().e(e);
            		event.setFull(false);
            	}
          
            	event.setStartDate(resultArray[2]);
            	event.setEvent_id(resultArray[3]);
            	event.setName_en(resultArray[4]);
				event.setName_tc(resultArray[5]);
				event.setName_sc(resultArray[6]);
				event.setDescription_en(resultArray[7]);
				event.setDescription_tc(resultArray[8]);
				event.setDescription_sc(resultArray[9]);
				event.setDetails_en(resultArray[10]);
				event.setDetails_tc(resultArray[11]);
				event.setDetails_sc(resultArray[12]);
				event.setTnc_en(resultArray[13]);
				event.setTnc_tc(resultArray[14]);
				event.setTnc_sc(resultArray[15]);
				event.setTel_no(resultArray[16]);
				event.setEmail(resultArray[17]);
				event.setImage_url(resultArray[18]);
				event.setVenue_en(resultArray[19]);
				event.setVenue_tc(resultArray[20]);
				event.setVenue_sc(resultArray[21]);
				event.setEvent_url_en(resultArray[22]);
				event.setEvent_url_tc(resultArray[23]);
				event.setEvent_url_sc(resultArray[24]);
            	// point_req is parsed without a guard. A NumberFormatException escapes the method,
            	// because only SQLException is caught.
            	event.setPointReq(Integer.valueOf(resultArray[25]));
            	eventList.add(event);
            }
        } catch (SQLException e){
    	    Logger.Rlog().e(Log.getStackTraceString(e));
    	}
    	return (eventList == null) ? new ArrayList<Event>() : eventList;
    }
    
    
    public List<EventSession> getAllEventSession(){
    	List<EventSession> eventSessionList = null;
        try {
        	// Returns every session row, or an empty list on failure.
        	eventSessionList = getHelper().getEventSessionDao().queryForAll();
        } catch (SQLException e){
    	    Logger.Rlog().e(Log.getStackTraceString(e));
    	}
        return (eventSessionList == null) ? new ArrayList<EventSession>() : eventSessionList; 
    }

    // Doubles single quotes so a value can be placed inside a SQL string literal
    private static String escapeSqlLiteral(Object value) {
        // Doubles each quote, so O'Brien becomes O''Brien. A null value returns null, which
        // String.format then writes as the text null inside the quotes.
        return value == null ? null : String.valueOf(value).replace("'", "''");
    }

    // Builds the quoted session id list and a union select of the registration details
    public static String[] prepareMyEventSqlVarStr(List<MyEvent> myEvents) {
    	// For two registrations with SessionIDs A and B, this returns "'A','B'" and "select 'A' as
    	// session_id, ... union select 'B' as session_id, ...". union also drops exact duplicate
    	// rows. An empty list gives two empty strings, which makes both My Event queries below
    	// return null.
    	String[] sessionIdArr = new String[myEvents.size()];
    	String[] queryArr = new String[myEvents.size()];
        for (int i =0; i<myEvents.size();i++)  {
        	sessionIdArr[i] = "'" + escapeSqlLiteral(myEvents.get(i).SessionID) + "'";
        	queryArr[i] = String.format("select '%1$s' as session_id, '%2$s' as status, '%3$s' as num_participants, '%4$s' as phone, '%5$s' as remark", escapeSqlLiteral(myEvents.get(i).SessionID), escapeSqlLiteral(myEvents.get(i).status), escapeSqlLiteral(myEvents.get(i).NumberofParticipants), escapeSqlLiteral(myEvents.get(i).phone), escapeSqlLiteral(myEvents.get(i).remark));
        }        
        String sessionIdStr = TextUtils.join(",", sessionIdArr);
        String query =  TextUtils.join(" union ", queryArr);
        return new String[] {sessionIdStr, query};
    }
    
    
    public List<EventSession> getUpcommingEventSessionListBySessionIds(String sessionIds, String myEventSelectionSQL, Date today){
		// An empty or null id list returns null, not an empty list, so callers must check for
		// null.
		if(TextUtils.isEmpty(sessionIds)){
			return null;
		}
		
        List<EventSession> eventSessions = null;
        try {
			
			GenericRawResults<String[]> rawResult;
	        // Minute precision is used here so that a session ending later today still counts as
	        // upcoming.
	        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm"); // %1$s
			
			// The placeholders are filled in order: %1$s is the current time, %2$s the union
			// select from prepareMyEventSqlVarStr, %3$s the quoted session ids, and %4$s the two
			// excluded status codes. sorting is date||end_time minus now. For example, a session
			// ending 30 minutes from now on the same day gives 30 and is kept, while one that has
			// already ended gives a negative value and is dropped.
			String query = String.format("" +
					"select (es.date||es.end_time) - %1$s AS sorting, es.date as start_date, es.date||es.start_time as start_datetime, " +
					"e.event_id, e.name_en, e.name_tc, e.name_sc, e.description_en, e.description_tc, e.description_sc, e.details_en, e.details_tc, e.details_sc, " +
					"e.tnc_en, e.tnc_tc, e.tnc_sc, e.tel_no, e.email, e.image_url, e.venue_en, e.venue_tc, e.venue_sc, e.event_url_en, e.event_url_tc, e.event_url_sc, " +
					"es.session_id, es.date, es.start_time, es.end_time, mye.status, mye.num_participants, mye.phone, mye.remark " +
					"from events e " +
					"inner join event_session es on e.event_id = es.event_id " +
					"inner join ( %2$s ) mye on es.session_id = mye.session_id " +
					"where es.session_id in ( %3$s ) " +
					"and mye.status not in ( %4$s ) " +
					"and sorting >= 0 " +
					"order by start_datetime desc",simpleDateFormat.format(today),myEventSelectionSQL,sessionIds,"'915240003','915240004'");

			Logger.Rlog().d("kim:MyeventSQL: UPCOMING: " + query);
			
        	rawResult = getHelper().getEventSessionDao().queryRaw(query);
        	// The full query is logged a second time, at error level.
        	Logger.Rlog().e(query);
			eventSessions = new ArrayList<EventSession>();
            for (String[] resultArray : rawResult) {
                Event event = new Event();
           		EventSession eventSession = new EventSession();

           		// sorting must parse as an int; otherwise a NumberFormatException escapes the
           		// method.
           		if(Integer.valueOf(resultArray[0]) > 0)
           			event.setUpComing(true);
           		else
           			event.setUpComing(false);

           		event.setStartDate(resultArray[1]);
           		
            	// Index 2 (start_datetime) is selected only for ordering and is never read.
            	event.setEvent_id(resultArray[3]);
				event.setName_en(resultArray[4]);
				event.setName_tc(resultArray[5]);
				event.setName_sc(resultArray[6]);
				event.setDescription_en(resultArray[7]);
				event.setDescription_tc(resultArray[8]);
				event.setDescription_sc(resultArray[9]);
				event.setDetails_en(resultArray[10]);
				event.setDetails_tc(resultArray[11]);
				event.setDetails_sc(resultArray[12]);
				event.setTnc_en(resultArray[13]);
				event.setTnc_tc(resultArray[14]);
				event.setTnc_sc(resultArray[15]);
				event.setTel_no(resultArray[16]);
				event.setEmail(resultArray[17]);
				event.setImage_url(resultArray[18]);
				event.setVenue_en(resultArray[19]);
				event.setVenue_tc(resultArray[20]);
				event.setVenue_sc(resultArray[21]);
				event.setEvent_url_en(resultArray[22]);
				event.setEvent_url_tc(resultArray[23]);
				event.setEvent_url_sc(resultArray[24]);
				
				eventSession.setEvent(event);
				eventSession.setSession_id(resultArray[25]);
				
				// The session's event_id is copied from the Event built above, which holds the
				// same value as index 3.
				eventSession.setEvent_id(event.getEvent_id());
				eventSession.setDate(resultArray[26]);
				eventSession.setStart_time(resultArray[27]);
				eventSession.setEnd_time(resultArray[28]);
				
				// Registration details come from the mye columns at 29–32, which are the values
				// the caller passed in through myEventSelectionSQL.
				MyEvent myEventRegDetails = new MyEvent();
				myEventRegDetails.status = resultArray[29];
				myEventRegDetails.NumberofParticipants = resultArray[30];
				myEventRegDetails.phone = resultArray[31];
				myEventRegDetails.remark = resultArray[32];
				eventSession.setMyEventRegDetails(myEventRegDetails);
				
				eventSessions.add(eventSession);
            }
        } catch (SQLException e){
    	    Logger.Rlog().e(Log.getStackTraceString(e));
    	}
    	return (eventSessions == null) ? new ArrayList<EventSession>() : eventSessions;
    }
    
    public List<EventSession> getFinishedEventSessionListBySessionIds(String sessionIds, String myEventSelectionSQL, Date today){
		// Same contract as the upcoming query: an empty id list returns null.
		if(TextUtils.isEmpty(sessionIds)){
			return null;
		}
		
        List<EventSession> eventSessions = null;
        try{
			
			GenericRawResults<String[]> rawResult;
	        
	        // Day precision only: sorting is the stored date minus today's yyyyMMdd, so a session
	        // earlier today gives 0.
	        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			
			// A session is listed when its day is before today, or when its registration status is
			// one of the two excluded codes whatever its date. Rows are ordered by end_datetime,
			// latest first.
			String query = String.format("" +
					"select es.date - %1$s AS sorting, es.date as start_date, es.date||es.end_time as end_datetime , " +
					"e.event_id, e.name_en, e.name_tc, e.name_sc, e.description_en, e.description_tc, e.description_sc, e.details_en, e.details_tc, e.details_sc, " +
					"e.tnc_en, e.tnc_tc, e.tnc_sc, e.tel_no, e.email, e.image_url, e.venue_en, e.venue_tc, e.venue_sc, e.event_url_en, e.event_url_tc, e.event_url_sc, " +
					"es.session_id, es.date, es.start_time, es.end_time, mye.status, mye.num_participants, mye.phone, mye.remark " +
					"from events e inner join event_session es on e.event_id = es.event_id " +
					"inner join ( %2$s ) mye on es.session_id = mye.session_id " +
					"where es.session_id in ( %3$s ) " +
					"and (sorting < 0 or mye.status in ( %4$s ) ) " +
					"order by end_datetime DESC",simpleDateFormat.format(today),myEventSelectionSQL,sessionIds,"'915240003','915240004'");

			Logger.Rlog().d("kim:MyeventSQL: FINISHED: " + query);
			
        	rawResult = getHelper().getEventSessionDao().queryRaw(query);
			eventSessions = new ArrayList<EventSession>();
            for (String[] resultArray : rawResult) {
                Event event = new Event();
           		EventSession eventSession = new EventSession();
           		
           		// A positive value marks the event as upcoming. This happens only for future
           		// sessions that were included because of their status.
           		if(Integer.valueOf(resultArray[0]) > 0)
           			event.setUpComing(true);
           		else
           			event.setUpComing(false);

           		event.setStartDate(resultArray[1]);
           		
            	event.setEvent_id(resultArray[3]);
				event.setName_en(resultArray[4]);
				event.setName_tc(resultArray[5]);
				event.setName_sc(resultArray[6]);
				event.setDescription_en(resultArray[7]);
				event.setDescription_tc(resultArray[8]);
				event.setDescription_sc(resultArray[9]);
				event.setDetails_en(resultArray[10]);
				event.setDetails_tc(resultArray[11]);
				event.setDetails_sc(resultArray[12]);
				event.setTnc_en(resultArray[13]);
				event.setTnc_tc(resultArray[14]);
				event.setTnc_sc(resultArray[15]);
				event.setTel_no(resultArray[16]);
				event.setEmail(resultArray[17]);
				event.setImage_url(resultArray[18]);
				event.setVenue_en(resultArray[19]);
				event.setVenue_tc(resultArray[20]);
				event.setVenue_sc(resultArray[21]);
				event.setEvent_url_en(resultArray[22]);
				event.setEvent_url_tc(resultArray[23]);
				event.setEvent_url_sc(resultArray[24]);
				
				
				eventSession.setEvent(event);
				eventSession.setSession_id(resultArray[25]);
				
				eventSession.setEvent_id(event.getEvent_id());
				eventSession.setDate(resultArray[26]);
				eventSession.setStart_time(resultArray[27]);
				eventSession.setEnd_time(resultArray[28]);
				
				MyEvent myEventRegDetails = new MyEvent();
				myEventRegDetails.status = resultArray[29];
				myEventRegDetails.NumberofParticipants = resultArray[30];
				myEventRegDetails.phone = resultArray[31];
				myEventRegDetails.remark = resultArray[32];
				eventSession.setMyEventRegDetails(myEventRegDetails);
				
				eventSessions.add(eventSession);
            }
        } catch (SQLException e){
    	    Logger.Rlog().e(Log.getStackTraceString(e));
    	    // On failure this method returns an empty list, unlike the null returned for an empty
    	    // id list.
    	    eventSessions = new ArrayList<EventSession>();
    	}
		
    	return eventSessions;
    }
    
    
    public List<EventSession> getEventSessionById(String sessionId){
    	List<EventSession> eventSessionList = null;
    	try {
    		// Returns every row with this session_id, or an empty list on failure.
    		eventSessionList= getHelper().getEventSessionDao().queryForEq("session_id", sessionId);
    	} catch (SQLException e){
    		Logger.Rlog().e(Log.getStackTraceString(e));
    	}
    	return (eventSessionList == null) ? new ArrayList<EventSession>() : eventSessionList;
    }
    
    /**
     * Returns an Object[] with index 0 holding the List of EventSession and index 1 holding a
     * Boolean that tells whether any session can be enrolled. Callers unpack the array by
     * position.
     */
    public Object[] getEventSessionWithEventId(Activity activity, String eventId, String tierCode)
    {
    	GenericRawResults<String[]> rawResult;
    	List<EventSession> eventSessions = new ArrayList<EventSession>();
    	Boolean hasEnrolableSession = false;
        try{
			// Only public, active sessions of the event are included whose tier is '' or the given
			// tier. GROUP BY session_id prevents duplicate rows when a session has several tier
			// rows. Sessions are sorted by date, then start_time.
			String sqlQuery = "SELECT es.* FROM `event_session` es inner join event_session_tier tmp on es.session_id = tmp.session_id WHERE es.event_id = ? AND es.is_public = '0' and tmp.event_tier in ('', ?) and es.event_status = '0' GROUP BY es.session_id ORDER BY `date`,`start_time` ";
        	rawResult = getHelper().getEventSessionDao().queryRaw(sqlQuery, String.valueOf(eventId), String.valueOf(tierCode));

            // The eligibility list is held by the application object and is only used when it is
            // non-null and non-empty.
            ElementsApplication elementsApplication = (ElementsApplication)activity.getApplication();
            List<EventEligible> eligibleList = null;
            if (elementsApplication != null && elementsApplication.getEligibleEventList() != null)
                if (elementsApplication.getEligibleEventList().size() != 0)
                    eligibleList = elementsApplication.getEligibleEventList();

            for (String[] resultArray : rawResult) {
    			EventSession eventSession = new EventSession();
    			// Positions follow the column order of event_session from es.*. Index 8 is
    			// skipped, and is_public and point_req are parsed as integers.
    			eventSession.setSession_id(resultArray[0]);
    			eventSession.setEvent_id(resultArray[1]);
    			eventSession.setDate(resultArray[2]);
    			eventSession.setStart_time(resultArray[3]);
    			eventSession.setEnd_time(resultArray[4]);
    			eventSession.setStatus(resultArray[5]);
    			eventSession.setIs_public(Integer.valueOf(resultArray[6]));
    			eventSession.setEvent_tier(resultArray[7]);
    			eventSession.setMax_participant(resultArray[9]);
    			eventSession.setMax_registration(resultArray[10]);
    			eventSession.setPoint_req(Integer.valueOf(resultArray[11]));
    			eventSession.setMult_pt_deduction(resultArray[12]);

                if (eligibleList != null) {
                    for (final EventEligible eligible: eligibleList) {
                        if(eligible == null) {
                            continue;
                        }
                        // A session takes the first eligibility entry with the same event id and
                        // session id, and the search stops there.
                        if (eventId.equals(eligible.getEventID()) && eventSession.getSession_id().equals(eligible.getSessionID())) {
                            eventSession.setEligible(eligible);
                            // The flag becomes true on the first session that is not full and is
                            // eligible, and then stays true.
                            if (!hasEnrolableSession) {
                                if (!eventSession.isFull() && eligible.isEligible())
                                    hasEnrolableSession = true;
                            }

                            break;
                        }
                    }
                }

    			eventSessions.add(eventSession);
            }
         }catch (SQLException e){
    	     Logger.Rlog().e(Log.getStackTraceString(e));
    	}

        // A failed query still returns this container, holding the sessions built so far and the
        // flag value reached so far.
        Object[] container = new Object[2];
        container[0] = eventSessions;
        container[1] = hasEnrolableSession;
    	return container;
    }
    
    public Event getEventDetailAndSession(Activity activity, String eventId, String tierCode, Date date)
    {
    	GenericRawResults<String[]> rawResult;
    	Event event = null;
        try{
        	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        	String query;
			
			
			// Returns one row for the event. is_upcoming is 1 when the event's last session date
			// is today or later, since SQLite yields a comparison as 1 or 0. available_session and
			// start_date are computed as in the event list query. The tier value binds before
			// eventId, following placeholder order.
			query = "select max(es.date) >= " + simpleDateFormat.format(date) + " as is_upcoming , count(es.event_id) - SUM(case es.status when '915240001' then 1 else 0 end) as available_session, min(es.date)||'.'||earliest.start_time as start_date, e.event_id, e.name_en, e.name_tc, e.name_sc, e.description_en, e.description_tc, e.description_sc, e.details_en, e.details_tc, e.details_sc, e.tnc_en, e.tnc_tc, e.tnc_sc, e.tel_no, e.email, e.image_url, e.venue_en, e.venue_tc, e.venue_sc, e.event_url_en, e.event_url_tc, e.event_url_sc, es.point_req "+
						"from events e "+
						"inner join event_session es on e.event_id = es.event_id "+
						"inner join event_session_tier tmp on es.event_id = tmp.event_id and es.session_id = tmp.session_id "+
						"inner join "+
						"( "+
						"select a.event_id, a.date, min(a.start_time) as start_time from "+
						"( "+
						"select e1.event_id, es1.date , es1.start_time "+ 
						"from events e1 "+
						"inner join event_session es1 on e1.event_id = es1.event_id "+
						"inner join "+
						"( "+
						"select e2.event_id, min(es2.date) as d from events e2 "+
						"inner join event_session es2 on e2.event_id = es2.event_id "+
						"group by e2.event_id "+
						") minDate on minDate.event_id = e1.event_id and minDate.d = es1.date "+
						") a "+
						"group by a.event_id , a.date "+
						") earliest on e.event_id = earliest.event_id "+
						"where "+
						"es.is_public = '0' "+
						"and es.event_status = '0' "+
						"and tmp.event_tier in ('', ?) "+
						"and e.event_id = ? "+
						"group by e.event_id ";
        	   	
        	rawResult = getHelper().getEventSessionDao().queryRaw(query, String.valueOf(tierCode), String.valueOf(eventId));
        	if(rawResult != null){
        		String []resultArray = rawResult.getFirstResult();
        		// No matching row, for example an unknown event or one with no visible session for
        		// this tier, returns null.
        		if (resultArray == null) {
        			return null;
        		}
        		event = new Event();
				event.setUpComing(resultArray[0].equals("1"));

				try{
            		// At least one remaining session means not full. Zero or fewer means full, and
            		// a parse failure gives not full.
            		if(Integer.valueOf(resultArray[1]) > 0)
            			event.setFull(false);
            		else
            			event.setFull(true);
            	}
            	catch(Exception e){
            		Logger.Rlog().e(e);
            		event.setFull(false);
            	}

				event.setStartDate(resultArray[2]);
				event.setEvent_id(resultArray[3]);
				event.setName_en(resultArray[4]);
				event.setName_tc(resultArray[5]);
				event.setName_sc(resultArray[6]);
				event.setDescription_en(resultArray[7]);
				event.setDescription_tc(resultArray[8]);
				event.setDescription_sc(resultArray[9]);
				event.setDetails_en(resultArray[10]);
				event.setDetails_tc(resultArray[11]);
				event.setDetails_sc(resultArray[12]);
				event.setTnc_en(resultArray[13]);
				event.setTnc_tc(resultArray[14]);
				event.setTnc_sc(resultArray[15]);
				event.setTel_no(resultArray[16]);
				event.setEmail(resultArray[17]);
				event.setImage_url(resultArray[18]);
				event.setVenue_en(resultArray[19]);
				event.setVenue_tc(resultArray[20]);
				event.setVenue_sc(resultArray[21]);
				event.setEvent_url_en(resultArray[22]);
				event.setEvent_url_tc(resultArray[23]);
				event.setEvent_url_sc(resultArray[24]);
				event.setPointReq(Integer.valueOf(resultArray[25]));

                // The sessions and the enrolable flag are loaded with a second query and unpacked
                // by position from the Object[] that getEventSessionWithEventId returns.
                Object[] container = getEventSessionWithEventId(activity, event.getEvent_id(), tierCode);
				event.setEventSessions((List<EventSession>)container[0]);
                event.setHasEnrolableSession((Boolean)container[1]);
        	}
         } catch (SQLException e){
    	     Logger.Rlog().e(Log.getStackTraceString(e));
         }
    	return event;
    }
    
    public EventSession getEventSessionDetailAndSession(String sessionId, Date date)
    {
    	GenericRawResults<String[]> rawResult;
    	EventSession eventSession = null;
        try{
        	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        	String query;


				
			// Loads one session joined to its event. is_upcoming is 1 when the session date is
			// today or later. Unlike the event queries, there is no tier, public or status filter.
			query="select es.date  >= " + simpleDateFormat.format(date) + " AS is_upcoming, "+
				"es.date as start_date, "+
				"e.event_id, e.name_en, e.name_tc, e.name_sc, e.details_en, e.details_tc, e.details_sc, e.tnc_en, e.tnc_tc, e.tnc_sc, e.image_url, e.venue_en, e.venue_tc, e.venue_sc, e.event_url_en, e.event_url_tc, e.event_url_sc, "+
				"es.session_id, es.start_time, es.end_time, es.point_req "+
				"from events e  "+
				"inner join event_session es on e.event_id = es.event_id "+
				"where es.session_id = ?";
				
        	rawResult = getHelper().getEventSessionDao().queryRaw(query, String.valueOf(sessionId));
        	if(rawResult != null){
        		String []resultArray = rawResult.getFirstResult();
        		// An unknown session id gives no first row and returns null.
        		if (resultArray == null) {
        			return null;
        		}
				Event event = new Event();
				event.setUpComing(resultArray[0].equals("1"));
				event.setStartDate(resultArray[1]);
				event.setEvent_id(resultArray[2]);
				event.setName_en(resultArray[3]);
				event.setName_tc(resultArray[4]);
				event.setName_sc(resultArray[5]);
				event.setDetails_en(resultArray[6]);
				event.setDetails_tc(resultArray[7]);
				event.setDetails_sc(resultArray[8]);
				event.setTnc_en(resultArray[9]);
				event.setTnc_tc(resultArray[10]);
				event.setTnc_sc(resultArray[11]);
				event.setImage_url(resultArray[12]);
				event.setVenue_en(resultArray[13]);
				event.setVenue_tc(resultArray[14]);
				event.setVenue_sc(resultArray[15]);
				event.setEvent_url_en(resultArray[16]);
				event.setEvent_url_tc(resultArray[17]);
				event.setEvent_url_sc(resultArray[18]);

				eventSession = new EventSession();

				eventSession.setEvent(event);
				eventSession.setSession_id(resultArray[19]);
				// start_date at index 1 feeds both the event's start date and the session's date.
				eventSession.setDate(resultArray[1]);
				eventSession.setStart_time(resultArray[20]);
				eventSession.setEnd_time(resultArray[21]);
				// A non-numeric point_req throws NumberFormatException out of the method.
				eventSession.setPoint_req(Integer.valueOf(resultArray[22]));
        	}
         } catch (SQLException e){
    	     Logger.Rlog().e(Log.getStackTraceString(e));
    	}
    	return eventSession;
    }
    
    
    public NewsExtra getNewsExtraByNewsId(int newsId){
    	List<NewsExtra> newsExtra = null;
    	try {
    		// Matches on the id column with the news id and returns the first row, or null when
    		// none exists or the query fails.
    		newsExtra= getHelper().getNewsExtraDao().queryForEq("id", newsId);
    	} catch (SQLException e){
    		Logger.Rlog().e(Log.getStackTraceString(e));
    	}
    	if (newsExtra != null && !newsExtra.isEmpty()) {
			return newsExtra.get(0);
		} else {
			return null;
		}
    }
   

}
