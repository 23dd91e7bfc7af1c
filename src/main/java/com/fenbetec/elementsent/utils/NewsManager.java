/*
 * Holds the news feed in process-wide static state: the item list, the category headings, the
 * first item id of each category, and a set of item ids read locally but not yet sent to the
 * server. init must run before anything else, because it creates the instance and the empty
 * collections that every static lookup loops over. loadDataTask reads rows from the local database
 * on a background thread through retriveDataFromDb, swaps the three lists in, and then calls back
 * on the UI thread. getNewsReadList and updateServerNewsReadStatus exchange read ids with the
 * server and store the comma-joined result in preferences, which the next load passes to the
 * database query.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.model.NewsCategories;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsManager {


    /**
     * Set and read by callers through the accessors; this class only resets it to false in init.
     */
    private static Boolean needUpdateView;
    private static NewsManager instance;
    /**
     * Ids, as strings, of unread items opened since the last successful server sync.
     * addIdtoTemReadIds fills the set and updateServerNewsReadStatus drains it.
     */
    private static Set<String> tem_readIds;
    /**
     * Volatile because a background load replaces the reference while the UI thread may be reading
     * it; this class does not add to a list once it has been published.
     */
    private static volatile List<News> newsList;
    private static volatile List<NewsCategories> newsCategoriesList;
    /**
     * Holds news ids, not list positions: one entry per category heading, the id of that
     * category's first item.
     */
    private static volatile List<Integer> newsFirstItemIndexList;
    private static NewsType type;
    /**
     * Stored for callers only; the load task takes its time as a parameter and does not read this
     * field.
     */
    private static String serverTime;
    private Context context;

    public static NewsType getType() {
        return type;
    }

    public static void setType(NewsType type) {
        NewsManager.type = type;
    }

    public static String getServerTime() {
        return serverTime;
    }

    public static void setServerTime(String serverTime) {
        NewsManager.serverTime = serverTime;
    }

    /**
     * Must be called before any static lookup, since until then the lists are null and the loops
     * throw NullPointerException. Calling it again discards loaded news and pending read ids.
     */
    public static void init(Context context) {
        instance = new NewsManager(context);
        newsList = new ArrayList<News>();
        newsCategoriesList = new ArrayList<>();
        newsFirstItemIndexList = new ArrayList<>();
        tem_readIds = new HashSet<String>();
        needUpdateView = false;
    }

    public static Set<String> getTemReadIds() {
        return tem_readIds;
    }

    public static List<News> getNewsList() {
        return newsList;
    }
    public static List<NewsCategories> getNewsCategoriesList() {
        return newsCategoriesList;
    }

    public static List<Integer> getNewsFirstItemIndexList() {
        return newsFirstItemIndexList;
    }

    public static void setNeedUpdateView(Boolean needUpdateView) {
        NewsManager.needUpdateView = needUpdateView;
    }

    public static Boolean isNeedUpdateView() {
        return needUpdateView;
    }



    public NewsManager(Context context) {
        this.context  = context;
    }

    public static NewsManager getInstance() {
        return instance;
    }

    /**
     * Counts items whose read flag is 0; for example, flags [0, 1, 0] give 2.
     */
    public static int getNewsReadCount() {
        int count = 0;
        for (News news : newsList) {
            if (news.getIsRead().equals(0)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds the id only when findNewsById returns an unread item, so read or unknown ids are
     * skipped, and the set drops duplicates.
     */
    public static void addIdtoTemReadIds(Context context ,int id) {
        News news = findNewsById(id);
        if (news != null) {
            if (news.getIsRead().equals(0)) {
                getTemReadIds().add(String.valueOf(id));
            }
        }
    }

    /**
     * Replaces the stored comma-separated read-id string as a whole; it does not merge it with the
     * previous value.
     */
    public static void updateFullReadCount(Context context, String Ids) {
        PreferenceUtil2.setNewsReadIds(context,Ids);
    }

    /**
     * Linear scan over the category headings; returns -1 when no heading has this id.
     */
    public static int findIndexFromCatById(int id) {
        int index = 0;
        for (NewsCategories newCategory :getNewsCategoriesList()) {
            if (newCategory.getId().equals(id)) {
                return index;
            }
            index++;
        }
        return -1;
    }
    public static int findIndexFromNewsById(int id) {
        int index = 0;
        for (News news :newsList) {
            if (news.getId().equals(id)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Matches by id, not by reference, so a different object with the same id is found.
     */
    public static int findIndexFromNewsByNews(News news1) {
        int index = 0;
        for (News  news:newsList) {
            if (news.getId().equals(news1.getId())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Scans to the end and returns the last unread item with this id. If the only match is already
     * read, the result is null, just as for a missing id.
     */
    public static News findNewsById(int id) {
        News news = null;
        for (News newsnews :newsList) {
            if (newsnews.getId().equals(id)) {
                if (newsnews.getIsRead().equals(0)) {
                    news = newsnews;
                }
            }

        }
        return news;
    }

    /**
     * Returns true on the first id match; a null id on news1 throws NullPointerException.
     */
    public static Boolean isNewsExist(News news1) {
        for (News  news :getNewsList()) {
            if (news1.getId().equals(news.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A miss returns the list size, not -1; with 5 items and no match the result is 5, one past
     * the last position.
     */
    public static int getCurrentViewPosition(News currentNews) {
        int is  = 0;
        for (News  news :getNewsList()) {
            if (currentNews.getId().equals(news.getId())) {
                return is;
            }
           is ++;
        }
        return is;
    }

    /**
     * Formats the device clock in the default time zone; the locale only affects formatting
     * symbols.
     */
    public static String getLocalDate() {
        // Get current date
        Locale locale = new Locale("zh", "HK");
        Date currentTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",locale);

// Convert date to string
        String currentDateTime = dateFormat.format(currentTime);
        Logger.Rlog().d(currentDateTime);
        return currentDateTime;
    }

    /**
     * Both dates are day-only strings that parse to midnight, and the item shows when date lies
     * from publish midnight through expiry midnight plus 23:59:59, both ends included. A missing
     * or unparsable date gives false.
     */
    public Boolean IfNewsCanShow(News news, Date date) {
        Boolean showed = false;
        if (!TextUtils.isEmpty(news.getExpiry_date()) && !TextUtils.isEmpty(news.getPublish_date())) {
            try {
                Logger.Rlog().d("news name",news.getStrtitle_tc());
                Locale locale = new Locale("zh", "HK");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",locale);
                Date expiryDate = simpleDateFormat.parse(news.getExpiry_date());
                //the endData will + 23:59:59
                Date publishDate = simpleDateFormat.parse(news.getPublish_date());
                // 86,399,000 ms is 23 h 59 min 59 s, so an item is still shown at 23:59:59 on its
                // expiry day but not at midnight of the following day.
                expiryDate.setTime(expiryDate.getTime() + 86399000);
                Logger.Rlog().d(expiryDate);
                Boolean t = !expiryDate.before(date);
                Logger.Rlog().d("if news can show" + date);
                Boolean f  = !publishDate.after(date);
                if (t && f) {

                    showed = true;
                }
            } catch (ParseException ex) {
                Logger.Rlog().e(ex.getMessage());
            }
        }

        return showed;
    }

    /**
     * Filters by the member's tier and program code, or by fixed non-member values when getMember
     * returns null, and passes the read ids and time on to the query.
     */
    public void retriveDataFromDb(String serverTime, String  readId) {
        DatabaseManager databaseManager = DatabaseManager.getInstance(context, "news.db");
        GenericRawResults<String[]> results;
        Logger.Rlog().d(readId);
        Logger.Rlog().d(serverTime);
        if (MemberManager.getMember(this.context) != null) {
            results = databaseManager.getAllNewsByTierCodeAndSortByDate(
                    MemberManager.getMember(this.context).getMembershiptier(),
                    MemberManager.getMember(this.context).getProgramcode(),
                    readId, serverTime
            );
        } else {
            results = databaseManager.getAllNewsByTierCodeAndSortByDate(
                    "ALL~|~TIERS",
                    "NON MEMBER",
                    readId, serverTime
            );
        }

        if (results != null) {
            Logger.Rlog().d(results.toString());
            if( MemberManager.getMember(context) != null) {
                Logger.Rlog().d(MemberManager.getMember(context).getMembershiptier());
                Logger.Rlog().d(MemberManager.getMember(context).getProgramcode());
            }

            // The three lists are replaced only when a result set came back; with null results they
            // keep their previous contents. They are filled as new lists here and swapped in at the
            // end, so the UI thread reads the old or the new lists whole, never half filled.
            List<News> newsList = new ArrayList<News>();
            List<NewsCategories> newsCategoriesList = new ArrayList<>();
            List<Integer> newsFirstItemIndexList = new ArrayList<>();
            // The -1 start makes the first row open a heading, unless that row's category id is
            // itself -1.
            Integer currentCatid = -1;
            // Columns 0 to 21 hold the news fields, 22 to 26 its category and 31 the read flag.
            // Integer.parseInt throws NumberFormatException on a null or non-numeric cell, which
            // aborts the load and leaves the old lists.
            for (String[] resultArray : results) {
                News news = new News();
                news.setId(Integer.parseInt(resultArray[0]));
                news.setStrtitle_en(resultArray[1]);
                news.setStrtitle_tc(resultArray[2]);
                news.setStrcontent_en(resultArray[3]);
                news.setStrcontent_tc(resultArray[4]);
                news.setStrthumbnailurl(resultArray[5]);
                news.setStrimageurl(resultArray[6]);
                news.setDtmdate(resultArray[7]);
                news.setDtmcreateddate(resultArray[8]);
                news.setDtmmodifieddate(resultArray[9]);
                news.setPublish_date(resultArray[10]);
                news.setExpiry_date(resultArray[11]);
                news.setCategory_id(Integer.parseInt(resultArray[12]));
                news.setRelative_link_en(resultArray[13]);
                news.setSharing_link_en(resultArray[14]);
                news.setRelative_link_tc(resultArray[15]);
                news.setSharing_link_tc(resultArray[16]);
                news.setIs_top(Integer.parseInt(resultArray[17]));
                news.setStrtitle_sc(resultArray[18]);
                news.setStrcontent_sc(resultArray[19]);
                news.setRelative_link_sc(resultArray[20]);
                news.setSharing_link_sc(resultArray[21]);
                news.setIsRead(Integer.parseInt(resultArray[31]));
                Logger.Rlog().d(Integer.parseInt(resultArray[31]));
                newsList.add(news);
                Logger.Rlog().d("news name: " + news.getStrtitle_tc());
                Logger.Rlog().d("news Publish_date: " + news.getPublish_date() );
                Logger.Rlog().d("news Expiry_date: " + news.getExpiry_date() );

                // A heading is added whenever the category differs from the previous row's, so
                // rows need to arrive grouped by category. Categories 3,3,5 give headings [3,5]
                // with the first ids of rows 0 and 2; categories 3,5,3 would give three headings,
                // with 3 appearing twice.
                if (!currentCatid.equals(news.getCategory_id())) {
                    NewsCategories newsCategories = new NewsCategories();
                    // The heading id comes from column 22, while the grouping test above uses
                    // column 12.
                    newsCategories.setId(Integer.parseInt(resultArray[22]));
                    newsCategories.setName_en(resultArray[23]);
                    newsCategories.setName_hant(resultArray[24]);
                    newsCategories.setName_hans(resultArray[25]);
                    newsCategories.setDisplay_order(resultArray[26]);
                    newsCategoriesList.add(newsCategories);
                    newsFirstItemIndexList.add(news.getId());
                }

                currentCatid = news.getCategory_id();

                Logger.Rlog().d("currentCatid: " + currentCatid);

            }
            NewsManager.newsList = newsList;
            NewsManager.newsCategoriesList = newsCategoriesList;
            NewsManager.newsFirstItemIndexList = newsFirstItemIndexList;



        }
    }


    /**
     * Returns immediately. Once the lists are replaced, the callback runs on the UI thread with a
     * null argument, and tasks started by execute run one at a time on AsyncTask's serial
     * executor.
     */
    public void loadDataTask(String serverTime, Callback callback) {
        LoadDataTask loadDataTask = new LoadDataTask(serverTime, callback);
        loadDataTask.execute();
    }

    public class  LoadDataTask extends AsyncTask<Void, Void, Void> {
        String serverTime;
        Callback callBack;
        public LoadDataTask(String serverTime, Callback callback) {
            this.serverTime = serverTime;
            this.callBack = callback;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Falls back to the device time when no server time was given.
            if (serverTime == null) {
                this.serverTime = getLocalDate();
            }

            // When no read ids have been stored yet, an empty string is passed to the query
            // instead of null.
            if (PreferenceUtil2.getNewsReadIds(context) == null) {
                NewsManager.getInstance().retriveDataFromDb(serverTime, "");
            } else {
                NewsManager.getInstance().retriveDataFromDb(serverTime, PreferenceUtil2.getNewsReadIds(context));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Runs on the UI thread; the argument is always null because the task produces no
            // result.
            callBack.execute(unused);
        }
    }

    /**
     * Expects a JSON body with status, timestamp and readlist fields; JSON and date-parse errors
     * are passed to failure rather than thrown.
     */
    public void getNewsReadList(boolean needFormatDate,Callback<String> success, Callback<Exception> failure) {
        NetworkManager.getInstance().getNewsReadList(context, new Callback<String>() {
            @Override
            public void execute(String timestamp) {
                try {
                    Logger.Rlog().d("getNewsReadList" + timestamp);
                    JSONObject mainObject = new JSONObject(timestamp);
                    int status = (int) mainObject.getInt("status");
                    String timestamp2nd = mainObject.getString("timestamp");
                    // Converts a compact yyyyMMddHHmmss stamp into yyyy-MM-dd HH:mm:ss.
                    if (needFormatDate) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = sdf1.parse(timestamp2nd);
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        timestamp2nd = sdf2.format(date);
                    }

                    String str = "";
                    // readlist is read before status is checked, so a response without it goes to
                    // failure even when status is nonzero.
                    JSONArray readListArray = mainObject.getJSONArray("readlist");
                    // Joins entries with commas and no spaces, so ["4","9"] becomes "4,9" and an
                    // empty array gives "".
                    for (int i = 0; i < readListArray.length(); i++) {
                        if (i != 0) {
                            str += ",";
                        }
                        str += readListArray.getString(i);
                    }
                    // A nonzero status reports success with null and leaves the stored read ids
                    // unchanged.
                    if (status != 0) {
                        success.execute(null);
                    } else {
                        NewsManager.updateFullReadCount(context, str);
                        success.execute(timestamp2nd);
                    }
                } catch (JSONException e) {
                    failure.execute(e);
                } catch (ParseException e) {
                    failure.execute(e);
                }
            }


        }, new Callback<Exception>() {
            @Override
            public void execute(Exception exception) {
                failure.execute(exception);
            }
        });

    }


    /**
     * Sends all pending ids as one comma-joined string. An empty set sends "".
     */
    public void updateServerNewsReadStatus(Context context, Callback<String> success, Callback<Exception> error) {
        Logger.Rlog().d(NewsManager.getTemReadIds().size());
        // Snapshots the ids before the request, so that only the ids actually sent are removed
        // later; ids added while the request is in flight stay pending.
        String[] addArray = NewsManager.getTemReadIds().toArray(new String[NewsManager.getTemReadIds().size()]);
        String str = "";
        for (int i = 0; i < addArray.length; i++) {
            if (i != 0) {
                str += ",";
            }
            str += addArray[i];
        }
        Logger.Rlog().d("updateServerReadStatus string " + str);

        NetworkManager.getInstance().upDateNewsStatus(context,str,
                new Callback<String>() {
                    @Override
                    public void execute(String response) {
                        try {
                            Logger.Rlog().d("updateServerReadStatus" +response);

                            JSONObject mainObject = new JSONObject(response);
                            int status = mainObject.getInt("status");
                            String str = "";
                            JSONArray readListArray = mainObject.getJSONArray("readlist");
                            for (int i = 0; i < readListArray.length(); i++) {
                                if (i != 0) {
                                    str += ",";
                                }
                                str += readListArray.getString(i);
                            }
                            // Pending ids are cleared only when status is 0; otherwise they remain
                            // for the next call.
                            if (status == 0) {
                                NewsManager.updateFullReadCount(context, str);
                                NewsManager.getTemReadIds().removeAll(Arrays.asList(addArray));
                            }
                        }catch (JSONException e) {
                            Logger.Rlog().e(Log.getStackTraceString(e));
                        }
                        // Also reached after a JSON error, so success fires whether or not the
                        // response parsed.
                        success.execute(null);

                    }
                }, new Callback<Exception>() {
                    @Override
                    public void execute(Exception e) {
                        // On a network failure the pending ids are left in place.
                        Logger.Rlog().e(Log.getStackTraceString(e));
                        error.execute(e);
                    }
                });

    }

    public enum NewsType implements Serializable {
        elementClub, FOE
    }

}
