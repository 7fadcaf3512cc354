/*
 * Runs one server request and turns its JSON reply into listener callbacks. Start can show a
 * loading dialog, then checks connectivity, sorts Params by name and hands them to an
 * HttpPostThread with success code 0. The thread posts the reply string back to this handler, and
 * handleMessage routes what == 0 to onStart. onStart reads errCode, errMsg and data, calls
 * onPushDataEvent or onPushError on the listener, and then dismisses the dialog. The public flags
 * must be set before Start, and the listener before the reply arrives.
 */
package com.belnonix.dispatch.handler;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.utils.ToastUtil;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载界面加载，然后处理数据。如果有多个数据加载，都是这么做。
 * 
 * 属性showDialog	控制是否显示加载Dialog
 * 属性EmptyPush errCode！=0 的时候是否处理回调方法。
 * 属性hintInfo	 Loading...提示信息
 */
public class BaseHandler<T> extends Handler {
	protected Context context;
	/**
	 * Start replaces this with the sorted copy from getParamsNew, so a later getUrl call sees the
	 * sorted list.
	 */
	protected List<NameValuePair> Params = null;
	protected App.WsMethod Method;
	private Dialog dialog;
	/**
	 * When this is null, onStart passes data as a raw string; when it is set, Gson parses data
	 * into this type.
	 */
	private Class<T> tClass;
	/**
	 * This chooses between two onStart branches that both make the same errorBack call.
	 */
	public boolean showNoneMessage = true;
	/**
	 * This is read only in Start. The dialog it creates is dismissed either when no network is
	 * found or at the end of onStart.
	 */
	public boolean showDialog =false;
	public boolean EmptyPush=false;
	/**
	 * When this is true, a nonzero errCode goes to onPushError.
	 */
	public boolean errorBack=true;
	/**
	 * This is passed to HttpPostThread as the progress message; the empty default shows no
	 * ProgressDialog there.
	 */
	public String hintInfo = "";
	
	public BaseHandler(Context context, App.WsMethod ws, List<NameValuePair> params) {
		this.context = context;
		this.Params = params;
		this.Method = ws;
		this.hintInfo = "";
	}
	
	public BaseHandler(Context context, App.WsMethod ws, List<NameValuePair> params, Class<T> tClass) {
		this.context = context;
		this.Params = params;
		this.Method = ws;
		this.tClass = tClass;
		this.hintInfo = "";
	}
	
	public void Start() {
		//showDialog控制是否显示加载Dialog。
		if(showDialog){
			dialog = new Dialog(context, R.style.dialogStyles);
			dialog.setContentView(R.layout.progress_dialog_view);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		
		if (!UtilHelper.IsHaveInternet(context)) {
			ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
			if (dialog != null) {
				dialog.dismiss();
			}
		} 
		else {
			// Success code 0 matches the what == 0 test in handleMessage, so the reply reaches
			// onStart.
			HttpPostThread thread = new HttpPostThread(this);
			// For example, params b=2, a=1 are posted as a=1, b=2.
			Params =getParamsNew();
			thread.doStart(context, Method, Params, "", hintInfo, 0);
		}
	}
	
	/*
	 * 当调用线程返回的时候会自动执行，解析返回结果。
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only what == 0 reaches onStart; other codes, such as the -1 that HttpPostThread sends on
		// failure, are not handled here.
		if (msg.what == 0) {
			onStart(msg);
		}
	}

	//msg里面是服务器返回的json。errCode为0表示成功，errMsg为错误信息。
	public void onStart(Message msg) {
		JSONObject jsonObj;
		try {
			// msg.obj is the reply body string, and a body that is not a JSON object only shows a
			// toast. org.json's getString coerces numbers, so {"errCode":0} still counts as
			// success below.
			jsonObj = new JSONObject(msg.obj.toString());
			if (jsonObj != null) {
				try {
					// When errCode is absent, the else branch below calls back with empty strings.
					if (!jsonObj.isNull("errCode")) {
						//errCode=0 正确返回
						if (jsonObj.getString("errCode").equals("0")) {
							if (onPushDataListener != null) {
								// With tClass null, a null or missing data field becomes
								// onPushError with code "0". If errMsg is also missing, getString
								// throws and the inner catch shows a toast.
								if (tClass == null) {
									if (!jsonObj.isNull("data")) {
										onPushDataListener.onPushDataEvent(jsonObj
												.getString("data"));
									} else {
										onPushDataListener.onPushError(
												jsonObj.getString("errCode"),
												jsonObj.getString("errMsg"));
									}
								} else {
									// The listener field is a raw type, so the parsed object is
									// passed to onPushDataEvent without a type check.
									onPushDataListener.onPushDataEvent(new Gson().fromJson(jsonObj.getString("data"), tClass));
								}
							}
						} 
						else {
							if (showNoneMessage) {
								if (jsonObj.getString("errCode").equals("2")) {	
								}
								if (errorBack){
									if (onPushDataListener != null) {
										onPushDataListener.onPushError(
												jsonObj.getString("errCode"),
												jsonObj.getString("errMsg"));
									}
								}
							} else {
								if (errorBack){
									if (onPushDataListener != null) {
										onPushDataListener.onPushError(
												jsonObj.getString("errCode"),
												jsonObj.getString("errMsg"));
									}
								}
							}
							// EmptyPush calls back only when errorBack has not, so one response
							// gives one onPushError.
							if (EmptyPush && !errorBack){
								if (onPushDataListener != null) {
									onPushDataListener
									.onPushError(jsonObj.getString("errCode"),
											jsonObj.getString("errMsg"));
								}
							}
						}
					} else {
						// optString gives "" for absent keys, so a reply with no errCode yields
						// onPushError("", errMsg or "").
						if (onPushDataListener != null) {
							onPushDataListener.onPushError(
									jsonObj.optString("errCode"),
									jsonObj.optString("errMsg"));
						}
					}
				} catch (JSONException e) {
					ToastUtil.showShortToast(e.getMessage());
				}
			}
		} catch (JSONException e) {
			ToastUtil.showShortToast(e.getMessage());
		}
		// This is reached after either catch too, so the dialog from Start closes whether parsing
		// succeeded or failed.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	//按参数名排序后返回参数列表。
	protected List<NameValuePair> getParamsNew() {
		// Null Params give an empty list. For example, [b=2, a=1, b=3] gives names b,a,b, which
		// sort to a,b,b, and the result is a=1, b=2, b=3.
		List<NameValuePair> ParamsNew = new ArrayList<NameValuePair>();
		if (Params != null) {
			String str = "";
			for (int i = 0; i < Params.size(); i++) {
				NameValuePair valueName = Params.get(i);
				str += valueName.getName() + ",";
			}
			// An empty Params splits into one empty name that matches nothing, so the result stays
			// empty.
			String[] keyArr = str.split(",");
			Arrays.sort(keyArr);
			for (int j = 0; j < keyArr.length; j++) {
				// A name that repeats is taken once, as all its pairs are added for it.
				if (j > 0 && keyArr[j].equals(keyArr[j - 1])) {
					continue;
				}
				for (int i = 0; i < Params.size(); i++) {
					NameValuePair valueName = Params.get(i);
					// Each sorted key adds every pair with that name, in the given order.
					if (keyArr[j].equals(valueName.getName())) {
						ParamsNew.add(new BasicNameValuePair(valueName.getName(), valueName.getValue()));
					}
				}
			}
		}
		return ParamsNew;
	}
	
	//按参数名排序后拼成?p0=4&p1=4&p2=2的形式返回。
	protected String getUrl() {
		String url = "";
		if (Params != null) {
			String str = "";
			for (int i = 0; i < Params.size(); i++) {
				NameValuePair valueName = Params.get(i);
				str += valueName.getName() + ",";
			}
			String[] keyArr = str.split(",");
			Arrays.sort(keyArr);
			for (int j = 0; j < keyArr.length; j++) {
				if (j > 0 && keyArr[j].equals(keyArr[j - 1])) {
					continue;
				}
				for (int i = 0; i < Params.size(); i++) {
					NameValuePair valueName = Params.get(i);
					if (keyArr[j].equals(valueName.getName())) {
						// This keeps the same order as getParamsNew; the first pair gets "?" and
						// later pairs "&", so [p1=4, p0=4] becomes "?p0=4&p1=4". Null or empty
						// Params return "".
						if (url == "") {
							url += "?"+valueName.getName()+"="+valueName.getValue();
						} else {
							url += "&"+valueName.getName()+"="+valueName.getValue();
						}
					}
				}
			}
		}
		return url;
	}
	
	/**
	 * This is a raw type, so onStart can pass it either a String or a tClass object.
	 */
	protected OnPushDataListener onPushDataListener;
	public interface OnPushDataListener<T> {
		void onPushDataEvent(T entity);
		void onPushError(String code, String error);
	}
	public void setOnPushDataListener(OnPushDataListener onPushDataListener) {
		this.onPushDataListener = onPushDataListener;
	}
}
