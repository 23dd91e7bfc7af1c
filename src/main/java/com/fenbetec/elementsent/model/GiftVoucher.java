/*
 * Holds one gift voucher row that ORMLite maps to the gift_voucher table. The row has a numeric id
 * and mall id, a voucher code, a title and an image reference in each of three language variants,
 * and a status string. Each annotated field is read and written by ORMLite under a column of the
 * same name. The selected flag lives only in memory and changes only through its setter. The class
 * also implements Android's Parcelable interface.
 */
package com.fenbetec.elementsent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "gift_voucher")
public class GiftVoucher implements Parcelable {
	/**
	 * Boxed Integer, so an unset or NULL column value stays null rather than becoming 0.
	 */
	@DatabaseField
	private Integer gid;
	@DatabaseField
	private Integer mall_id;
	@DatabaseField
	private String vou_code;
	@DatabaseField
	private String title_eng;
	@DatabaseField
	private String title_tch;
	@DatabaseField
	private String title_sch;
	@DatabaseField
	private String imgeng;
	@DatabaseField
	private String imgtch;
	@DatabaseField
	private String imgsch;
	@DatabaseField
	private String status;

	private Boolean selected = false;

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public Integer getGid() {
		return gid;
	}

	public void setGid(Integer gid) {
		this.gid = gid;
	}

	public Integer getMall_id() {
		return mall_id;
	}

	public void setMall_id(Integer mall_id) {
		this.mall_id = mall_id;
	}

	public String getVou_code() {
		return vou_code;
	}

	public void setVou_code(String vou_code) {
		this.vou_code = vou_code;
	}

	public String getTitle_eng() {
		return title_eng;
	}

	public void setTitle_eng(String title_eng) {
		this.title_eng = title_eng;
	}

	public String getTitle_tch() {
		return title_tch;
	}

	public void setTitle_tch(String title_tch) {
		this.title_tch = title_tch;
	}

	public String getTitle_sch() {
		return title_sch;
	}

	public void setTitle_sch(String title_sch) {
		this.title_sch = title_sch;
	}

	public String getImgeng() {
		return imgeng;
	}

	public void setImgeng(String imgeng) {
		this.imgeng = imgeng;
	}

	public String getImgtch() {
		return imgtch;
	}

	public void setImgtch(String imgtch) {
		this.imgtch = imgtch;
	}

	public String getImgsch() {
		return imgsch;
	}

	public void setImgsch(String imgsch) {
		this.imgsch = imgsch;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "ShopDiningVoucher{" +
				"gid=" + gid +
				", mall_id=" + mall_id +
				", vou_code='" + vou_code + '\'' +
				", title_eng='" + title_eng + '\'' +
				", title_tch='" + title_tch + '\'' +
				", title_sch='" + title_sch + '\'' +
				", imgeng='" + imgeng + '\'' +
				", imgtch='" + imgtch + '\'' +
				", imgsch='" + imgsch + '\'' +
				", status='" + status + '\'' +
				'}';
	}

	/**
	 * Zero tells Android the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
