// Stand-in for the outside download library lib.net.download: what a download reports, on the main thread.
package lib.net.download.callback;

public abstract class DownloadHandler {
	protected final int taskIndex;

	public DownloadHandler(int taskIndex) {
		this.taskIndex = taskIndex;
	}

	public abstract void onStart();

	public abstract void onLoading(long total, long current);

	public abstract void onSuccess(Object file);

	public abstract void onFailure(Throwable error, String msg);
}
