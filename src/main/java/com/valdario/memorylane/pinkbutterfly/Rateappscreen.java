/*
 * Rate tab screen: the Tabscreen base inflates the layout and wires the tab bar, then this screen
 * wires its one button to open the app's market details page.
 */
package com.valdario.memorylane.pinkbutterfly;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Rate tab: its button opens this app's page in the market.
 */
public class Rateappscreen extends Tabscreen {

	public Rateappscreen() {
		super(R.layout.rateappscreen, R.id.tab_rateapp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.rate_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id comes from getPackageName at run time, so the link always matches the
				// installed package.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));
			}
		});
	}
}
