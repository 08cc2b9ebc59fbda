/*
 * Connects the native Cocos2d-x game to a payment SDK and to exit and "more" prompts, through
 * static methods that native code calls. The static field my holds the live activity, and every
 * static entry point reaches the activity through it. A purchase starts in s_buy, which maps a
 * product id to an index stored in mPayID. order then posts a message to handler, and handler
 * calls EgamePay.pay on the main thread. The listener reports the outcome to native code through
 * buyEnd.
 */
package org.bralazo.com;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Happy extends Cocos2dxActivity{
	protected static final int UPDATA = 0;
	private static final int PRODUCT_NUM = 1;
	private int mPayID;
	
	/**
	 * Set in onCreate and cleared in onDestroy; the static entry points called from native code
	 * reach the activity through it.
	 */
	static Happy my = null;
	
	
	/**
	 * Indices 0–7 set by s_buy map to the tool alias sent as "toolsAlias". Keys must match those
	 * of payCodeName.
	 */
	private static final Map<Integer, String> payCode = new HashMap<Integer, String>() {{
        put(0, "TOOL3");// 50个钻石
        put(1, "TOOL4");// 90个钻石
        put(2, "TOOL5");// 130个钻石
        put(3, "TOOL6");// 450个钻石
        put(4, "TOOL2");// 限时礼包
        put(5, "TOOL7");// 体力补满
        put(6, "TOOL1");// 首冲礼包
        put(7, "TOOL8");// 新手礼包
    }};

    // 道具名称
    private static final Map<Integer, String> payCodeName = new HashMap<Integer, String>() {{
        put(0, "购买50钻石");
        put(1, "购买90钻石");
        put(2, "购买130钻石");
        put(3, "购买450钻石");
        put(4, "限时礼包");
        put(5, "体力补满");
        put(6, "首冲礼包");
        put(7, "新手礼包");
    }};
	
	 /**
	  * Each callback calls buyEnd with type 0 and a result of 1 for success, 2 for failure and 0
	  * for cancel. The null check skips callbacks that arrive after onDestroy has cleared my.
	  */
	 private static EgamePayListener listener = new EgamePayListener() {

		    //支付成功后回调的方法
		    public void paySuccess(Map<String, String> params) {
		        if (my != null){
		        	my.buyEnd(0, 1);
		        	Toast.makeText(my, "支付成功", Toast.LENGTH_SHORT).show();
		        	Log.i("aaa", "success");
		        }
		    }

		    //支付失败后回调的方法
		    public void payFailed(Map<String, String> params, int errCode) {
		        if (my != null) {
		        	my.buyEnd(0, 2);
		        	Toast.makeText(my, "支付失败", Toast.LENGTH_SHORT).show();
		        	Log.i("aaa", "failed");
		        }
		    }

		    //支付取消后回调的方法
		    public void payCancel(Map<String, String> params) {
		        if (my != null) {
		        	my.buyEnd(0, 0);
		        	Toast.makeText(my, "支付取消", Toast.LENGTH_SHORT).show();
		        	Log.i("aaa", "cancel");
		        }
		    }
	 };
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// my is set before EgamePay.init so that static calls from native code can reach this
		// activity.
		my = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		EgamePay.init(this);
	}
	
	static {
		// Runs when the class loads, so the library backing buyEnd and JniExitGame is loaded
		// before either can be called.
		System.loadLibrary("cocos2dcpp");
	}
	
	static public boolean isSoundEnabel() {
		return true;
	}
	
	static public int getJMType(){
		return 1;
	}
	
	public native void buyEnd(int type, int result);
	public native void JniExitGame();
	
	/**
	 * Maps native product ids to table indices: 301 becomes 2, which gives "TOOL5". Any id outside
	 * 101–801 leaves mPayID at -1, so no order is placed.
	 */
	static public void s_buy(int id){
		Log.i("***************************s_buy", "***************************s_buy");
		my.mPayID = -1;
		switch(id){
		case 101:
			my.mPayID = 0;
			break;
		case 201:
			my.mPayID = 1;
			break;
		case 301:
			my.mPayID = 2;
			break;
		case 401:
			my.mPayID = 3;
			break;
		case 501:
			my.mPayID = 4;
			break;
		case 601:
			my.mPayID = 5;
			break;
		case 701:
			my.mPayID = 6;
			break;
		case 801:
			my.mPayID = 7;
			break;
		}
		
		if(my.mPayID>=0){
			my.order(my);
		}
	}
	
	
	 // 订单处理, 请不要更写此段代码
    public void order(final Context context) {
        // The worker thread only posts a message, so the payment itself runs where handler was
        // created, which is the activity's main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Message msg = new Message();
                    msg.what = UPDATA;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if(my != null)
        	{
        		if (msg.what == UPDATA) {
        			try {
        				Log.i("aaa", "buy");
        				HashMap<String, String> payParams = new HashMap<String, String>();
        				// mPayID is read when the message is handled, not when it was posted. A
        				// second s_buy in between therefore changes which product is charged.
        				payParams.put("toolsAlias", payCode.get(mPayID));
        				payParams.put("toolsDesc", payCodeName.get(mPayID));
        				EgamePay.pay(my, payParams, listener);
        				Log.i("aaa", "end");
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		}
        		super.handleMessage(msg);
        	}
        }
    };
    
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
     // Happy should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        EgameAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EgameAgent.onResume(this);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// The keep-screen-on flag is dropped while the activity is stopped, and onResume adds it
    	// again.
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// my is cleared only if it still points at this instance, so a newer activity that has
    	// already replaced it keeps its reference.
    	if (my == this)
    		my = null;
    	exitGame();
    	
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back is consumed here and routed to the exit prompt instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGame();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}
    
	static public void exitGame(){
		if (my == null)
			return;
		my.runOnUiThread(new Runnable() {

			public void run() {
				// Only the exit callback reaches native code, through JniExitGame. On cancel the
				// game simply continues.
				CheckTool.exit(my, new ExitCallBack() {

					@Override
					public void exit() {
						if(my != null)
							my.JniExitGame();
					}

					@Override
					public void cancel() {
					}
				});
			}
		});
	}
	
	static public void gengDuo(){
		Log.i("aaa", "gengduo1");
		if (my == null)
			return;
		Log.i("aaa", "gengduo2");
		// CheckTool.more is posted to the UI thread because native callers may run on another
		// thread.
		my.runOnUiThread(new Runnable() {
			
			public void run() {
				CheckTool.more(my);
			}
		});
		Log.i("aaa", "gengduo3");
	}
}
