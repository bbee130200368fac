/*
 * Download callback with one method for success and one for failure, each given a message.
 */
package com.weltaria.common.net;

public interface DonwLoadListener {
	void downLoadSuccess(String msg);

	void downLoadFail(String msg);
}
