/*
 * Plain holder for one member offer. It has an active flag, a title and a URL in each of three
 * language variants, a separate set of three diamond URLs, and an icon string. It has no logic:
 * choosing a language, or choosing between the regular and diamond URLs, is left to its users. Its
 * package-private fields can also be set directly by classes in the model package.
 */
package com.fenbetec.elementsent.model;

public class MemberOffer {
	/**
	 * Defaults to false, so an offer is inactive until set.
	 */
	boolean active;
	String title_eng;
	String title_hant;
	String title_hans;
	String url_eng;
	String url_hant;
	String url_hans;
	/**
	 * Parallel to the url_* fields, with one per language variant. Empty or null values are not
	 * replaced with the regular URL here.
	 */
	String diamond_url_eng;
	String diamond_url_hant;
	String diamond_url_hans;
	String icon;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTitle_eng() {
        return title_eng;
    }

    public void setTitle_eng(String title_eng) {
        this.title_eng = title_eng;
    }

    public String getTitle_hant() {
        return title_hant;
    }

    public void setTitle_hant(String title_hant) {
        this.title_hant = title_hant;
    }

    public String getTitle_hans() {
        return title_hans;
    }

    public void setTitle_hans(String title_hans) {
        this.title_hans = title_hans;
    }

    public String getUrl_eng() {
        return url_eng;
    }

    public void setUrl_eng(String url_eng) {
        this.url_eng = url_eng;
    }

    public String getUrl_hant() {
        return url_hant;
    }

    public void setUrl_hant(String url_hant) {
        this.url_hant = url_hant;
    }

    public String getUrl_hans() {
        return url_hans;
    }

    public void setUrl_hans(String url_hans) {
        this.url_hans = url_hans;
    }

    public String getDiamond_url_eng() {
        return diamond_url_eng;
    }

    public void setDiamond_url_eng(String diamond_url_eng) {
        this.diamond_url_eng = diamond_url_eng;
    }

    public String getDiamond_url_hant() {
        return diamond_url_hant;
    }

    public void setDiamond_url_hant(String diamond_url_hant) {
        this.diamond_url_hant = diamond_url_hant;
    }

    public String getDiamond_url_hans() {
        return diamond_url_hans;
    }

    public void setDiamond_url_hans(String diamond_url_hans) {
        this.diamond_url_hans = diamond_url_hans;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
