// Stand-in for the host platform.
package kd.bos.context;

public class RequestContext {

	public static RequestContext get() {
		return new RequestContext();
	}

	public long getCurrUserId() {
		return Long.getLong("currUserId", 0L);
	}
}
