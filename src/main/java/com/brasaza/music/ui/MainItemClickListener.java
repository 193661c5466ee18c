/*
 * Opens MusicActivity when a list row is clicked, passing the row position and an islocal flag of
 * true as extras, launched from the activity's context.
 */
package com.brasaza.music.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MainItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	MainItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent i = new Intent();
		i.putExtra("islocal", true);
		i.putExtra("position", position);
  	    i.setClass(activity.context, MusicActivity.class);
  	    activity.startActivity(i);
	}
}
