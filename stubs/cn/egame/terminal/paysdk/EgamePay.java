// Stand-in for the operator's billing SDK (not rebuilt): no billing service can be reached, so every
// payment answers unpaid.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static void init(Context context) {
		Log.i("EgamePay", "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i("EgamePay", "pay " + params.get("toolsAlias") + " " + params.get("toolsDesc"));
		listener.payFailed(params, -1);
	}
}
