/*
 * Holds one inbox message with text, titles and content in three language variants, plus read
 * state, dates and media fields, and decides which fields to show. A message whose message_*_new
 * fields hold text counts as Keewee. isKeewee caches that decision, and getTitle, getMessage and
 * getDate branch on it. Titles for non-Keewee messages fall back from contenttitle_* to
 * content_*_new unless the English text looks like HTML. Read state is derived from readstatus and
 * cached in isRead, which setReadstatus and clearIsRead reset.
 */
package com.fenbetec.elementsent.model;

import android.text.TextUtils;

public class ElementsMsg
{
    private String messageid;
    private String pushdate;
    private String readstatus;
    private String content_en, content_hans, content_hant;
    private String campaignstatus;
    private String campaignid;
    private String messagetype;
    private String promotiondetailid;
    /**
     * The *_new variants drive Keewee detection and the text returned by getMessage. The plain
     * message_* fields are only stored and returned by their own getters.
     */
    private String message_en,message_en_new;
    private String message_hant,message_hant_new;
    private String message_hans,message_hans_new;
    private String content_en_new;
    private String content_hant_new;
    private String content_hans_new;
    private String receivedate;
    private String title_en, title_hans, title_hant;
    private String contenttitle_en,contenttitle_hans,contenttitle_hant;
    private String img;
    private String video;
    private String pushid;
    private String memberlistid;
    private String messagerecordid;
    /**
     * Lazily filled caches where null means not yet computed, so isKeewee and isHasRead can tell
     * an unset value from false.
     */
    private Boolean isRead = null;
    private Boolean isKeewee = null;
    public static final String DATE_FORMAT = "yyyyMMddHHmmss";

    /**
     * Matched against lowercased text, so "<HTML>" or "<Html>" also counts.
     */
    private static final String HTML_TAG = "<html>";

    /**
     * Computed on the first call from the three message_*_new fields and kept afterwards. Nothing
     * resets it, so values set through setMessage_*_new after the first call do not change the
     * result. Example: with only message_hans_new set to "hi", the result is true.
     */
    public boolean isKeewee()
    {
        if(isKeewee==null)
        {
            isKeewee = (!TextUtils.isEmpty(message_en_new) || !TextUtils.isEmpty(message_hans_new) || !TextUtils.isEmpty(message_hant_new));
        }
        return isKeewee;
    }

    public String getMemberlistid()
    {
        return memberlistid;
    }

    public void setMemberlistid(String memberlistid)
    {
        this.memberlistid = memberlistid;
    }

    public String getPromotionDetailID()
    {
        return promotiondetailid;
    }

    public void setPromotionDetailID(String promotiondetailid)
    {
        this.promotiondetailid = promotiondetailid;
    }

    /**
     * Looks only at the English fields: message_en_new when non-empty, else content_en_new, else
     * false. The test is a substring search, so "<p>x</p><html>" also counts as HTML. The hans and
     * hant title fallbacks rely on this English check too.
     */
    public boolean isHTMLContent()
    {
        if (!TextUtils.isEmpty(message_en_new))
        {
            return (message_en_new.toLowerCase().indexOf(HTML_TAG) == -1) ? false : true;
        } else if(!TextUtils.isEmpty(content_en_new)){
            return (content_en_new.toLowerCase().indexOf(HTML_TAG) == -1) ? false : true;
        }else
        {
            return false;
        }
    }

    /**
     * True when readstatus is non-empty and not "0": "1" gives true, while null, "" or "0" give
     * false. The answer stays cached until clearIsRead or setReadstatus resets it.
     */
    public boolean isHasRead()
    {
        if(isRead==null)
        {
            isRead = (!TextUtils.isEmpty(readstatus) && !readstatus.equals("0")) ;
        }
        return isRead;
    }

    public void clearIsRead()
    {
        isRead=null;
    }

    /**
     * Keewee messages report receivedate and all others report pushdate, each returned as the
     * stored string.
     */
    public String getDate()
    {
        if(isKeewee())
        {
            return receivedate;
        }else{
            return pushdate;
        }

    }

    public String getMessagerecordid()
    {
        return messagerecordid;
    }

    public void setMessagerecordid(String messagerecordid)
    {
        this.messagerecordid = messagerecordid;
    }

    public String getTitle_en()
    {
        return title_en;
    }

    public void setTitle_en(String title_en)
    {
        this.title_en = title_en;
    }

    public String getTitle_hans()
    {
        return title_hans;
    }

    public void setTitle_hans(String title_hans)
    {
        this.title_hans = title_hans;
    }

    public String getTitle_hant()
    {
        return title_hant;
    }

    public void setTitle_hant(String title_hant)
    {
        this.title_hant = title_hant;
    }

    /**
     * "en_us" picks English, "zh_cn" the hans text and any other code the hant text. Keewee
     * messages return title_*, and the others use the content title fallback. language must be
     * non-null.
     */
    public String getTitle(String language)
    {
        if(language.equals("en_us"))
        {
            return isKeewee()?title_en:getContentTitleEn();
        }else if(language.equals("zh_cn"))
        {
            return isKeewee()?title_hans:getContentTitleHans();
        }else
        {
            return isKeewee()?title_hant:getContentTitleHant();
        }
    }

    /**
     * Returns contenttitle_en when it is set. Otherwise it returns content_en_new, or "" instead
     * when isHTMLContent is true. The hans and hant versions below follow the same steps with
     * their own fields.
     */
    private String getContentTitleEn()
    {

        if(TextUtils.isEmpty(contenttitle_en))
        {
            if(!isHTMLContent())
            {
                return content_en_new;
            }else{
                return "";
            }

        }else{
            return contenttitle_en;
        }

    }

    private String getContentTitleHans()
    {
        if(TextUtils.isEmpty(contenttitle_hans))
        {
            if(!isHTMLContent())
            {
                return content_hans_new;
            }else{
                return "";
            }

        }else{
            return contenttitle_hans;
        }

    }

    private String getContentTitleHant()
    {
        if(TextUtils.isEmpty(contenttitle_hant))
        {
            if(!isHTMLContent())
            {
                return content_hant_new;
            }else{
                return "";
            }

        }else{
            return contenttitle_hant;
        }

    }

    public String getContent_en_new()
    {
        return content_en_new;
    }

    public void setContent_en_new(String content_en_new)
    {
        this.content_en_new = content_en_new;
    }

    public String getContent_hans_new()
    {
        return content_hans_new;
    }

    public void setContent_hans_new(String content_hans_new)
    {
        this.content_hans_new = content_hans_new;
    }

    public String getContent_hant_new()
    {
        return content_hant_new;
    }

    public void setContent_hant_new(String content_hant_new)
    {
        this.content_hant_new = content_hant_new;
    }

    public String getMessage_en_new()
    {
        return message_en_new;
    }

    public void setMessage_en_new(String message_en_new)
    {
        this.message_en_new = message_en_new;
    }

    public String getMessage_hans_new()
    {
        return message_hans_new;
    }

    public void setMessage_hans_new(String message_hans_new)
    {
        this.message_hans_new = message_hans_new;
    }

    public String getMessage_hant_new()
    {
        return message_hant_new;
    }

    public void setMessage_hant_new(String message_hant_new)
    {
        this.message_hant_new = message_hant_new;
    }

    public String getVideo()
    {
        return video;
    }
    public String getImg()
    {
        return img;
    }
    public void setImg(String img)
    {
        this.img = img;
    }
    public String getMessageid()
    {
        return messageid;
    }
    public void setMessageid(String messageid)
    {
        this.messageid = messageid;
    }
    public String getPushdate()
    {
        return pushdate;
    }
    public void setPushdate(String pushdate)
    {
        this.pushdate = pushdate;
    }
    public String getPushid()
    {
        return pushid;
    }
    public void setPushid(String pushid)
    {
        this.pushid = pushid;
    }
    public String getReadstatus()
    {
        return readstatus;
    }
    /**
     * Clears the cached read flag and recomputes it at once, so isHasRead matches the new status
     * without a separate clear.
     */
    public void setReadstatus(String readstatus)
    {
        this.readstatus = readstatus;
        isRead=null;
        isHasRead();
    }

    public String getContent_en()
    {
        return content_en;
    }

    public void setContent_en(String content_en)
    {
        this.content_en = content_en;
    }

    public String getContent_hans()
    {
        return content_hans;
    }

    public void setContent_hans(String content_hans)
    {
        this.content_hans = content_hans;
    }

    public String getContent_hant()
    {
        return content_hant;
    }

    public void setContent_hant(String content_hant)
    {
        this.content_hant = content_hant;
    }

    public String getCampaignstatus()
    {
        return campaignstatus;
    }

    public void setCampaignstatus(String campaignstatus)
    {
        this.campaignstatus = campaignstatus;
    }

    public String getCampaignid()
    {
        return campaignid;
    }

    public void setCampaignid(String campaignid)
    {
        this.campaignid = campaignid;
    }

    public String getMessagetype()
    {
        return messagetype;
    }

    public void setMessagetype(String messagetype)
    {
        this.messagetype = messagetype;
    }

    public String getMessage_en()
    {
        return message_en;
    }

    public void setMessage_en(String message)
    {
        this.message_en = message;
    }

    public String getMessage_hans()
    {
        return message_hans;
    }

    public void setMessage_hans(String message)
    {
        this.message_hans = message;
    }

    public String getMessage_hant()
    {
        return message_hant;
    }

    public void setMessage_hant(String message)
    {
        this.message_hant = message;
    }


    /**
     * Uses the same language mapping as getTitle: Keewee messages return message_*_new and the
     * others return content_*_new. The plain message_* and content_* fields are not consulted
     * here.
     */
    public String getMessage(String language)
    {
        if(language.equals("en_us"))
        {
            return isKeewee()?message_en_new:content_en_new;
        }else if(language.equals("zh_cn"))
        {
            return isKeewee()?message_hans_new:content_hans_new;
        }else
        {
            return isKeewee()?message_hant_new:content_hant_new;
        }
    }

    /**
     * Prints only the ID, push date, read status, plain content, title and image fields, and
     * leaves out the *_new, date, campaign and video fields.
     */
    @Override
    public String toString()
    {
        return "ElementsMsg{" +
                "messageid=" + messageid +
                ", pushdate='" + pushdate + '\'' +
                ", readstatus='" + readstatus + '\'' +
                ", content_en='" + content_en + '\'' +
                ", content_hans='" + content_hans + '\'' +
                ", content_hant='" + content_hant + '\'' +
                ", title_en='" + title_en + '\'' +
                ", title_hans='" + title_hans + '\'' +
                ", title_hant='" + title_hant + '\'' +
                ", img='" + img + '\'' +
                '}';
    }


}
