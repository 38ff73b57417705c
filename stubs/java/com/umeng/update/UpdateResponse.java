// Stand-in for the Umeng update SDK (com.umeng.update), which can't be had here: the answer to a
// check, naming the newer version.
package com.umeng.update;

public class UpdateResponse {

	public final String version;

	public UpdateResponse(String version) {
		this.version = version;
	}
}
