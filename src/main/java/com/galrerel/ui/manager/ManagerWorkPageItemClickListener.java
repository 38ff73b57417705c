/*
 * Item click handler for ManagerWorkPage whose only action is printing the tapped position,
 * followed by a fixed suffix, to standard output.
 */
package com.galrerel.ui.manager;

import android.view.View;
import android.widget.AdapterView;

class ManagerWorkPageItemClickListener implements AdapterView.OnItemClickListener {

		final ManagerWorkPage page;
		
		ManagerWorkPageItemClickListener(final ManagerWorkPage page0){
			page = page0;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println(position + "arg2");
			
		}
	}
