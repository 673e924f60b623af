package com.valdario.memorylane.pinkbutterfly;

import android.os.Bundle;
import android.view.View;

/**
 * Switch off tab: its button closes the app. Every other tab screen has already closed itself, so
 * this is the only screen open.
 */
public class Switchoffscreen extends Tabscreen {

	public Switchoffscreen() {
		super(R.layout.switchoffscreen, R.id.tab_switchoff);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.switchoff_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
