// Stand-in for the live-streaming SDK's completion callback: told once when the page it opened is done.
package sdk.optional.union;

public interface VoidCallback {
    void onComplete();
}
