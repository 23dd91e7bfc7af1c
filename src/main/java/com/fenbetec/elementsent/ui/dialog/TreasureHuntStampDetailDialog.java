/*
 * Shows one treasure-hunt stamp's image, name and description, with a Done button that dismisses
 * the dialog. newInstance stores the stamp and member program both in fields and as serializable
 * arguments, and initializeView reads them back from the arguments, so the argument copies are
 * what gets shown. The FOE program recolours the image border, title and collect label before the
 * stamp is checked, so a null stamp still gets that colouring but leaves the image and texts as
 * the layout has them.
 */
package com.fenbetec.elementsent.ui.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.ElementsStamp;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.MemberManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import me.grantland.widget.AutofitHelper;

public class TreasureHuntStampDetailDialog extends TreasureBaseDialogueFragment{

    /**
     * Created in initializeView and attached to the Done layout in setOnClickListener, which the
     * base class calls afterwards.
     */
    private OnSingleClickListener mOnSingleClickListener;

    private SelectableRoundedImageView ivStampImage;

    private ElementsStamp treasureStamp;

    private MemberManager.MEMBER_PROGRAM memberProgram;

    public static TreasureHuntStampDetailDialog newInstance(ElementsStamp stamp, MemberManager.MEMBER_PROGRAM memberProgram){

        TreasureHuntStampDetailDialog treasureHuntStampDetailDialog = new TreasureHuntStampDetailDialog();

        treasureHuntStampDetailDialog.setMemberProgram(memberProgram);

        treasureHuntStampDetailDialog.setTreasureStamp(stamp);

        // Kept in the arguments too, so a dialog that the system re-creates shows them again.
        Bundle args = new Bundle();
        args.putSerializable("stamp", stamp);
        args.putSerializable("memberProgram", memberProgram);
        treasureHuntStampDetailDialog.setArguments(args);

        return treasureHuntStampDetailDialog;
    }

    public void setTreasureStamp(ElementsStamp treasureStamp) {
        this.treasureStamp = treasureStamp;
    }

    public void setMemberProgram(MemberManager.MEMBER_PROGRAM memberProgram) {
        this.memberProgram = memberProgram;
    }

    private TextView tvBadgeTitle;
    private TextView tvBadgeDesc;
    private View layoutBadgeButtonDone;



    @Override
    public int getLayoutId() {
        return R.layout.dialog_treasure_hunt_stamp_detail;
    }

    @Override
    public void initializeView(View view) {
        // Replaces the fields set by newInstance with the argument copies; both come from the same
        // newInstance call.
        treasureStamp = (ElementsStamp) getArguments().getSerializable("stamp");
        memberProgram = (MemberManager.MEMBER_PROGRAM) getArguments().getSerializable("memberProgram");
        mOnSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                defaultOnSingleClick(v);
            }
        };

        ivStampImage = view.findViewById(R.id.iv_stamp_image);
        tvBadgeTitle = (TextView) view.findViewById(R.id.tvBadgeTitle);
        tvBadgeDesc = (TextView) view.findViewById(R.id.tvBadgeDesc);
        layoutBadgeButtonDone = (View) view.findViewById(R.id.layoutBadgeButtonDone);

        if(memberProgram == MemberManager.MEMBER_PROGRAM.FOE){
            int colorFOE = getResources().getColor(R.color.Foe);
            ivStampImage.setBorderColor(colorFOE);
            tvBadgeTitle.setTextColor(colorFOE);
            TextView tvCollect = view.findViewById(R.id.tvCollect);
            tvCollect.setTextColor(colorFOE);
        }

        if(treasureStamp == null){
            return;
        }

        // Sets up the shared ImageLoader with a default configuration only if nothing has
        // initialized it yet, since displayImage needs an initialized loader.
        if(!ImageLoader.getInstance().isInited()){
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
            ImageLoader.getInstance().init(config);
        }

        ImageLoader.getInstance().displayImage(treasureStamp.getStampImg(),ivStampImage);
        tvBadgeTitle.setText(treasureStamp.getName(getActivity()));
        tvBadgeDesc.setText(treasureStamp.getDescription(getActivity()));
        // Both texts shrink to fit at most two lines, down to a floor of 10dip.
        AutofitHelper.create(tvBadgeTitle).setMaxLines(2).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        AutofitHelper.create(tvBadgeDesc).setMaxLines(2).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
    }


    @Override
    public void setOnClickListener() {
        layoutBadgeButtonDone.setOnClickListener(mOnSingleClickListener);
    }

    private void defaultOnSingleClick(View viewClicked){
        // The id check means only the Done layout dismisses, even if this listener is attached to
        // other views.
        if(viewClicked.getId() == R.id.layoutBadgeButtonDone){
            dismiss();
        }
    }
}
