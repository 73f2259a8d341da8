package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One online purchase: the same order id, product code and count as an offline one.
 */
public class MiBuyInfoOnline extends MiBuyInfoOffline {

	/**
	 * The reads must follow the order the parcel was written in: order id, product code, then
	 * count; a different order mixes the fields up.
	 */
	public static final Parcelable.Creator<MiBuyInfoOnline> CREATOR = new Parcelable.Creator<MiBuyInfoOnline>() {
		@Override
		public MiBuyInfoOnline createFromParcel(Parcel in) {
			MiBuyInfoOnline info = new MiBuyInfoOnline();
			info.setCpOrderId(in.readString());
			info.setProductCode(in.readString());
			info.setCount(in.readInt());
			return info;
		}

		@Override
		public MiBuyInfoOnline[] newArray(int size) {
			return new MiBuyInfoOnline[size];
		}
	};
}
