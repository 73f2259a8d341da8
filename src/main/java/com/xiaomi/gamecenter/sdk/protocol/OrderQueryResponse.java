/*
 * Parses the body of an order-query reply into an OrderInfo that callers read through getPayInfo.
 * The result code is always stored, but the order fields are filled only when it is 0.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

final class OrderQueryResponse extends BaseResponse {
   private OrderInfo payInfo;

   public OrderQueryResponse(JSONObject obj) {
      super(obj);
   }

   public OrderInfo getPayInfo() {
      return this.payInfo;
   }

   @Override
   protected void parseBody(JSONObject bodyObj) {
      try {
         // payInfo is set before parsing, so a failure below must reset it.
         OrderInfo info = new OrderInfo();
         this.payInfo = info;
         int code = bodyObj.getInt(ProtocolKeys.resultKey);
         // For any nonzero code, only resultCode is set and the order fields keep their defaults.
         if(code == 0) {
            info.uid = bodyObj.getString(ProtocolKeys.uidKey);
            info.orderId = bodyObj.getString(ProtocolKeys.orderIdKey);
            info.description = bodyObj.getString(ProtocolKeys.descriptionKey);
            info.status = bodyObj.getInt(ProtocolKeys.statusKey);
            info.amount = bodyObj.getDouble(ProtocolKeys.amountKey);
            info.note = bodyObj.getString(ProtocolKeys.noteKey);
            info.balance = bodyObj.getDouble(ProtocolKeys.balanceKey);
            // Only exactly 1 counts as confirmed; for example, 0 or 2 both give false.
            info.confirmed = bodyObj.getInt(ProtocolKeys.confirmedKey) == 1;
         }

         info.resultCode = code;
      } catch (Exception ex) {
         ex.printStackTrace();
         // A missing key or a wrong type drops the whole result, so getPayInfo returns null rather
         // than a half-filled object.
         this.payInfo = null;
      }

   }
}
