// Stand-in for the operator's billing SDK (not rebuilt): the answer to a payment.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errCode);

	void payCancel(Map<String, String> params);
}
