/*
 * Fetches a paged list and hands it to a listener as a List of tClass objects plus the page count.
 * Start posts Params as given, without sorting, network check, dialog or progress message. The
 * inherited handleMessage passes a what == 0 reply to the overridden onStart. onStart reads
 * data.datalist into list and data.page into the page fields, fills dataMap, then calls the
 * listener declared in this class, which is separate from BaseHandler's.
 */
package com.belnonix.dispatch.handler;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.utils.ToastUtil;
import com.webxh.common.tool.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载list。
 */
public class BaseListHandler<T> extends BaseHandler {
	/**
	 * BaseHandler's tClass is private, so onStart uses this copy to parse each list item.
	 */
	public Class<T> tClass;
	/**
	 * These page fields hold the values from the last reply; onStart sets defaults when the page
	 * object is bad.
	 */
	public int RecordTotal = 1;
	public int PageTotal = 1;
	public int PageCurrent = 1;
	public List<T> list;
	public Map<String, String> dataMap = null;

	// 构造函数
	public BaseListHandler(Context context, App.WsMethod ws, List params, Class tClass) {
		super(context, ws, params, tClass);
		this.context = context;
		this.Params = params;
		this.tClass = tClass;
	}

	// 构造函数
	public BaseListHandler(Context context, App.WsMethod ws, List<NameValuePair> params, Class<T> tClass, Map<String, String> dataMap) {

		super(context, ws, params, tClass);
		this.context = context;
		this.Params = params;
		this.tClass = tClass;
		this.dataMap = dataMap;
	}

	@Override
	public void Start() {
		HttpPostThread thread = new HttpPostThread(this);
		thread.doStart(context, Method, Params, "", "", 0);
	}
	
	// msg里面是服务器返回的json。errCode为0表示成功，errMsg为错误信息。
	@Override
	public void onStart(Message msg) {// 返回值
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(msg.obj.toString());
			// errCode=0 正确返回
			if (jsonObj.getString("errCode").equals("0")) {
				// data is parsed as an object that must hold a datalist array. If datalist is
				// missing, a JSONException goes to the outer catch.
				JSONObject jsonData = new JSONObject(jsonObj.getString("data"));
				JSONArray jArray = jsonData.getJSONArray("datalist");
				list = new ArrayList<T>(jArray.length());
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonItem = jArray.getJSONObject(i);
					T entity;
					// A bad item reports onPushError, but the loop goes on. One reply can
					// therefore give error calls followed by onPushDataEvent with the items that
					// parsed.
					try {
						entity = new Gson().fromJson(jsonItem.toString(), tClass);
						list.add(entity);
					} catch (JsonSyntaxException e) {
						onPushDataListener.onPushError(jsonObj.getString("errCode"), "json解析错误");
					}
				}
				try {
					// For example, page {"tp":"3","tr":"25","cp":"1"} gives PageTotal 3,
					// RecordTotal 25 and PageCurrent 1. Any missing or non-numeric value sets
					// PageTotal to 1 and RecordTotal to 0 and leaves PageCurrent as it was.
					JSONObject jsonPage = new JSONObject(jsonData.getString("page"));
					PageTotal = Integer.parseInt(jsonPage.getString("tp")); // 页码
					RecordTotal = Integer.parseInt(jsonPage.getString("tr")); // 条数
					PageCurrent = Integer.parseInt(jsonPage.getString("cp"));
				} catch (Exception error) {
					PageTotal = 1; // 页码
					RecordTotal = 0; // 条数
				}
				
				// 把data中与dataMap键对应的值填回dataMap。
				try {
					if (dataMap != null) {
						// Only keys already in the map are refilled. The first key missing from
						// data throws and stops the loop, so later keys keep their old values.
						for (Map.Entry<String, String> entry : dataMap.entrySet()) {
							String Data = StringUtil.getString(new JSONObject(jsonObj.getString("data")).getString(entry.getKey()));
							dataMap.put(entry.getKey(), Data);
						}
					}
				} catch (Exception errorjson) {

				}

				// Only PageTotal is passed; callers read RecordTotal and PageCurrent from the
				// fields.
				onPushDataListener.onPushDataEvent(list, PageTotal);
			} else {
				if (jsonObj.getString("errCode").equals("2"))	{
				}
				onPushDataListener.onPushError(jsonObj.getString("errCode"), jsonObj.getString("errMsg"));
			}
		} catch (JSONException e) {
			ToastUtil.showShortToast(e.getMessage());
			// A reply with no errCode, or a failure with no errMsg, also ends here as onPushError
			// with code "".
			onPushDataListener.onPushError("", e.getMessage());
		}
	}
	
	
	/**
	 * This class's setOnPushDataListener takes the two-argument interface and sets this field, not
	 * BaseHandler's.
	 */
	private OnPushDataListener onPushDataListener;
	public interface OnPushDataListener<T> {
		void onPushDataEvent(T entity, int pageTotal);
		void onPushError(String code, String error);
	}
	public void setOnPushDataListener(OnPushDataListener onPushDataListener) {
		this.onPushDataListener = onPushDataListener;
	}

}
