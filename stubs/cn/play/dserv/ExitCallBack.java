// Stand-in for the operator's exit service (not rebuilt): the answer of its exit dialog.
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
