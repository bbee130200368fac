/*
 * Callbacks reporting whether a game's resources downloaded, with an error code and message on
 * failure.
 */
package com.obvivex.traingames.game2app;

public interface GameResourcesDownloadDelegate {
	public void onFailed(Game game , int errorCode , String message);
	public void onSuccess(Game game);
}
