/*
 * Turns JSON response text into the app's model objects, such as message and promotion lists,
 * members keyed by loyalty program, reward chasers, Keewee coupon results, stamp cards, app
 * version settings and smart car park settings. Most parsers wrap their work in a FutureTask, hand
 * it to the shared ThreadPoolUtil pool, then block in task.get(). Callers therefore still receive
 * the parsed object synchronously, and any exception thrown inside the task reaches them wrapped
 * in an ExecutionException. getMemberMap, getVersionInfo and getSmartCarParkConfig do their own
 * parsing on the calling thread. Several parsers catch JSONException and return null, so callers
 * must check for null as well as for exceptions.
 */
package com.fenbetec.elementsent.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetec.elementsent.model.CollectStampResult;
import com.fenbetec.elementsent.model.ElementsCollectedStamp;
import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.model.ElementsStamp;
import com.fenbetec.elementsent.model.KeeweeCoupon;
import com.fenbetec.elementsent.model.KeeweeResult;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.MemberOffer;
import com.fenbetec.elementsent.model.MemberResult;
import com.fenbetec.elementsent.model.Popup;
import com.fenbetec.elementsent.model.Promotion;
import com.fenbetec.elementsent.model.SmarkCarparkConfig;
import com.fenbetec.elementsent.model.SpendingChaser;
import com.fenbetec.elementsent.model.Stagerewardchaser;
import com.fenbetec.elementsent.model.StampCard;
import com.fenbetec.elementsent.model.TreasureStampCardResult;
import com.fenbetec.elementsent.model.Version;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, so each method's result depends only on its arguments. getMessageList
 * is static, while every other parser needs an instance.
 */
public class ParseUtil {
    private static final String STATUS = "status";
    /**
     * Key of the url value inside nested link objects, read for banner animation images and for
     * every webpage_aos terms entry.
     */
    private static final String URL = "url";

    /**
     * Parses a JSON array of messages into a typed list. The task must be handed to the pool
     * before get() is called, because get() waits for a task that something else has to run. A
     * body that Gson cannot read surfaces from get() as an ExecutionException, not as a Gson
     * exception.
     */
    public static List<ElementsMsg> getMessageList(final String result) throws Exception {
        FutureTask<List<ElementsMsg>> task = new FutureTask<>(
                new Callable<List<ElementsMsg>>() {
                    public List<ElementsMsg> call() throws Exception {
                        Gson gson = new Gson();
                        // The empty anonymous subclass captures List of ElementsMsg as a runtime
                        // Type. Gson needs that Type to build ElementsMsg elements; with a plain
                        // List class it would produce generic maps instead.
                        Type type1 = new TypeToken<List<ElementsMsg>>() {
                        }.getType();
                        return gson.fromJson(result, type1);
                    }
                });
        ThreadPoolUtil.getInstance().execute(task);
        // Blocks until call() finishes. It rethrows any exception from call() wrapped in
        // ExecutionException, and throws InterruptedException if the waiting thread is
        // interrupted.
        return task.get();
    }

    /**
     * Same blocking pooled Gson parse as getMessageList, here producing a list of Promotion from
     * the whole result text.
     */
    public List<Promotion> getPromotionList(final String result, String[] arrStrings) throws Exception {
        FutureTask<List<Promotion>> task = new FutureTask<>(
                new Callable<List<Promotion>>() {
                    public List<Promotion> call() throws Exception {
                        Gson gson = new Gson();
                        Type type1 = new TypeToken<List<Promotion>>() {
                        }.getType();
                        return gson.fromJson(result, type1);
                    }
                });
        ThreadPoolUtil.getInstance().execute(task);
        return task.get();
    }

    /**
     * Reads a login response and returns a three-slot array that callers must unpack by position
     * and cast. Slot 0 holds the key string or null, slot 1 a HashMap from member program to
     * Member, and slot 2 the program chosen as current or null. A body with a memberlist array
     * takes the list path; otherwise the whole body is parsed as one member. Text that is not a
     * JSON object throws JSONException from the constructor, since nothing catches it here.
     */
    public Object[] getMemberMap(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        String key = null;
        JSONArray jsonMemberlistArray = null;

        MemberManager.MEMBER_PROGRAM currentProgram = null;

        // A missing key is only logged, which leaves slot 0 null while the members are still
        // parsed.
        try {
            key = jsonObject.getString("key");
        } catch (JSONException e) {
            Logger.Rlog().d("Key not found");
        }

        // The absence of memberlist is what selects the single-member branch below, so this
        // failure is an expected case and is only logged.
        try {
            jsonMemberlistArray = jsonObject.getJSONArray("memberlist");
        } catch (JSONException e) {
            Logger.Rlog().d("old login api");
        }

        HashMap<MemberManager.MEMBER_PROGRAM, Member> memberMap = new HashMap<>();

        if(jsonMemberlistArray != null) {
            // new login api
            for(int a = 0; a < jsonMemberlistArray.length(); a++) {
                Member member = null;
                // Each element is turned back into JSON text and parsed by getMember on the pool.
                // Only JSONException is caught here. A Gson syntax error from getMember arrives as
                // ExecutionException and propagates out of getMemberMap.
                try {
                    member = getMember(jsonMemberlistArray.get(a).toString());//Gson to get member
                } catch (JSONException e) {
                    Logger.Rlog().e(e);
                }
                if (member != null) {
                    // Program codes that getMemberProgram maps to null are dropped, and the loop
                    // goes on to the next entry.
                    MemberManager.MEMBER_PROGRAM mProgram = MemberManager.getMemberProgram(member.getProgramcode());
                    if (mProgram != null) {
                        // ELE_CLUB becomes the current program wherever it sits in the list. For
                        // example, [FOE member, ELE_CLUB member] gives a map of two entries with
                        // ELE_CLUB as current.
                        if (mProgram == MemberManager.MEMBER_PROGRAM.ELE_CLUB) {
                            //if has ELE member,that is ELE
                            currentProgram = mProgram;
                        }
                        // The map holds one member per program, so when two entries share a
                        // program the later one in the array replaces the earlier.
                        memberMap.put(mProgram, member);
                    }
                } else {
                    // A null member stops the loop at once. Entries after it are never parsed, and
                    // the members already collected are still returned.
                    break;
                }
            }

            // When the map ends up empty, currentProgram stays null. Slot 2 is therefore null
            // whenever no recognised member was found.
            if(memberMap.size() > 0 && currentProgram == null){
                //if there is no ELE in member list,then get currentProgram is FOE
                currentProgram = MemberManager.MEMBER_PROGRAM.FOE;
            }
        } else {
            // compatible with old login api
            Member member  = getMember(json);
            // In the older format the whole body is one member, and it is filed under ELE_CLUB
            // whenever Gson yields an object.
            if(member != null) {
                currentProgram = MemberManager.MEMBER_PROGRAM.ELE_CLUB;

                memberMap.put(currentProgram, member);
            }
        }

        return new Object[]{key, memberMap, currentProgram};
    }

    /**
     * Pooled Gson parse of one member object. The caller blocks in get(), and a malformed body
     * reaches it as ExecutionException rather than as JSONException.
     */
    private Member getMember(final String result)throws Exception{
        FutureTask<Member> task = new FutureTask<Member>(
                new Callable<Member>() {
                    public Member call() throws Exception {
                        Gson gson = new Gson();
                        Type type1 = new TypeToken<Member>() {
                        }.getType();
                        return (Member) gson.fromJson(result, type1);
                    }
                });
        ThreadPoolUtil.getInstance().execute(task);
        return (Member) task.get();
    }

    /**
     * Single-object counterpart of getMessageList: the whole body maps onto one Popup through the
     * same blocking pool pattern.
     */
    public Popup getPopup(final String result) throws Exception {
        FutureTask<Popup> task = new FutureTask<>(
                new Callable<Popup>() {
                    public Popup call() throws Exception {
                        Gson gson = new Gson();
                        Type type1 = new TypeToken<Popup>() {
                        }.getType();
                        return gson.fromJson(result, type1);
                    }
                });
        ThreadPoolUtil.getInstance().execute(task);
        return task.get();
    }

    /**
     * Maps the whole body onto one SpendingChaser, with the same blocking pool call and
     * ExecutionException behaviour as the list parsers.
     */
    public SpendingChaser getSpendingChaser(final String result) throws Exception {
        FutureTask<SpendingChaser> task = new FutureTask<>(
                new Callable<SpendingChaser>() {
                    public SpendingChaser call() throws Exception {
                        Gson gson = new Gson();
                        Type type1 = new TypeToken<SpendingChaser>() {
                        }.getType();
                        return gson.fromJson(result, type1);
                    }
                });
        ThreadPoolUtil.getInstance().execute(task);
        return task.get();
    }

    /**
     * Two-pass parse. Gson first fills the top-level fields; promotionDetails is then read again
     * from the raw text, parsed into a typed PromotionDetail list and stored with
     * setPromotionDetail. A body without promotionDetails makes getString throw JSONException
     * inside the task, and the caller receives it wrapped in ExecutionException.
     */
    public Stagerewardchaser getStageRewardChaser(final String result) throws Exception {
        FutureTask<Stagerewardchaser> task = new FutureTask<>(
                new Callable<Stagerewardchaser>() {
                    public Stagerewardchaser call() throws Exception {
                        Gson gson = new Gson();
                        Type type1 = new TypeToken<Stagerewardchaser>() {
                        }.getType();
                        Stagerewardchaser stagerewardchaser = gson.fromJson(result, type1);
                        JSONObject jsonObject = new JSONObject(result);
                        String promotionDetail = jsonObject.getString("promotionDetails");
                        Type listType = new TypeToken<List<Stagerewardchaser.PromotionDetail>>() {
                        }.getType();
                        // The explicit TypeToken makes the second pass build PromotionDetail
                        // objects for each array element.
                        List<Stagerewardchaser.PromotionDetail> promotionDetailList = gson.fromJson(promotionDetail, listType);
                        stagerewardchaser.setPromotionDetail(promotionDetailList);
                        return stagerewardchaser;
                    }
                });
        ThreadPoolUtil.getInstance().execute(task);
        return task.get();
    }

    private   int getStatus(final String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            int status = jsonObject.getInt(STATUS);
            return status;
        } catch (JSONException e) {
            return -1;
        }
    }


    private String genKeeweeCouponJson(int count){
        StringBuilder sBuilder = new StringBuilder();
        for(int a = 0; a < count; a++){
            if(a != 0){
                sBuilder.append(",");
            }
            sBuilder.append("{\"campaignstatus\":\"100\",\"campaignid\":\"10\",\"rewardid\":\"10\",\"couponserial\":\"adsas\",\"keeweesessionid\":\"2\"}");
        }
        StringBuilder sBuilder2 = new StringBuilder();
        for(int b = 0; b < count; b++){
            if(b != 0){
                sBuilder2.append(",");
            }
            sBuilder2.append("{\"campaignstatus\":\"100\",\"campaignid\":\"10\",\"rewardid\":\"10\",\"couponserial\":\"adsas\",\"keeweesessionid\":\"3\"}");
        }


        String keeweeJson = "{\"memberresultlist\":[{\"memberid\":\"\",\"couponlist\":[" + sBuilder.toString() + "],\"program_code\":\"ELEMENTS_CLUB\"},{\"memberid\":\"\",\"couponlist\":[" + sBuilder2.toString() + "],\"program_code\":\"Friends of ELEMENTS\"}],\"status\":\"0\",\"zoneid\":\"23\"}";
        return keeweeJson;
    }

    /**
     * Builds a KeeweeResult by hand. zoneid, status and memberresultlist are required; in each
     * member entry, memberid, program_code and the three lists are copied only when present. A
     * missing required key is caught as JSONException inside the task, and the method then returns
     * null rather than throwing. Gson syntax errors in the lists are not JSONException, so they
     * still reach the caller through get().
     */
    public KeeweeResult getKeeweeResult(final String result) throws Exception {
        FutureTask<KeeweeResult> task = new FutureTask<>(
                new Callable<KeeweeResult>() {
                    public KeeweeResult call() throws Exception {
                        KeeweeResult keeweeResult = new KeeweeResult();
                        try {
                            String jsonStr = genKeeweeCouponJson(10);
                            final JSONObject jsonObject = new JSONObject(result);
                            // getString returns JSON numbers as their text, so a numeric zoneid or
                            // status still arrives as a string.
                            keeweeResult.setZoneid(jsonObject.getString("zoneid"));
                            keeweeResult.setStatus(jsonObject.getString("status"));

                            JSONArray memberresultlist = jsonObject.getJSONArray("memberresultlist");

                            // One MemberResult is appended per array entry, in array order, even
                            // when the entry carries none of the optional keys.
                            for(int a = 0; a < memberresultlist.length(); a++){
                                MemberResult memberResult = new MemberResult();
                                JSONObject memberResultJsonObject = memberresultlist.getJSONObject(a);
                                if(memberResultJsonObject.has("memberid")){
                                    memberResult.setMemberId(memberResultJsonObject.getString("memberid"));
                                }
                                if(memberResultJsonObject.has("program_code")){
                                    memberResult.setProgrameCode(memberResultJsonObject.getString("program_code"));
                                }
                                if(memberResultJsonObject.has("messagelist")) {
                                    JSONArray messagelist = memberResultJsonObject.getJSONArray("messagelist");
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<List<ElementsMsg>>() {
                                    }.getType();

                                    // Each list is turned back into JSON text so that Gson, driven
                                    // by the TypeToken, builds a typed ArrayList from it.
                                    ArrayList<ElementsMsg> mList = gson.fromJson(messagelist.toString(), listType);
                                    memberResult.setMessageList(mList);
                                }

                                if(memberResultJsonObject.has("stamplist")) {
                                    JSONArray stamplistArr = memberResultJsonObject.getJSONArray("stamplist");
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<List<ElementsStamp>>() {
                                    }.getType();

                                    // Stamps here are stored as Gson produced them, without the
                                    // stampid fallback that getTreasureStampCardResult applies.
                                    ArrayList<ElementsStamp> stamplist = gson.fromJson(stamplistArr.toString(), listType);
                                    memberResult.setStampList(stamplist);
                                }

                                if(memberResultJsonObject.has("couponlist")) {
                                    JSONArray couponlistArr = memberResultJsonObject.getJSONArray("couponlist");
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<List<KeeweeCoupon>>() {
                                    }.getType();

                                    ArrayList<KeeweeCoupon> couponList = gson.fromJson(couponlistArr.toString(), listType);
                                    //filter non 100 status coupon
                                    ArrayList<KeeweeCoupon> newCouponList = new ArrayList<>();
                                    KeeweeCoupon keeweeCoupon = null;
                                    for(int b = 0; b < couponList.size(); b++){
                                        keeweeCoupon = couponList.get(b);
                                        if(keeweeCoupon.getCampaignstatus().equals("100")){
                                            newCouponList.add(couponList.get(b));
                                        }
                                    }

                                    // A member whose coupons are all filtered out still gets an
                                    // empty list rather than null. For example, statuses 100, 200
                                    // and 100 leave two coupons, kept in their original order.
                                    memberResult.setCouponList(newCouponList);
                                }

                                keeweeResult.addMemberResult(memberResult);
                            }

                            return keeweeResult;
                        } catch (JSONException e) {

                        }
                        // Reached only after a caught JSONException. Any fields already set on
                        // keeweeResult are discarded, and the caller receives null from get().
                        return null;
                    }
                });
        ThreadPoolUtil.getInstance().execute(task);
        return task.get();
    }



    /**
     * Converts a stamp-card response. status and list are required, and each list entry becomes
     * one StampCard. Every optional text field is copied only when its key exists, so absent keys
     * keep the StampCard default. As in getKeeweeResult, a JSONException anywhere, even inside a
     * single card, discards the whole result and null is returned.
     */
    public TreasureStampCardResult getTreasureStampCardResult(final String result) throws Exception {
        FutureTask<TreasureStampCardResult> task = new FutureTask<>(
                new Callable<TreasureStampCardResult>() {
                    public TreasureStampCardResult call() throws Exception {
                        TreasureStampCardResult treasureStampCardResult = new TreasureStampCardResult();
                        try {
                            final JSONObject jsonObject = new JSONObject(result);
                            treasureStampCardResult.setStatus(jsonObject.getString("status"));
                            JSONArray rewardresultlist = jsonObject.getJSONArray("list");

                            // Cards are added in list order, one per entry, so positions match the
                            // response array.
                            for(int a = 0; a < rewardresultlist.length(); a++){
                                StampCard stampCard = new StampCard();
                                JSONObject rewardJsonObject = rewardresultlist.getJSONObject(a);

                                if(rewardJsonObject.has("campaignid")){
                                    stampCard.setCampaignid(rewardJsonObject.getString("campaignid"));
                                }
                                if(rewardJsonObject.has("stampcardid")){
                                    stampCard.setStampcardid(rewardJsonObject.getString("stampcardid"));
                                }
                                if(rewardJsonObject.has("userstampcardid")){
                                    stampCard.setUserstampcardid(rewardJsonObject.getString("userstampcardid"));
                                }
                                if(rewardJsonObject.has("titleen")){
                                    stampCard.setTitleen(rewardJsonObject.getString("titleen"));
                                }
                                if(rewardJsonObject.has("titletc")){
                                    stampCard.setTitletc(rewardJsonObject.getString("titletc"));
                                }
                                if(rewardJsonObject.has("titlesc")){
                                    stampCard.setTitlesc(rewardJsonObject.getString("titlesc"));
                                }
                                if(rewardJsonObject.has("descriptionen")){
                                    stampCard.setDescriptionen(rewardJsonObject.getString("descriptionen"));
                                }
                                if(rewardJsonObject.has("descriptiontc")){
                                    stampCard.setDescriptiontc(rewardJsonObject.getString("descriptiontc"));
                                }
                                if(rewardJsonObject.has("descriptionsc")){
                                    stampCard.setDescriptionsc(rewardJsonObject.getString("descriptionsc"));
                                }
                        
                        
                        
                                if(rewardJsonObject.has("tncen")){
                                    stampCard.setTncen(rewardJsonObject.getString("tncen"));
                                }
                                if(rewardJsonObject.has("tnctc")){
                                    stampCard.setTnctc(rewardJsonObject.getString("tnctc"));
                                }
                                if(rewardJsonObject.has("tncsc")){
                                    stampCard.setTncsc(rewardJsonObject.getString("tncsc"));
                                }
                        
                        
                        
                                if(rewardJsonObject.has("urlen")){
                                    stampCard.setUrlen(rewardJsonObject.getString("urlen"));
                                }
                                if(rewardJsonObject.has("urltc")){
                                    stampCard.setUrltc(rewardJsonObject.getString("urltc"));
                                }
                                if(rewardJsonObject.has("urlsc")){
                                    stampCard.setUrlsc(rewardJsonObject.getString("urlsc"));
                                }
                        
                                if(rewardJsonObject.has("img")){
                                    stampCard.setImg(rewardJsonObject.getString("img"));
                                }
                                if(rewardJsonObject.has("startdate")){
                                    stampCard.setStartdate(rewardJsonObject.getString("startdate"));
                                }
                                if(rewardJsonObject.has("enddate")){
                                    stampCard.setEnddate(rewardJsonObject.getString("enddate"));
                                }
                                if(rewardJsonObject.has("maxplaytime")){
                                    stampCard.setMaxplaytime(rewardJsonObject.getString("maxplaytime"));
                                }
                                if(rewardJsonObject.has("playedtime")){
                                    stampCard.setPlayedtime(rewardJsonObject.getString("playedtime"));
                                }
                                if(rewardJsonObject.has("numstampinrow")){
                                    stampCard.setNumstampinrow(rewardJsonObject.getString("numstampinrow"));
                                }
                                if(rewardJsonObject.has("convertstatus")){
                                    stampCard.setConvertstatus(rewardJsonObject.getString("convertstatus"));
                                }

                                // Each banner entry must be an object carrying a url. One entry
                                // without it throws JSONException, which makes the whole method
                                // return null. For example, entries with urls a and b yield the
                                // list [a, b].
                                if(rewardJsonObject.has("banneranimationimages")) {
                                    JSONArray JsonArray = rewardJsonObject.getJSONArray("banneranimationimages");
                                    ArrayList<String> bannerAnimationImageURLs = new ArrayList<String>();

                                    for (int i = 0; i < JsonArray.length(); i++) {
                                        // The element is rebuilt from its own text before the url
                                        // is read, so a non-object element also ends the parse
                                        // with JSONException.
                                        String imgURL = new JSONObject(JsonArray.get(i).toString()).getString(URL);
                                        bannerAnimationImageURLs.add(imgURL);
                                    }

                                    stampCard.setBannerAnimationImageURLs(bannerAnimationImageURLs);
                                } else {
                                    // A card without banner animation gets null, not an empty
                                    // list, so readers of the URLs must null-check.
                                    stampCard.setBannerAnimationImageURLs(null);
                                }

                                if(rewardJsonObject.has("stamplist")) {
                                    JSONArray stamplistArr = rewardJsonObject.getJSONArray("stamplist");
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<List<ElementsStamp>>(){}.getType();

                                    ArrayList<ElementsStamp> stamplist = gson.fromJson(stamplistArr.toString(), listType);

                                    // Fall back to intstampid when stampid is missing
                                    for (ElementsStamp stamp:stamplist) {
                                        // An existing stampid wins even when intstampid differs.
                                        // When both are null, the stamp keeps a null id.
                                        if (stamp.getStampid() == null && stamp.getIntstampid() != null) {
                                            stamp.setStampid(stamp.getIntstampid());
                                        }
                                    }
                                    stampCard.setStampList(stamplist);
                                } else {
                                    // As with banners, a missing stamplist is stored as null
                                    // rather than as an empty list.
                                    stampCard.setStampList(null);
                                }

                                if(rewardJsonObject.has("collectedstamplist")) {
                                    JSONArray stamplistArr = rewardJsonObject.getJSONArray("collectedstamplist");
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<List<ElementsCollectedStamp>>(){}.getType();

                                    ArrayList<ElementsCollectedStamp> collectedStampList = gson.fromJson(stamplistArr.toString(), listType);
                                    // Collected stamps are stored exactly as Gson parsed them,
                                    // with no id fallback.
                                    stampCard.setCollectedStampList(collectedStampList);
                                } else {
                                    stampCard.setCollectedStampList(null);
                                }



                                treasureStampCardResult.addStampCard(stampCard);
                            }

                            return treasureStampCardResult;
                        } catch (JSONException e) {

                        }
                        return null;
                    }
                });
        ThreadPoolUtil.getInstance().execute(task);
        return task.get();
    }


    /**
     * Reads the response to a stamp collection. status is required, and the six identifier fields
     * are optional strings. No Gson is used, so every parse failure is a JSONException, which
     * yields null from get() instead of an exception.
     */
    public CollectStampResult getCollectStampResult(final String result) throws Exception {
        FutureTask<CollectStampResult> task = new FutureTask<>(
                new Callable<CollectStampResult>() {
                    public CollectStampResult call() throws Exception {
                        CollectStampResult collectStampResult = new CollectStampResult();
                        try {
                            final JSONObject jsonObject = new JSONObject(result);
                            collectStampResult.setStatus(jsonObject.getString("status"));
                            // getString turns numeric ids into their text, so ids sent as JSON
                            // numbers are still stored as strings.
                            if(jsonObject.has("campaignid")){
                                collectStampResult.setCampaignid(jsonObject.getString("campaignid"));
                            }
                            if(jsonObject.has("stampcardid")){
                                collectStampResult.setStampcardid(jsonObject.getString("stampcardid"));
                            }
                            if(jsonObject.has("userstampcardid")){
                                collectStampResult.setUserstampcardid(jsonObject.getString("userstampcardid"));
                            }
                            if(jsonObject.has("stampid")){
                                collectStampResult.setStampid(jsonObject.getString("stampid"));
                            }
                            if(jsonObject.has("userstampid")){
                                collectStampResult.setUserstampid(jsonObject.getString("userstampid"));
                            }
                            if(jsonObject.has("stampposition")){
                                collectStampResult.setStampposition(jsonObject.getString("stampposition"));
                            }
                            return collectStampResult;
                        } catch (JSONException e) {

                        }
                        return null;
                    }
                });
        ThreadPoolUtil.getInstance().execute(task);
        return task.get();
    }




    /**
     * Builds the app configuration from the version response on the calling thread. elements must
     * carry apitimeout, statuspulltimer, barcodeTimestampExpiryInterval, both version objects and
     * webpage_aos with its three app terms links; the top level must carry wayfinding.aos. If any
     * of these is missing, the JSONException is logged, null is returned, and everything parsed so
     * far is lost. Other keys are copied only when present.
     */
    public Version getVersionInfo(String result) {
        Logger.Rlog().d(ParseUtil.class.getSimpleName(), "version info result:" + result);
        Version version = new Version();
        try {
            JSONObject jsonObject = new JSONObject(result);

            JSONObject elementJsonObject  = jsonObject.getJSONObject("elements");
            // The three timers are read with getInt, so a value that cannot be turned into an int
            // aborts the parse.
            int apitimeout = elementJsonObject.getInt("apitimeout");
            version.setApitimeout(apitimeout);

            int statuspulltimer = elementJsonObject.getInt("statuspulltimer");
            version.setStatuspulltimer(statuspulltimer);

            int barcodeTimestampExpiryInterval = elementJsonObject.getInt("barcodeTimestampExpiryInterval");
            version.setBarcodeTimestampExpiryInterval(barcodeTimestampExpiryInterval);

            // Both version objects live under elements.version; num, google_play_link,
            // update_text_eng and update_text_hant are required in each.
            JSONObject minVersionJsonObject = elementJsonObject.getJSONObject("version").getJSONObject("android_min_version");
            Version.AndroidMinVersion androidMinVersion = new Version.AndroidMinVersion();
            androidMinVersion.setNum(minVersionJsonObject.getString("num"));
            androidMinVersion.setGoogle_play_link(minVersionJsonObject.getString("google_play_link"));
            androidMinVersion.setUpdate_text_eng(minVersionJsonObject.getString("update_text_eng"));
            // optString lets update_text_hans be absent without failing, whereas update_text_eng
            // and update_text_hant abort the parse when missing.
            androidMinVersion.setUpdate_text_hans(minVersionJsonObject.optString("update_text_hans"));
            androidMinVersion.setUpdate_text_hant(minVersionJsonObject.getString("update_text_hant"));

            version.setAndroidMinVersion(androidMinVersion);

            Version.AndroidCurrentVersion currentVersion = new Version.AndroidCurrentVersion();
            JSONObject currentVersionJsonObject = elementJsonObject.getJSONObject("version").getJSONObject("android_current_version");
            currentVersion.setNum(currentVersionJsonObject.getString("num"));
            currentVersion.setGoogle_play_link(currentVersionJsonObject.getString("google_play_link"));
            currentVersion.setUpdate_text_eng(currentVersionJsonObject.getString("update_text_eng"));
            currentVersion.setUpdate_text_hans(currentVersionJsonObject.optString("update_text_hans"));
            currentVersion.setUpdate_text_hant(currentVersionJsonObject.getString("update_text_hant"));

            version.setAndroidCurrentVersion(currentVersion);

            // Each app terms entry is an object whose url is read through the URL key; all three
            // are required.
            JSONObject webPageJsonObject = elementJsonObject.getJSONObject("webpage_aos");
            Version.WebPage webPage = new Version.WebPage();

            JSONObject app_t_and_c_eng_JsonObject = webPageJsonObject.getJSONObject("app_t_and_c_eng");
            Version.WebPage.setApp_t_and_c_eng(app_t_and_c_eng_JsonObject.getString(URL));

            JSONObject app_t_and_c_hant_JsonObject = webPageJsonObject.getJSONObject("app_t_and_c_hant");
            Version.WebPage.setApp_t_and_c_hant(app_t_and_c_hant_JsonObject.getString(URL));

            JSONObject app_t_and_c_hans_JsonObject = webPageJsonObject.getJSONObject("app_t_and_c_hans");
            Version.WebPage.setApp_t_and_c_hans(app_t_and_c_hans_JsonObject.getString(URL));

            // The member terms links are optional, but when a key is present its nested url is
            // required, and a missing url aborts the whole version parse.
            if (webPageJsonObject.has("member_ele_t_and_c_eng")) {
                JSONObject member_ele_t_and_c_eng_JsonObject = webPageJsonObject.getJSONObject("member_ele_t_and_c_eng");
                Version.WebPage.setMember_ele_t_and_c_eng(member_ele_t_and_c_eng_JsonObject.getString(URL));
            }

            if (webPageJsonObject.has("member_ele_t_and_c_hant")) {
                JSONObject member_ele_t_and_c_hant_JsonObject = webPageJsonObject.getJSONObject("member_ele_t_and_c_hant");
                Version.WebPage.setMember_ele_t_and_c_hant(member_ele_t_and_c_hant_JsonObject.getString(URL));
            }

            if (webPageJsonObject.has("member_ele_t_and_c_hans")) {
                JSONObject member_ele_t_and_c_hans_JsonObject = webPageJsonObject.getJSONObject("member_ele_t_and_c_hans");
                Version.WebPage.setMember_ele_t_and_c_hans(member_ele_t_and_c_hans_JsonObject.getString(URL));
            }

            if (webPageJsonObject.has("member_foe_t_and_c_eng")) {
                JSONObject member_foe_t_and_c_eng_JsonObject = webPageJsonObject.getJSONObject("member_foe_t_and_c_eng");
                Version.WebPage.setMember_foe_t_and_c_eng(member_foe_t_and_c_eng_JsonObject.getString(URL));
            }

            if (webPageJsonObject.has("member_foe_t_and_c_hant")) {
                JSONObject member_foe_t_and_c_hant_JsonObject = webPageJsonObject.getJSONObject("member_foe_t_and_c_hant");
                Version.WebPage.setMember_foe_t_and_c_hant(member_foe_t_and_c_hant_JsonObject.getString(URL));
            }

            if (webPageJsonObject.has("member_foe_t_and_c_hans")) {
                JSONObject member_foe_t_and_c_hans_JsonObject = webPageJsonObject.getJSONObject("member_foe_t_and_c_hans");
                Version.WebPage.setMember_foe_t_and_c_hans(member_foe_t_and_c_hans_JsonObject.getString(URL));
            }

            version.setWebPage(webPage);

            // The hotline numbers are optional and are stored as text when present, leaving the
            // Version defaults otherwise.
            if(elementJsonObject.has("hotline_leasing")) {
                String hotline_leasing = elementJsonObject.getString("hotline_leasing");
                version.setHotline_leasing(hotline_leasing);
            }

            if(elementJsonObject.has("hotline_nonmem")) {
                String hotline_nonmem = elementJsonObject.getString("hotline_nonmem");
                version.setHotline_nonmem(hotline_nonmem);
            }


            if(elementJsonObject.has("hotline")) {
            	String hotline = elementJsonObject.getString("hotline");
                version.setHotline(hotline);
            }


            if(elementJsonObject.has("hotline_platinum")) {
                String hotline_platinum = elementJsonObject.getString("hotline_platinum");
                version.setHotlinePlatinum(hotline_platinum);
            }

            if(elementJsonObject.has("hotline_diamond")) {
                String hotline_diamond = elementJsonObject.getString("hotline_diamond");
                version.setHotlineDiamond(hotline_diamond);
            }


            // The two promotion-list flags are read with getBoolean, so a value that is not a
            // boolean aborts the whole parse.
            if (elementJsonObject.has("ele_promolist_webview")) {
                boolean promolist_webviewEnable = elementJsonObject.getBoolean("ele_promolist_webview");
                version.setElePromolistWebviewEnable(promolist_webviewEnable);
            }

            if (elementJsonObject.has("foe_promolist_webview")) {
                boolean promolist_webviewEnable = elementJsonObject.getBoolean("foe_promolist_webview");
                version.setFoePromolistWebviewEnable(promolist_webviewEnable);
            }



            // Offers are appended to the list that Version already holds rather than replacing it,
            // so the parsed entries join whatever that list starts with.
            if (elementJsonObject.has("ele_member_offer")) {

                JSONArray memberOfferlistArr = elementJsonObject.getJSONArray("ele_member_offer");

                Gson gson = new Gson();
                Type listType = new TypeToken<List<MemberOffer>>(){}.getType();

                ArrayList<MemberOffer> memberOfferlist = gson.fromJson(memberOfferlistArr.toString(), listType);
                version.getEleMemberOfferList().addAll(memberOfferlist);

            }

            // When foe_member_offer is present, all three url fields are required; one missing
            // field aborts the parse and null is returned.
            if (elementJsonObject.has("foe_member_offer")) {
                MemberOffer foeMemberOffer = new MemberOffer();

                JSONObject foeMemberOffer_JsonObject = elementJsonObject.getJSONObject("foe_member_offer");
                foeMemberOffer.setUrl_eng(foeMemberOffer_JsonObject.getString("url_eng"));
                foeMemberOffer.setUrl_hans(foeMemberOffer_JsonObject.getString("url_hans"));
                foeMemberOffer.setUrl_hant(foeMemberOffer_JsonObject.getString("url_hant"));

                version.setFoeMemberOffer(foeMemberOffer);
            }
            // foe_register reuses MemberOffer and also requires a boolean active alongside the
            // three urls.
            if (elementJsonObject.has("foe_register")) {
                MemberOffer foeMemberRegister = new MemberOffer();

                JSONObject foeMemberRegister_JsonObject = elementJsonObject.getJSONObject("foe_register");
                foeMemberRegister.setActive(foeMemberRegister_JsonObject.getBoolean("active"));
                foeMemberRegister.setUrl_eng(foeMemberRegister_JsonObject.getString("url_eng"));
                foeMemberRegister.setUrl_hans(foeMemberRegister_JsonObject.getString("url_hans"));
                foeMemberRegister.setUrl_hant(foeMemberRegister_JsonObject.getString("url_hant"));

                version.setFoeRegister(foeMemberRegister);
            }

            // These amount, period, interval and size settings are kept as strings. getString
            // turns JSON numbers into text, so converting them to numbers is left to their
            // consumers.
            if(elementJsonObject.has("earn_point_minimum_amount")) {

                String earnPointMinimumAmount = elementJsonObject.getString("earn_point_minimum_amount");
                version.setEarnPointMinimumAmount(earnPointMinimumAmount);

            }


            if(elementJsonObject.has("earn_point_maximum_amount")) {

                String earnPointMaximumAmount = elementJsonObject.getString("earn_point_maximum_amount");
                version.setEarnPointMaximumAmount(earnPointMaximumAmount);

            }



            if(elementJsonObject.has("earn_point_receipt_date_period")) {

                String earnPointReceiptDatePeriod = elementJsonObject.getString("earn_point_receipt_date_period");
                version.setEarnPointReceiptDatePeriod(earnPointReceiptDatePeriod);

            }

            if(elementJsonObject.has("reserve_gift_pick_up_day_interval")) {

                String reserveGiftPickUpDayInterval = elementJsonObject.getString("reserve_gift_pick_up_day_interval");
                version.setReserveGiftPickUpDayInterval(reserveGiftPickUpDayInterval);

            }

            if(elementJsonObject.has("reserve_gift_pick_up_day_range")) {

                String reserveGiftPickUpDayRange = elementJsonObject.getString("reserve_gift_pick_up_day_range");
                version.setReserveGiftPickUpDayRange(reserveGiftPickUpDayRange);

            }

            if(elementJsonObject.has("receipt_image_width")) {

                String receiptImageWidth = elementJsonObject.getString("receipt_image_width");
                version.setReceiptImageWidth(receiptImageWidth);

            }

            if(elementJsonObject.has("receipt_image_height")) {

                String receiptImageHeight = elementJsonObject.getString("receipt_image_height");
                version.setReceiptImageHeight(receiptImageHeight);

            }

            if(elementJsonObject.has("qr_valid_duration_mins")) {

                String qrValidDurationMins = elementJsonObject.getString("qr_valid_duration_mins");
                version.setQrValidDurationMins(qrValidDurationMins);

            }



            // The beacon list is kept twice: as its raw JSON text and as the list of each entry's
            // id. Every entry must be an object with an id; for entries with ids A and B the list
            // is [A, B].
            if(elementJsonObject.has("beacon_uuid")) {

                JSONArray uuids = elementJsonObject.getJSONArray("beacon_uuid");
                version.setUuidsJsonStr(uuids.toString());


                List<String> uuidList = new ArrayList<String>();

                if (uuids != null) {
                    for (int i=0;i<uuids.length();i++){
                        JSONObject newJsonObject = new JSONObject(uuids.get(i).toString());
                        uuidList.add(newJsonObject.getString("id"));
                    }
                }

                version.setUuids(uuidList);

            }

            // Optional like the settings above and stored as text, so a numeric millisecond value
            // arrives as its string form.
            if(elementJsonObject.has("ignore_signal_period_ms")) {

                String ignoreSignalPeriod = elementJsonObject.getString("ignore_signal_period_ms");
                version.setIgnoreSignalPeriod(ignoreSignalPeriod);

            }



            if(elementJsonObject.has("push_reward_add_point_image")) {

                String push_reward_add_point_image = elementJsonObject.getString("push_reward_add_point_image");
                version.setPush_reward_add_point_image(push_reward_add_point_image);

            }


            // The spending tracer flag must be a boolean when present; anything else aborts the
            // parse.
            if(elementJsonObject.has("spending_tracer_show_message")) {

                boolean spendingTracerShowMessage = elementJsonObject.getBoolean("spending_tracer_show_message");
                version.setSpending_tracer_show_message(spendingTracerShowMessage);

            }

            // wayfinding.aos is required even though each of its fields is optional. A response
            // without it makes the whole method return null, although every elements field has
            // already been read.
            JSONObject WayfindingJsonObject = jsonObject.getJSONObject("wayfinding");
            JSONObject aosJsonObject = WayfindingJsonObject.getJSONObject("aos");

            Version.WayFinding wayFinding = new Version.WayFinding();
            if(aosJsonObject.has("enable")) {
                boolean enable = aosJsonObject.getBoolean("enable");
                wayFinding.setEnable(enable);
            }


            if(aosJsonObject.has("schema")) {
                String schema = aosJsonObject.getString("schema");
                wayFinding.setSchema(schema);
            }
            if(aosJsonObject.has("store_link")) {
                String store_link = aosJsonObject.getString("store_link");
                wayFinding.setStore_link(store_link);
            }

            Logger.Rlog().d(ParseUtil.class.getSimpleName(), "version info result: aosJsonObject = " + aosJsonObject);


            version.setWayFinding(wayFinding);


            // The car park block has its own try, so a missing or malformed carpark object only
            // leaves carPark null instead of discarding the whole version. It catches Exception,
            // which covers Gson syntax errors as well as JSONException.
            try {
                JSONObject carParkJsonObject = jsonObject.getJSONObject("carpark");
                Gson gson = new Gson();
                // Gson maps the carpark object straight onto Version.CarPark by field name; keys
                // it does not recognise are ignored.
                Version.CarPark carPark = gson.fromJson(carParkJsonObject.toString(), Version.CarPark.class);
                version.setCarPark(carPark);
                Logger.Rlog().d(ParseUtil.class.getSimpleName(), "version carpark :" + carParkJsonObject.toString());
            } catch (Exception e) {
                version.setCarPark(null);
                Logger.Rlog().d(ParseUtil.class.getSimpleName(), "version carpark error:" + e.toString());
                Logger.Rlog().e(Log.getStackTraceString(e));
            }


            return version;
        } catch (JSONException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
        return null;
    }


    /**
     * Reads the car park and EV charging buttons and links on the calling thread. Every key is
     * required, and the link and name fields come in three language variants. A missing key is
     * logged and null is returned, losing any fields already set.
     */
    public SmarkCarparkConfig getSmartCarParkConfig(String result) {
        SmarkCarparkConfig smarkCarparkConfig = new SmarkCarparkConfig();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject carParkConfigJsonObject  = jsonObject.getJSONObject("carpark_config");

            // Both enable flags use getBoolean, so a value that is not a boolean aborts the parse.
            smarkCarparkConfig.setEnable_carpark_link(carParkConfigJsonObject.getBoolean("enable_carpark_link"));
            smarkCarparkConfig.setCarpark_button_name_en(carParkConfigJsonObject.getString("carpark_button_name_en"));
            smarkCarparkConfig.setCarpark_button_name_tc(carParkConfigJsonObject.getString("carpark_button_name_tc"));
            smarkCarparkConfig.setCarpark_button_name_sc(carParkConfigJsonObject.getString("carpark_button_name_sc"));
            smarkCarparkConfig.setCarpark_link_en(carParkConfigJsonObject.getString("carpark_link_en"));
            smarkCarparkConfig.setCarpark_link_tc(carParkConfigJsonObject.getString("carpark_link_tc"));
            smarkCarparkConfig.setCarpark_link_sc(carParkConfigJsonObject.getString("carpark_link_sc"));

            smarkCarparkConfig.setEnable_ev_charge_link(carParkConfigJsonObject.getBoolean("enable_ev_charge_link"));
            smarkCarparkConfig.setEv_charge_button_name_en(carParkConfigJsonObject.getString("ev_charge_button_name_en"));
            smarkCarparkConfig.setEv_charge_button_name_tc(carParkConfigJsonObject.getString("ev_charge_button_name_tc"));
            smarkCarparkConfig.setEv_charge_button_name_sc(carParkConfigJsonObject.getString("ev_charge_button_name_sc"));
            smarkCarparkConfig.setEv_charge_link_en(carParkConfigJsonObject.getString("ev_charge_link_en"));
            smarkCarparkConfig.setEv_charge_link_tc(carParkConfigJsonObject.getString("ev_charge_link_tc"));
            smarkCarparkConfig.setEv_charge_link_sc(carParkConfigJsonObject.getString("ev_charge_link_sc"));
            // encryptionText is read from the top level of the response, not from inside
            // carpark_config.
            smarkCarparkConfig.setEncryptionText(jsonObject.getString("encryptionText"));

            return smarkCarparkConfig;
        } catch (JSONException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
        return null;
    }


}
