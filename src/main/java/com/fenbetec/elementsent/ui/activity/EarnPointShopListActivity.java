/*
 * Builds the shop picker screen: the member background, header, search box and list are looked up,
 * then styled from StyleManager and wired. Each edit of the search box runs the query again
 * through getShops and hands the sorted result to the adapter. A tapped row's shop id and name are
 * put into a result intent before the activity finishes.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.EarnPointShopListAdapter;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.ShopForEarn;
import com.fenbetec.elementsent.ui.fragment.EarnPointReceiptDetailsFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.Collections;
import java.util.List;

/**
 * Shop picker of the receipt details step. Lists the shops of shopforearn.db, filtered by the
 * search box, and returns the picked shop's id and name with RESULT_OK. Back returns
 * RESULT_CANCELED.
 */
public class EarnPointShopListActivity extends BaseActivity {

    /**
     * Database file that DatabaseManager opens for every shop query on this screen.
     */
    private static final String SHOP_FOR_EARN_DB = "shopforearn.db";

    private ImageView imgMemberBackground;
    private EditText etShopSearch;
    private ListView lvShopList;
    private EarnPointShopListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earn_point_shop_list;
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void findViews() {
        findHeaderView();
        imgMemberBackground = (ImageView) findViewById(R.id.imgMemberBackground);
        etShopSearch = (EditText) findViewById(R.id.etShopSearch);
        lvShopList = (ListView) findViewById(R.id.lvShopList);
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        // The content is laid out behind the status bar, so the header starts below it.
        headerFrame.setPadding(0, ActivityUtil.getStatusBarHeight(this), 0, 0);
        imgMemberBackground.setImageResource(StyleManager.getNonMemberHomePageBg(this));

        // One resolved color is reused for the title, the search text, its hint and its underline
        // tint, so all of them follow the current style.
        int titleColor = ContextCompat.getColor(this, StyleManager.getTitleColorResId(this));
        tvHeaderTitle.setText(R.string.earn_point_shop_list_title);
        tvHeaderTitle.setTextColor(titleColor);
        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Finishes with no result set, so the caller gets RESULT_CANCELED just as with the
                // back key.
                finish();
            }
        });

        etShopSearch.setTextColor(titleColor);
        etShopSearch.setHintTextColor(titleColor);
        etShopSearch.setBackgroundTintList(ColorStateList.valueOf(titleColor));
        // The search icon goes on the left side only; the top, right and bottom drawables are
        // cleared.
        etShopSearch.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, StyleManager.getSearchIcon(this)), null, null, null);
        etShopSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke queries the database again. The text is trimmed first, so " ab "
                // searches "ab" and a box of spaces gives the full list.
                adapter.update(getShops(s.toString().trim()));
            }
        });

        // Starts with the empty keyword, which lists every shop.
        adapter = new EarnPointShopListAdapter(this, getShops(""));
        lvShopList.setAdapter(adapter);
        lvShopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopForEarn shop = (ShopForEarn) adapter.getItem(position);
                Intent data = new Intent();
                // The keys are the ones EarnPointReceiptDetailsFragment defines, so that fragment
                // can read the picked shop from the result intent.
                data.putExtra(EarnPointReceiptDetailsFragment.RESULT_DATA_KEY_EARN_SHOP_ID, shop.getStore_id());
                data.putExtra(EarnPointReceiptDetailsFragment.RESULT_DATA_KEY_EARN_SHOP_NAME, shop.getStore_name());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Shops whose name contains the keyword (all shops for ""), sorted by name ignoring case so
     * the adapter's letter headers group them.
     */
    private List<ShopForEarn> getShops(String keyword) {
        // Collections.sort orders this list in place, so the query must return a modifiable list.
        List<ShopForEarn> shops = DatabaseManager.getInstance(this, SHOP_FOR_EARN_DB).getShopForEarnWithKeyword(keyword);
        // Ignoring case puts "apple" before "Banana"; a plain compareTo would put "Banana" first
        // because 'B' (66) sorts before 'a' (97).
        Collections.sort(shops, (shop1, shop2) -> shop1.getStore_name().compareToIgnoreCase(shop2.getStore_name()));
        return shops;
    }

    /**
     * Leaves without a pick instead of BaseActivity's leave prompt.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
