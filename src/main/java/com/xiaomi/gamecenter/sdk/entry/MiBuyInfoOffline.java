package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One offline purchase: the game's order id, the product code and how many.
 */
public class MiBuyInfoOffline implements Parcelable {
	private String cpOrderId;
	private String productCode;
	private int count;

	public static final Parcelable.Creator<MiBuyInfoOffline> CREATOR = new Parcelable.Creator<MiBuyInfoOffline>() {
		@Override
		public MiBuyInfoOffline createFromParcel(Parcel in) {
			MiBuyInfoOffline info = new MiBuyInfoOffline();
			// Fields are read in the same order writeToParcel writes them: order id, product code,
			// count. Changing one side means changing the other.
			info.cpOrderId = in.readString();
			info.productCode = in.readString();
			info.count = in.readInt();
			return info;
		}

		@Override
		public MiBuyInfoOffline[] newArray(int size) {
			return new MiBuyInfoOffline[size];
		}
	};

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A null string is written as null and comes back null.
		out.writeString(cpOrderId);
		out.writeString(productCode);
		out.writeInt(count);
	}
}
