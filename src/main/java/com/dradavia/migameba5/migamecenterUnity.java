/*
 * Extends the Unity player activity with three public methods, each opening OfflineFirstActivity
 * with "from" set to "repeatpay" and "from1" set to "4", "12" or "30" in turn; onCreate adds
 * nothing to the Unity setup.
 */
package com.dradavia.migameba5;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class migamecenterUnity extends UnityPlayerActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	public void StartPayActivity() {
		Intent Pay2 = new Intent(this,OfflineFirstActivity.class);
		Pay2.putExtra("from", "repeatpay");
		// Both extras are strings, so the receiver must read from1 as text, not as an int.
		Pay2.putExtra("from1", "4");
		startActivity(Pay2);
		
	}
	public void StartPayActivity1() {
		Intent Pay21 = new Intent(this,OfflineFirstActivity.class);
		Pay21.putExtra("from", "repeatpay");
		Pay21.putExtra("from1", "12");
		startActivity(Pay21);
		
	}
	public void StartPayActivity2() {
		Intent Pay22 = new Intent(this,OfflineFirstActivity.class);
		Pay22.putExtra("from", "repeatpay");
		Pay22.putExtra("from1", "30");
		startActivity(Pay22);
		
	}
}
