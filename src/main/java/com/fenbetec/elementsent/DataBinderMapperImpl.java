/*
 * Resolves Android layout resource ids to data-binding classes for 45 layouts, and answers the
 * reverse lookups that the DataBinderMapper contract asks for. A layout id is first turned into a
 * small internal number through a sparse table. A switch on that number then checks the root
 * view's tag and constructs the matching binding class. A separate string-keyed table maps tags
 * back to layout ids, and another table turns binding-variable ids into their names. All three
 * tables are static and are filled once when their class initialises, so every instance shares
 * them and nothing in this class writes to them afterwards.
 */
package com.fenbetec.elementsent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbetec.elementsent.databinding.ActivityCarparkBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityCarparkPopupBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityCarparkTncPopupBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityEarnPointRewardsBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityEventBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityEventDetailBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityEventEnrolBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityEventNormalPopupBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityInboxBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityMessageDetailBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityMessageDetailWebviewBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityPointHistoryDetailBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityRewardsBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityRewardsDetailBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityRewardsDetailsIncludeGeneralBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityRewardsGiftReservePickupDateBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityRewardsIncludeListBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityRewardsMygiftsBindingImpl;
import com.fenbetec.elementsent.databinding.ActivityTransition1BindingImpl;
import com.fenbetec.elementsent.databinding.DialogEarnPointRewardRedeemedBindingImpl;
import com.fenbetec.elementsent.databinding.DialogFilterSingleBindingImpl;
import com.fenbetec.elementsent.databinding.DialogTncBindingImpl;
import com.fenbetec.elementsent.databinding.FragmentEventAllBindingImpl;
import com.fenbetec.elementsent.databinding.FragmentMyEventBindingImpl;
import com.fenbetec.elementsent.databinding.HeaderBindingImpl;
import com.fenbetec.elementsent.databinding.ItemDateSessionBindingImpl;
import com.fenbetec.elementsent.databinding.ItemEventBindingImpl;
import com.fenbetec.elementsent.databinding.ItemEventSkeletonBindingImpl;
import com.fenbetec.elementsent.databinding.ItemViewCarparkHolderBindingImpl;
import com.fenbetec.elementsent.databinding.LayoutShopDetailSkeletonBindingImpl;
import com.fenbetec.elementsent.databinding.LayoutShopListItemSkeletonBindingImpl;
import com.fenbetec.elementsent.databinding.LayoutShopListSkeletonBindingImpl;
import com.fenbetec.elementsent.databinding.ListCellInboxBindingImpl;
import com.fenbetec.elementsent.databinding.ListCellRewardsV2BindingImpl;
import com.fenbetec.elementsent.databinding.TabItemViewCarparkHolderBindingImpl;
import com.fenbetec.elementsent.databinding.ViewCarparkTncHolderItemBindingImpl;
import com.fenbetec.elementsent.databinding.ViewDateSessionBindingImpl;
import com.fenbetec.elementsent.databinding.ViewElementsAdvButtonBindingImpl;
import com.fenbetec.elementsent.databinding.ViewEventNoMsgBindingImpl;
import com.fenbetec.elementsent.databinding.ViewFliterHolderItemBindingImpl;
import com.fenbetec.elementsent.databinding.ViewFliterSessionHolderItemBindingImpl;
import com.fenbetec.elementsent.databinding.ViewNoMessageBindingImpl;
import com.fenbetec.elementsent.databinding.ViewNormalPopupBindingImpl;
import com.fenbetec.elementsent.databinding.ViewRelatedRewardItemBindingImpl;
import com.fenbetec.elementsent.databinding.ViewTabBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup here goes through static tables, so an instance holds no state of its own and any
 * number of instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers run from 1 to 45 with no gaps, one per layout. Starting at 1 matters:
   * SparseIntArray.get returns 0 for an absent key, so 0 stays free to mean a layout this mapper
   * does not know, in both getDataBinder overloads.
   */
  private static final int LAYOUT_ACTIVITYCARPARK = 1;

  private static final int LAYOUT_ACTIVITYCARPARKPOPUP = 2;

  private static final int LAYOUT_ACTIVITYCARPARKTNCPOPUP = 3;

  private static final int LAYOUT_ACTIVITYEARNPOINTREWARDS = 4;

  private static final int LAYOUT_ACTIVITYEVENT = 5;

  private static final int LAYOUT_ACTIVITYEVENTDETAIL = 6;

  private static final int LAYOUT_ACTIVITYEVENTENROL = 7;

  private static final int LAYOUT_ACTIVITYEVENTNORMALPOPUP = 8;

  private static final int LAYOUT_ACTIVITYINBOX = 9;

  private static final int LAYOUT_ACTIVITYMESSAGEDETAIL = 10;

  private static final int LAYOUT_ACTIVITYMESSAGEDETAILWEBVIEW = 11;

  private static final int LAYOUT_ACTIVITYPOINTHISTORYDETAIL = 12;

  private static final int LAYOUT_ACTIVITYREWARDS = 13;

  private static final int LAYOUT_ACTIVITYREWARDSDETAIL = 14;

  private static final int LAYOUT_ACTIVITYREWARDSDETAILSINCLUDEGENERAL = 15;

  private static final int LAYOUT_ACTIVITYREWARDSGIFTRESERVEPICKUPDATE = 16;

  private static final int LAYOUT_ACTIVITYREWARDSINCLUDELIST = 17;

  private static final int LAYOUT_ACTIVITYREWARDSMYGIFTS = 18;

  private static final int LAYOUT_ACTIVITYTRANSITION1 = 19;

  private static final int LAYOUT_DIALOGEARNPOINTREWARDREDEEMED = 20;

  private static final int LAYOUT_DIALOGFILTERSINGLE = 21;

  private static final int LAYOUT_DIALOGTNC = 22;

  private static final int LAYOUT_FRAGMENTEVENTALL = 23;

  private static final int LAYOUT_FRAGMENTMYEVENT = 24;

  private static final int LAYOUT_HEADER = 25;

  private static final int LAYOUT_ITEMDATESESSION = 26;

  private static final int LAYOUT_ITEMEVENT = 27;

  private static final int LAYOUT_ITEMEVENTSKELETON = 28;

  private static final int LAYOUT_ITEMVIEWCARPARKHOLDER = 29;

  private static final int LAYOUT_LAYOUTSHOPDETAILSKELETON = 30;

  private static final int LAYOUT_LAYOUTSHOPLISTITEMSKELETON = 31;

  private static final int LAYOUT_LAYOUTSHOPLISTSKELETON = 32;

  private static final int LAYOUT_LISTCELLINBOX = 33;

  private static final int LAYOUT_LISTCELLREWARDSV2 = 34;

  /**
   * This number belongs to view_carpark_pager_fragment, but its switch case builds
   * TabItemViewCarparkHolderBindingImpl rather than a class named after the layout, so renaming
   * either side must keep that pairing.
   */
  private static final int LAYOUT_VIEWCARPARKPAGERFRAGMENT = 35;

  private static final int LAYOUT_VIEWCARPARKTNCHOLDERITEM = 36;

  private static final int LAYOUT_VIEWDATESESSION = 37;

  private static final int LAYOUT_VIEWELEMENTSADVBUTTON = 38;

  private static final int LAYOUT_VIEWEVENTNOMSG = 39;

  private static final int LAYOUT_VIEWFLITERHOLDERITEM = 40;

  private static final int LAYOUT_VIEWFLITERSESSIONHOLDERITEM = 41;

  private static final int LAYOUT_VIEWNOMESSAGE = 42;

  private static final int LAYOUT_VIEWNORMALPOPUP = 43;

  private static final int LAYOUT_VIEWRELATEDREWARDITEM = 44;

  /**
   * This is the highest number in use, so a new layout would take 46. The capacity hints of 45
   * below would then only be undersized, because both containers grow on demand.
   */
  private static final int LAYOUT_VIEWTAB = 45;

  /**
   * Keyed by R.layout resource id and valued by the internal numbers above. A SparseIntArray
   * avoids boxing the int keys, and its initial capacity of 45 matches the number of entries put
   * in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(45);

  static {
    // Runs once at class load, before any getDataBinder call can read the table. Each resource id
    // must appear only once, because a second put for the same id would silently replace the
    // earlier number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_carpark, LAYOUT_ACTIVITYCARPARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_carpark_popup, LAYOUT_ACTIVITYCARPARKPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_carpark_tnc_popup, LAYOUT_ACTIVITYCARPARKTNCPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_earn_point_rewards, LAYOUT_ACTIVITYEARNPOINTREWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_event, LAYOUT_ACTIVITYEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_event_detail, LAYOUT_ACTIVITYEVENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_event_enrol, LAYOUT_ACTIVITYEVENTENROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_event_normal_popup, LAYOUT_ACTIVITYEVENTNORMALPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inbox, LAYOUT_ACTIVITYINBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_detail, LAYOUT_ACTIVITYMESSAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_detail_webview, LAYOUT_ACTIVITYMESSAGEDETAILWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_point_history_detail, LAYOUT_ACTIVITYPOINTHISTORYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rewards, LAYOUT_ACTIVITYREWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rewards_detail, LAYOUT_ACTIVITYREWARDSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rewards_details_include_general, LAYOUT_ACTIVITYREWARDSDETAILSINCLUDEGENERAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rewards_gift_reserve_pickup_date, LAYOUT_ACTIVITYREWARDSGIFTRESERVEPICKUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rewards_include_list, LAYOUT_ACTIVITYREWARDSINCLUDELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rewards_mygifts, LAYOUT_ACTIVITYREWARDSMYGIFTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transition1, LAYOUT_ACTIVITYTRANSITION1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_earn_point_reward_redeemed, LAYOUT_DIALOGEARNPOINTREWARDREDEEMED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_filter_single, LAYOUT_DIALOGFILTERSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tnc, LAYOUT_DIALOGTNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_event_all, LAYOUT_FRAGMENTEVENTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_event, LAYOUT_FRAGMENTMYEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header, LAYOUT_HEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_date_session, LAYOUT_ITEMDATESESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_event, LAYOUT_ITEMEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_event_skeleton, LAYOUT_ITEMEVENTSKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_carpark_holder, LAYOUT_ITEMVIEWCARPARKHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_shop_detail_skeleton, LAYOUT_LAYOUTSHOPDETAILSKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_shop_list_item_skeleton, LAYOUT_LAYOUTSHOPLISTITEMSKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_shop_list_skeleton, LAYOUT_LAYOUTSHOPLISTSKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_cell_inbox, LAYOUT_LISTCELLINBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_cell_rewards_v2, LAYOUT_LISTCELLREWARDSV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_carpark_pager_fragment, LAYOUT_VIEWCARPARKPAGERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_carpark_tnc_holder_item, LAYOUT_VIEWCARPARKTNCHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_date_session, LAYOUT_VIEWDATESESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_elements_adv_button, LAYOUT_VIEWELEMENTSADVBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_event_no_msg, LAYOUT_VIEWEVENTNOMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fliter_holder_item, LAYOUT_VIEWFLITERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fliter_session_holder_item, LAYOUT_VIEWFLITERSESSIONHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_no_message, LAYOUT_VIEWNOMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_normal_popup, LAYOUT_VIEWNORMALPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_related_reward_item, LAYOUT_VIEWRELATEDREWARDITEM);
    // For each layout listed here there is also a case in the single-view switch and a tag in
    // InnerLayoutIdLookup. A layout missing from either of those would make getDataBinder return
    // null or getLayoutId return 0 for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_tab, LAYOUT_VIEWTAB);
  }

  /**
   * Builds the binding for one inflated root view. For example, R.layout.activity_event looks up
   * to 5, the root's tag must then equal layout/activity_event_0, and a new
   * ActivityEventBindingImpl wrapping that view is returned. An id missing from the table looks up
   * to 0, so the method returns null without reading the tag at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, which is why the check below is a plain
    // greater-than-zero test and not a separate containment test.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. The view itself is not null-checked, so a null
      // view with a known id throws NullPointerException at this call.
      final Object tag = view.getTag();
      // A known layout whose root has no tag is rejected with a plain RuntimeException before the
      // switch, so this message is the same for all 45 layouts.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern. It compares the tag string exactly and returns a fresh
      // binding on a match; otherwise it throws IllegalArgumentException naming the layout and the
      // tag received. No case falls through to the next, because each one either returns or
      // throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCARPARK: {
          // equals is called on the literal, so a tag that is not a String simply fails the match.
          // Likewise, a tag of layout/activity_carpark_popup_0 arriving with the activity_carpark
          // id is refused here rather than bound with the wrong class.
          if ("layout/activity_carpark_0".equals(tag)) {
            return new ActivityCarparkBindingImpl(component, view);
          }
          // The received tag is appended through string concatenation, so any tag object appears
          // in the message as its toString text.
          throw new IllegalArgumentException("The tag for activity_carpark is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARPARKPOPUP: {
          if ("layout/activity_carpark_popup_0".equals(tag)) {
            return new ActivityCarparkPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_carpark_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARPARKTNCPOPUP: {
          if ("layout/activity_carpark_tnc_popup_0".equals(tag)) {
            return new ActivityCarparkTncPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_carpark_tnc_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEARNPOINTREWARDS: {
          if ("layout/activity_earn_point_rewards_0".equals(tag)) {
            return new ActivityEarnPointRewardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_earn_point_rewards is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVENT: {
          if ("layout/activity_event_0".equals(tag)) {
            return new ActivityEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVENTDETAIL: {
          if ("layout/activity_event_detail_0".equals(tag)) {
            return new ActivityEventDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_event_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVENTENROL: {
          if ("layout/activity_event_enrol_0".equals(tag)) {
            return new ActivityEventEnrolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_event_enrol is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVENTNORMALPOPUP: {
          if ("layout/activity_event_normal_popup_0".equals(tag)) {
            return new ActivityEventNormalPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_event_normal_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINBOX: {
          if ("layout/activity_inbox_0".equals(tag)) {
            return new ActivityInboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inbox is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGEDETAIL: {
          if ("layout/activity_message_detail_0".equals(tag)) {
            return new ActivityMessageDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGEDETAILWEBVIEW: {
          if ("layout/activity_message_detail_webview_0".equals(tag)) {
            return new ActivityMessageDetailWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_detail_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOINTHISTORYDETAIL: {
          if ("layout/activity_point_history_detail_0".equals(tag)) {
            return new ActivityPointHistoryDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_point_history_detail is invalid. Received: " + tag);
        }
        // The comparison is exact, so layout/activity_rewards_detail_0 does not match here even
        // though it starts with this tag. That view is bound only when the activity_rewards_detail
        // resource id is passed, which leads to the next case.
        case  LAYOUT_ACTIVITYREWARDS: {
          if ("layout/activity_rewards_0".equals(tag)) {
            return new ActivityRewardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rewards is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREWARDSDETAIL: {
          if ("layout/activity_rewards_detail_0".equals(tag)) {
            return new ActivityRewardsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rewards_detail is invalid. Received: " + tag);
        }
        // The tag string is always the layout name placed between layout/ and a trailing _0,
        // however long the name gets. This is the pattern to follow when adding a case.
        case  LAYOUT_ACTIVITYREWARDSDETAILSINCLUDEGENERAL: {
          if ("layout/activity_rewards_details_include_general_0".equals(tag)) {
            return new ActivityRewardsDetailsIncludeGeneralBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rewards_details_include_general is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREWARDSGIFTRESERVEPICKUPDATE: {
          if ("layout/activity_rewards_gift_reserve_pickup_date_0".equals(tag)) {
            return new ActivityRewardsGiftReservePickupDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rewards_gift_reserve_pickup_date is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREWARDSINCLUDELIST: {
          if ("layout/activity_rewards_include_list_0".equals(tag)) {
            return new ActivityRewardsIncludeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rewards_include_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREWARDSMYGIFTS: {
          if ("layout/activity_rewards_mygifts_0".equals(tag)) {
            return new ActivityRewardsMygiftsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rewards_mygifts is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSITION1: {
          if ("layout/activity_transition1_0".equals(tag)) {
            return new ActivityTransition1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_transition1 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEARNPOINTREWARDREDEEMED: {
          if ("layout/dialog_earn_point_reward_redeemed_0".equals(tag)) {
            return new DialogEarnPointRewardRedeemedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_earn_point_reward_redeemed is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILTERSINGLE: {
          if ("layout/dialog_filter_single_0".equals(tag)) {
            return new DialogFilterSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_filter_single is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTNC: {
          if ("layout/dialog_tnc_0".equals(tag)) {
            return new DialogTncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_tnc is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEVENTALL: {
          if ("layout/fragment_event_all_0".equals(tag)) {
            return new FragmentEventAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_event_all is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYEVENT: {
          if ("layout/fragment_my_event_0".equals(tag)) {
            return new FragmentMyEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_event is invalid. Received: " + tag);
        }
        // Each call constructs a new HeaderBindingImpl and nothing is cached, so binding the same
        // view twice yields two separate binding objects.
        case  LAYOUT_HEADER: {
          if ("layout/header_0".equals(tag)) {
            return new HeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATESESSION: {
          if ("layout/item_date_session_0".equals(tag)) {
            return new ItemDateSessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_date_session is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEVENT: {
          if ("layout/item_event_0".equals(tag)) {
            return new ItemEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_event is invalid. Received: " + tag);
        }
        // Skeleton layouts are bound the same way as content layouts. They need the same tagged
        // root, or this case throws instead of returning a binding.
        case  LAYOUT_ITEMEVENTSKELETON: {
          if ("layout/item_event_skeleton_0".equals(tag)) {
            return new ItemEventSkeletonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_event_skeleton is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWCARPARKHOLDER: {
          if ("layout/item_view_carpark_holder_0".equals(tag)) {
            return new ItemViewCarparkHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_carpark_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSHOPDETAILSKELETON: {
          if ("layout/layout_shop_detail_skeleton_0".equals(tag)) {
            return new LayoutShopDetailSkeletonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_shop_detail_skeleton is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSHOPLISTITEMSKELETON: {
          if ("layout/layout_shop_list_item_skeleton_0".equals(tag)) {
            return new LayoutShopListItemSkeletonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_shop_list_item_skeleton is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSHOPLISTSKELETON: {
          if ("layout/layout_shop_list_skeleton_0".equals(tag)) {
            return new LayoutShopListSkeletonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_shop_list_skeleton is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTCELLINBOX: {
          if ("layout/list_cell_inbox_0".equals(tag)) {
            return new ListCellInboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_cell_inbox is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTCELLREWARDSV2: {
          if ("layout/list_cell_rewards_v2_0".equals(tag)) {
            return new ListCellRewardsV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_cell_rewards_v2 is invalid. Received: " + tag);
        }
        // This is the one case where the constructed class is not named after the layout.
        // view_carpark_pager_fragment is bound with TabItemViewCarparkHolderBindingImpl, while the
        // error message still names view_carpark_pager_fragment.
        case  LAYOUT_VIEWCARPARKPAGERFRAGMENT: {
          if ("layout/view_carpark_pager_fragment_0".equals(tag)) {
            return new TabItemViewCarparkHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_carpark_pager_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCARPARKTNCHOLDERITEM: {
          if ("layout/view_carpark_tnc_holder_item_0".equals(tag)) {
            return new ViewCarparkTncHolderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_carpark_tnc_holder_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDATESESSION: {
          if ("layout/view_date_session_0".equals(tag)) {
            return new ViewDateSessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_date_session is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWELEMENTSADVBUTTON: {
          if ("layout/view_elements_adv_button_0".equals(tag)) {
            return new ViewElementsAdvButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_elements_adv_button is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEVENTNOMSG: {
          if ("layout/view_event_no_msg_0".equals(tag)) {
            return new ViewEventNoMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_event_no_msg is invalid. Received: " + tag);
        }
        // The spelling fliter belongs to both the resource name and the tag, so the tag must be
        // matched exactly as spelled here.
        case  LAYOUT_VIEWFLITERHOLDERITEM: {
          if ("layout/view_fliter_holder_item_0".equals(tag)) {
            return new ViewFliterHolderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fliter_holder_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFLITERSESSIONHOLDERITEM: {
          if ("layout/view_fliter_session_holder_item_0".equals(tag)) {
            return new ViewFliterSessionHolderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fliter_session_holder_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNOMESSAGE: {
          if ("layout/view_no_message_0".equals(tag)) {
            return new ViewNoMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_no_message is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNORMALPOPUP: {
          if ("layout/view_normal_popup_0".equals(tag)) {
            return new ViewNormalPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_normal_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWRELATEDREWARDITEM: {
          if ("layout/view_related_reward_item_0".equals(tag)) {
            return new ViewRelatedRewardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_related_reward_item is invalid. Received: " + tag);
        }
        // There is no default branch after this last case. A positive number without a case would
        // skip the switch and reach return null below, but as shown, all 45 numbers have cases.
        case  LAYOUT_VIEWTAB: {
          if ("layout/view_tab_0".equals(tag)) {
            return new ViewTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_tab is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the lookup table, because every case of the switch
    // returns or throws.
    return null;
  }

  /**
   * Overload for a binding given several root views, with the tag read from the first one. Null or
   * empty input returns null at once. For a known layout id, a first view without a tag throws.
   * Otherwise the method returns null for every input, since no branch here constructs a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot go out of bounds on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined. A null first element throws NullPointerException here, and the
      // remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The reverse of the tag check in getDataBinder: a root tag such as layout/view_tab_0 becomes
   * R.layout.view_tab. Null and unknown tags both return 0, so 0 is the single result for a tag
   * this mapper does not recognise.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, so the null test must come before unboxing. Returning tmpVal
    // directly for an absent key would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name, for example 12 into viewModel and 3 into elText.
   * SparseArray.get returns null for any id outside 0 to 12, and that null is passed straight back
   * to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the one other mapper, from the androidx data-binding base adapters library, for the
   * data-binding library to consult alongside this one. The list is built anew on each call with a
   * new instance, and its capacity of 1 matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the id-to-name table. As a separate nested class, it is initialised on the first
   * access to sKeys from convertBrIdToString, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 13 matches the keys 0 to 12. The keys are small and dense, so a SparseArray holds
     * them without boxing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      // Keys are not put in order, since 1 comes before 0. SparseArray keeps its keys sorted on
      // insert, so the order of these lines does not affect lookups.
      sKeys.put(1, "Content");
      // Key 0 is a real entry here, unlike in the layout table. A missing id therefore shows up
      // only as a null result, never as a sentinel key.
      sKeys.put(0, "_all");
      sKeys.put(2, "adapter");
      sKeys.put(3, "elText");
      sKeys.put(4, "info_adapter");
      sKeys.put(5, "isVisible");
      sKeys.put(6, "message");
      sKeys.put(7, "subContent");
      sKeys.put(8, "subtitle");
      sKeys.put(9, "tacMessage");
      sKeys.put(10, "tacTitle");
      sKeys.put(11, "title");
      sKeys.put(12, "viewModel");
    }
  }

  /**
   * Tag-to-resource table read by getLayoutId, filled once on first access like InnerBrLookup. Its
   * 45 keys are the same tag strings the single-view switch compares against. Its values are the
   * R.layout ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP, so the three structures must stay in
   * step.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 45 rounds up to a 64-slot table whose 0.75 load threshold is 48, so
     * all 45 puts fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(45);

    static {
      // A duplicate tag would replace the earlier value. As listed, each tag and each layout id
      // appears exactly once, so the mapping is one-to-one.
      sKeys.put("layout/activity_carpark_0", R.layout.activity_carpark);
      sKeys.put("layout/activity_carpark_popup_0", R.layout.activity_carpark_popup);
      sKeys.put("layout/activity_carpark_tnc_popup_0", R.layout.activity_carpark_tnc_popup);
      sKeys.put("layout/activity_earn_point_rewards_0", R.layout.activity_earn_point_rewards);
      sKeys.put("layout/activity_event_0", R.layout.activity_event);
      sKeys.put("layout/activity_event_detail_0", R.layout.activity_event_detail);
      sKeys.put("layout/activity_event_enrol_0", R.layout.activity_event_enrol);
      sKeys.put("layout/activity_event_normal_popup_0", R.layout.activity_event_normal_popup);
      sKeys.put("layout/activity_inbox_0", R.layout.activity_inbox);
      sKeys.put("layout/activity_message_detail_0", R.layout.activity_message_detail);
      sKeys.put("layout/activity_message_detail_webview_0", R.layout.activity_message_detail_webview);
      sKeys.put("layout/activity_point_history_detail_0", R.layout.activity_point_history_detail);
      sKeys.put("layout/activity_rewards_0", R.layout.activity_rewards);
      sKeys.put("layout/activity_rewards_detail_0", R.layout.activity_rewards_detail);
      sKeys.put("layout/activity_rewards_details_include_general_0", R.layout.activity_rewards_details_include_general);
      sKeys.put("layout/activity_rewards_gift_reserve_pickup_date_0", R.layout.activity_rewards_gift_reserve_pickup_date);
      sKeys.put("layout/activity_rewards_include_list_0", R.layout.activity_rewards_include_list);
      sKeys.put("layout/activity_rewards_mygifts_0", R.layout.activity_rewards_mygifts);
      sKeys.put("layout/activity_transition1_0", R.layout.activity_transition1);
      sKeys.put("layout/dialog_earn_point_reward_redeemed_0", R.layout.dialog_earn_point_reward_redeemed);
      sKeys.put("layout/dialog_filter_single_0", R.layout.dialog_filter_single);
      sKeys.put("layout/dialog_tnc_0", R.layout.dialog_tnc);
      sKeys.put("layout/fragment_event_all_0", R.layout.fragment_event_all);
      sKeys.put("layout/fragment_my_event_0", R.layout.fragment_my_event);
      sKeys.put("layout/header_0", R.layout.header);
      sKeys.put("layout/item_date_session_0", R.layout.item_date_session);
      sKeys.put("layout/item_event_0", R.layout.item_event);
      sKeys.put("layout/item_event_skeleton_0", R.layout.item_event_skeleton);
      sKeys.put("layout/item_view_carpark_holder_0", R.layout.item_view_carpark_holder);
      sKeys.put("layout/layout_shop_detail_skeleton_0", R.layout.layout_shop_detail_skeleton);
      sKeys.put("layout/layout_shop_list_item_skeleton_0", R.layout.layout_shop_list_item_skeleton);
      sKeys.put("layout/layout_shop_list_skeleton_0", R.layout.layout_shop_list_skeleton);
      sKeys.put("layout/list_cell_inbox_0", R.layout.list_cell_inbox);
      sKeys.put("layout/list_cell_rewards_v2_0", R.layout.list_cell_rewards_v2);
      // This tag maps to R.layout.view_carpark_pager_fragment. This table deals only in tags and
      // layout ids, so the differently named binding class used for this layout plays no part
      // here.
      sKeys.put("layout/view_carpark_pager_fragment_0", R.layout.view_carpark_pager_fragment);
      sKeys.put("layout/view_carpark_tnc_holder_item_0", R.layout.view_carpark_tnc_holder_item);
      sKeys.put("layout/view_date_session_0", R.layout.view_date_session);
      sKeys.put("layout/view_elements_adv_button_0", R.layout.view_elements_adv_button);
      sKeys.put("layout/view_event_no_msg_0", R.layout.view_event_no_msg);
      sKeys.put("layout/view_fliter_holder_item_0", R.layout.view_fliter_holder_item);
      sKeys.put("layout/view_fliter_session_holder_item_0", R.layout.view_fliter_session_holder_item);
      sKeys.put("layout/view_no_message_0", R.layout.view_no_message);
      sKeys.put("layout/view_normal_popup_0", R.layout.view_normal_popup);
      sKeys.put("layout/view_related_reward_item_0", R.layout.view_related_reward_item);
      // This is the last entry. A new layout needs its tag added here as well, or getLayoutId
      // reports 0 for it even when getDataBinder can bind it.
      sKeys.put("layout/view_tab_0", R.layout.view_tab);
    }
  }
}
