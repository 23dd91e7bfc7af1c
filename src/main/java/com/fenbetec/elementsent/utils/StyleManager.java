/*
 * Maps the user's membership state to drawable, color and string resource ids for themed screens.
 * Each method first asks MemberManager for the current program, and NON_MEMBER and FOE are handled
 * directly. In most methods any other program falls through to the member's tier, read from
 * MemberManager.getMember. BASIC_PURPLE, BASIC_RED and PLATINUM are tested by identity, and any
 * other tier value lands in the final else branch. The methods keep no state and can be called in
 * any order, but each call queries MemberManager again, so results reflect its answer at call
 * time.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;

import com.fenbetec.elementsent.R;

public class StyleManager {

	/**
	 * Settings button: the plain drawable for NON_MEMBER, FOE and BASIC_RED, and the _non_member
	 * variant for BASIC_PURPLE, PLATINUM and any other tier. The initial assignment is only a
	 * default, since every branch below overwrites it.
	 */
	public static int getSettingIcon(Context context) {
		int settingRes = R.drawable.ele_club_topbar_btn_setting;

		if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
			settingRes = R.drawable.ele_club_topbar_btn_setting;
		} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
			settingRes = R.drawable.ele_club_topbar_btn_setting;
		} else {
			// getMember is called only for programs other than NON_MEMBER and FOE, so those two
			// cases never reach it.
			MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
			if (memberTier == MemberManager.MEMBER_TIER.BASIC_PURPLE) {
				settingRes = R.drawable.ele_club_topbar_btn_setting_non_member;
			} else if (memberTier == MemberManager.MEMBER_TIER.BASIC_RED) {
				settingRes = R.drawable.ele_club_topbar_btn_setting;
			} else if (memberTier == MemberManager.MEMBER_TIER.PLATINUM) {
				settingRes = R.drawable.ele_club_topbar_btn_setting_non_member;
			} else {
				// Reached for any tier not named above, including a null tier, because the
				// comparisons use ==.
				settingRes = R.drawable.ele_club_topbar_btn_setting_non_member;
			}
		}

		return settingRes;
	}

	/**
	 * Close button: NON_MEMBER and FOE get the plain drawable, and every member tier, BASIC_RED
	 * included, gets the _non_member variant. This split differs from the settings and back icons,
	 * which keep the plain drawable for BASIC_RED.
	 */
	public static int getCloseIcon(Context context) {
		int closeRes = R.drawable.ele_club_topbar_btn_close;

		if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
			closeRes = R.drawable.ele_club_topbar_btn_close;
		} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
			closeRes = R.drawable.ele_club_topbar_btn_close;
		} else {
			MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
			if (memberTier == MemberManager.MEMBER_TIER.BASIC_PURPLE) {
				closeRes = R.drawable.ele_club_topbar_btn_close_non_member;
			} else if (memberTier == MemberManager.MEMBER_TIER.BASIC_RED) {
				closeRes = R.drawable.ele_club_topbar_btn_close_non_member;
			} else if (memberTier == MemberManager.MEMBER_TIER.PLATINUM) {
				closeRes = R.drawable.ele_club_topbar_btn_close_non_member;
			} else {
				closeRes = R.drawable.ele_club_topbar_btn_close_non_member;
			}
		}

		return closeRes;
	}

	/**
	 * Info icon: info_grey for NON_MEMBER and FOE, and info for every tier. The tier branches all
	 * assign the same id, so the tier lookup does not change the result, though it still calls
	 * getMember.
	 */
	public static int getInfoIcon(Context context) {
		int infoRes = R.drawable.info;

		if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
			infoRes = R.drawable.info_grey;
		} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
			infoRes = R.drawable.info_grey;
		} else {
			MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
			if (memberTier == MemberManager.MEMBER_TIER.BASIC_PURPLE) {
				infoRes = R.drawable.info;
			} else if (memberTier == MemberManager.MEMBER_TIER.BASIC_RED) {
				infoRes = R.drawable.info;
			} else if (memberTier == MemberManager.MEMBER_TIER.PLATINUM) {
				infoRes = R.drawable.info;
			} else {
				infoRes = R.drawable.info;
			}
		}

		return infoRes;
	}

	/**
	 * Search icon: the default search drawable for NON_MEMBER, FOE and BASIC_RED, and search_white
	 * for BASIC_PURPLE, PLATINUM and any other tier. This is the same split that
	 * getTitleColorResId uses for the title color.
	 */
	public static int getSearchIcon(Context context) {
		int searchRes = R.drawable.search;

		if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
			searchRes = R.drawable.search;
		} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
			searchRes = R.drawable.search;
		} else {
			MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
			if (memberTier == MemberManager.MEMBER_TIER.BASIC_PURPLE) {
				searchRes = R.drawable.search_white;
			} else if (memberTier == MemberManager.MEMBER_TIER.BASIC_RED) {
				searchRes = R.drawable.search;
			} else if (memberTier == MemberManager.MEMBER_TIER.PLATINUM) {
				searchRes = R.drawable.search_white;
			} else {
				searchRes = R.drawable.search_white;
			}
		}

		return searchRes;
	}

	/**
	 * Back button: the same split as getSettingIcon, with the plain drawable for NON_MEMBER, FOE
	 * and BASIC_RED and the _non_member variant for every other tier.
	 */
	public static int getBackIcon(Context context) {
		int backRes = R.drawable.ele_club_topbar_btn_back;

		if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
			backRes = R.drawable.ele_club_topbar_btn_back;
		} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
			backRes = R.drawable.ele_club_topbar_btn_back;
		} else {
			MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
			if (memberTier == MemberManager.MEMBER_TIER.BASIC_PURPLE) {
				backRes = R.drawable.ele_club_topbar_btn_back_non_member;
			} else if (memberTier == MemberManager.MEMBER_TIER.BASIC_RED) {
				backRes = R.drawable.ele_club_topbar_btn_back;
			} else if (memberTier == MemberManager.MEMBER_TIER.PLATINUM) {
				backRes = R.drawable.ele_club_topbar_btn_back_non_member;
			} else {
				backRes = R.drawable.ele_club_topbar_btn_back_non_member;
			}
		}

		return backRes;
	}

	/**
	 * Title text color: greyish_brown for NON_MEMBER, FOE and BASIC_RED, and white for
	 * BASIC_PURPLE, PLATINUM and any other tier. The settings, back and search icons use the same
	 * split, so the title and those buttons change together.
	 */
	public static int getTitleColorResId(Context context) {
		int titlecolorResID = R.color.greyish_brown;

		if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
			titlecolorResID = R.color.greyish_brown;
		} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
			titlecolorResID = R.color.greyish_brown;
		} else {
			MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
			if (memberTier == MemberManager.MEMBER_TIER.BASIC_PURPLE) {
				titlecolorResID = R.color.white;
			} else if (memberTier == MemberManager.MEMBER_TIER.BASIC_RED) {
				titlecolorResID = R.color.greyish_brown;
			} else if (memberTier == MemberManager.MEMBER_TIER.PLATINUM) {
				titlecolorResID = R.color.white;
			} else {
				titlecolorResID = R.color.white;
			}
		}

		return titlecolorResID;
	}

	/**
	 * Passes true for the flag, and that flag gives the same result as false in the two-argument
	 * form.
	 */
	public static int getNonMemberHomePageBg(Context context) {
		return getNonMemberHomePageBg(context, true);
	}

	/**
	 * Home page background: NON_MEMBER and FOE give non_member_background, BASIC_PURPLE and
	 * BASIC_RED give member_background, and PLATINUM gives platinum_background. Any other tier,
	 * including one that matches none of the three named values, falls to the last else and gets
	 * diamond_background.
	 */
	public static int getNonMemberHomePageBg(Context context, boolean isNeedLoadDiffrentInitBitmap) {
		int nonMemBgRes = R.drawable.platinum_background;

		// Both branches of this flag apply the same mapping, so the returned id does not depend on
		// it; an edit to one branch has to be copied to the other to keep that true.
		if (isNeedLoadDiffrentInitBitmap) {
			if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
				nonMemBgRes = R.drawable.non_member_background;
			} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
				nonMemBgRes = R.drawable.non_member_background;
			} else {
				MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
				if (memberTier == MemberManager.MEMBER_TIER.BASIC_PURPLE) {
					nonMemBgRes = R.drawable.member_background;
				} else if (memberTier == MemberManager.MEMBER_TIER.BASIC_RED) {
					nonMemBgRes = R.drawable.member_background;
				} else if (memberTier == MemberManager.MEMBER_TIER.PLATINUM) {
					nonMemBgRes = R.drawable.platinum_background;
				} else {
					nonMemBgRes = R.drawable.diamond_background;
				}
			}
		} else {
			if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
				nonMemBgRes = R.drawable.non_member_background;
			} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
				nonMemBgRes = R.drawable.non_member_background;
			} else {
				MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
				if (memberTier == MemberManager.MEMBER_TIER.BASIC_PURPLE) {
					nonMemBgRes = R.drawable.member_background;
				} else if (memberTier == MemberManager.MEMBER_TIER.BASIC_RED) {
					nonMemBgRes = R.drawable.member_background;
				} else if (memberTier == MemberManager.MEMBER_TIER.PLATINUM) {
					nonMemBgRes = R.drawable.platinum_background;
				} else {
					nonMemBgRes = R.drawable.diamond_background;
				}
			}
		}

		return nonMemBgRes;
	}

	/**
	 * Sticky top bar background, built the same way as getNonMemberHomePageBg. It returns
	 * non_member_sticky_hearder for NON_MEMBER and FOE, member_sticky_hearder for the two basic
	 * tiers, platinum_sticky_hearder for PLATINUM and diamond_member_sticky_hearder for any other
	 * tier.
	 */
	public static int getNonMemberHomeTopBarPageBg(Context context, boolean isNeedLoadDiffrentInitBitmap) {
		int nonMemBgRes = R.drawable.platinum_sticky_hearder;

		// As in the page background, both flag branches yield the same ids.
		if (isNeedLoadDiffrentInitBitmap) {
			if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
				nonMemBgRes = R.drawable.non_member_sticky_hearder;
			} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
				nonMemBgRes = R.drawable.non_member_sticky_hearder;
			} else {
				MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
				if (memberTier == MemberManager.MEMBER_TIER.BASIC_PURPLE) {
					nonMemBgRes = R.drawable.member_sticky_hearder;
				} else if (memberTier == MemberManager.MEMBER_TIER.BASIC_RED) {
					nonMemBgRes = R.drawable.member_sticky_hearder;
				} else if (memberTier == MemberManager.MEMBER_TIER.PLATINUM) {
					nonMemBgRes = R.drawable.platinum_sticky_hearder;
				} else {
					nonMemBgRes = R.drawable.diamond_member_sticky_hearder;
				}
			}
		} else {
			if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
				nonMemBgRes = R.drawable.non_member_sticky_hearder;
			} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
				nonMemBgRes = R.drawable.non_member_sticky_hearder;
			} else {
				MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
				if (memberTier == MemberManager.MEMBER_TIER.BASIC_PURPLE) {
					nonMemBgRes = R.drawable.member_sticky_hearder;
				} else if (memberTier == MemberManager.MEMBER_TIER.BASIC_RED) {
					nonMemBgRes = R.drawable.member_sticky_hearder;
				} else if (memberTier == MemberManager.MEMBER_TIER.PLATINUM) {
					nonMemBgRes = R.drawable.platinum_sticky_hearder;
				} else {
					nonMemBgRes = R.drawable.diamond_member_sticky_hearder;
				}
			}
		}

		return nonMemBgRes;
	}

	/**
	 * Earn-points background: NON_MEMBER and FOE share earn_point_member_foe_bg, and the two basic
	 * tiers share earn_point_member_bg. PLATINUM gets its own drawable and any other tier gets the
	 * diamond one. Unlike the home backgrounds, this method takes no flag.
	 */
	public static int getMemberEarnPointBg(Context context) {
		int bgResId = R.drawable.earn_point_member_bg;

		if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
			bgResId = R.drawable.earn_point_member_foe_bg;
		} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
			bgResId = R.drawable.earn_point_member_foe_bg;
		} else {
			MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
			if (MemberManager.MEMBER_TIER.BASIC_PURPLE == memberTier) {
				bgResId = R.drawable.earn_point_member_bg;
			} else if (MemberManager.MEMBER_TIER.BASIC_RED == memberTier) {
				bgResId = R.drawable.earn_point_member_bg;
			} else if (MemberManager.MEMBER_TIER.PLATINUM == memberTier) {
				bgResId = R.drawable.earn_point_platinum_member_bg;
			} else {
				bgResId = R.drawable.earn_point_diamond_member_bg;
			}
		}

		return bgResId;
	}

	/**
	 * Profile icon: only the FOE program switches to profile_black. Every other program, members
	 * included, gets profile; the tier is not read, so getMember is not called.
	 */
	public static int getProfileIcon(Context context) {
		int profileRes = R.drawable.profile;

		if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
			profileRes = R.drawable.profile_black;
		} else {
			profileRes = R.drawable.profile;
		}

		return profileRes;
	}

	/**
	 * Home page title image: unlike most methods, NON_MEMBER and FOE get different drawables,
	 * non_member_background_text and foe_background_text. Members get member_text for the two
	 * basic tiers, platinum_text for PLATINUM and diamond_text for any other tier.
	 */
	public static int getHomePageTopTitleImageRes(Context context) {
		int imageResId = R.drawable.member_text;

		if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
			imageResId = R.drawable.non_member_background_text;
		} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
			imageResId = R.drawable.foe_background_text;
		} else {
			MemberManager.MEMBER_TIER memberTier = MemberManager.getMember(context).getMembershiptierType();
			if (MemberManager.MEMBER_TIER.BASIC_PURPLE == memberTier) {
				imageResId = R.drawable.member_text;
			} else if (MemberManager.MEMBER_TIER.BASIC_RED == memberTier) {
				imageResId = R.drawable.member_text;
			} else if (MemberManager.MEMBER_TIER.PLATINUM == memberTier) {
				imageResId = R.drawable.platinum_text;
			} else {
				imageResId = R.drawable.diamond_text;
			}
		}

		return imageResId;
	}

	/**
	 * Home page title string: home_foe for FOE and home_welcome_to_ELEMENTS for every other
	 * program; the tier is not read.
	 */
	public static int getHomePageTopTitleTVRes(Context context) {
		int textViewRes = R.string.home_welcome_to_ELEMENTS;

		if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
			textViewRes = R.string.home_welcome_to_ELEMENTS;
		} else if (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
			textViewRes = R.string.home_foe;
		} else {
			textViewRes = R.string.home_welcome_to_ELEMENTS;
		}

		return textViewRes;
	}

}
