/*
 * This screen filters shops and dining by gift voucher. It lists every gift voucher from the local
 * "shop.db" in a ListView and can add a header row that toggles all vouchers and a footer row that
 * toggles the member-privilege option. Colors and icons follow the current member program.
 * initValues loads the vouchers, builds the adapter and reads the caller's extras. findViews uses
 * adapter, showGiftVoucher and showMerchantOffer, so initValues must run before it. bindEvents
 * restores the earlier selection and wires the clicks. Confirm logs an analytics event and returns
 * the selected gids and flags with result code 111, while back and the left button finish without
 * a result.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.GiftVoucherAdapter;
import com.fenbetec.elementsent.adapter.ShopFilterAdapter;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.GiftVoucher;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDiningFilterActivity extends BaseMemberActivity {

    private LinearLayout layoutActivityShopDiningFilter;
    private TextView btnConfirm;
    private ListView LvFilter;
    private View header;
    private ImageView headerRightButton;
    private View footer;
    private ImageView footerRightButton;
    private RecyclerView recyclerView;
    private GiftVoucherAdapter adapter;

    /**
     * The list is static, so it is shared by every instance, and each initValues call replaces it
     * with a fresh load. The GiftVoucher objects carry their own selected flags, which the adapter
     * displays.
     */
    private static List<GiftVoucher> voucherList;
    /**
     * Comma-separated gids from the caller, e.g. "3,7", in the same format getSeletedVoucher
     * produces.
     */
    private String selectedVoucher;

    private ShopFilterAdapter shopFilterAdapter;
    /**
     * These flags are overwritten by getIntentData; getBoolean yields false for any key the caller
     * omits.
     */
    private Boolean selectMerchantOffer = false;
    private Boolean showGiftVoucher = false;
    private Boolean showMerchantOffer = false;
    private Boolean selecteAllVoucher = false;

    @Override
    protected void findViews() {
        /* =============== Header =============== */
        findHeaderView();
        // tvHeaderTitle, btnLeft and btnRightText are filled by findHeaderView, so they can only
        // be used after that call.
        tvHeaderTitle.setText(R.string.shop_dining_filter);
        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setText(R.string.shop_dining_members_reset);
        btnRightText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reset();
            }
        });


        // LvFilter must be found before the header and footer helpers run, because both may add
        // rows to it.
        LvFilter = (ListView) findViewById(R.id.LvFilter);

        // Header and footer are added before setAdapter, which older ListView versions require.
        addHeaderGiftVoucher();
        addFooterMemberPrivilege();

          /* =============== ListView =============== */
        LvFilter.setAdapter(adapter);

        recyclerView = (RecyclerView) findViewById(R.id.card_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(shopFilterAdapter);

        /* =============== Button =============== */
        btnConfirm = (TextView) findViewById(R.id.btnConfirm);
        layoutActivityShopDiningFilter = (LinearLayout) findViewById(R.id.activity_shop_dining_filter);

        // Only FOE and NON_MEMBER change the background and confirm button here; other programs
        // keep the layout's defaults.
        if (MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            layoutActivityShopDiningFilter.setBackgroundColor(Color.parseColor("#fdefe8"));
            btnConfirm.setBackgroundColor(getResources().getColor(R.color.Foe));
        } else if (MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
            layoutActivityShopDiningFilter.setBackgroundResource(R.drawable.ele_shopper_general_bg);
            btnConfirm.setBackgroundColor(getResources().getColor(R.color.non_member_button_bg));
            btnRightText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The header row is built even when it will not be attached, so headerRightButton is never
     * null for reset and changeButtonIcon.
     */
    private void addHeaderGiftVoucher() {
        header = LayoutInflater.from(this).inflate(R.layout.list_cell_shop_dining_filter, null);
        headerRightButton = (ImageView) header.findViewById(R.id.rightButton);
        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(R.string.shop_dining_ele_gift_voucher);
        ImageView leftIcon = (ImageView) header.findViewById(R.id.leftIcon);
        View underline = (View) header.findViewById(R.id.underline);
        underline.setVisibility(View.INVISIBLE);
        header.setBackgroundColor(getResources().getColor(R.color.Bisque));
        header.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The flag is read before it is flipped: if it was false, every voucher is
                // selected and the flag becomes true with the selected icon, and a second tap
                // reverses both.
                if (selecteAllVoucher) {
                    unseleteAllVoucher();
                } else {
                    seleteAllVoucher();
                }
                adapter.notifyDataSetChanged();
                selecteAllVoucher = !selecteAllVoucher;
                changeButtonIcon(selecteAllVoucher, headerRightButton);
            }
        });

        // Every program reaches one of these three branches, so each replaces the Bisque
        // background set above.
        if (MemberManager.getCurrentMemProgram(ShopDiningFilterActivity.this).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.label_shop_list_gv_pink));
            header.setBackgroundColor(Color.parseColor("#fedbcd"));
            title.setTextColor(getResources().getColor(R.color.black));
        } else if (MemberManager.getCurrentMemProgram(ShopDiningFilterActivity.this).equals(MemberManager.MEMBER_PROGRAM.ELE_CLUB)) {
            leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.label_shop_list_gv_gold));
            header.setBackgroundColor(Color.parseColor("#eedfb8"));
            title.setTextColor(getResources().getColor(R.color.black));
        } else {
            leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.label_shop_list_gv_purple));
            header.setBackgroundColor(Color.parseColor("#f1f1f5"));
            title.setTextColor(getResources().getColor(R.color.black));
        }
        // The header becomes ListView position 0 only when showGiftVoucher is true; the item click
        // handler subtracts the header count to cope with both cases.
        if (showGiftVoucher) LvFilter.addHeaderView(header);
    }

    /**
     * The footer row only flips selectMerchantOffer and its icon; it does not change any voucher.
     */
    private void addFooterMemberPrivilege() {
        footer = LayoutInflater.from(this).inflate(R.layout.list_cell_shop_dining_filter, null);
        footerRightButton = (ImageView) footer.findViewById(R.id.rightButton);
        TextView title = (TextView) footer.findViewById(R.id.title);
        title.setText(R.string.shop_dining_accept_members_privilege);
        ImageView leftIcon = (ImageView) footer.findViewById(R.id.leftIcon);
        View underline = (View) footer.findViewById(R.id.underline);
        underline.setVisibility(View.INVISIBLE);
        footer.setBackgroundColor(getResources().getColor(R.color.Bisque));
        footer.setOnClickListener(new OnSingleClickListener() {
                                      @Override
                                      public void onSingleClick(View v) {
                                          selectMerchantOffer = !selectMerchantOffer;
                                          changeButtonIcon(selectMerchantOffer, footerRightButton);
                                      }
                                  }

        );
        if (MemberManager.getCurrentMemProgram(ShopDiningFilterActivity.this).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.label_shop_list_mp_pink));
            footer.setBackgroundColor(Color.parseColor("#fedbcd"));
            title.setTextColor(getResources().getColor(R.color.black));
        } else if (MemberManager.getCurrentMemProgram(ShopDiningFilterActivity.this).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
            leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.label_shop_list_mp_gold));
            footer.setBackgroundColor(Color.parseColor("#eedfb8"));
            title.setTextColor(getResources().getColor(R.color.non_member_color));
        } else {
            leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.label_shop_list_mp_gold));
            footer.setBackgroundColor(Color.parseColor("#eedfb8"));
            title.setTextColor(getResources().getColor(R.color.black));
            // The footer is attached only in this last branch, so under FOE or NON_MEMBER it never
            // appears, whatever showMerchantOffer says.
            if (showMerchantOffer) LvFilter.addFooterView(footer);
        }
    }

    /**
     * The caller's intent must carry extras, or getExtras returns null and the first getBoolean
     * throws. selectedVoucher stays null when its key is absent.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        selectMerchantOffer = bundle.getBoolean("selectMerchantOffer");
        showGiftVoucher = bundle.getBoolean("showGiftVoucher");
        showMerchantOffer = bundle.getBoolean("showMerchantOffer");
        selecteAllVoucher = bundle.getBoolean("selecteAllVoucher");
        selectedVoucher = bundle.getString("selectedVoucher");
    }

    /**
     * Clears the header toggle, every voucher and the merchant-offer toggle on screen only;
     * nothing is returned until confirm is pressed.
     */
    private void reset() {
        selecteAllVoucher = false;
        changeButtonIcon(selecteAllVoucher, headerRightButton);
        unseleteAllVoucher();
        adapter.notifyDataSetChanged();
        selectMerchantOffer = false;
        changeButtonIcon(selectMerchantOffer, footerRightButton);
    }

    private void unseleteAllVoucher() {
        if (voucherList == null) return;
        for (GiftVoucher voucher : voucherList) {
            voucher.setSelected(false);
        }
    }

    private void seleteAllVoucher() {
        if (voucherList == null) return;
        for (GiftVoucher voucher : voucherList) {
            voucher.setSelected(true);
        }

    }

    /**
     * The extras are read again here, and bindEvents calls this method after the header and footer
     * buttons exist, so their icons can be set.
     */
    private void restorePreviousState() {
        getIntentData();
        // A null or empty string skips restoring; "3,7" becomes the tokens "3" and "7".
        if (selectedVoucher != null && !TextUtils.isEmpty(selectedVoucher))
            restoreSelectedVoucher(selectedVoucher.split(","));
        changeButtonIcon(selecteAllVoucher, headerRightButton);
        changeButtonIcon(selectMerchantOffer, footerRightButton);
    }

    private void restoreSelectedVoucher(String[] selectedTitle) {
        for (String selectedIndex : selectedTitle) {
            for (GiftVoucher voucher : voucherList) {
                // Each token is parsed as an int and compared with every voucher's gid, so "3,7"
                // selects the vouchers with gid 3 and 7. A token with spaces or non-digits throws
                // NumberFormatException.
                if (voucher.getGid().equals(Integer.parseInt(selectedIndex))) {
                    voucher.setSelected(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initValues() {
        // The rows are loaded fresh from the database and cleared, so the only selections are the
        // ones restored from the caller's extras.
        voucherList = DatabaseManager.getInstance(this, "shop.db").getAllGiftVoucher();
        unseleteAllVoucher();
        adapter = new GiftVoucherAdapter(voucherList, ShopDiningFilterActivity.this);

        getIntentData();
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        restorePreviousState();
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {


                Map<String, String> flurryParams = new HashMap<>();
                flurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(ShopDiningFilterActivity.this));

                // The titles key is added only when at least one voucher is selected; GV_NAMES
                // always gets Y or N from the merchant-offer toggle.
                if (!getSeletedVoucherString().equals("")) {
                    flurryParams.put("IS_SELECTED_MEMBER_PRIVILEGE", getSeletedVoucherString());
                }
                if (selectMerchantOffer) {
                    flurryParams.put("GV_NAMES", "Y");
                } else {
                    flurryParams.put("GV_NAMES", "N");
                }

                EventLoger.logEvent("CLICK_FILTER_CONFIRM", flurryParams);

                Intent mIntent = new Intent();
                mIntent.putExtra("gids",
                        getSeletedVoucher());
                mIntent.putExtra("selecteAllVoucher", selecteAllVoucher);
                mIntent.putExtra("selectMerchantOffer", selectMerchantOffer);
                // Result code 111 is used instead of RESULT_OK, so the caller must check for 111
                // to read gids, e.g. "3,7", and the two flags.
                setResult(111, mIntent);
                finish();
            }
        });

        LvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // ListView positions count any attached header row. Subtracting the header count
                // maps the first voucher row to index 0.
                position = position - LvFilter.getHeaderViewsCount();
                // Toggles the tapped voucher. Turning one off also clears the header toggle, but
                // selecting every voucher one by one does not turn it back on.
                voucherList.get(position).setSelected(!voucherList.get(position).getSelected());
                if (!voucherList.get(position).getSelected()) {
                    selecteAllVoucher = false;
                    changeButtonIcon(selecteAllVoucher, headerRightButton);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Joins the English titles of the selected vouchers with commas in list order, e.g. "A,B", or
     * returns "" when none are selected.
     */
    private String getSeletedVoucherString() {
        String selexcted = "";
        for (GiftVoucher voucher : voucherList) {
            if (voucher.getSelected()) {
                if (!selexcted.equals("")) {
                    selexcted += ("," + voucher.getTitle_eng());
                } else {
                    selexcted += voucher.getTitle_eng();
                }
            }
        }
        return selexcted;
    }

    /**
     * Joins the selected gids the same way, e.g. gids 3 and 7 give "3,7", which
     * restoreSelectedVoucher can parse on the next visit.
     */
    private String getSeletedVoucher() {
        String selexcted = "";
        for (GiftVoucher voucher : voucherList) {
            if (voucher.getSelected()) {
                if (!selexcted.equals("")) {
                    selexcted += ("," + voucher.getGid());
                } else {
                    selexcted += voucher.getGid();
                }
            }
        }
        return selexcted;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_dining_filter;
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult gives the caller RESULT_CANCELED, so back discards the
        // changes.
        finish();
    }

    /**
     * Chooses the selected or unselected drawable from the program's color set: pink for FOE, gold
     * for ELE_CLUB, purple for any other program.
     */
    private void changeButtonIcon(Boolean isSelect, ImageView img) {
        if (MemberManager.getCurrentMemProgram(ShopDiningFilterActivity.this).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            img.setImageResource(isSelect ? R.drawable.btn_select_pink : R.drawable.btn_unselect_pink);
        } else if (MemberManager.getCurrentMemProgram(ShopDiningFilterActivity.this).equals(MemberManager.MEMBER_PROGRAM.ELE_CLUB)) {
            img.setImageResource(isSelect ? R.drawable.btn_select_gold : R.drawable.btn_unselect_gold);
        } else {
            img.setImageResource(isSelect ? R.drawable.btn_select_purple : R.drawable.btn_unselect_purple);
        }
    }
}
