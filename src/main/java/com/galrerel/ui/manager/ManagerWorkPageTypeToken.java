/*
 * Gson type token for ArrayList<String>; subclassing keeps the generic type available to Gson at
 * runtime.
 */
package com.galrerel.ui.manager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ManagerWorkPageTypeToken extends TypeToken<ArrayList<String>> {

	final ManagerWorkPage page;
	
	ManagerWorkPageTypeToken(final ManagerWorkPage page0){
		page = page0;
	}
					
}
