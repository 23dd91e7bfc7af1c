/*
 * Holds one stamp record: IDs, campaign data, an image, and name, notification and description
 * texts in en, tc and sc variants, plus enabled and disabled images and a collected flag. getName
 * and getDescription choose a variant from the language stored through PreferenceUtil2, and
 * getStampImg chooses the image from the collected flag. The remaining methods are plain getters
 * and setters, and the class is Serializable.
 */
package com.fenbetec.elementsent.model;

import android.content.Context;

import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.io.Serializable;

public class ElementsStamp  implements Serializable
{
	/**
	 * All fields, IDs and position included, are kept as strings, and none is parsed inside this
	 * class.
	 */
	private String stampid;
	private String stampcardid;
	private String campaignid;
	private String campaignstatus;
	private String img;
	private String nameen;
	private String nametc;
	private String namesc;
	private String notificationen;
	private String notificationtc;
	private String notificationsc;
	private String stampposition;
	private String stampenableimg;
	private String stampdisableimg;
	private String descriptionen;
	private String descriptiontc;
	private String descriptionsc;
	private String keeweesessionid;
	private String intstampid;
	/**
	 * Starts false, so a new stamp shows its disabled image until setCollected(true) is called.
	 */
	private boolean isCollected=false;
	public static final String DATE_FORMAT = "yyyyMMddHHmmss";

	public String getKeeweesessionid()
	{
		return keeweesessionid;
	}

	public void setKeeweesessionid(String keeweesessionid)
	{
		this.keeweesessionid = keeweesessionid;
	}

	public String getIntstampid()
	{
		return intstampid;
	}

	public void setIntstampid(String intstampid)
	{
		this.intstampid = intstampid;
	}

	public String getStampid()
	{
		return stampid;
	}

	public void setStampid(String stampid)
	{
		this.stampid = stampid;
	}

	public String getStampcardid()
	{
		return stampcardid;
	}

	public void setStampcardid(String stampcardid)
	{
		this.stampcardid = stampcardid;
	}

	public String getCampaignid()
	{
		return campaignid;
	}

	public void setCampaignid(String campaignid)
	{
		this.campaignid = campaignid;
	}

	public String getCampaignstatus()
	{
		return campaignstatus;
	}

	public void setCampaignstatus(String campaignstatus)
	{
		this.campaignstatus = campaignstatus;
	}

	public String getImg()
	{
		return img;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	/**
	 * Reads the language preference up to twice and maps "zh_hk" to nametc, "zh_cn" to namesc and
	 * any other value to nameen. ElementsMsg.getTitle gives hant text for any unmatched code, but
	 * here only the exact code "zh_hk" selects the tc text, so "zh_tw", for example, falls through
	 * to nameen.
	 */
	public String getName(Context context)
	{
		if (PreferenceUtil2.getLanguage(context).equals("zh_hk"))
		{
			return getNametc();
		}
		else if (PreferenceUtil2.getLanguage(context).equals("zh_cn"))
		{
			return getNamesc();
		}
		else
		{
			return getNameen();
		}
	}

	public String getNameen()
	{
		return nameen;
	}

	public void setNameen(String nameen)
	{
		this.nameen = nameen;
	}

	public String getNametc()
	{
		return nametc;
	}

	public void setNametc(String nametc)
	{
		this.nametc = nametc;
	}

	public String getNamesc()
	{
		return namesc;
	}

	public void setNamesc(String namesc)
	{
		this.namesc = namesc;
	}

	public String getNotificationen()
	{
		return notificationen;
	}

	public void setNotificationen(String notificationen)
	{
		this.notificationen = notificationen;
	}

	public String getNotificationtc()
	{
		return notificationtc;
	}

	public void setNotificationtc(String notificationtc)
	{
		this.notificationtc = notificationtc;
	}

	public String getNotificationsc()
	{
		return notificationsc;
	}

	public void setNotificationsc(String notificationsc)
	{
		this.notificationsc = notificationsc;
	}

	public String getStampposition()
	{
		return stampposition;
	}

	public void setStampposition(String stampposition)
	{
		this.stampposition = stampposition;
	}

	/**
	 * Returns stampenableimg for a collected stamp and stampdisableimg otherwise. The flag is
	 * checked at call time, so a later setCollected changes the next result.
	 */
	public String getStampImg() 	{
		if(isCollected){
			return getStampenableimg();
		}
		else{
			return getStampdisableimg();
		}
	}

	public String getStampenableimg()
	{
		return stampenableimg;
	}

	public void setStampenableimg(String stampenableimg)
	{
		this.stampenableimg = stampenableimg;
	}

	public String getStampdisableimg()
	{
		return stampdisableimg;
	}

	public void setStampdisableimg(String stampdisableimg)
	{
		this.stampdisableimg = stampdisableimg;
	}

	/**
	 * Uses the same language mapping as getName for the description fields. The notification texts
	 * have no such chooser and are read through their own getters.
	 */
	public String getDescription(Context context)
	{
		if (PreferenceUtil2.getLanguage(context).equals("zh_hk"))
		{
			return getDescriptiontc();
		}
		else if (PreferenceUtil2.getLanguage(context).equals("zh_cn"))
		{
			return getDescriptionsc();
		}
		else
		{
			return getDescriptionen();
		}
	}

	public String getDescriptionen()
	{
		return descriptionen;
	}

	public void setDescriptionen(String descriptionen)
	{
		this.descriptionen = descriptionen;
	}

	public String getDescriptiontc()
	{
		return descriptiontc;
	}

	public void setDescriptiontc(String descriptiontc)
	{
		this.descriptiontc = descriptiontc;
	}

	public String getDescriptionsc()
	{
		return descriptionsc;
	}

	public void setDescriptionsc(String descriptionsc)
	{
		this.descriptionsc = descriptionsc;
	}

	public boolean isCollected()
	{
		return isCollected;
	}

	public void setCollected(boolean isCollected)
	{
		this.isCollected = isCollected;
	}
	/**
	 * Covers every field except keeweesessionid and intstampid.
	 */
	@Override
	public String toString()
	{
		return "ElementsStamp{" +
				"stampid='" + stampid + '\'' +
				", stampcardid='" + stampcardid + '\'' +
				", campaignid='" + campaignid + '\'' +
				", campaignstatus='" + campaignstatus + '\'' +
				", img='" + img + '\'' +
				", nameen='" + nameen + '\'' +
				", nametc='" + nametc + '\'' +
				", namesc='" + namesc + '\'' +
				", notificationen='" + notificationen + '\'' +
				", notificationtc='" + notificationtc + '\'' +
				", notificationsc='" + notificationsc + '\'' +
				", stampposition='" + stampposition + '\'' +
				", stampenableimg='" + stampenableimg + '\'' +
				", stampdisableimg='" + stampdisableimg + '\'' +
				", descriptionen='" + descriptionen + '\'' +
				", descriptiontc='" + descriptiontc + '\'' +
				", descriptionsc='" + descriptionsc + '\'' +
				", isCollected=" + isCollected +
				'}';
	}
}
