package com.xiaomi.gamecenter.sdk.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the records from the data array, in the server's order; a record that cannot be read
 * leaves the list null.
 */
final class RecordsResponse extends BaseResponse {
	private ArrayList<PayRecord> records;

	public RecordsResponse(JSONObject json) {
		super(json);
	}

	public ArrayList<PayRecord> getRecords() {
		return records;
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			// A missing data array or a bad item leaves records null. An empty array gives an
			// empty list.
			JSONArray list = json.getJSONArray(ProtocolKeys.dataKey);
			ArrayList<PayRecord> parsed = new ArrayList<PayRecord>(list.length());
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				PayRecord record = new PayRecord();
				record.kind = item.getInt(ProtocolKeys.kindKey);
				record.name = item.getString(ProtocolKeys.descriptionKey);
				record.time = item.getLong(ProtocolKeys.timeKey);
				record.amount = item.getDouble(ProtocolKeys.amountKey);
				parsed.add(record);
			}
			// records is assigned only after every item has parsed, so callers never see a partial
			// list.
			records = parsed;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
