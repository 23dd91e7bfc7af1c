/*
 * Shows a list of active member offers and opens the chosen offer's link in the app's current
 * language. findViews builds the offer list from the app's version data, dropping inactive
 * entries, and hands that same list to the adapter. A row click picks the offer by position,
 * chooses a diamond or standard URL and a title by language, logs a view event, then opens PDFs in
 * an external viewer and other links in the in-app web view. The header's left button opens the
 * settings screen.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.MemberOfferAdapter;
import com.fenbetec.elementsent.model.MemberOffer;
import com.fenbetec.elementsent.model.Version;
import com.fenbetec.elementsent.ui.activity.SettingActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MemberOfferFragment extends BaseFragment {

    private ListView listView;
    /**
     * Holds only active offers; it is the list the adapter displays, so a clicked row's position
     * indexes it directly.
     */
    private ArrayList<MemberOffer> memberOfferList;
    private MemberOfferAdapter memberOfferAdapter;


    @Override
    public void initValues() {
        needUpdateLangOnResume = true;
    }

    @Override
    public void findViews() {
        findHeaderView();
        listView = (ListView) main.findViewById(R.id.listView);

        // Must run before the adapter is created, because the adapter is built from this list.
        setupMemberOfferList();
        memberOfferAdapter = new MemberOfferAdapter(getActivity(), memberOfferList);
        listView.setAdapter(memberOfferAdapter);
        listView.setOnItemClickListener(memberOfferClickListener);
    }

    @Override
    public void bindEvents() {
        btn_left.setImageResource(StyleManager.getSettingIcon(getActivity()));
        btn_left.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private AdapterView.OnItemClickListener memberOfferClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MemberOffer memberOffer = memberOfferList.get(position);

            boolean isDiamond = false;
            // A null tier counts as non-diamond, so such members get the standard URLs.
            MemberManager.MEMBER_TIER tier = MemberManager.getMember(getActivity()).getMembershiptierType();
            if (tier != null && (tier == MemberManager.MEMBER_TIER.DIAMOND)) {
                isDiamond = true;
            }

            String url = "", title = "";
            // "en_us" selects the English fields and "zh_hk" the Traditional ones; any other
            // value, including an unset language, falls through to the Simplified fields.
            if ("en_us".equals(PreferenceUtil2.getLanguage(getActivity()))) {
                if (isDiamond) {
                    url = memberOffer.getDiamond_url_eng();
                } else {
                    url = memberOffer.getUrl_eng();
                }
                // For a diamond member whose diamond URL is empty, the standard English URL is
                // used instead.
                if (TextUtils.isEmpty(url)) {
                    url = memberOffer.getUrl_eng();
                }
                title = memberOffer.getTitle_eng();

            } else if ("zh_hk".equals(PreferenceUtil2.getLanguage(getActivity()))) {
                if (isDiamond) {
                    url = memberOffer.getDiamond_url_hant();
                } else {
                    url = memberOffer.getUrl_hant();
                }

                if (TextUtils.isEmpty(url)) {
                    url = memberOffer.getUrl_hant();
                }
                title = memberOffer.getTitle_hant();
            } else {
                if (isDiamond) {
                    url = memberOffer.getDiamond_url_hans();
                } else {
                    url = memberOffer.getUrl_hans();
                }
                if (TextUtils.isEmpty(url)) {
                    url = memberOffer.getUrl_hans();
                }
                title = memberOffer.getTitle_hans();
            }

            Map<String, String> map = new HashMap<>();
            // Always logs the English title, so one offer is recorded under the same name whatever
            // the display language.
            map.put("MEM_OFFER_ITEM", memberOffer.getTitle_eng());
            EventLoger.logEvent("VIEW_ELE_MEM_OFFER_ITEM", map);

            // PDF offers open in an external viewer, everything else in the in-app web view
            if (url.contains(".pdf")) {
                // If no installed app can view the link, ActivityNotFoundException is caught and
                // only logged, so the click does nothing visible.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.Rlog().d(e.toString());
                }
            } else {
                IntentUtils.showWebView(getActivity(), url, title, true, false);
            }
        }
    };

    @Override
    protected void updateLang() {
        tv_header_title.setText(getString(R.string.member_offer));
        // Redraws the rows so offer titles pick up the newly selected language.
        memberOfferAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the version's offers into a new list, leaving it empty when there is no version, then
     * removes inactive offers. For example, offers [A active, B inactive, C active] become [A, C].
     */
    private void setupMemberOfferList() {
        memberOfferList = new ArrayList<>();
        Version version = getApp().getVersion();
        if (version != null) {
            memberOfferList.addAll(version.getEleMemberOfferList());
        }

        Iterator<MemberOffer> it_pro = memberOfferList.iterator();

        while (it_pro.hasNext()) {

            if (!it_pro.next().isActive()) {
                // Removing through the iterator keeps the loop valid; calling remove on the list
                // inside this loop would throw ConcurrentModificationException.
                it_pro.remove();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.member_offer_fragment;
    }

}
