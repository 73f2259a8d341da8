package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One online purchase: the game's order id and the amount in mibi.
 */
public class MiBuyInfoOnline implements Parcelable {
	private String cpOrderId;
	private int mibi;

	public static final Parcelable.Creator<MiBuyInfoOnline> CREATOR = new Parcelable.Creator<MiBuyInfoOnline>() {
		@Override
		public MiBuyInfoOnline createFromParcel(Parcel in) {
			MiBuyInfoOnline info = new MiBuyInfoOnline();
			info.cpOrderId = in.readString();
			info.mibi = in.readInt();
			return info;
		}

		@Override
		public MiBuyInfoOnline[] newArray(int size) {
			return new MiBuyInfoOnline[size];
		}
	};

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getMibi() {
		return mibi;
	}

	public void setMibi(int mibi) {
		this.mibi = mibi;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cpOrderId);
		out.writeInt(mibi);
	}
}
