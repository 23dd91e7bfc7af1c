package com.fenbetec.elementsent.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.model.ElementsStamp;
import com.fenbetec.elementsent.model.KeeweeCoupon;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.ArrayList;
import java.util.List;

public class DialogManager {

	public static void showConfirmDialog(FragmentManager fm, Bundle bundle,
			IDialogCallback callback) {
		ConfirmDialog frag = ConfirmDialog.newInstance(bundle);
		frag.setResonse(callback);
		frag.show(fm, "confirm");
	}

	public static void showPromptDialog(FragmentManager fm, Bundle bundle,
			IDialogCallback callback) {
		PromptDialog frag = PromptDialog.newInstance(bundle);
		frag.setResonse(callback);
		frag.show(fm, "prompt");
	}

	public static WaitingDialog showWaitingDialog(FragmentManager fm,
			Bundle bundle, IDialogCallback callback) {
		WaitingDialog frag = WaitingDialog.newInstance(bundle);
		frag.setResonse(callback);
		frag.show(fm, "waiting");
		return frag;
	}

	public static TncDialog showTncDialog(FragmentManager fm,
			IDialogCallback callback, String url) {
		TncDialog frag = TncDialog.newInstance();
		frag.setResonse(callback);
		frag.show(fm, "tnc");

		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		frag.setArguments(bundle);

		return frag;
	}

	public static ForceRetryDialog showForceRetryDialog(FragmentManager fm,
			Bundle bundle, IDialogCallback callback) {
		try {
			ForceRetryDialog frag = ForceRetryDialog.newInstance(bundle);
			frag.setResonse(callback);
			frag.show(fm, "force_retry");

			Logger.Rlog().d("showForceRetryDialog: fm:" + fm.toString()
					+ " dialog:" + frag.toString());

			return frag;
		} catch (Exception e) {
			Logger.Rlog().e(e);
			return null;
		}
	}

	public static void clearAllForceRetryDialog(FragmentManager fm) {
		try {
			Fragment tmp = fm.findFragmentByTag("force_retry");
			if (tmp instanceof ForceRetryDialog) {
				((ForceRetryDialog) tmp).dismiss();
			}
		} catch (Exception e) {
			Logger.Rlog().e(e);
		}
	}

	public static NoticeConfirmDialog showNoticeConfirmDialog(
			FragmentManager fm, Bundle bundle, IDialogCallback callback) {
		NoticeConfirmDialog frag = NoticeConfirmDialog.newInstance(bundle);
		frag.setResonse(callback);
		frag.show(fm, "notice");
		return frag;
	}

	public static void clearAllNoticeConfirmDialog(FragmentManager fm) {
		try {
			Fragment tmp = fm.findFragmentByTag("notice");
			if (tmp instanceof NoticeConfirmDialog) {
				((NoticeConfirmDialog) tmp).dismiss();
			}
		} catch (Exception e) {
			Logger.Rlog().e(e);
		}
	}

	public static KeeweeMessageDialog showKeeweeDialog(boolean supportApi4,
			FragmentManager fm, Bundle bundle, IDialogCallback callback) {
		KeeweeMessageDialog frag;
		if (supportApi4) {
			frag = KeeweeMessageWebviewDialog.newInstance(bundle);
		} else {
			frag = KeeweeMessageDialog.newInstance(bundle);
		}
		frag.setResonse(callback);

		frag.show(fm, "keewee" + bundle.getString("msgId"));
		return frag;
	}

	public static KeeweeCouponDialog showKeeweeCouponDialog(FragmentManager fm,
			Bundle bundle, IDialogCallback callback) {
		KeeweeCouponDialog frag = KeeweeCouponDialog.newInstance(bundle);
		frag.setResonse(callback);

		frag.show(fm,
				"keewee_coupon_"
						+ ((ArrayList<KeeweeCoupon>) bundle
								.getSerializable("coupon_list")).get(0)
								.getKeeweesessionid());
		return frag;
	}

	public static TreasureHuntStampDialog showKeeweeTreasureStampDialog(
			FragmentManager fm, Bundle bundle, String zoneId,
			IDialogCallback callback) {
		TreasureHuntStampDialog frag = TreasureHuntStampDialog
				.newInstance(bundle);
		frag.setCancelable(false);
		frag.setResonse(callback);

		FragmentTransaction fragmentT = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag(frag.getClass().getSimpleName());

		if (prev != null) {
			TreasureHuntStampDialog oldDialog = (TreasureHuntStampDialog) prev;
			if (oldDialog != null) {
				oldDialog.setZoneId((bundle.getString("zone_id")));
				oldDialog
						.setStamp((ElementsStamp) bundle.getSerializable("stamp_object"));
				oldDialog.setUpStampData();
			}
		} else {
			fragmentT.addToBackStack(null);
			frag.show(fragmentT, frag.getClass().getSimpleName());
		}

		return frag;
	}

	public static void clearAllKeeweeMessageDialog(FragmentManager fm,
			Context mContext) {
		List<ElementsMsg> tempKeeweeMsgList = MessageManager.getInstance()
				.getTmpKeeweeMessageList(mContext);
		if (tempKeeweeMsgList != null) {
			for (ElementsMsg temp : tempKeeweeMsgList) {
				try {
					Fragment tmp = fm.findFragmentByTag("keewee"
							+ temp.getMessagerecordid());
					if (tmp instanceof KeeweeMessageDialog) {
						((KeeweeMessageDialog) tmp).dismiss();
					}
				} catch (Exception e) {
					Logger.Rlog().e(e);
				}
			}
		}
	}

	public static void clearAllDialog(FragmentManager fm, Context mContext) {
		clearAllKeeweeCouponDialog(fm, mContext);
		clearAllKeeweeMessageDialog(fm, mContext);
		clearAllKeeweeStampDialog(fm);
	}

	public static void clearAllKeeweeCouponDialog(FragmentManager fm,
			Context mContext) {
		try {
			ArrayList<String> tempSessionIdList = new ArrayList<>(PreferenceUtil2
					.getKeeweeCouponSessionIdList(mContext));
			String[] itemIdArray = tempSessionIdList
					.toArray(new String[tempSessionIdList.size()]);
			for (int i = 0; i < itemIdArray.length; i++) {
				Fragment tmp = fm.findFragmentByTag("keewee_coupon_"
						+ itemIdArray[i]);
				if (tmp instanceof KeeweeCouponDialog) {
					((KeeweeCouponDialog) tmp).dismiss();
				}
			}
		} catch (Exception e) {
			Logger.Rlog().e(e);
		}
	}

	public static void clearAllKeeweeStampDialog(FragmentManager fm) {
		try {
			Fragment tmp = fm.findFragmentByTag(TreasureHuntStampDialog.class
					.getSimpleName());
			if (tmp instanceof TreasureHuntStampDialog) {
				((TreasureHuntStampDialog) tmp).dismiss();
			}
		} catch (Exception e) {
			Logger.Rlog().e(e);
		}
	}
}
