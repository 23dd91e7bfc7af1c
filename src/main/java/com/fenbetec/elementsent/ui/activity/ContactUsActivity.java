/*
 * Hosts the contact screen. initValues puts a new ContactUsFragment into frame_body and first
 * removes any one already registered under its tag. Fragments are added under their class's simple
 * name, which is also the key used to find them again.
 */
package com.fenbetec.elementsent.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.fragment.ContactUsFragment;
import com.fenbetec.elementsent.ui.fragment.MemberInfoFoeFragment;
import com.fenbetec.elementsent.ui.fragment.MemberInfoFragment;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

public class ContactUsActivity extends BaseMemberActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contactus;
    }

    protected void initValues() {

        ///check current member program (ele/foe)
        MemberManager.MEMBER_PROGRAM memProgram = MemberManager.getCurrentMemProgram(this);
        // A missing program is treated as ELE_CLUB. foe is then true only for FOE and NON_MEMBER,
        // and it picks which member-info tag is looked up.
        if(memProgram == null) memProgram = MemberManager.MEMBER_PROGRAM.ELE_CLUB;

        boolean foe = (memProgram == MemberManager.MEMBER_PROGRAM.FOE || memProgram == MemberManager.MEMBER_PROGRAM.NON_MEMBER);

        Fragment fragmentMemberInfo = getSupportFragmentManager().findFragmentByTag(foe ? MemberInfoFoeFragment.class.getSimpleName() : MemberInfoFragment.class.getSimpleName());

        Fragment fragmentContact = getSupportFragmentManager().findFragmentByTag(ContactUsFragment.class.getSimpleName());
        if (fragmentContact == null) {
            pushTabFragment(new ContactUsFragment());
        }
        else {
            String lang = PreferenceUtil2.getLanguage(this);
            ContactUsFragment re = (ContactUsFragment) fragmentContact;
            if(!lang.equals(re.getFragmentLang()) || MemberManager.getCurrentMemProgram(this) != re.getFragmentCurrentShownMemProgram()) {
                getSupportFragmentManager().beginTransaction().remove(fragmentContact).commitAllowingStateLoss();
                pushTabFragment(new ContactUsFragment());
            }else{
                getSupportFragmentManager().beginTransaction().remove(fragmentContact).commitAllowingStateLoss();
                pushTabFragment(new ContactUsFragment());
            }
        }
    }
    /**
     * Adds fr to frame_body under its class's simple name. commitAllowingStateLoss lets the commit
     * go through even after the activity's state has been saved, but then the change is not kept
     * in that saved state.
     */
    public void pushTabFragment(Fragment fr) {

        getFragmentTransaction();

        ft.add(R.id.frame_body, fr, fr.getClass().getSimpleName());

        ft.commitAllowingStateLoss();
    }


    @Override
    protected void bindEvents(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews() {

    }

    /**
     * Closes directly with finish() and sets no result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
