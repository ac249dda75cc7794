/*
 * Holds one ingredient row and can travel between screens as a Parcelable. writeToParcel writes
 * the six fields in a fixed order, and the private Parcel constructor, reached through CREATOR,
 * reads them back in the same order. Adding or reordering a field means changing both sides
 * together, or values land in the wrong fields.
 */
package com.quabenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 成分表中的一行（名称、结果、风险、颜色、功效、详情），在界面之间以Parcelable传递
 */
public class ElementBean implements Parcelable {
	private String name;
	/**
	 * Has a setter but no getter, yet it is still written to and read from the parcel.
	 */
	private String result;
	private String riskIndex;
	/**
	 * The only int field, written with writeInt and read with readInt in the fourth slot.
	 */
	private int colorIndex;
	private String func;
	private String details;

	public ElementBean() {
	}

	private ElementBean(Parcel in) {
		name = in.readString();
		result = in.readString();
		riskIndex = in.readString();
		colorIndex = in.readInt();
		func = in.readString();
		details = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getRiskIndex() {
		return riskIndex;
	}

	public void setRiskIndex(String riskIndex) {
		this.riskIndex = riskIndex;
	}

	public int getColorIndex() {
		return colorIndex;
	}

	public void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
	}

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	@Override
	public int describeContents() {
		// Zero, because the parcel holds only Strings and an int and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(result);
		dest.writeString(riskIndex);
		dest.writeInt(colorIndex);
		dest.writeString(func);
		dest.writeString(details);
	}

	public static final Parcelable.Creator<ElementBean> CREATOR = new Parcelable.Creator<ElementBean>() {
		@Override
		public ElementBean createFromParcel(Parcel in) {
			return new ElementBean(in);
		}

		@Override
		public ElementBean[] newArray(int size) {
			// Required by the Parcelable contract to build arrays of this type; every slot starts
			// as null.
			return new ElementBean[size];
		}
	};
}
